package pritabex.notifybubble.whatschat.wpbubblechat.directchat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pritabex.notifybubble.whatschat.wpbubblechat.directchat";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";

  /**
   * Decodes a string by XOR-ing its characters from the end, alternating keys 0x68 and 0x5f.
   */
  public static String decryptString(Object obfuscated) {
    String obfuscatedString = (String) obfuscated;
    int seed = 0x68;
    char[] decryptedBytes = new char[obfuscatedString.length()];
        for (int i = decryptedBytes.length - 1; i >= 0; i--) {
            decryptedBytes[i] = (char) (obfuscatedString.charAt(i) ^ seed);
            seed ^= 0x68 ^ 0x5f;
        }
    return new String(decryptedBytes);
    }
}
