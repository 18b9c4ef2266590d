/*
 * Shows the current prices of one product, one row per city, for a logged-in user. onCreate checks
 * the stored login flag. If it is set, onCreate restarts the notification service, reads the
 * product id and name from the launching intent and starts Get_price; otherwise it opens
 * Login_Page and closes. Get_price downloads XML for the product and turns each data element into
 * a map, which it puts in the shared menuItems field. On the UI thread it then attaches
 * Custom_list, which reads menuItems directly to draw each row. The rows colour the change and
 * specification values by their sign.
 */
package aldarel.com.AldaRel;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.Commonfile;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Steel_Price_Detail  extends ListActivity {
	 /**
	  * Rows filled by Get_price, one map per data element with the keys city, current, change,
	  * specification and updateon; set to null when loading fails.
	  */
	 ArrayList<HashMap<String, String>> menuItems;
	 SimpleAdapter adapter;
	 
	 
	 String product_id,product_name;
	 SharedPreferences shrdpref;

	 protected void onCreate(Bundle savedInstanceState) 
	 {

	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_steelprice_detail);
	 shrdpref = getSharedPreferences("stealapp_sharedpref",
	 Context.MODE_MULTI_PROCESS);
	
	 // A missing key and a stored false both lead to the login screen, so only an explicit true
	 // shows prices.
	 if (shrdpref.contains("islogin"))
	 {
	 if (shrdpref.getBoolean("islogin", false) == true)
	 {
			try {
				// Cancels existing notifications before starting the service again, so a logged-in
				// visit resets them.
				Service_Notification.cancelnotifications();			
				Intent service = new Intent(Steel_Price_Detail.this,	Service_Notification.class);
				startService(service);		
			} catch (Exception e) {
					Log.d("service error", e.toString());
			}
			
	 		// The caller must put product_id and product_name in the extras, as
	 		// Steel_Price_products does; both are read before Get_price is built because its URL
	 		// field uses product_id.
	 		Bundle bd = getIntent().getExtras();
	 		product_id = bd.getString("product_id");
	 		product_name = bd.getString("product_name");
	 		// Concatenating with "" turns a missing name into the text "null" rather than
	 		// throwing.
	 		getActionBar().setTitle("" + product_name);
	 		getActionBar().setDisplayHomeAsUpEnabled(true);
	 		   
	 		new Get_price().execute();
	 		    
	 	}
	  else
	 	{		  
			 	Intent i = new Intent(Steel_Price_Detail.this,		Login_Page.class);
			 	startActivity(i);
			 	finish();		  
	 	}
	 } 
	 else 
		 { Intent i = new Intent(Steel_Price_Detail.this,Login_Page.class);
		 	startActivity(i);
		 	finish();
		 }
	
	  
	}
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.call_menu, menu);
	        return true;
	    }

	
	 @Override
		 public boolean onOptionsItemSelected(MenuItem item) {
		     // Handle item selection
		     switch (item.getItemId()) 
		     {
		     	case R.id.action_phonecall:
		     		Intent callIntent = new Intent(Intent.ACTION_CALL);
		            // set the data for the call (the phone number)
		            callIntent.setData(Uri.parse("tel:05550100000"));
		            // start the call
		            startActivity(callIntent); 
		            return true;
		         
		     	case R.id.action_email:
			            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
			                        "mailto","contact@mail.example", null));
			                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Mail");            
			                startActivity(Intent.createChooser(emailIntent, "Send email..."));
			                return true;
			           
		     		     
		     	case android.R.id.home:
		            finish();
		            return true;
		            
		   		        
		        default:
		            return super.onOptionsItemSelected(item);
		    }
		 }
		


	/**
	 * Loads the price rows in the background and shows them once loading ends; the dialog blocks
	 * the screen until the load finishes.
	 */
	public class Get_price  extends AsyncTask<String, String, String>
	 {
		 public ProgressDialog progress_dialog;
		 static final String KEY_DATA = "data";
		 static final String KEY_CITY = "city";
		 static final String KEY_CURRENT = "current";
		 static final String KEY_CHANGE= "change";	
		 static final String KEY_SPECIFICATION= "specification";
		 static final String KEY_UPDATEON="updateon";
		 /**
		  * Built when the task object is created, so product_id must already hold its value by
		  * then.
		  */
		 String URL = Common_URL.getInstance().getsteelprice()+"product_id="+product_id;
		 
		 @Override
		 protected void onPreExecute()
		 {

			progress_dialog=new ProgressDialog(Steel_Price_Detail.this);
			progress_dialog.setCancelable(false);	     	
			progress_dialog.setTitle("Please Wait...");
			progress_dialog.setMessage("Loading data...");
		    progress_dialog.show();
			Log.d("url", URL);
		 }
     protected String doInBackground(String... arg0) 
	 {
    	 	try 
    	 	{

    			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    					.permitAll().build();
    			StrictMode.setThreadPolicy(policy);
    			
    			// Each run starts with a fresh list, so rows from an earlier load are never mixed
    			// in.
    			menuItems = new ArrayList<HashMap<String, String>>();	
    			XMLParser parser = new XMLParser();
    			String xml = parser.getXmlFromUrl(URL);
    			Log.d("data", "" + xml);
    			Document doc = parser.getDomElement(xml);
    			NodeList nl = doc.getElementsByTagName(KEY_DATA);	
    			// looping through all <data> nodes
    			for (int i = 0; i < nl.getLength(); i++) {
    				HashMap<String ,String > map = new HashMap<String, String>();
    				Element e = (Element) nl.item(i);
    				// adding each child node to HashMap key => value
    				map.put(KEY_CITY, parser.getValue(e, KEY_CITY));
    				map.put(KEY_CURRENT, parser.getValue(e, KEY_CURRENT));
    				map.put(KEY_CHANGE, parser.getValue(e, KEY_CHANGE));
    				map.put(KEY_SPECIFICATION, parser.getValue(e, KEY_SPECIFICATION));
    				map.put(KEY_UPDATEON, parser.getValue(e, KEY_UPDATEON));
    				
    				// adding HashMap to ArrayList
    				menuItems.add(map); 				
    			}	
    		}
    		catch (Exception e)
    		{
    			Log.d("Error",""+e.toString());
    			// Null marks a failed load, as opposed to an empty one: onPostExecute's size()
    			// call then throws, and its catch shows the connection message instead of "No
    			// record found".
    			menuItems = null;
    		}
    	    progress_dialog.dismiss();
    	    return null;
    	}
		 
		 
		 
		 @Override
		 protected void onPostExecute(String strFromDoInBg) 
		 {
			 try 
			 { 
				 		// An empty result, for example XML with no data elements, gives size 0 and
				 		// only a toast; no adapter is set.
				 		if(menuItems.size()<1)
				 		{
				 			Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_LONG).show();
				 		}
				 		else
				 		{
				 			// The adapter has no copy of the rows and reads menuItems on every
				 			// call, so the field must not be replaced while this list is shown.
				 			Custom_list ad=new Custom_list();
				 			setListAdapter(ad);
					 		Commonfile ob=new Commonfile();
					 		ob.show();
					 		
							TextView txt_date = (TextView)findViewById(R.id.textView4);
				 			// Only the first row's updateon is shown, as the date for the whole
				 			// list.
				 			txt_date.setText(""+menuItems.get(0).get("updateon"));
				 		}
			 }
			 catch (Exception e)
			 {
				 Toast.makeText(getApplicationContext(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
			 }
		
		 }//onPost   
	 }
	 
	
 /**
  * Draws one menuItems row per list position, using the custom_price_sheet layout.
  */
 public class Custom_list extends BaseAdapter
 {
	@Override
	public int getCount() 
	{
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return menuItems.size();
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v= convertView;
		if (v == null) 
		{
			// Inflates only when the list offers no recycled row; a recycled row keeps its old
			// icon and colours, so every branch below sets them again.
			v = getLayoutInflater().inflate(R.layout.custom_price_sheet, null);
			
		}				
		 TextView txt_city = (TextView) v.findViewById(R.id.city);
		 TextView txt_current = (TextView) v.findViewById(R.id.current);
		 TextView txt_change = (TextView) v.findViewById(R.id.change);
		 TextView txt_specification = (TextView) v.findViewById(R.id.specification);
		 ImageView imgvw=(ImageView)v.findViewById(R.id.image_red_green);
		 
		 //***************SET TEXT***************
		 txt_city.setText(""+menuItems.get(position).get("city"));	 
		 txt_current.setText(""+menuItems.get(position).get("current"));	 
		 // The "+" test runs first, so a value holding both signs counts as a rise. For example,
		 // "+1.5" gets a green icon and text, "-2" a red icon, and "0" hides the icon and uses
		 // black.
		 if((menuItems.get(position).get("change").contains("+")))
		 {
			 imgvw.setVisibility(View.VISIBLE);
			 imgvw.setImageResource(R.drawable.green_icon);
			 txt_change.setTextColor(Color.GREEN);
			 txt_change.setText(""+menuItems.get(position).get("change"));		 
		 }
		 else if((menuItems.get(position).get("change").contains("-")))
		 {
			 imgvw.setVisibility(View.VISIBLE); 
			 imgvw.setImageResource(R.drawable.red_icon);
			 txt_change.setTextColor(Color.RED);
			 txt_change.setText(""+menuItems.get(position).get("change"));		 
		 }
		 else
		 {
			  // GONE rather than INVISIBLE, so the icon takes no space when the value has no sign.
			  imgvw.setVisibility(View.GONE); 
			 txt_change.setTextColor(Color.BLACK);
			 txt_change.setText(""+menuItems.get(position).get("change"));			 
		 }
			
		 // Specification follows the same sign rule as change, but with text colour only and no
		 // icon.
		 if((menuItems.get(position).get("specification").contains("+")))
		 {
			 txt_specification.setTextColor(Color.GREEN);
			 txt_specification.setText(""+menuItems.get(position).get("specification"));	
		 }
		
		 else if((menuItems.get(position).get("specification").contains("-")))
		 {
			 txt_specification.setTextColor(Color.RED);
			 txt_specification.setText(""+menuItems.get(position).get("specification"));
		 }
		
	    else
	    {
	    	txt_specification.setTextColor(Color.BLACK);
			 txt_specification.setText(""+menuItems.get(position).get("specification"));
	    }
		 
		 
		 Log.d("specificaton", ""+menuItems.get(position).get("specification")); 
		 
		 return v;
		 }
	 }

}
