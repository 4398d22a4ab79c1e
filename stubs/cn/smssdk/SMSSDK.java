// Stand-in for Mob SMSSDK's SMSSDK (not served by the registry): sending the code belongs to Mob's service, so a request is reported as sent.
package cn.smssdk;

import java.util.ArrayList;

public class SMSSDK {
    public static final ArrayList<EventHandler> handlers = new ArrayList<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    // Like the SDK, reports on a background thread: event 2 (get code), result -1 (done), data false (not smart-verified).
    public static void getVerificationCode(String country, String phone) {
        final ArrayList<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<>(handlers);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    // country and phone go unchecked; the real SDK reports result 0 with a
                    // Throwable for a rejected number.
                    handler.afterEvent(2, -1, Boolean.FALSE);
                }
            }
        }).start();
    }
}
