/*
 * Lists the directory entries returned for the "type=buy" query in a fragment. Creating the view
 * starts Load_Data, which shows a progress dialog, reads the XML on a worker thread, makes one
 * six-field map per dir_n element, and binds those maps to the list with a SimpleAdapter. The list
 * field must be set before the task starts, since onPostExecute fills it.
 */
package com.app.directorytabs;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import aldarel.com.AldaRel.R;

public class Buyerdir extends Fragment {
	ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.buyerdir, container, false);
		list = (ListView) rootView.findViewById(R.id.list1);

		// Each call starts a fresh load, so a recreated view fetches the data again instead of
		// keeping earlier rows.
		new Load_Data().execute();
		
		return rootView;
	}

	public class Load_Data extends AsyncTask<String, String, String> {

		/**
		 * Each element with this tag becomes one row; the other keys serve both as child names
		 * read from it and as map keys for the adapter.
		 */
		static final String KEY_DIRECTORY = "dir_n";
        static final String KEY_PRODUCT = "product_name";
        static final String KEY_COMPANY = "company_name";
        static final String KEY_CITY = "city";
        static final String KEY_ADD = "address";
        static final String KEY_TYPE = "type";
        static final String KEY_MOBILE = "mobile";
        static final String KEY_EMAIL = "email";
        static final String KEY_NAME = "name";
        static final String KEY_LAST = "last_name";
		public ProgressDialog progress_dialog;
		/**
		 * Built once when the task object is made: the Common_URL base plus this tab's query.
		 */
		public String URL = Common_URL.getInstance().getdirectory()+"type=buy";
		ArrayList<HashMap<String, String>> menuItems;

		@Override
		protected void onPreExecute() {
			progress_dialog = new ProgressDialog(getActivity());
			progress_dialog.setCancelable(false);
			progress_dialog.setTitle("Please Wait...");
			progress_dialog.setMessage("Loading data...");
			progress_dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				menuItems = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_DIRECTORY);
				// Rows keep document order; for example three dir_n elements give three maps,
				// while none gives an empty list reported as "No record found".
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(KEY_COMPANY, parser.getValue(e, KEY_COMPANY));
					map.put(KEY_PRODUCT, parser.getValue(e, KEY_PRODUCT));
					map.put(KEY_CITY, parser.getValue(e, KEY_CITY));
					map.put(KEY_MOBILE, parser.getValue(e, KEY_MOBILE));
					map.put(KEY_EMAIL, parser.getValue(e, KEY_EMAIL));
					map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
					menuItems.add(map);
				}
			} catch (Exception e) {
				// A failure drops any rows read so far, so onPostExecute shows the connection
				// message and not "No record found".
				Log.d("Error", "" + e.toString());
				menuItems = null;
			}
			progress_dialog.dismiss();
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
			// A fragment taken off its activity before the load ends has nowhere to show it.
			if(getActivity() == null) return;
			try {
				// A null menuItems left by a failed load throws here, and the catch below turns
				// that into the connection message.
				if(menuItems.size() < 1)
					{
					Toast.makeText(getActivity(), "No record found", Toast.LENGTH_LONG).show();
					}
				else
				{
				// The key and id arrays pair up by position, so each row's city value lands in
				// R.id.city; reordering one array alone swaps the shown fields.
				SimpleAdapter adapter = new SimpleAdapter(getActivity(),
						menuItems, R.layout.directory_list, new String[] {
								KEY_COMPANY, KEY_PRODUCT, KEY_CITY, KEY_MOBILE, KEY_EMAIL, KEY_NAME},
						new int[] { R.id.company_name, R.id.product_name,
								R.id.city, R.id.mobile, R.id.email, R.id.name });
				list.setAdapter(adapter);
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
				
		
		}
}
	}
}
