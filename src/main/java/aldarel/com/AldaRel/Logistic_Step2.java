/*
 * Shows a grid of product types, fetched as XML for the id passed in by the previous screen, and
 * opens the logistics list for the type tapped. onCreate reads the "id" extra and starts
 * Load_data. Load_data fills the ids and name lists in step on a background thread. onPostExecute
 * then either shows a toast that nothing was found or hands both lists to CustomAdapter. Each grid
 * cell reads both lists by the same position, so entry i of ids and entry i of name must describe
 * the same type.
 */
package aldarel.com.AldaRel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Logistic_Step2 extends Activity {
GridView gridview;
ArrayList<String> name;
ArrayList<String> ids;
/**
 * Holds the "id" extra; it must be set before Load_data is constructed, because that task's URL
 * field is built from it at construction time.
 */
String url_id;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.logistics_step2);
	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setTitle("Select Type");
	ids = new ArrayList<String>();
	name = new ArrayList<String>();
	
	gridview = (GridView) findViewById(R.id.gridView_logistics_step2);
	
	Bundle bd = getIntent().getExtras();
	url_id = bd.getString("id");
	
	// Started only after url_id is assigned, since the task's field initializer reads url_id when
	// this object is created.
	new Load_data().execute();
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
 switch (item.getItemId()) {
 // The action-bar Up arrow just closes this screen and returns to whichever screen started it.
 case android.R.id.home:
     finish();
     break;

 default:
     break;
 }

 return super.onOptionsItemSelected(item);
}
public  class Load_data extends AsyncTask<String, String, String>
{
	 /**
	  * Built once per task, with the id appended directly to the base address, so an id of "7"
	  * becomes the base address followed by 7.
	  */
	 String URL = Common_URL.getInstance().getlogistics_step2()+url_id;
	public ProgressDialog progress_dialog;
  @Override
  protected void onPreExecute() 
  {     
   progress_dialog = new ProgressDialog(Logistic_Step2.this);
   // Not cancelable, so the user cannot dismiss the dialog while the request is still running.
   progress_dialog.setCancelable(false);
   progress_dialog.setTitle("Please Wait...");
   progress_dialog.setMessage("Loading data...");
   progress_dialog.show();
  }

  @Override
  protected String doInBackground(String... params) 
  { 
   try
   {       
	   // Cleared first so that running the task again does not append a second copy of every type.
	   ids.clear();
	   name.clear();
	   // Relaxes StrictMode checks for the calling thread before the network read.
	   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	   StrictMode.setThreadPolicy(policy);
	   XMLParser parser = new XMLParser();
		 String xml = parser.getXmlFromUrl(URL);
		 Document doc = parser.getDomElement(xml);
			// here u get the element by its tag name
			NodeList nl = doc.getElementsByTagName("productstype");
			// looping through all productstype nodes
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				// adding each child node value to the lists
				ids.add(""+parser.getValue(e, "child_product_id") );
				name.add(""+parser.getValue(e, "type_name") );	
			}	    
   }
   catch(Exception e)
   {
    // Any network or parse failure is only logged; the lists may be partly filled, and
    // onPostExecute decides what to show from the size of ids alone.
    Log.d("error", e.toString());
   }
		progress_dialog.dismiss();
   return null;
  }  
  protected void onPostExecute(final String strFromDoInBg) 
  {    
   // An empty ids list covers both an empty response and a failure before the first element was
   // read.
   if(ids.size() <1)
   {
	   Toast.makeText(getApplicationContext(), "No record found please try again", Toast.LENGTH_LONG).show();
   }
    else
    {
    	// The adapter keeps references to these same two lists rather than copies of them.
    	gridview.setAdapter(new CustomAdapter(Logistic_Step2.this, name, ids));
    }
  }
 } 
/**
 * Adapts the two parallel lists for the grid; the number of cells comes from the name list, and
 * each click looks up the id at the same index.
 */
@SuppressLint("ViewHolder")
public class CustomAdapter extends BaseAdapter {

	ArrayList<String> result; 
Context context;

ArrayList<String> itemIds;
private LayoutInflater inflater=null;
public CustomAdapter(Activity mainActivity, ArrayList<String> name,
		  ArrayList<String> ids) {
	result=name;
	context=mainActivity;
	itemIds=ids;
	inflater = ( LayoutInflater )context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

@Override
public int getCount() {
	return result.size();
}

@Override
public Object getItem(int position) {
	// getItem and getItemId both return the position itself instead of the stored data.
	return position;
}

@Override
public long getItemId(int position) {
	return position;
}



public class Holder
{
	TextView tv;
	ImageView img;
}
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	// Inflates a fresh cell on every call instead of reusing convertView, which is the pattern the
	// ViewHolder lint suppression on the class covers.
	Holder holder = new Holder();
	View rowView;

	rowView = inflater.inflate(R.layout.custom_grid_steelproducts, null);
	holder.tv=(TextView) rowView.findViewById(R.id.txt_grid_home);	
	holder.tv.setText(result.get(position));
	
	rowView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				// Passes the tapped type's child id and name as "id" and "type"; the next screen
				// sends them as its pid and type query parameters.
				Intent go= new Intent(Logistic_Step2.this,Logistic_Step3.class);
				go.putExtra("id",""+itemIds.get(position) );
				go.putExtra("type", ""+result.get(position));
				startActivity(go);

		}
	});

	return rowView;
}

}
}
