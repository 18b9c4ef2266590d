/*
 * Collects a new user's details, checks them on the device, and sends them to the sign-up service
 * as one GET query. The proceed button validates the fields in a fixed order and stops at the
 * first bad one, marking it with an error. Only when all of them pass does it run Create_account.
 * That task builds the URL on the UI thread from the current text, fetches and parses the XML
 * reply off that thread, and hands the status text to dialog_msg. The call area and the options
 * menu offer phone and email contact.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.w3c.dom.Element;

public class Sign_Up extends Activity {

    EditText edtxt_fname, edtxt_lname, edtxt_phone, edtxt_email, edtxt_password, edtxt_city, edtxt_state, edtxt_refcode;
    Button btn_proceed;
    LinearLayout layout_call;
    /**
     * The device's ANDROID_ID, read once in onCreate and sent as the last parameter, ed7.
     */
    String device_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        device_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        edtxt_fname = (EditText) findViewById(R.id.signup_firstname);
        edtxt_lname = (EditText) findViewById(R.id.signup_lastname);
        edtxt_phone = (EditText) findViewById(R.id.signup_phone);
        edtxt_email = (EditText) findViewById(R.id.signup_email);
        edtxt_password = (EditText) findViewById(R.id.signup_password);
        edtxt_city = (EditText) findViewById(R.id.signup_city);
        edtxt_state = (EditText) findViewById(R.id.signup_state);
        edtxt_refcode = (EditText) findViewById(R.id.signup_refcode);
        btn_proceed = (Button) findViewById(R.id.signup_proceed);
        layout_call = (LinearLayout) findViewById(R.id.layout_signup_call);


        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order first name, last name, phone, email, city, state, and
                // only the first failure is marked per click. The empty test looks at the
                // untrimmed text, so a field holding only spaces passes and is sent empty after
                // trimming. The referral code is never checked and may go out empty.
                if (edtxt_fname.getText().toString().equals("")) {
                    edtxt_fname.setError("Enter your first name");
                } else if (edtxt_lname.getText().toString().equals("")) {
                    edtxt_lname.setError("Enter your last name");
                } else if (edtxt_phone.getText().toString().equals("") || !isValidMobile(edtxt_phone.getText()
                        .toString().trim())) {
                    edtxt_phone.setError("Enter your valid number");
                } else if (edtxt_email.getText().toString().equals("") || !validateEmailAddress(edtxt_email.getText()
                        .toString().trim())) {
                    edtxt_email.setError("Enter your valid email address");
                } else if (edtxt_city.getText().toString().equals("")) {
                    edtxt_city.setError("Enter your city");
                } else if (edtxt_state.getText().toString().equals("")) {
                    edtxt_state.setError("Enter your state");
                } else {
                    // A new task is made on each click, since an AsyncTask instance can be
                    // executed only once.
                    new Create_account().execute();
                }

            }
        });

        layout_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once, without the dialer's confirm step, and
                // needs the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5550100000"));
                startActivity(callIntent);
            }
        });

    }

    /**
     * Does the sign-up round trip; its steps pass URL and status through fields, set in one step
     * and read in the next.
     */
    public class Create_account extends AsyncTask<String, String, String> {

        String URL, status;
        public ProgressDialog progress_dialog;
        XMLParser parser;
        Element e;

        protected void onPreExecute() {
            // Runs on the UI thread, where reading the EditTexts is allowed. Each value is
            // encoded, so "New Delhi" is sent as "New+Delhi" and an "&" in a name as "%26" rather
            // than starting a new parameter. ed through ed7 carry first name, last name, phone,
            // email, city, state, referral code and device id, in that order.
            URL = Common_URL.getInstance().getsignup()
                    + "ed=" + encodeParam(edtxt_fname.getText().toString().trim())
                    + "&ed1=" + encodeParam(edtxt_lname.getText().toString().trim())
                    + "&ed2=" + encodeParam(edtxt_phone.getText().toString().trim())
                    + "&ed3=" + encodeParam(edtxt_email.getText().toString().trim())
                    + "&ed4=" + encodeParam(edtxt_city.getText().toString().trim())
                    + "&ed5=" + encodeParam(edtxt_state.getText().toString().trim())
                    + "&ed6=" + encodeParam(edtxt_refcode.getText().toString().trim())
                    + "&ed7=" + device_id;
            progress_dialog = new ProgressDialog(Sign_Up.this);
            progress_dialog.setCancelable(false);
            progress_dialog.setTitle("Please Wait...");
            progress_dialog.setMessage("Loading data...");
            progress_dialog.show();
        }

        // Encodes a user-entered value for use in the sign-up query string.
        private String encodeParam(String value) {
            try {
                // Every Java platform must support UTF-8, so the fallback of sending the raw value
                // is not expected to run.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                return value;
            }
        }

        protected String doInBackground(String... arg0) {
            try {
                // The permissive policy is set only on this worker thread, so StrictMode does not
                // flag the network read made here.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL);
                // Only the first Registration element is read, and its status child decides the
                // outcome.
                e = (Element) parser.getDomElement(xml)
                        .getElementsByTagName("Registration").item(0);
                status = parser.getValue(e, "status");
            } catch (Exception error) {
                // Any failure, from the network to a missing element, is only logged and leaves
                // status null.
                Log.d("Error", "" + error.toString());
            }
            progress_dialog.dismiss();
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            try {
                // A null status makes equals throw, and the catch below reports that as a
                // connection problem. Any value other than "success" is the server's own message
                // and is shown unchanged.
                if (status.equals("success")) {
                    dialog_msg("Account Created", "Please login with your login detail");
                } else {
                    dialog_msg("! Attention", "" + status);
                }
            } catch (Exception er) {
                Toast.makeText(getApplicationContext(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean validateEmailAddress(String emailAddress) {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    private boolean isValidMobile(String phone) {
        // Only the length of the trimmed text is checked: "9876543210" passes, and so does "98765
        // 4321", while a nine-digit number fails.
        return phone.length() == 10;
    }

    public void dialog_msg(String title, String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Sign_Up.this);
        // The dialog can't be cancelled, so the user must press Ok, the only way the screen closes
        // after success.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("" + title);
        alertDialog.setMessage("" + msg);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ok closes the sign-up screen once the account is created; after a refusal the
                // entries stay, to be corrected.
                if (title.equals("Account Created")) finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.call_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_email:
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Mail");
              startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.action_phonecall:
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:5550100000"));
                startActivity(callIntent);
                break;

            default:
                // Items this menu doesn't own go to the default handling, and handled items return
                // true below.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


}
