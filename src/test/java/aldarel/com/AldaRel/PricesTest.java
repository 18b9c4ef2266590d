package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PricesTest extends BackendTest {

    /**
     * Opens side-list position 0 in a fresh MainActivity and returns the Steel_Price fragment it
     * shows.
     */
    static Steel_Price prices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.open(main, 0);
        return (Steel_Price) main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Text of a child view of a list or grid row, looked up by id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void countriesShowWithFlagsAndAdsOpenTheirPages() throws Exception {
        Steel_Price prices = prices();
        await(() -> prices.gridview.getAdapter() != null && prices.listview_ads.getAdapter() != null);
        assertEquals(3, prices.gridview.getAdapter().getCount());
        View india = prices.gridview.getAdapter().getView(0, null, prices.gridview);
        assertEquals("India", text(india, R.id.txt_grid_home));
        ImageView flag = (ImageView) india.findViewById(R.id.img_grid_home);
        // Waits until the flag image has loaded with a height of 32.
        await(() -> flag.getDrawable().getIntrinsicHeight() == 32);

        india.performClick();
        Intent products = awaitStarted();
        assertEquals(Steel_Price_products.class.getName(), products.getComponent().getClassName());
        assertEquals("1", products.getStringExtra("country_id"));

        ListView ads = prices.listview_ads;
        assertEquals(2, ads.getAdapter().getCount());
        View ad = ads.getAdapter().getView(0, null, ads);
        assertEquals("Steel Expo 2027", text(ad, R.id.ads_heading));
        ads.performItemClick(ad, 0, 0);
        Intent page = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // An ad opens its link with an ACTION_VIEW intent, not with an app screen.
        assertEquals("http://expo.example/", page.getDataString());
    }

    @Test
    public void anImageThatCannotLoadKeepsThePlaceholder() throws Exception {
        // Any running activity serves as the Context for ImageLoader.
        Activity activity = Robolectric.buildActivity(GCM_Action.class).setup().get();
        ImageView view = new ImageView(activity);
        new ImageLoader(activity).DisplayImage("http://www.pricefeed.example/images/missing.png", view);
        // The placeholder is set at once, before any download finishes.
        assertEquals(R.drawable.no_image, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Gives the failed download time to end and to post back to the main looper; the
        // placeholder must still be there after that.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.no_image, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adsShowWhenTheCountryFeedIsEmpty() throws Exception {
        // Only the ads listing is served, so the country grid stays without an adapter while the
        // ads still show.
        restartWith(line -> line.startsWith("ads-listing.php"));
        try {
            Steel_Price prices = prices();
            await(() -> prices.listview_ads.getAdapter() != null);
            assertEquals(2, prices.listview_ads.getAdapter().getCount());
            assertNull(prices.gridview.getAdapter());
        } finally {
            backend.stop();
            startBackend();
        }
    }

    @Test
    public void aCountryListsItsProductsUnderTheirCategories() throws Exception {
        Intent intent = new Intent().putExtra("country_id", "1");
        Steel_Price_products products = Robolectric.buildActivity(Steel_Price_products.class, intent).setup().get();
        await(() -> products.listview.getAdapter() != null);
        ListView list = products.listview;
        // Category names and product names are rows of one list, and getItem returns each row's
        // label.
        String[] rows = { "Semi Finished", "Ingot Price", "Billet", "Raw Material", "Sponge Iron" };
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], list.getAdapter().getItem(i));
        }
        // Row 4 passes both the product id 388 and its name on.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent detail = awaitStarted();
        assertEquals(Steel_Price_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("388", detail.getStringExtra("product_id"));
        assertEquals("Sponge Iron", detail.getStringExtra("product_name"));

        // Two products share a name: each row opens its own.
        intent = new Intent().putExtra("country_id", "2");
        Steel_Price_products china = Robolectric.buildActivity(Steel_Price_products.class, intent).setup().get();
        await(() -> china.listview.getAdapter() != null);
        list = china.listview;
        assertEquals("Pig Iron", list.getAdapter().getItem(1));
        // Row 3 carries the same name as row 1 and must still open id 45.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("45", awaitStarted().getStringExtra("product_id"));
    }

    @Test
    public void aProductShowsItsPricesColouredByTheirChangeAndStartsThePriceNotifications() throws Exception {
        // Without the login flag this screen opens Login_Page instead, as the last test shows.
        prefs().edit().putBoolean("islogin", true).commit();
        // nm is static, so it is cleared to keep a value from an earlier test out.
        Service_Notification.nm = null;
        Intent intent = new Intent().putExtra("product_id", "17").putExtra("product_name", "Ingot Price");
        Steel_Price_Detail detail = Robolectric.buildActivity(Steel_Price_Detail.class, intent).setup().get();
        assertEquals(Service_Notification.class.getName(),
                shadowOf(detail).getNextStartedService().getComponent().getClassName());
        assertEquals("Ingot Price", detail.getActionBar().getTitle());
        await(() -> detail.getListAdapter() != null);
        assertEquals("12 Dec 2026 11:00", ((TextView) detail.findViewById(R.id.textView4)).getText().toString());

        // One row per kind of change: text colour, icon visibility and icon drawable. A 0 means
        // the icon is hidden and its drawable is not checked.
        int[][] expected = { { Color.GREEN, View.VISIBLE, R.drawable.green_icon },
                { Color.RED, View.VISIBLE, R.drawable.red_icon }, { Color.BLACK, View.GONE, 0 } };
        assertEquals(expected.length, detail.getListAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = detail.getListAdapter().getView(i, null, detail.getListView());
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.change)).getCurrentTextColor());
            ImageView icon = (ImageView) row.findViewById(R.id.image_red_green);
            assertEquals(expected[i][1], icon.getVisibility());
            if (expected[i][2] != 0) {
                assertEquals(expected[i][2], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals("Mumbai", text(detail.getListAdapter().getView(0, null, detail.getListView()), R.id.city));
    }

    @Test
    public void aProductWithoutLoginOpensTheLogin() throws Exception {
        Intent intent = new Intent().putExtra("product_id", "17");
        Steel_Price_Detail detail = Robolectric.buildActivity(Steel_Price_Detail.class, intent).setup().get();
        assertEquals(Login_Page.class.getName(), awaitStarted().getComponent().getClassName());
        // After starting the login, the detail screen closes itself.
        assertEquals(true, detail.isFinishing());
    }
}
