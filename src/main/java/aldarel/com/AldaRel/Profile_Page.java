/*
 * Shows the profile of the user whose id is stored in shared preferences, fetched from an XML
 * service. onCreate binds the text views and starts Load_data only when a network is active or
 * connecting; otherwise it shows a connectivity toast. Load_data builds the request from the
 * stored user_id and collects every Profile element into menuItems on a worker thread.
 * onPostExecute then fills the views from the first entry, or shows a toast when none was found.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Profile_Page extends Activity {

	TextView txt_name, txt_mobile, txt_email, txt_city, txt_state,
			txt_service_expire;
	/**
	 * Opened in onCreate and read by the background task for user_id, so it must be set before
	 * Load_data runs.
	 */
	SharedPreferences shrdpref;
	/**
	 * Filled on the worker thread and read in onPostExecute; only the entry at index 0 is ever
	 * displayed.
	 */
	ArrayList<HashMap<String, String>> menuItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_page);
		getActionBar().setTitle("Profile");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The file name must match the preferences file where user_id is stored, or the default id
		// below is used.
		shrdpref = getSharedPreferences("stealapp_sharedpref",
				Context.MODE_MULTI_PROCESS);
		menuItems = new ArrayList<HashMap<String, String>>();
		txt_name = (TextView) findViewById(R.id.profile_name);
		txt_mobile = (TextView) findViewById(R.id.profile_mobile);
		txt_email = (TextView) findViewById(R.id.profile_email);
		txt_city = (TextView) findViewById(R.id.profile_city);
		txt_state = (TextView) findViewById(R.id.profile_state);
		txt_service_expire = (TextView) findViewById(R.id.profile_Service_expires_on);
		if (hasConnection()) {
			new Load_data().execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check internet connection and try again.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Returns true when an active network exists and is connected or still connecting, and false
	 * when there is none. A network that is still connecting counts, so the load can still fail
	 * and end in the no-record toast.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}

		return false;
	}

	public class Load_data extends AsyncTask<String, String, String> {

		public ProgressDialog progress_dialog;

		@Override
		protected void onPreExecute() {
			progress_dialog = new ProgressDialog(Profile_Page.this);
			progress_dialog.setCancelable(false);
			progress_dialog.setTitle("Please Wait...");
			progress_dialog.setMessage("Loading data...");
			progress_dialog.show();
		}

		/**
		 * These serve as the tag names read from each Profile element and as the keys of its map.
		 * The inner class may declare them static only because they are compile-time constants.
		 */
		static final String KEY_NAME = "name";
		static final String KEY_LNAME = "last_name";
		static final String KEY_MOBILE = "mobile";
		static final String KEY_EMAIL = "email";
		static final String KEY_CITY = "city";
		static final String KEY_STATE = "state";
		static final String KEY_EXPIRE_ON = "Service_expires_on";

		@Override
		protected String doInBackground(String... params) {
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				XMLParser parser = new XMLParser();
				// With no stored user_id the default "1" is used; for example, a user_id of "25"
				// gives the profile base address followed by "25".
				String URL = Common_URL.getInstance().getprofile()
						+ shrdpref.getString("user_id", "1");
				String xml = parser.getXmlFromUrl(URL); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Tag lookup is case-sensitive, so only elements named exactly "Profile" are
				// collected.
				NodeList nl = doc.getElementsByTagName("Profile");
				// looping through all profile nodes <Profile>
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
					map.put(KEY_LNAME, parser.getValue(e, KEY_LNAME));
					map.put(KEY_MOBILE, parser.getValue(e, KEY_MOBILE));
					map.put(KEY_EMAIL, parser.getValue(e, KEY_EMAIL));
					map.put(KEY_CITY, parser.getValue(e, KEY_CITY));
					map.put(KEY_STATE, parser.getValue(e, KEY_STATE));
					map.put(KEY_EXPIRE_ON, parser.getValue(e, KEY_EXPIRE_ON));
					// adding HashMap to ArrayList
					menuItems.add(map);
				}
			} catch (Exception e) {
				// Failures are only logged; maps added before the exception remain in menuItems
				// and are still shown.
				Log.d("error", e.toString());
			}

			// The dialog is not cancelable, so this call is the only place it closes.
			progress_dialog.dismiss();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (menuItems.size() < 1) {
				Toast.makeText(getApplicationContext(), "No record found",
						Toast.LENGTH_LONG).show();
			} else {
				// Shows the first and last name joined by one space; a missing value appears as
				// the text "null" because string concatenation converts it.
				txt_name.setText(menuItems.get(0).get(KEY_NAME) + " "
						+ menuItems.get(0).get(KEY_LNAME));

				// The empty-string prefix turns the value into a String, so a null value is
				// displayed as "null" rather than clearing the view.
				txt_mobile.setText(""
						+ menuItems.get(0).get(KEY_MOBILE));

				txt_email.setText(""
						+ menuItems.get(0).get(KEY_EMAIL));

				txt_city.setText(""
						+ menuItems.get(0).get(KEY_CITY));

				txt_state.setText(""
						+ menuItems.get(0).get(KEY_STATE));

				txt_service_expire.setText(""
						+ menuItems.get(0).get(KEY_EXPIRE_ON));

			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The up button finishes the activity and reports the item as handled without calling
		// super; other items go to the default handling.
		case android.R.id.home:
			this.finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
