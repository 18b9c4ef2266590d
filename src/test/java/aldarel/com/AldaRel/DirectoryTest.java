/*
 * Checks Directory's tabs against the test backend. Each of the six tabs must list its own
 * companies, the email action must pass a mail intent on, and a Directory recreated while its
 * loads are held back must keep the selected tab. shownList is the shared step: it finds the
 * fragment MyTabsListener put in fragment_container and waits for its list to get an adapter.
 */
package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.app.directorytabs.Supplierdir;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class DirectoryTest extends BackendTest {

    static ListView shownList(Directory directory) throws InterruptedException {
        // Idling the main looper runs the fragment transaction pending from the tab change, so
        // findFragmentById sees the newly selected fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = directory.getFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = (ListView) shown.getView().findViewById(R.id.list1);
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void eachTabListsItsOwnType() throws Exception {
        Directory directory = Robolectric.buildActivity(Directory.class).setup().get();
        String[] firsts = { "Sharma Steel Traders", "Metal Link Brokers", "Raipur Ispat", "Ore Supply Co",
                "Builders Steel Buy", "Surplus Steel Sales" };
        assertEquals(firsts.length, directory.getActionBar().getTabCount());
        for (int i = 0; i < firsts.length; i++) {
            directory.getActionBar().setSelectedNavigationItem(i);
            ListView list = shownList(directory);
            // Only the first tab's feed has two entries and each other tab has one; row 0 must
            // carry that tab's first company.
            assertEquals(i == 0 ? 2 : 1, list.getAdapter().getCount());
            assertEquals(firsts[i], PricesTest.text(list.getAdapter().getView(0, null, list), R.id.company_name));
        }
        directory.onOptionsItemSelected(new RoboMenuItem(R.id.action_email));
        Intent email = awaitStarted();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the address is read from
        // that inner intent's data.
        assertEquals("contact@helpdesk.example",
                ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
    }

    @Test
    public void aDirectoryRecreatedWhileItLoadsShowsTheTabThatWasSelected() throws Exception {
        // The held tasks run only after the recreate, so loads begun by the first Directory finish
        // once it has been replaced. The new instance must still show tab 3 and a Supplierdir
        // list.
        List<Runnable> held = holdTasks();
        ActivityController<Directory> controller = Robolectric.buildActivity(Directory.class).setup();
        controller.get().getActionBar().setSelectedNavigationItem(3);
        controller.recreate();
        held.forEach(Runnable::run);
        assertEquals(3, controller.get().getActionBar().getSelectedNavigationIndex());
        assertEquals("Ore Supply Co", PricesTest.text(shownList(controller.get()).getAdapter()
                .getView(0, null, null), R.id.company_name));
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.fragment_container) instanceof Supplierdir);
    }
}
