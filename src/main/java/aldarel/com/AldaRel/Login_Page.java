/*
 * Signs a user in against the login feed and records the session in the shared preferences that
 * the launcher reads. onCreate wires four controls. The login button checks the email and password
 * fields in order, and only then starts a Login task. That task builds its request from the fields
 * and fetches and parses the XML on a background thread. Back on the main thread it either saves
 * islogin, user_id and email_id and moves to MainActivity, or shows the feed's status in a dialog;
 * any failure to reach or read the feed ends in the connection toast.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Login_Page extends Activity {

	SharedPreferences shrdpref;
	SharedPreferences.Editor shrd_editor;
	EditText edtxt_email, edtxt_password;
	Button btn_login, btn_forgotpassword, btn_signup;
	LinearLayout layout_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// MODE_MULTI_PROCESS store under the same name Splash_Screen reads islogin from, so a
		// login saved here is what lets the launcher go straight to MainActivity next time.
		shrdpref = getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
		edtxt_email = (EditText) findViewById(R.id.login_email);
		edtxt_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.button_login);
		btn_forgotpassword = (Button) findViewById(R.id.button_forgotpassword);
		btn_signup = (Button) findViewById(R.id.button_signup);
		layout_call = (LinearLayout) findViewById(R.id.layout_call);

		// Forgot_Password leaves the address and the password it got back for this screen.
		if (shrdpref.getBoolean("forgot_password", false)) {
			edtxt_email.setText(shrdpref.getString("email_id", ""));
			edtxt_password.setText(shrdpref.getString("password", ""));
		}

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first failing field: a bad address marks only the email
				// field, and the password is checked only once the address passes, so at most one
				// error appears per tap. The emptiness check uses the raw text while the pattern
				// check uses the trimmed text.
				if (edtxt_email.getText().toString().equals("")
						|| !validateEmailAddress(edtxt_email.getText().toString().trim())) {
					edtxt_email.setError("Enter your valid email address");
				} else if (edtxt_password.getText().toString().equals("")) {
					edtxt_password.setError("Enter your password");
				} else {
					// A new task on every tap, since an AsyncTask instance can run only once; its
					// URL is built from the fields as they stand at this moment.
					new Login().execute();
				}
			}
		});

		btn_forgotpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login_Page.this, Forgot_Password.class));
			}
		});

		btn_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login_Page.this, Sign_Up.class));
			}
		});

		layout_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly rather than opening the dialer with the
				// number filled in.
				callIntent.setData(Uri.parse("tel:05550100000"));
				startActivity(callIntent);
			}
		});
	}

	private boolean validateEmailAddress(String emailAddress) {
		return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
	}

	public void dialog_msg(String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		// Concatenating with an empty string turns a null title or message into the text null
		// instead of passing null on.
		alertDialog.setTitle("" + title);
		alertDialog.setMessage("" + msg);
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	public class Login extends AsyncTask<String, String, String> {
		public ProgressDialog progress_dialog;
		XMLParser parser;
		Element e;
		String status;
		/**
		 * A field initializer, so it runs when the task is created on the click and captures the
		 * trimmed fields then; Uri.encode escapes characters such as & or + so they cannot split
		 * the query.
		 */
		String URL = Common_URL.getInstance().getlogin() + "username="
				+ Uri.encode(edtxt_email.getText().toString().trim()) + "&password="
				+ Uri.encode(edtxt_password.getText().toString().trim());

		@Override
		protected void onPreExecute() {
			progress_dialog = new ProgressDialog(Login_Page.this);
			progress_dialog.setCancelable(false);
			progress_dialog.setTitle("Please Wait...");
			progress_dialog.setMessage("Loading data...");
			progress_dialog.show();
		}

		protected String doInBackground(String... arg0) {
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL);
				Document doc = parser.getDomElement(xml);
				// Only the first Login element is read; if the document has none, e is null,
				// getValue throws, and status stays null.
				e = (Element) doc.getElementsByTagName("Login").item(0);
				status = parser.getValue(e, "status");
			} catch (Exception e) {
				Log.d("Error", "" + e.toString());
			}
			progress_dialog.dismiss();
			return null;
		}

		protected void onPostExecute(String strFromDoInBg) {
			try {
				// status is still null when the fetch or parse failed, so equals throws here and
				// the catch shows the connection toast. Any other non-success status becomes the
				// dialog message, e.g. wrong password under the ! Attention title.
				if (status.equals("success")) {
					shrd_editor = shrdpref.edit();
					shrd_editor.putBoolean("islogin", true);
					// user_id comes from the same Login element as status; email_id is the typed
					// address, trimmed.
					shrd_editor.putString("user_id", parser.getValue(e, "user_id"));
					shrd_editor.putString("email_id", edtxt_email.getText().toString().trim());
					shrd_editor.commit();
					startActivity(new Intent(Login_Page.this, MainActivity.class));
					// Finishing takes the login screen off the back stack, so Back from
					// MainActivity does not return here.
					finish();
				} else {
					dialog_msg("! Attention", "" + status);
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
			}
		}
	}
}
