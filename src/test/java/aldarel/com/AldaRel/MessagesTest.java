package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.steelapp.others.Database_Message;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends BackendTest {

    /**
     * Opens Message_Page and returns once its list adapter is set.
     */
    static Message_Page loaded() throws Exception {
        Message_Page page = Robolectric.buildActivity(Message_Page.class).setup().get();
        await(() -> page.list.getAdapter() != null);
        return page;
    }

    @Test
    public void messagesLoadWithImagesAreCachedAndATapShowsTheBodyToCopy() throws Exception {
        loggedIn("lata@mail.example");
        Message_Page page = loaded();
        assertEquals(2, page.list.getAdapter().getCount());
        // Loaded messages are also kept in the Database_Message cache, one record per message.
        assertEquals(2, new Database_Message(page).fetchrecords().getCount());
        View row = page.list.getAdapter().getView(1, null, page.list);
        assertEquals("New city added", PricesTest.text(row, R.id.msg_title));
        ImageView image = (ImageView) row.findViewById(R.id.msg_image);
        // A height of 48 and a drawable not made from no_image mean the downloaded picture has
        // replaced the placeholder.
        await(() -> image.getDrawable().getIntrinsicHeight() == 48 && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.no_image);

        page.list.performItemClick(row, 1, 1);
        Intent detail = awaitStarted();
        assertEquals("Ludhiana billet prices are now listed.", detail.getStringExtra("detail"));
        Message_Detail body = Robolectric.buildActivity(Message_Detail.class, detail).setup().get();
        body.onOptionsItemSelected(new RoboMenuItem(R.id.action_copytext));
        ClipboardManager clipboard = (ClipboardManager) body.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Ludhiana billet prices are now listed.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", awaitToast());

        // A refresh against unchanged data keeps two rows, not four.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        awaitTasks();
        assertEquals(2, page.list.getAdapter().getCount());
    }

    @Test
    public void aRefreshLeavesTheShownListAsItIsUntilItsLoadIsDone() throws Exception {
        loggedIn("lata@mail.example");
        Message_Page page = loaded();
        // From here the backend answers with one message instead of two.
        restartWith(line -> line.contains("title=New city added"));
        try {
            List<Runnable> held = holdTasks();
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
            // The held work has run, but the new list is applied only when the main looper runs,
            // so the old two rows stay until then.
            held.forEach(Runnable::run);
            assertEquals(2, page.list.getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, page.list.getAdapter().getCount());
        } finally {
            // Stopped and started again so the next test gets the full data back.
            backend.stop();
            startBackend();
        }
    }

    @Test
    public void offlineEveryCachedMessageShowsEvenAfterARefreshFailed() throws Exception {
        loggedIn("lata@mail.example");
        Message_Page page = loaded();
        // The refresh fails with the backend stopped, and the cached messages must survive that.
        backend.stop();
        try {
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
            awaitTasks();
        } finally {
            startBackend();
        }
        // Long enough that the cache takes more than one cursor window to read.
        for (int i = 1; i <= 4; i++) {
            // Four records of 700,000 characters each, about 2.8 million characters in all.
            new Database_Message(page).insertrecord("Long " + i, "x".repeat(700_000), "");
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network Message_Page shows the cache and the warning toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Message_Page offline = Robolectric.buildActivity(Message_Page.class).setup().get();
        assertEquals("Please check internet connection for latest update.", ShadowToast.getTextOfLatestToast());
        // The 2 cached messages plus the 4 long ones, in insertion order: the first cached message
        // first and "Long 4" last.
        assertEquals(6, offline.list.getAdapter().getCount());
        assertEquals("Market closed on Sunday", offline.menuItems.get(0).get("title"));
        assertEquals("Long 4", offline.menuItems.get(5).get("title"));
    }

    @Test
    public void withoutLoginTheServiceIsToBeRenewed() throws Exception {
        Message_Page page = Robolectric.buildActivity(Message_Page.class).setup().get();
        assertEquals("Please renew your service", awaitToast());
        // Without login the list never gets an adapter.
        assertEquals(null, page.list.getAdapter());
    }
}
