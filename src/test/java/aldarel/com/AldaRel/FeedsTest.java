/*
 * Checks the content screens against the test backend: news, machinery, the logistics chain and
 * the profile. Each test waits for its list or text to fill, then checks rows by their fields.
 * After each tap the test reads the started intent and builds the next screen from it, so each
 * step gets only what the previous one passed on. One test records which thread fetches the news
 * feed, and the last stops the backend to check each screen's own failure message, restarting it
 * in finally.
 */
package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedsTest extends BackendTest {

    /**
     * Opens one menu position on a new MainActivity and returns what then sits in frame_container;
     * by displayView's mapping, 1 gives NewsFragment, 2 Fragment_Machinery and 3
     * Fragment_Logistics.
     */
    static android.app.Fragment part(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.open(main, position);
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListsTitlesAndDatesAndATapShowsTheStory() throws Exception {
        NewsFragment news = (NewsFragment) part(1);
        await(() -> news.list.getAdapter() != null);
        assertEquals(3, news.list.getAdapter().getCount());
        View row = news.list.getAdapter().getView(1, null, news.list);
        assertEquals("11 Dec 2026", PricesTest.text(row, R.id.updated_on));
        // Position 1 is the second story, so its tap must pass titleid 2, which News_Detail then
        // loads.
        news.list.performItemClick(row, 1, 1);
        Intent story = awaitStarted();
        assertEquals("2", story.getStringExtra("titleid"));

        News_Detail detail = Robolectric.buildActivity(News_Detail.class, story).setup().get();
        await(() -> !text(detail, R.id.content_label).isEmpty());
        assertEquals("Sponge iron steady", text(detail, R.id.news_label));
        assertEquals("Sponge iron held its level in Raipur and eased a little in Durgapur.",
                text(detail, R.id.content_label));
    }

    @Test
    public void theNewsScreenFetchesTheNewsOffTheMainThreadAndOpensAStory() throws Exception {
        // Kept so the wrapper below can delegate to it and so it can be put back afterwards.
        ProxySelector system = ProxySelector.getDefault();
        List<Thread> fetchers = new CopyOnWriteArrayList<>();
        // HttpURLConnection consults the default ProxySelector when it connects, so this wrapper
        // records the thread of every request whose path ends in news.php without changing where
        // the request goes.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getPath().endsWith("news.php")) {
                    fetchers.add(Thread.currentThread());
                }
                return system.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        CustomizedListView screen;
        try {
            screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
            await(() -> screen.list != null);
        } finally {
            // Restored before any assertion so a failure here cannot leave the wrapper installed
            // for later tests.
            ProxySelector.setDefault(system);
        }
        // Exactly one news request must be made, and not on the test's main thread.
        assertEquals(1, fetchers.size());
        assertTrue(fetchers.get(0) != Thread.currentThread());
        assertEquals(3, screen.list.getAdapter().getCount());
        View row = screen.list.getAdapter().getView(2, null, screen.list);
        assertEquals("Scrap imports slow", PricesTest.text(row, R.id.title_news));
        screen.list.performItemClick(row, 2, 2);
        Intent story = awaitStarted();
        assertEquals(News_Detail.class.getName(), story.getComponent().getClassName());
        assertEquals("3", story.getStringExtra("titleid"));
    }

    @Test
    public void machineryListsItemCompanyAndCity() throws Exception {
        Fragment_Machinery machinery = (Fragment_Machinery) part(2);
        await(() -> machinery.list.getAdapter() != null);
        assertEquals(3, machinery.list.getAdapter().getCount());
        View row = machinery.list.getAdapter().getView(1, null, machinery.list);
        assertEquals("Rolling Mill Stand", PricesTest.text(row, R.id.item_name));
        assertEquals("Eastern Engineering", PricesTest.text(row, R.id.company_name));
        assertEquals("Kolkata", PricesTest.text(row, R.id.city));
    }

    /**
     * Builds a fresh row and clicks the row view itself; this reaches Logistic_Step1's listener
     * because its getView sets the listener on the row view.
     */
    static Intent tap(GridView grid, int position) throws InterruptedException {
        grid.getAdapter().getView(position, null, grid).performClick();
        return awaitStarted();
    }

    @Test
    public void logisticsLeadsFromProductToChildProductToTypeToRates() throws Exception {
        Fragment_Logistics logistics = (Fragment_Logistics) part(3);
        await(() -> logistics.gridview.getAdapter() != null);
        assertEquals(2, logistics.gridview.getAdapter().getCount());
        Intent step1 = tap(logistics.gridview, 0);
        // Each step's extra is the id of the row tapped: product 1 leads to child products, the
        // first child's id 11 leads to the types, and the first type is passed on by name as
        // Vessel.
        assertEquals("1", step1.getStringExtra("id"));

        Logistic_Step1 children = Robolectric.buildActivity(Logistic_Step1.class, step1).setup().get();
        await(() -> children.gridview.getAdapter() != null);
        assertEquals(2, children.gridview.getAdapter().getCount());
        Intent step2 = tap(children.gridview, 0);
        assertEquals(Logistic_Step2.class.getName(), step2.getComponent().getClassName());
        assertEquals("11", step2.getStringExtra("id"));

        Logistic_Step2 types = Robolectric.buildActivity(Logistic_Step2.class, step2).setup().get();
        await(() -> types.gridview.getAdapter() != null);
        assertEquals(2, types.gridview.getAdapter().getCount());
        Intent step3 = tap(types.gridview, 0);
        assertEquals("Vessel", step3.getStringExtra("type"));

        Logistic_Step3 rates = Robolectric.buildActivity(Logistic_Step3.class, step3).setup().get();
        await(() -> rates.list.getAdapter() != null);
        ListView list = rates.list;
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Richards Bay", PricesTest.text(row, R.id.company_name1));
        assertEquals("+0.75", PricesTest.text(row, R.id.name1));
    }

    @Test
    public void profileShowsTheAccount() throws Exception {
        // The profile must show the account behind this address, with an expiry date equal to
        // today's.
        loggedIn("meera@mail.example");
        Profile_Page profile = Robolectric.buildActivity(Profile_Page.class).setup().get();
        await(() -> !text(profile, R.id.profile_name).isEmpty());
        assertEquals("Asha Rao", text(profile, R.id.profile_name));
        assertEquals("5550100123", text(profile, R.id.profile_mobile));
        assertEquals("meera@mail.example", text(profile, R.id.profile_email));
        assertEquals("Pune", text(profile, R.id.profile_city));
        assertEquals("Maharashtra", text(profile, R.id.profile_state));
        assertEquals(LocalDate.now().toString(), text(profile, R.id.profile_Service_expires_on));
    }

    @Test
    public void aFeedThatCannotBeReachedShowsEachScreensOwnMessage() throws Exception {
        // With the backend stopped every fetch fails, and each screen must answer with its own
        // text: the machinery part and CustomizedListView toast differently from Directory and
        // Steel_Price_Detail.
        backend.stop();
        try {
            part(2);
            assertEquals("No record found", awaitToast());
            ShadowToast.reset();
            Robolectric.buildActivity(CustomizedListView.class).setup();
            assertEquals("Data Not Available", awaitToast());
            ShadowToast.reset();
            Robolectric.buildActivity(Directory.class).setup();
            assertEquals("Please check your connection and try again", awaitToast());
            ShadowToast.reset();
            // islogin is set before Steel_Price_Detail is built, as this test expects that screen
            // to see a logged-in session.
            prefs().edit().putBoolean("islogin", true).commit();
            Robolectric.buildActivity(Steel_Price_Detail.class, new Intent().putExtra("product_id", "17")).setup();
            assertEquals("Please check your connection and try again", awaitToast());
        } finally {
            // Restarted in finally so later tests still have a backend even if an assertion fails.
            startBackend();
        }
    }
}
