package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.app.steelapp.others.Service_Expire;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ServicesTest extends BackendTest {
    /**
     * Captured on construction so restoreZone can put back the zone that each test changes.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the clock reads half a minute past the given time. */
    static void clockAt(DayOfWeek day, int hour, int minute) {
        // The zone offset is the gap between now and the wanted UTC moment, so the local clock
        // reads that moment. For example, at 10:00 UTC on a Monday, a request for Monday 11:10
        // gives 11:10:30 and an offset of +70.5 minutes. nextOrSame keeps the gap between about
        // minus one day and plus seven days, which fits in an int of milliseconds.
        long now = System.currentTimeMillis();
        long at = Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).toLocalDate()
                .with(TemporalAdjusters.nextOrSame(day)).atTime(hour, minute, 30).toInstant(ZoneOffset.UTC).toEpochMilli();
        TimeZone.setDefault(new SimpleTimeZone((int) (at - now), "clock"));
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The intent that a tap on the notification would send.
     */
    static Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pricesAreAnnouncedAtTheirTimesButNotOnSunday() throws Exception {
        // Sunday at 11:10 posts nothing, Monday at 11:10 posts Ingot Price for product 17, and
        // Saturday at 14:10 posts product 388.
        clockAt(DayOfWeek.SUNDAY, 11, 10);
        Robolectric.buildService(Service_Notification.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());

        clockAt(DayOfWeek.MONDAY, 11, 10);
        Robolectric.buildService(Service_Notification.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Notification ingot = shadowOf(notifications()).getNotification(0);
        assertEquals("Price Updated", ingot.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ingot Price.", ingot.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Steel_Price_Detail.class.getName(), tapOf(ingot).getComponent().getClassName());
        assertEquals("17", tapOf(ingot).getStringExtra("product_id"));

        clockAt(DayOfWeek.SATURDAY, 14, 10);
        Robolectric.buildService(Service_Notification.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("388", tapOf(shadowOf(notifications()).getNotification(0)).getStringExtra("product_id"));
    }

    @Test
    public void oneLoopChecksEachMinuteOnceUntilTheServiceIsDestroyed() throws Exception {
        clockAt(DayOfWeek.MONDAY, 11, 8);
        ServiceController<Service_Notification> controller =
                Robolectric.buildService(Service_Notification.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The time until the loop's next run. It must be at most a minute and must land in minute
        // 9, the minute after 11:08:30, so no minute is skipped.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(next.getTimeInMillis() + delay);
        assertTrue("a run " + delay + " ms later can step over a minute", delay <= 60000);
        assertEquals(9, next.get(Calendar.MINUTE));

        // A second start command must replace the first loop rather than add to it, and destroy
        // must remove the loop that is left.
        Runnable first = controller.get().refreshTask;
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!controller.get().handler.hasCallbacks(first));
        assertTrue(controller.get().handler.hasCallbacks(controller.get().refreshTask));
        controller.destroy();
        assertTrue(!controller.get().handler.hasCallbacks(controller.get().refreshTask));
    }

    @Test
    public void anUnpaidAccountIsLoggedOutAndToldToLogInAgain() throws Exception {
        // An account given five days stays logged in, and no notification is posted.
        backend.giveDays(loggedIn("paid@mail.example"), 5);
        Robolectric.buildService(Service_Expire.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        awaitTasks();
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals(0, shadowOf(notifications()).size());

        // An account without days is logged out and notified, and tapping the notification opens
        // Login_Page.
        loggedIn("unpaid@mail.example");
        Robolectric.buildService(Service_Expire.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> shadowOf(notifications()).size() == 1);
        assertTrue(!prefs().getBoolean("islogin", true));
        Notification expired = shadowOf(notifications()).getNotification(0);
        assertEquals("Steal Market Validity Expire.", expired.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Login_Page.class.getName(), tapOf(expired).getComponent().getClassName());
    }
}
