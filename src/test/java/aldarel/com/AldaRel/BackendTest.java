package aldarel.com.AldaRel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import backend.Backend;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Runs a test class against the backend stand-in, and waits for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Static, so one backend serves every test in a class; it starts once per class.
     */
    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Restarts the stand-in with only those lines of its records that keep holds for. */
    static void restartWith(Predicate<String> keep) throws IOException {
        backend.stop();
        Path records = Files.createTempFile("records", ".txt");
        // The records path is relative to the working directory. Lines that keep rejects are left
        // out of the new file.
        Files.write(records, Files.readAllLines(Path.of("stubs/backend/records.txt")).stream().filter(keep).toList());
        backend = new Backend(records).start();
    }

    /** Holds the app's background work back, as a slow network would, until the test runs it. */
    static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Tasks collect in the list instead of running, so a test can change state before it runs
        // them.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the main looper until the condition holds, as the app's tasks finish on other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, then the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until the app's tasks started so far have finished, as they run one after another. */
    static void awaitTasks() throws InterruptedException {
        // An array, since the lambdas need an effectively final variable they can change.
        boolean[] done = { false };
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            protected void onPostExecute(Void nothing) {
                done[0] = true;
            }
        }.execute();
        await(() -> done[0]);
    }

    static String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog awaitDialog() throws InterruptedException {
        // A ProgressDialog is an AlertDialog too, so the loading dialog must be skipped.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return "" + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    static Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // activity started.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static SharedPreferences prefs() {
        // 4 is the value of MODE_MULTI_PROCESS, and the file name matches the app's.
        return RuntimeEnvironment.getApplication().getSharedPreferences("stealapp_sharedpref", 4);
    }

    /** Signs up an account on the stand-in and returns its password and user id. */
    static String[] account(String email) throws Exception {
        XMLParser parser = new XMLParser();
        Common_URL urls = Common_URL.getInstance();
        // The name and phone are fixed; only the email varies. An email already registered gets a
        // failed sign-up, but the two requests below still work for it.
        parser.getXmlFromUrl(urls.getsignup() + "ed=Asha&ed1=Rao&ed2=5550100123&ed3=" + email
                + "&ed4=Pune&ed5=Maharashtra&ed6=&ed7=device");
        // The password comes from the forgot-password reply's root element and is then used to log
        // in.
        String password = parser.getValue(parser.getDomElement(parser.getXmlFromUrl(urls.getforgotpassword()
                + "username=" + email)).getDocumentElement(), "password");
        String id = parser.getValue(parser.getDomElement(parser.getXmlFromUrl(urls.getlogin() + "username="
                + email + "&password=" + password)).getDocumentElement(), "user_id");
        return new String[] { password, id };
    }

    /** Logs a new account in, as Login_Page leaves it, and returns its user id. */
    static String loggedIn(String email) throws Exception {
        String id = account(email)[1];
        // Sets only islogin and user_id, not email_id.
        prefs().edit().putBoolean("islogin", true).putString("user_id", id).commit();
        return id;
    }
}
