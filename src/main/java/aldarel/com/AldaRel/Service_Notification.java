/*
 * Runs a once-a-minute check on the service's handler and posts a price-update notification at
 * fixed times on every day except Sunday. onStart builds refreshTask and posts it. Each run reads
 * the clock and compares hour and minute against five slots. On a match it calls showNotification
 * with an intent that opens Steel_Price_Detail for one product, then schedules itself again early
 * in the next minute. onDestroy drops the pending run, which ends the loop, and the static nm lets
 * cancelnotifications clear the posted notifications from outside.
 */
package aldarel.com.AldaRel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Service_Notification extends Service {

    /**
     * Static so cancelnotifications() can reach it; it stays null until showNotification() has run
     * once, and until then there is nothing to cancel.
     */
    static NotificationManager nm;
    Notification n;
    PendingIntent pi;
    Runnable refreshTask;
    /**
     * Created along with the service, so it is tied to the looper of the thread that builds it,
     * the main thread for a service; refreshTask and every repost of it run there, one at a time.
     */
    final Handler handler = new Handler();

    public Service_Notification() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can't bind; the service works only when started, and its
        // loop lives until onDestroy.
        return null;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        refreshTask = new Runnable() {
            public void run() {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);
                int amPm = c.get(Calendar.AM_PM);
                String AM_PM;
                // HOUR_OF_DAY already runs 0 to 23, so AM_PM only agrees with the hour: 11 gives
                // "am", and 13 to 19 give "pm".
                if (amPm == Calendar.AM) {
                    AM_PM = "am";
                } else {
                    AM_PM = "pm";
                }
                // The US locale fixes the day name in English, so the "Sunday" test holds whatever
                // language the device uses.
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
                Calendar calendar = Calendar.getInstance();
                String day = dayFormat.format(calendar.getTime());
                if (!day.equals("Sunday")) {
                    // Every slot needs an exact minute match, and each minute gets one run.
                    if (hour == 11 && min == 10 && AM_PM.matches("am")) {
                        // The two extras tell Steel_Price_Detail which price to show: the slots at
                        // 11:10, 13:05, 18:00 and 19:15 open product 17, and the 14:10 slot opens
                        // product 388.
                        Intent intent = new Intent(Service_Notification.this, Steel_Price_Detail.class);
                        intent.putExtra("product_id", "17");
                        intent.putExtra("product_name", "Ingot Price");
                        showNotification(intent, "Ingot Price.");
                    } else if (hour == 13 && min == 5 && AM_PM.matches("pm")) {
                        Intent intent = new Intent(Service_Notification.this, Steel_Price_Detail.class);
                        intent.putExtra("product_id", "17");
                        intent.putExtra("product_name", "Ingot Price");
                        showNotification(intent, "Ingot Price.");
                    } else if (hour == 14 && min == 10 && AM_PM.matches("pm")) {
                        Intent intent = new Intent(Service_Notification.this, Steel_Price_Detail.class);
                        intent.putExtra("product_id", "388");
                        intent.putExtra("product_name", "Sponge Iron");
                        showNotification(intent, "Sponge Iron.");

                    } else if (hour == 18 && min == 0 && AM_PM.matches("pm")) {
                        Intent intent = new Intent(Service_Notification.this, Steel_Price_Detail.class);
                        intent.putExtra("product_id", "17");
                        intent.putExtra("product_name", "Ingot Price");
                        showNotification(intent, "Ingot Price.");

                    } else if (hour == 19 && min == 15 && AM_PM.matches("pm")) {
                        Intent intent = new Intent(Service_Notification.this, Steel_Price_Detail.class);
                        intent.putExtra("product_id", "17");
                        intent.putExtra("product_name", "Ingot Price");
                        showNotification(intent, "Ingot Price.");
                    }
                }
                // The next run comes one second into the next minute, so each minute is seen once
                // and no slot is notified twice or stepped over.
                handler.postDelayed(refreshTask, 61000 - c.get(Calendar.SECOND) * 1000 - c.get(Calendar.MILLISECOND));
            }
        };
        // A second start drops the loop already running, so only one loop runs.
        handler.removeCallbacksAndMessages(null);
        // The first check runs on the looper's next pass, not a minute later.
        handler.post(refreshTask);

    }

    public void onDestroy() {
        super.onDestroy();
        // Removing every queued callback stops the loop; otherwise refreshTask would keep
        // reposting itself after the service is gone.
        handler.removeCallbacksAndMessages(null);

    }

    public void showNotification(Intent t, String prc) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 and a single target activity make every call match the same
        // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new extras, so a tap opens the
        // product of the latest slot.
        PendingIntent contentIntent = PendingIntent.getActivity(Service_Notification.this, 0, t, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(Service_Notification.this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Price Updated")
                        .setContentText("" + prc)
                        .setContentIntent(contentIntent)
                        .setSound(soundUri);
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 on every post means a later slot's notification replaces the earlier one instead of
        // stacking.
        nm.notify(0, mBuilder.build());

    }

    public static void cancelnotifications() {
        // cancelAll clears every notification this app has posted, not only id 0.
        if (nm != null) nm.cancelAll();

    }

}
