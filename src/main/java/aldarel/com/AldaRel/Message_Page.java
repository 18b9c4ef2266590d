/*
 * Shows the list of messages. They are fetched as JSON when the device is online and the user is
 * logged in, or read from a local message database when offline. Opening the screen resets the
 * stored "msg_counter" to zero. Load_data replaces the database contents with the fetched messages
 * and gathers the rows into its own list. onPostExecute swaps that list into menuItems and
 * attaches a new Custom_list. Tapping a row opens Message_Detail with that row's description.
 * remove_badge disables and re-enables the splash component and records it as the last enabled
 * one.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.Database_Message;
import com.app.steelapp.others.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message_Page extends Activity 
{
SharedPreferences shrdpref;
Database_Message database_message;
/**
 * Used by Custom_list to load each row's picture from the image string stored in the row's map.
 */
public ImageLoader imageLoader;
ListView list;
/**
 * Backing list for Custom_list; each map holds image, title and description, and it is filled from
 * the cursor offline or replaced by Load_data online.
 */
ArrayList<HashMap<String, String>> menuItems;
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.message_page);
	getActionBar().setTitle("Messages");
	getActionBar().setDisplayHomeAsUpEnabled(true);
	// The same file name and mode are used in setLastEnabled and getLastEnabled.
	shrdpref = getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
	SharedPreferences.Editor editor = shrdpref.edit();
	// commit writes the reset counter synchronously, before the rest of onCreate runs.
	editor.putInt("msg_counter", 0);
	editor.commit();
	
	database_message= new Database_Message(getApplicationContext());
	menuItems=new ArrayList<HashMap<String, String>>();
	list=(ListView)findViewById(R.id.list_message);
	imageLoader=new ImageLoader(this);
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent go = new Intent(Message_Page.this,Message_Detail.class);
			// The position indexes menuItems directly, because the adapter shows the rows in list
			// order.
			go.putExtra("detail", ""+menuItems.get(position).get("description") );
			startActivity(go);
		}
	});
	
	// The cursor is opened on every path, including when the device is online, and closed at the
	// end of onCreate on both branches.
	Cursor cur=database_message.fetchrecords();
	// Online and logged in means fetch; online but not logged in shows a toast and leaves the list
	// empty; offline shows the stored rows.
	if(hasConnection())
	{
		if(shrdpref.getBoolean("islogin", false))
		{
			new Load_data().execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please renew your service", Toast.LENGTH_LONG).show();
		}
	}
	else
	{
		Toast.makeText(getApplicationContext(), "Please check internet connection for latest update.", Toast.LENGTH_LONG).show();
		if(cur.getCount()>=1)
		{
			for(int i=0;i<cur.getCount();i++)
			{
			cur.moveToPosition(i);
			HashMap<String, String> map=new HashMap<String, String>();
			 // Concatenating with "" turns a null column value into the text "null".
			 map.put("image",""+cur.getString(cur.getColumnIndex("image")));
			 map.put("title",""+cur.getString(cur.getColumnIndex("title")));
			 map.put("description",""+cur.getString(cur.getColumnIndex("description")));
			 menuItems.add(map);
			}
			Custom_list ad=new Custom_list();
			list.setAdapter(ad);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_LONG).show();
		}
	}
	cur.close();
		
}
public boolean hasConnection()
{
    // Returns false when there is no active network, and true when one is connected or still
    // connecting.
    ConnectivityManager cm = (ConnectivityManager) 
    getSystemService(Context.CONNECTIVITY_SERVICE);
    
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting())
    {
        return true;
    }
    return false;
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_refresh, menu);
    return true;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    case R.id.action_refresh:
    	// Refresh checks the login flag before connectivity, so a user who is not logged in sees
    	// the renew message even when offline.
    	if(shrdpref.getBoolean("islogin", false))
    	{
    		if(hasConnection())
    			new Load_data().execute();
    		else
    			Toast.makeText(getApplicationContext(), "Please check internet connection and try again.", Toast.LENGTH_LONG).show();			
    	}
    	else
		{
			Toast.makeText(getApplicationContext(), "Please renew your service", Toast.LENGTH_LONG).show();
		}
        return true;  
        
    case android.R.id.home:
        finish();
        return true;

    default:break;
}
    
    return super.onOptionsItemSelected(item);
}

/**
 * Reads the outer menuItems field at call time, so replacing that field and attaching a new
 * adapter shows the new data.
 */
public class Custom_list extends BaseAdapter
{

	 
	public int getCount() 
	{
		return menuItems.size();
	}
	 
	public Object getItem(int position) 
	{
		return menuItems.size();
	}
	 
	public long getItemId(int index) 
	{
	    return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) 
	{

		View view;
			 
		// Reuses the recycled row when one is given and inflates a new one only otherwise.
		if (convertView == null) 
		{
			view = getLayoutInflater().inflate(R.layout.custom_message, null);
		} else 
		{
			view = convertView;			 
		}
		 
		ImageView imgvw = (ImageView) view.findViewById(R.id.msg_image);
		TextView txt_title = (TextView) view.findViewById(R.id.msg_title);
		imageLoader.DisplayImage(menuItems.get(position).get("image"), imgvw);
		txt_title.setText(""+menuItems.get(position).get("title"));	 
		return view;
	}
}

public  class Load_data extends AsyncTask<String, String, String>
{
	 String urltoload= Common_URL.getInstance().getmessage_url();
	   /**
	    * Stays null if the request fails before the result array is read; onPostExecute treats
	    * that as no records.
	    */
	   JSONArray jsonarray=null;
	   // Filled on the worker thread and put on screen in onPostExecute, so the list shown is not
	   // changed while its adapter reads it.
	   ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
	public ProgressDialog progress_dialog;
  @Override
  protected void onPreExecute() 
  {
   
   progress_dialog = new ProgressDialog(Message_Page.this);
   progress_dialog.setCancelable(false);
   progress_dialog.setTitle("Please Wait...");
   progress_dialog.setMessage("Loading data...");
   progress_dialog.show();
  }

  @Override
  protected String doInBackground(String... params) 
  {
	  try{
			JsonParser jParser = new JsonParser();
			JSONObject jsonobject = jParser.getJSONFromUrl(urltoload,null);
			jsonarray = jsonobject.getJSONArray("result");
			// Old rows are deleted before inserting, so the database mirrors this fetch; if
			// reading a later item throws, it holds only the items inserted before that point.
			database_message.Deleterecord();
			for (int i = 0; i < jsonarray.length(); i++) 
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("image", jsonarray.getJSONObject(i).getString("image"));
				map.put("title", jsonarray.getJSONObject(i).getString("title"));
				map.put("description", jsonarray.getJSONObject(i).getString("description"));
				
				try {  
					database_message.insertrecord(jsonarray.getJSONObject(i).getString("title"), 
							jsonarray.getJSONObject(i).getString("description"),
							jsonarray.getJSONObject(i).getString("image"));
				 }
				catch(Exception e) {
					Log.d("Error", e.toString());
				}
				loaded.add(map);
			}
	  }
	  catch(Exception e)
	  {
		  Log.d("error", e.toString());
	  }   
   
		progress_dialog.dismiss();
   return null;
  }  

  @SuppressWarnings("deprecation")
protected void onPostExecute(final String result) {

   // When the array is non-empty but reading stopped partway, only the rows loaded so far are
   // shown.
   if( jsonarray == null || jsonarray.length()<1)
   {
	   Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_LONG).show();
   }
   else
   {
	   // menuItems is replaced only here, on the UI thread, once loading has finished.
	   menuItems = loaded;
	   Custom_list ad=new Custom_list();
		list.setAdapter(ad);	    

   }
   
  }
 } 



public void remove_badge()
{
	PackageManager packageManager = getApplicationContext().getPackageManager();
	ComponentName componentName = new ComponentName("aldarel.com.AldaRel","aldarel.com.AldaRel.Splash_Screen");
	// Disabling and then re-enabling the splash component with DONT_KILL_APP keeps the app process
	// running while the component state changes.
	packageManager.setComponentEnabledSetting(componentName, 
	  PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

	packageManager.setComponentEnabledSetting(componentName, 
	  PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	setLastEnabled("aldarel.com.AldaRel.Splash_Screen");
}
private void setLastEnabled(String componentName) {
	// Uses the same preference file that holds islogin and msg_counter.
	SharedPreferences prefs = getApplicationContext().getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString("LastEnabled",componentName);
	editor.commit();
}
private String getLastEnabled() {     
	SharedPreferences prefs = getApplicationContext().getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
	  // Returns an empty string when no component name has been stored.
	  return prefs.getString("LastEnabled", "");     
 }
}
