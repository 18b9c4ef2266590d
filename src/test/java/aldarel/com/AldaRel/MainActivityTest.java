package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.steelapp.others.Service_Expire;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class MainActivityTest extends BackendTest {

    /**
     * Clicks the side-list row and runs the main looper, so the fragment change or activity start
     * has happened before this returns.
     */
    static void open(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSideListOpensEveryPartAndTheMenuOpensProfileAndTheListAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity starts the Service_Expire service.
        assertEquals(Service_Expire.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Parts and titles are indexed by side-list position. Activities are checked by the intent
        // they start; fragments are checked by frame_container, the action-bar title and the
        // hidden side list.
        Class<?>[] parts = { Steel_Price.class, NewsFragment.class, Fragment_Machinery.class, Fragment_Logistics.class,
                Directory.class, Message_Page.class, Fragment_settings.class };
        String[] titles = { "Price Data", "News", "Machinery", "Logistics", "Directory", "Messages", "Settings" };
        for (int i = 0; i < parts.length; i++) {
            // The side-menu action has to show the list again before each pick.
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_sidemenu));
            assertEquals(View.VISIBLE, main.findViewById(R.id.list_slidermenu).getVisibility());
            open(main, i);
            awaitTasks();
            if (Activity.class.isAssignableFrom(parts[i])) {
                assertEquals(parts[i].getName(), awaitStarted().getComponent().getClassName());
            } else {
                assertTrue(parts[i].isInstance(main.getFragmentManager().findFragmentById(R.id.frame_container)));
                assertEquals(titles[i], main.getActionBar().getTitle());
                assertEquals(View.GONE, main.findViewById(R.id.list_slidermenu).getVisibility());
            }
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_profile));
        assertEquals(Profile_Page.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void partsLeftBeforeTheirLoadsEndLeaveTheNextPartToShowItsList() throws Exception {
        // Background work is held until three parts have been opened, so the loads for parts 0 and
        // 3 end after their fragments were replaced. The machinery list must still fill.
        List<Runnable> held = holdTasks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, 0);
        open(main, 3);
        open(main, 2);
        held.forEach(Runnable::run);
        Fragment_Machinery machinery = (Fragment_Machinery) main.getFragmentManager().findFragmentById(R.id.frame_container);
        await(() -> machinery.list.getAdapter() != null);
        assertEquals(3, machinery.list.getAdapter().getCount());
    }
}
