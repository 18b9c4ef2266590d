/*
 * Lists the products of one country grouped under their categories, and opens Steel_Price_Detail
 * for the tapped product. onCreate reads country_id, sets the click handler and starts
 * Load_catagory. Load_catagory fills cat_ids and cat_name; if any categories arrive, it starts
 * Load_data. Load_data fills the parallel lists ids, name and catagory_id, then builds a
 * CustomAdapter with a header row for each category followed by that category's products. While
 * building it, Load_data records in row_product which product each list position holds, and the
 * click handler uses that to find the product id.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Steel_Price_products extends Activity{
	
	ListView listview;
	String country_id;
	
	/**
	 * ids, name and catagory_id share one index per product; cat_ids and cat_name share one index
	 * per category.
	 */
	ArrayList<String>ids,name,cat_ids,cat_name,catagory_id;
	/**
	 * The product index of each list row, -1 for a header, filled as the rows are added.
	 */
	ArrayList<Integer> row_product=new ArrayList<Integer>();
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steel_products);
		ids=new ArrayList<String>();
		name=new ArrayList<String>();
		catagory_id=new ArrayList<String>();
		cat_ids=new ArrayList<String>();
		cat_name=new ArrayList<String>();	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Select Product");


		 listview=(ListView)findViewById(R.id.gridView_steel_products);
		 
		 Bundle bd=getIntent().getExtras();
		 // Read before Load_data is created, because its URL field appends country_id.
		 country_id=bd.getString("country_id");
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					try
					{
						
						// The tapped row's displayed name, compared below against the product
						// names.
						TextView text=(TextView)view.findViewById(R.id.text);
						// These values stay if no product index matches the tapped position, and
						// they are still sent to the detail screen.
						String product_id = "1";
						String product_name="test";
					 
						 // Matching is by displayed name and by the row's own product, so products
						 // of the same name each open their own id.
						 for(int i=0;i<ids.size();i++)
						 {
							 // Both tests must hold, and only the index equal to
							 // row_product.get(position) can pass. For example, with rows [header,
							 // product 0, product 2], tapping position 2 gives index 2, which
							 // matches if name.get(2) is the shown text. A header's -1 matches no
							 // index.
							 if(text.getText().toString().equals(name.get(i)) && row_product.get(position) == i)
							 {
								product_id = ids.get(i);
								product_name= name.get(i);			
							}
						 }
						Intent go=new Intent(Steel_Price_products.this, 
																Steel_Price_Detail.class);
						 go.putExtra("product_id",product_id);
						 go.putExtra("product_name",product_name);
						 
						 startActivity(go);
						
					}
					catch(Exception e)
					{
					}	
			
					
				}
			});

		 // Starts the chain: categories first, then products, since the grouping needs both lists.
		 new Load_catagory().execute();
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
	 * Holds the row texts in order and marks which positions are category headers, each drawn with
	 * its own layout.
	 */
	class CustomAdapter extends BaseAdapter
	{

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;

		private ArrayList<String> mData = new ArrayList<String>();
		private LayoutInflater mInflater;

		/**
		 * Positions of header rows within mData; a position not in the set is a product row.
		 */
		private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

		public CustomAdapter(Context context) {
		    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(final String item) {
		    mData.add(item);
		    notifyDataSetChanged();
		}

		public void addSectionHeaderItem(final String item) {
		    mData.add(item);
		    // The header was just appended, so its position is the new size minus one; for
		    // example, the third row added is recorded as 2.
		    sectionHeader.add(mData.size() - 1);
		    notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
		    return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
		    // Two view types make the ListView recycle a row only into a position of the same
		    // type, so the cached holder always fits the layout.
		    return 2;
		}

		@Override
		public int getCount() {
		    return mData.size();
		}

		@Override
		public String getItem(int position) {
		    return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
		    // The row position itself serves as the id, so the click handler's id argument equals
		    // its position.
		    return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    ViewHolder holder = null;
		    int rowType = getItemViewType(position);

		    // Inflates the layout for the row's type and keeps its TextView in the tag, so later
		    // recycled rows skip the findViewById lookup.
		    if (convertView == null) {
		        holder = new ViewHolder();
		        switch (rowType) {
		            case TYPE_ITEM:
		                convertView = mInflater.inflate(R.layout.custom_sections, null);
		                holder.textView = (TextView)convertView.findViewById(R.id.text);
		                break;
		            case TYPE_SEPARATOR:
		                convertView = mInflater.inflate(R.layout.custom_sec_list, null);
		                holder.textView = (TextView)convertView.findViewById(R.id.textSeparator);
		                break;
		        }
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder)convertView.getTag();
		    }
		    holder.textView.setText(mData.get(position));
		   
		    return convertView;
		}

		public class ViewHolder {
		    public TextView textView;
		}
		
		
		
	
	}
	
	
	//********************LOAD CATAGORIES CODE*****************
	public class Load_catagory extends AsyncTask<String, String, String>
	{
		/**
		 * Fetches the category list; this URL takes no country parameter.
		 */
		String URL = Common_URL.getInstance().getsteel_catagories();
		
		public ProgressDialog progress_dialog;
		 @Override
	            protected void onPreExecute() {

				 progress_dialog=new ProgressDialog(Steel_Price_products.this);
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
			  // Clearing first keeps a rerun from appending a second copy of the categories.
			  cat_ids.clear();
			  cat_name.clear();
			  
			  StrictMode.ThreadPolicy policy = 
			    		
			    		new StrictMode.ThreadPolicy.Builder().permitAll().build();
			    		 StrictMode.setThreadPolicy(policy);
			 
			  XMLParser parser = new XMLParser();
			  String xml = parser.getXmlFromUrl(URL); // getting XML from URL
			  Document doc = parser.getDomElement(xml); // getting DOM element
			  NodeList  nl=doc.getElementsByTagName("categories"); 				  
			 
			  for (int i = 0; i < nl.getLength(); i++) 
			  {
				 
				 Element e = (Element) nl.item(i);
				 // Prefixing "" turns a null value into the text "null", so the list never holds
				 // null entries.
				 cat_ids.add(""+parser.getValue(e, "id")); 				
				 cat_name.add(""+parser.getValue(e, "categoryname")); 	
			
			 } 
			  
		  }
	       catch (Exception e)
	      {
	    	  Log.d("error", e.toString());
	      }
		   progress_dialog.dismiss();
		   return null;
		  }
		  
		  @Override
          protected void onPostExecute(String result) 
		  {		 
			  // A failed download is only logged in the catch above and leaves the lists empty or
			  // partly filled; when it is empty, only a toast appears and products are never
			  // loaded.
			  if (cat_ids.size() < 1)
		      {
		          Toast.makeText(getApplicationContext(), "No record found please try again",
		            Toast.LENGTH_LONG).show();
		       }
		    else
		    {
		      
		    	// Runs on the UI thread after categories are filled, so Load_data can rely on
		    	// cat_ids when it groups products.
		    	new Load_data().execute();  
		    }
          
		  }
		  		
	}
	
	// LOAD DATA CODE*****************************************
	public class Load_data extends AsyncTask<String, String, String>
	{
		/**
		 * Evaluated when Load_data is constructed, appending the country_id read in onCreate.
		 */
		String URL = Common_URL.getInstance().getprice_step1() +country_id;
		
		public ProgressDialog progress_dialog;
		 @Override
	            protected void onPreExecute() {

				 progress_dialog=new ProgressDialog(Steel_Price_products.this);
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
			  ids.clear();
			  name.clear();
			  catagory_id.clear();
			  
			  StrictMode.ThreadPolicy policy = 
			    		
			    		new StrictMode.ThreadPolicy.Builder().permitAll().build();
			    		 StrictMode.setThreadPolicy(policy);
			 
			  XMLParser parser = new XMLParser();
			  String xml = parser.getXmlFromUrl(URL); // getting XML from URL
			  Document doc = parser.getDomElement(xml); // getting DOM element
			  NodeList  nl=doc.getElementsByTagName("products"); 				  
			 
			  for (int i = 0; i < nl.getLength(); i++) 
			  {
				 
				 Element e = (Element) nl.item(i);
				 ids.add(""+parser.getValue(e, "id")); 				
				 name.add(""+parser.getValue(e, "item_name")); 	
				 // The product's category id, compared as a string with cat_ids when grouping.
				 catagory_id.add(""+parser.getValue(e, "categoryid")); 
				 
			
			 } 
			  
		  }
	       catch (Exception e)
	      {
	    	  Log.d("error", e.toString());
	      }
		   progress_dialog.dismiss();
		   return null;
		  }
		  
		  @Override
          protected void onPostExecute(String result) 
		  {
			  
			  if (ids.size() < 1)
		      {
		          Toast.makeText(getApplicationContext(), "No record found please try again",
		            Toast.LENGTH_LONG).show();
		       }
		    else
		    {
		      
		    	CustomAdapter mAdapter = new CustomAdapter(Steel_Price_products.this);
		   		
		    	// Headers follow category order, and within each the products keep server order. A
		    	// product whose category id matches no category is never shown. For example,
		    	// categories [A, B] and products with categories [B, A, B] give rows A, product 1,
		    	// B, product 0, product 2.
		    	for (int i = 0; i < cat_ids.size(); i++)
		   		{
		   			mAdapter.addSectionHeaderItem(""+cat_name.get(i));
		   			// Each adapter row gets one row_product entry, so list positions and
		   			// row_product indexes stay aligned; -1 marks a header.
		   			row_product.add(-1);
		   			for (int j = 0; j < catagory_id.size(); j++) 
		   			{
		   				if(cat_ids.get(i).equals(catagory_id.get(j)))
		   				{
		   			
		   				mAdapter.addItem(""+name.get(j));
		   				row_product.add(j);
		   				}
		   			}
		   			
		   		}
		  
		      	// The adapter is attached only after all rows are added, so the list shows the
		      	// complete grouping at once.
		      	listview.setAdapter(mAdapter);
		   			  
		   	
		   }
            		
		  }
		  		
	}

	
	
	
	
}
