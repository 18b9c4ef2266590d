/*
 * Shows logistics categories in a grid and opens the next step for the tapped one. When the view
 * is created, a background task fetches the logistics XML and fills two parallel field lists, ids
 * and names, from each products element. It then binds a grid adapter over those same lists. Each
 * cell shows a name, and tapping it passes the id at the same index to Logistic_Step1. The lists
 * are shared by the task and the adapter, so they must stay equal in length and order.
 */
package aldarel.com.AldaRel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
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

public class Fragment_Logistics extends Fragment {
	
	/**
	 * Parallel with name: index i of both lists comes from the same products element.
	 */
	ArrayList<String> ids;
	ArrayList<String> name;

    GridView gridview;

	public Fragment_Logistics() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_logistic,
				container, false);
		
		// Fresh lists are created on each onCreateView, so a recreated view starts empty before
		// the task clears and refills them.
		ids = new ArrayList<String>();
		name = new ArrayList<String>();

		gridview = (GridView) rootView.findViewById(R.id.gridView_logistics);
	
		new Load_data().execute();
		
		return rootView;
	}
	
     
    /**
     * Keeps the list references it is given. Each cell shows result at its position, and a tap
     * sends itemIds at that same position.
     */
    @SuppressLint("ViewHolder")
    public class CustomAdapter extends BaseAdapter  
    {
          Context context;
          ArrayList<String> result;
          ArrayList<String> itemIds;
          private LayoutInflater inflater=null;
          
          public CustomAdapter(Activity mainActivity,ArrayList<String> name, ArrayList<String> ids) {                
                result = name;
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
                // Returns the position itself rather than data, so any caller needing a name or id
                // must index the lists.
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
          public View getView(final int position, View convertView, ViewGroup parent) 
          {
                Holder holder=new Holder();
                View rowView;

                // A new row is inflated on every call and convertView is ignored, which the
                // ViewHolder lint suppression above covers. The Holder only groups views locally.
                rowView = inflater.inflate(R.layout.custom_grid_steelproducts, null);
                
                holder.tv=(TextView) rowView.findViewById(R.id.txt_grid_home);
                
                holder.tv.setText(result.get(position));

                
                
                rowView.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {

                                      // With three products elements, tapping the second cell
                                      // sends ids.get(1) as the id extra, passed as a String.
                                      Intent go=new Intent(getActivity(),Logistic_Step1.class);
                                      go.putExtra("id",""+itemIds.get(position));
                                      startActivity(go);
                                       
                            }
                });
                return rowView;
          }

    }
    
	public class Load_data extends AsyncTask<String, String, String> 
	{
		public ProgressDialog progress_dialog;
		
		String URL=Common_URL.getInstance().getlogistics();
		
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
				// Clearing first means a repeated run replaces the entries instead of appending to
				// them.
				ids.clear();
				name.clear();
				
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				XMLParser parser=new XMLParser();
				
				String xml = parser.getXmlFromUrl(URL);
				
				Document doc = parser.getDomElement(xml);
				
				NodeList nl = doc.getElementsByTagName("products");
				
				for (int i = 0; i < nl.getLength(); i++) 
			    {
				    Element e = (Element) nl.item(i);
				    
				    // Both lists grow together in each iteration, which the adapter's position
				    // lookups rely on.
				    ids.add(""+parser.getValue(e, "id"));
				    name.add(""+parser.getValue(e, "name"));
			    }
			}
			catch (Exception e) 
			{			
				// Errors are only logged. The lists may be empty or partly filled, and
				// onPostExecute decides by their size.
				Log.d("error", e.toString());
			}
			progress_dialog.dismiss();
			return null;
		}

		protected void onPostExecute(String result) 
		{
			// A fragment taken off its activity before the load ends has nowhere to show it.
			if(getActivity() == null) return;
			// An empty list, whether from no products elements or a failed request, shows a toast
			// and leaves the grid without an adapter.
			if(ids.size()<1)
			{
				Toast.makeText(getActivity(), "No record found please try again",Toast.LENGTH_LONG).show();
			}
			else{
			
			gridview.setAdapter(new CustomAdapter(getActivity(),name,ids));
			
			}
		}
	}
}
