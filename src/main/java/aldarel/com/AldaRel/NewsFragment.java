/*
 * Lists news items from an XML feed and opens a detail screen for the tapped row. onCreateView
 * inflates the list, attaches a click listener and starts Load_data. The task shows a blocking
 * dialog and downloads and parses the feed on a worker thread into newsList. Then, on the main
 * thread, it either binds newsList to a News_List_Adapter or shows a toast when nothing was read.
 * newsList is shared by onCreateView, the background loop and onPostExecute, so it must exist
 * before the task is executed.
 */
package aldarel.com.AldaRel;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.News_List_Adapter;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsFragment extends  Fragment {
    static final String KEY_NEWS = "news"; // parent node
    /**
     * These names serve both as child tag names read from each news element and as the keys of the
     * row maps handed to the adapter.
     */
    public static final String KEY_ID = "id";
    public static final String TITLE_NEWS = "news_title";
    public static final String KEY_THUMB_URL = "image";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_UPDATE = "Updated_on";

    /**
     * Holds one map per news element, in feed order; doInBackground fills it and onPostExecute
     * reads it after the task ends.
     */
    ArrayList<HashMap<String, String>> newsList;

    News_List_Adapter adapter;
    /**
     * Resolved once when the class is initialised, so the feed address stays fixed for the life of
     * the process.
     */
    static final String URL = Common_URL.getInstance().getnews();
    ListView list;

    TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_news, container, false);
        newsList = new ArrayList<HashMap<String, String>>();
        list = (ListView)rootView.findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The title and id come from the text of the tapped row's views, not from
                // newsList, so the row layout must contain TextViews with these ids or this line
                // throws a NullPointerException.
                String	newstitle=((TextView)view.findViewById(R.id.title_news)).getText().toString();
                String	titleid=((TextView)view.findViewById(R.id.titleid)).getText().toString();
                Intent in = new Intent(getActivity(), News_Detail.class);
                // The extra names "titlenews" and "titleid" must match the names News_Detail reads
                // in its onCreate.
                in.putExtra("titlenews", newstitle);
                in.putExtra("titleid", titleid);
                startActivity(in);


            }
        });

        // A new load starts each time the view is created, and newsList is emptied just before
        // it, so rows are never added twice.
        new Load_data().execute();
        return rootView;
    }

    /**
     * An AsyncTask instance can be executed only once, so every load needs a fresh Load_data, as
     * onCreateView creates.
     */
    public class Load_data extends AsyncTask<String, String, String> {

        public ProgressDialog progress_dialog;
        @Override
        protected void onPreExecute() {
            progress_dialog = new ProgressDialog(getActivity());
            // The dialog is not cancelable, so the user cannot close it; it closes only when
            // doInBackground reaches dismiss, which happens on both the success and exception
            // paths.
            progress_dialog.setCancelable(false);
            progress_dialog.setTitle("Please Wait...");
            progress_dialog.setMessage("Loading data...");
            progress_dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {


                // Lifts the StrictMode checks for this worker thread before the network call.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element
                // Only elements named "news" become rows; an empty result leaves newsList empty
                // and shows the "No record found" toast.
                NodeList nl = doc.getElementsByTagName(KEY_NEWS);
                // looping through all news nodes <news>
                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The catch sits outside the loop, so maps added before an exception stay in
                    // newsList and a feed that fails midway still shows its earlier items.
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(TITLE_NEWS,parser.getValue(e, TITLE_NEWS));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                    map.put(KEY_UPDATE,parser.getValue(e, KEY_UPDATE));

                    // adding HashMap to ArrayList
                    newsList.add(map);
                }
            } catch (Exception e) {
                // Any failure from download to parsing is only logged; the task still returns
                // normally, and onPostExecute decides what to show from the size of newsList.
                Log.d("error", e.toString());
            }


            progress_dialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fragment taken off its activity before the load ends has nowhere to show it.
            if (getActivity() == null) return;
            if (newsList.size()<1) {
                Toast.makeText(getActivity(),
                        "No record found please try again", Toast.LENGTH_LONG)
                        .show();
            }
            else
            {
                // The adapter receives the list object itself, which is the one the background
                // loop filled.
                adapter=new News_List_Adapter(getActivity(), newsList);
                list.setAdapter(adapter);
            }
        }

    }
}
