/*
 * Drives the account screens through Robolectric against the test backend from BackendTest:
 * sign-up, password recovery and login. Each is checked for field validation, for the backend's
 * status shown in a dialog, and for what ends up in the shared preferences. The tests chain
 * screens through those preferences as the app does, so the password Forgot_Password stores is the
 * one Login_Page prefills and submits. One test stops the backend to check the failure path and
 * restarts it in finally.
 */
package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends BackendTest {

    /**
     * Sets a field's text as if typed; setText replaces whatever the field held before.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Fills every sign-up field with fixed values except the two under test, then submits once;
     * callers read the outcome from the returned activity or from the dialog.
     */
    static Activity signUp(String email, String phone) {
        Activity activity = Robolectric.buildActivity(Sign_Up.class).setup().get();
        type(activity, R.id.signup_firstname, "Asha");
        type(activity, R.id.signup_lastname, "Rao");
        type(activity, R.id.signup_phone, phone);
        type(activity, R.id.signup_email, email);
        type(activity, R.id.signup_city, "New Delhi");
        type(activity, R.id.signup_state, "Delhi");
        activity.findViewById(R.id.signup_proceed).performClick();
        return activity;
    }

    @Test
    public void signUpThenForgotPasswordThenLogIn() throws Exception {
        // The whole flow shares one preferences store. Forgot_Password leaves forgot_password true
        // along with the password, which Login_Page then prefills, so the login below submits the
        // recovered password without the test typing it.
        signUp("asha@mail.example", "5550100123");
        // Dialogs are compared in the form title, colon, message, so this expects the title
        // Account Created followed by the backend's text.
        assertEquals("Account Created: Please login with your login detail", message(awaitDialog()));

        // Clears the recorded dialogs so the sign-up dialog is no longer the latest one when the
        // recovery dialog is awaited.
        ShadowAlertDialog.reset();
        Activity forgot = Robolectric.buildActivity(Forgot_Password.class).setup().get();
        type(forgot, R.id.forgot_email, "asha@mail.example");
        forgot.findViewById(R.id.forgot_getpassword).performClick();
        String shown = message(awaitDialog());
        String password = prefs().getString("password", null);
        assertEquals("Password: Your Password is " + password, shown);
        assertTrue(prefs().getBoolean("forgot_password", false));

        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        assertEquals("asha@mail.example", ((EditText) login.findViewById(R.id.login_email)).getText().toString());
        assertEquals(password, ((EditText) login.findViewById(R.id.login_password)).getText().toString());
        login.findViewById(R.id.button_login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals("asha@mail.example", prefs().getString("email_id", null));
        // The stored user_id must equal the second element that account returns for this address,
        // tying the session to the registered account.
        assertEquals(account("asha@mail.example")[1], prefs().getString("user_id", null));
    }

    @Test
    public void signUpChecksItsFieldsInOrderAndShowsTheBackendsStatus() throws Exception {
        Activity activity = Robolectric.buildActivity(Sign_Up.class).setup().get();
        // An empty form must stop at the first name: the last-name field keeps no error, showing
        // that checking stops at the first failure.
        activity.findViewById(R.id.signup_proceed).performClick();
        assertEquals("Enter your first name", error(activity, R.id.signup_firstname));
        assertNull(error(activity, R.id.signup_lastname));

        // This phone number is one digit shorter than the one that passes elsewhere; the email
        // then keeps no error, since checking stops at the phone.
        activity = signUp("asha@mail.example", "555010012");
        assertEquals("Enter your valid number", error(activity, R.id.signup_phone));
        assertNull(error(activity, R.id.signup_email));

        // Puts the address on the backend beforehand, so the sign-up below gets the duplicate
        // status back inside the attention dialog.
        account("taken@mail.example");
        signUp("taken@mail.example", "5550100123");
        assertEquals("! Attention: this email is already registered", message(awaitDialog()));
    }

    @Test
    public void forgotPasswordRejectsABadEmailAndShowsTheStatusForAnUnknownOne() throws Exception {
        Activity forgot = Robolectric.buildActivity(Forgot_Password.class).setup().get();
        type(forgot, R.id.forgot_email, "not an email");
        forgot.findViewById(R.id.forgot_getpassword).performClick();
        assertEquals("Enter your valid email address", error(forgot, R.id.forgot_email));

        type(forgot, R.id.forgot_email, "nobody@mail.example");
        forgot.findViewById(R.id.forgot_getpassword).performClick();
        assertEquals("! Attention: no account has this email", message(awaitDialog()));
        // A failed recovery must not leave a password behind for Login_Page to prefill.
        assertTrue(!prefs().contains("password"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheBackendsStatus() throws Exception {
        account("ravi@mail.example");
        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        type(login, R.id.login_email, "ravi@mail.example");
        // With no password typed, the click stops at the password check, so no request is made
        // yet.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Enter your password", error(login, R.id.login_password));

        type(login, R.id.login_password, "guess");
        login.findViewById(R.id.button_login).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals("! Attention: wrong password", message(dialog));
        // A non-success status must leave islogin unset, so Splash_Screen would not skip to
        // MainActivity.
        assertTrue(!prefs().getBoolean("islogin", false));
    }

    @Test
    public void loginLeadsToForgotPasswordSignUpAndACall() throws Exception {
        Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
        login.findViewById(R.id.button_forgotpassword).performClick();
        assertEquals(Forgot_Password.class.getName(), awaitStarted().getComponent().getClassName());
        login.findViewById(R.id.button_signup).performClick();
        assertEquals(Sign_Up.class.getName(), awaitStarted().getComponent().getClassName());
        login.findViewById(R.id.layout_call).performClick();
        // The call goes out as an intent whose data is the tel URI set in Login_Page.
        assertEquals("tel:05550100000", awaitStarted().getDataString());
    }

    @Test
    public void aBackendThatCannotBeReachedShowsTheConnectionMessage() throws Exception {
        // With the backend stopped, the request throws, status stays null, and Login_Page falls
        // through to its connection toast.
        backend.stop();
        try {
            Activity login = Robolectric.buildActivity(Login_Page.class).setup().get();
            type(login, R.id.login_email, "ravi@mail.example");
            type(login, R.id.login_password, "guess");
            login.findViewById(R.id.button_login).performClick();
            assertEquals("Please check your connection and try again", awaitToast());
        } finally {
            // Restarted in finally so a failed assertion does not leave later tests without a
            // backend.
            startBackend();
        }
    }
}
