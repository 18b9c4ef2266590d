/*
 * Lists plant machinery entries from a remote XML feed. When the view is created, a background
 * task downloads the feed and turns each Plant_Machinery element into a map of item name, company
 * name and city. On completion it binds those maps to the ListView through a SimpleAdapter, or
 * shows a toast if none were found. The result list belongs to the task, while the fragment keeps
 * only the list view and adapter.
 */
package aldarel.com.AldaRel;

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
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Fragment_Machinery extends Fragment {
	
	/**
	 * Static, so the service address is read from Common_URL once when this class is first loaded,
	 * not on each load.
	 */
	static final String URL = Common_URL.getInstance().getmachinery();
	/**
	 * Names the repeated record element. The keys below are child tag names that double as map
	 * keys.
	 */
	static final String KEY_PLANT = "Plant_Machinery";
	static final String KEY_COMPANY = "company_name";
	static final String KEY_FIRST = "first_name";
	static final String KEY_LAST = "last_name";
	static final String KEY_ITEM = "item_name";
	static final String KEY_QUANTITY = "quantity";
	static final String KEY_RATE = "rate";
	static final String KEY_ADD = "address";
	static final String KEY_CITY = "city";
	static final String KEY_MOBILE = "mobile";
	static final String KEY_CEMAIL = "company_email";
	static final String KEY_WANT = "want_to";
	
	ListView list;
	SimpleAdapter adapter;
	TextView text;
	
	public Fragment_Machinery() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_machinery,
				container, false);
		 
		list=(ListView)rootView.findViewById(R.id.list_machinery);
		 
		new Load_data().execute();
		
		return rootView;
	}
	
	public class Load_data extends AsyncTask<String, String, String> 
	{
		public ProgressDialog progress_dialog;
        ArrayList<HashMap<String, String>> menuItems ;
		
		@Override
		protected void onPreExecute() 
		{
			progress_dialog = new ProgressDialog(getActivity());   
			progress_dialog.setCancelable(false);
			progress_dialog.setTitle("Please Wait...");
			progress_dialog.setMessage("Loading data...");
			progress_dialog.show();
		}
		
		protected String doInBackground(String... params) 
		{
			try
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                
				// Created before any network work, so onPostExecute always finds a list, left
				// empty if the fetch fails.
				menuItems = new ArrayList<HashMap<String,String>>();
			
				XMLParser parser = new XMLParser();
				
			    String xml = parser.getXmlFromUrl(URL); // getting XML
			    
			    Document doc = parser.getDomElement(xml); // getting DOM element

		        NodeList nl = doc.getElementsByTagName(KEY_PLANT); 
		        
		        for (int i = 0; i < nl.getLength(); i++) {
		        	
		        	HashMap<String, String> map = new HashMap<String, String>();
		        	
		            Element e = (Element) nl.item(i);
		            
		            // Only these three fields are copied. Their map keys match the from-array
		            // given to the SimpleAdapter below.
		            map.put(KEY_ITEM, parser.getValue(e, KEY_ITEM));
		            map.put(KEY_COMPANY, parser.getValue(e, KEY_COMPANY));
		            map.put(KEY_CITY, parser.getValue(e, KEY_CITY));

		            menuItems.add(map); // adding HashMap to ArrayList
		        }

			 
			}
			catch (Exception e) 
			{
				
				// Failures are only logged; whatever rows were added before the error are still
				// shown.
				Log.d("error", e.toString());
			}
			progress_dialog.dismiss();
			return null;
		}

		protected void onPostExecute(String result) 
		{
			// A fragment taken off its activity before the load ends has nowhere to show it.
			if(getActivity() == null) return;
			
			if(menuItems.size()<1)
			{
				Toast.makeText(getActivity(), "No record found",Toast.LENGTH_LONG).show();
			}
			else{
				// SimpleAdapter pairs the key array with the id array by index. item_name fills
				// R.id.item_name, company_name fills R.id.company_name and city fills R.id.city in
				// each custom_machinerylist row.
				adapter = new SimpleAdapter(getActivity(), menuItems,
	                    R.layout.custom_machinerylist, new String[] { KEY_ITEM,KEY_COMPANY,KEY_CITY}, new int[] { 
	            		R.id.item_name, R.id.company_name, R.id.city });

				list.setAdapter(adapter);
	 		
			}
			
		}
	}
}
