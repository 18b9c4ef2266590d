/*
 * Shows a list of news items read from an XML feed and opens a detail screen for the tapped item.
 * onCreate builds a parser and an empty list, then starts an AsyncTask that downloads the feed.
 * Its onPostExecute runs on the UI thread and turns every news element into a map keyed by the
 * KEY_ and TITLE_NEWS constants. It then hands the list to News_List_Adapter and sets the click
 * handler. The list view gets its adapter only after the feed arrives, so it stays empty until
 * then.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.News_List_Adapter;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomizedListView extends Activity{
	public static final String TITLE_NEWS = "news_title";
	/**
	 * Same address as the news entry in Common_URL; changing one does not change the other.
	 */
	static final String URL="http://www.pricefeed.example/xml/news.php";
    public static final String KEY_ID = "id";
    public static final String KEY_UPDATE = "Updated_on"; 
    public static final String KEY_CONTENT = "content"; 
    public static final String KEY_THUMB_URL = "image";
    ListView list;
    News_List_Adapter adapter;
    TextView text;
    /**
     * Tag name of each repeated item element in the feed; each child value is then read by the key
     * names used in onPostExecute.
     */
    static final String KEY_NEWS = "news"; 
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_news);
		// permitAll lifts the thread-policy checks for the UI thread, so disk or network calls
		// made there are neither reported nor blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
				.build();
		StrictMode.setThreadPolicy(policy);
		 final ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
		 final XMLParser parser = new XMLParser();
		 // The feed is fetched on a worker thread, so a slow network does not hold up the screen;
		 // a failed fetch leaves xml null, and reading it shows "Data Not Available".
		 new AsyncTask<String, String, String>() {
			protected String doInBackground(String... params) {
				try {
					return parser.getXmlFromUrl(URL);
				} catch (Exception e) {
					return null;
				}
			}

			protected void onPostExecute(String xml) {
		 try
	        {
	             Document doc = parser.getDomElement(xml);
	             // A feed with no news elements runs the loop zero times and gives an empty list,
	             // not the toast.
	             NodeList nl = doc.getElementsByTagName(KEY_NEWS);
	             for (int i = 0; i < nl.getLength(); i++) 
	             {
	                 HashMap<String, String> map = new HashMap<String, String>();
	                 Element e = (Element) nl.item(i);
	                 map.put(KEY_ID, parser.getValue(e, KEY_ID));
	                 map.put(TITLE_NEWS, parser.getValue(e, TITLE_NEWS));
	                 map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
	                 map.put(KEY_UPDATE, parser.getValue(e, KEY_UPDATE));
	                 newsList.add(map);
	             }
	             list=(ListView) findViewById(R.id.list);
	             adapter=new News_List_Adapter(CustomizedListView.this, newsList);
	             list.setAdapter(adapter);
	             list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
                        // Title and id are read back from the row's views, not from newsList, so
                        // the adapter must fill title_news and titleid for this to work.
                        String newstitle=((TextView) view.findViewById(R.id.title_news)).getText().toString();
                        String titleid=((TextView) view.findViewById(R.id.titleid)).getText().toString();
                        Intent in = new Intent(getApplicationContext(), News_Detail.class);
                        in.putExtra("titlenews", newstitle);
                        in.putExtra("titleid", titleid);
                        startActivity(in);
					}
				});
	         }
	        catch (Exception e)
			{
				Toast.makeText(getApplicationContext(),"Data Not Available", Toast.LENGTH_LONG).show();
			}
			}
		 }.execute();
		
		
		
	}
	

}
