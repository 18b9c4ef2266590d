package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class StartTest extends BackendTest {

    @Test
    public void splashOpensTheChoiceForANewUserAndTheMainScreenForALoggedInOne() throws Exception {
        ActivityController<Splash_Screen> splash = Robolectric.buildActivity(Splash_Screen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(New_or_Existing_users.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        prefs().edit().putBoolean("islogin", true).commit();
        Robolectric.buildActivity(Splash_Screen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void newOrExistingUserOpensLoginSignUpCallAndEmail() throws Exception {
        Activity activity = Robolectric.buildActivity(New_or_Existing_users.class).setup().get();
        activity.findViewById(R.id.button_existing).performClick();
        assertEquals(Login_Page.class.getName(), awaitStarted().getComponent().getClassName());
        activity = Robolectric.buildActivity(New_or_Existing_users.class).setup().get();
        activity.findViewById(R.id.button_new).performClick();
        assertEquals(Sign_Up.class.getName(), awaitStarted().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_phonecall));
        Intent call = awaitStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:05550100000", call.getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_email));
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("contact@mail.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
    }

    @Test
    public void gcmActionOpensWithItsLayout() {
        Activity activity = Robolectric.buildActivity(GCM_Action.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 1);
    }

    @Test
    public void everyLayoutInflatesAndScreensShowTheActionBar() throws Exception {
        Activity activity = Robolectric.buildActivity(Login_Page.class).setup().get();
        assertTrue(activity.getActionBar().isShowing());
        LayoutInflater inflater = activity.getLayoutInflater();
        int shipped = 0;
        for (Field field : R.layout.class.getFields()) {
            try {
                assertNotNull(inflater.inflate(field.getInt(null), null));
                shipped++;
            } catch (android.content.res.Resources.NotFoundException notShipped) {
            }
        }
        assertEquals(43, shipped);
    }
}
