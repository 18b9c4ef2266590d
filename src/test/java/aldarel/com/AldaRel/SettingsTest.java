package aldarel.com.AldaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends BackendTest {

    @Test
    public void settingsShowTheValidityAndChangeThePassword() throws Exception {
        // account gives the password at [0] and the user id at [1], as used below.
        String[] kiran = account("kiran@mail.example");
        prefs().edit().putString("user_id", kiran[1]).commit();
        backend.giveDays(kiran[1], 30);
        // Side-list position 6 is Settings.
        Fragment_settings settings = (Fragment_settings) FeedsTest.part(6);
        await(() -> settings.txtview.getText().length() > 0);
        assertEquals("Note: Please renew your service before 30 days.", settings.txtview.getText().toString());

        // Empty fields are checked in order, the old password first and then the new one.
        settings.btn_changepassword.performClick();
        assertEquals("Enter your old password", settings.edtxt_oldpassword.getError());
        settings.edtxt_oldpassword.setText("wrong");
        settings.btn_changepassword.performClick();
        assertEquals("Enter your new password", settings.edtxt_newpassword.getError());

        settings.edtxt_newpassword.setText("newsecret");
        settings.btn_changepassword.performClick();
        // A wrong old password is reported in a dialog, not as a field error.
        assertEquals("! Attention: Plz check your old password and try again.", message(awaitDialog()));

        ShadowAlertDialog.reset();
        settings.edtxt_oldpassword.setText(kiran[0]);
        settings.btn_changepassword.performClick();
        AlertDialog updated = awaitDialog();
        assertEquals("Password Updated: Your password is change sucessfully.", message(updated));
        // Read back from the backend to show that the stored password changed.
        assertEquals("newsecret", account("kiran@mail.example")[0]);
        // Confirming the dialog opens Login_Page and finishes the settings activity.
        updated.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Login_Page.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(settings.getActivity().isFinishing());
    }
}
