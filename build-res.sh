#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the
# class path (target/classes) and runs aapt v1 once to make R.java + resources.ap_.
# Usage: build-res.sh <project basedir> [build dir]   (run by exec-maven-plugin in generate-sources)
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# packages whose R.java the project writes itself (not generated)
SKIP_R=" ${SKIP_R_PACKAGES-androidx.recyclerview} "
# R packages referenced by the project without an AAR providing them
EXTRA_R="${EXTRA_R_PACKAGES:-com.flipkart.circularImageView}"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes"
res=(); pkgs=()
# material first so that it overrides appcompat etc. (aapt: first -S wins)
for f in $(ls "$T"/aar-files/*.aar | grep '/material-'; ls "$T"/aar-files/*.aar | grep -v '/material-'); do
  d=$T/aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 fix-ups: <id name=x/> -> <item type="id" name=x/> (lifecycle 2.3, savedstate 1.1);
    # no format= when re-declaring an android: attr in a styleable (constraintlayout 2.0)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [[ "$SKIP_R" != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
done
# aapt v1 does not resolve @id/x used before its @+id/x (material 1.4 layouts): declare all ids up front
mkdir -p "$T/aapt-ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$B/src/main/res" "$T"/aars/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
res+=(-S "$T/aapt-ids")
extra=$(printf '%s\n' "${pkgs[@]}" $(echo "$EXTRA_R" | tr ':, ' '\n\n\n') | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
echo "aapt: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files, ${#res[@]} res args"
