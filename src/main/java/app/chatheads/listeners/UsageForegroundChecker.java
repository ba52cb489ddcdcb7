/*
 * Looks up which app most recently came to the foreground and stores its package name on the chat
 * head service. As a Runnable, it can be posted to run repeatedly; each run reads usage events
 * from the last 1,000,000 ms and keeps the package of the last move-to-foreground event it reads.
 */
package app.chatheads.listeners;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;

import pritabex.notifybubble.whatschat.wpbubblechat.directchat.Service.ChatHeadService;
import pritabex.notifybubble.whatschat.wpbubblechat.directchat.model.ChatMessage;

public final class UsageForegroundChecker implements Runnable {

    public final ChatHeadService service;

    public UsageForegroundChecker(ChatHeadService serv) {
        service = serv;
    }

    @Override
    public void run() {
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) service.getSystemService(ChatMessage.xorDecode(""));
        // We get usage stats for the last 1000 secs
        long time = System.currentTimeMillis();
        mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10 * 1000 * 100, time);
        UsageEvents mUsageEvents = mUsageStatsManager.queryEvents(time - 10 * 1000 * 100, time);
        String fg = "";
        while (mUsageEvents.hasNextEvent()) {
            // A fresh Event is filled by getNextEvent on each pass; every MOVE_TO_FOREGROUND
            // overwrites fg, so the one read last wins.
            UsageEvents.Event e = new UsageEvents.Event();
            mUsageEvents.getNextEvent(e);
            if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                fg = e.getPackageName();
            }
        }
        // Keep the last package that moved to the foreground, if any
        if (!fg.equals("")) {
            // When no foreground event falls in the window, the previously stored package is kept.
            service.foregroundPackage = fg;
        }
    }
}
