/*
 * Fetches the child products of one product and lets the user pick one for the next logistics
 * step. onCreate reads the parent id from the intent and starts Load_data, which refills the
 * shared ids and name lists in the background. onPostExecute then hands those same lists to
 * CustomAdapter, whose rows each carry a click listener that passes the chosen id on to
 * Logistic_Step2.
 */
package aldarel.com.AldaRel;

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
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * First logistics screen: loads the child products of the product id passed in the "id" extra and
 * shows them in a grid; tapping one opens Logistic_Step2.
 */
public class Logistic_Step1 extends Activity {
GridView gridview;
ArrayList<String> name;
ArrayList<String> ids;
String url_id;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.logistics_step1);
	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setTitle("Select Product");
	ids = new ArrayList<String>();
	name = new ArrayList<String>();

	gridview = (GridView) findViewById(R.id.gridView_logistics_step1);

	Bundle bd = getIntent().getExtras();
	// getExtras returns null for an intent with no extras, so this screen must be started with an
	// id extra.
	url_id = bd.getString("id");

	new Load_data().execute();
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
 switch (item.getItemId()) {
 case android.R.id.home:
     finish();
     // After finishing, control still falls through to the superclass handler.
     break;

 default:
     break;
 }

 return super.onOptionsItemSelected(item);
}
public  class Load_data extends AsyncTask<String, String, String>
{
	 /**
	  * Built when the task object is created in onCreate, after url_id is set; the id is appended
	  * as is to the step-one address.
	  */
	 String URL = Common_URL.getInstance().getlogistics_step1()+url_id;
	public ProgressDialog progress_dialog;
  @Override
  protected void onPreExecute()
  {
   progress_dialog = new ProgressDialog(Logistic_Step1.this);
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
	   // Cleared first so a rerun of the task does not append to rows from an earlier load.
	   ids.clear();
	   name.clear();
	   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	   StrictMode.setThreadPolicy(policy);
	   XMLParser parser = new XMLParser();
		 String xml = parser.getXmlFromUrl(URL);
		 Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("childproducts");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				// ids and name stay aligned index for index, one pair per childproducts element; a
				// missing id or name child becomes an empty string through getValue.
				ids.add(""+parser.getValue(e, "id") );
				name.add(""+parser.getValue(e, "name") );
			}
   }
   catch(Exception e)
   {
    Log.d("error", e.toString());
   }
		progress_dialog.dismiss();
   return null;
  }
  protected void onPostExecute(final String strFromDoInBg)
  {
   // An empty list shows the toast and leaves the grid without an adapter. This happens when the
   // feed had no childproducts, and also when the request threw before any row was added.
   if(ids.size() <1)
   {
	   Toast.makeText(getApplicationContext(), "No record found please try again", Toast.LENGTH_LONG).show();
   }
    else
    {
    	gridview.setAdapter(new CustomAdapter(Logistic_Step1.this, name, ids));
    }
  }
 }
public class CustomAdapter extends BaseAdapter {

	ArrayList<String> result;
Context context;

ArrayList<String> itemIds;
private LayoutInflater inflater=null;
public CustomAdapter(Activity mainActivity, ArrayList<String> name,
		  ArrayList<String> ids) {
	// Keeps references to the activity's own lists rather than copies of them.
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
	return position;
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	// A fresh row is inflated for every position, and its listener captures that position. A tap
	// on the row itself therefore starts step two with the id at the same index; e.g. a first
	// child with id 11 sends id 11.
	View rowView = inflater.inflate(R.layout.custom_grid_steelproducts, null);
	TextView tv=(TextView) rowView.findViewById(R.id.txt_grid_home);
	tv.setText(result.get(position));

	rowView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				Intent go= new Intent(Logistic_Step1.this,Logistic_Step2.class);
				go.putExtra("id",""+itemIds.get(position) );
				startActivity(go);
		}
	});

	return rowView;
}

}
}
