/*
 * Shows the full text of one news item picked in NewsFragment. onCreate reads the title and id
 * from the intent and starts Load_data. The task appends the id to the detail feed address, reads
 * the first news element and stores its content in a field. onPostExecute then shows the intent's
 * title with that content, or shows a toast while content is still null. The up button closes the
 * activity.
 */
package aldarel.com.AldaRel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows one news item: fetches the detail feed for the id passed in by NewsFragment and displays
 * its title and untrimmed content.
 */
public class News_Detail extends  Activity {
    /**
     * Set from the intent in onCreate; the background task reads titleid, so it must be assigned
     * before execute is called.
     */
    String news,titleid;
    /**
     * Both are written on the worker thread in doInBackground; content is then read in
     * onPostExecute, which AsyncTask runs only after doInBackground returns.
     */
    String URL,content;
    static final String TITLE_NEWS = "news_title";
    static final String KEY_THUMB_URL = "image";
    static final String KEY_ID = "id";
    static final String KEY_NEWS = "news"; // parent node
    static final String KEY_CONTENT = "content";
    TextView lblNews,lblContent;
    XMLParser parser;
    ProgressDialog dialog_loading;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);

        Intent in = getIntent();
        news = in.getStringExtra("titlenews");
        titleid = in.getStringExtra("titleid");

        lblNews = (TextView) findViewById(R.id.news_label);
        lblContent = (TextView) findViewById(R.id.content_label);

        // getActionBar() returns null when the theme has no action bar, and this call would then
        // throw.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        new Load_data().execute();


    }

    public class Load_data extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            dialog_loading = new ProgressDialog(News_Detail.this);
            dialog_loading.setCancelable(false);
            dialog_loading.setTitle("Please Wait");
            dialog_loading.setMessage("Loading data...");
            dialog_loading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {

                // For example, a titleid of "7" gives the detail base address with "7" appended; a
                // null titleid would append the text "null".
                URL = Common_URL.getInstance().getnews_detail()+titleid;


                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
               parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element
                NodeList nl = doc.getElementsByTagName(KEY_NEWS);

                HashMap<String, String> map = new HashMap<String, String>();

                // Only the first news element is read; any further news elements in the response
                // are ignored.
                Element e = (Element) nl.item(0);

                // adding each child node to HashMap key => value
                map.put(TITLE_NEWS, parser.getValue(e, TITLE_NEWS));

                map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));

                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                // content stays null when the request or parsing fails, and onPostExecute uses
                // that to decide whether to show the error toast.
                content=parser.getValue(e, KEY_CONTENT);
                // If getValue returns null, trim throws and the catch logs it, so content stays
                // null and onPostExecute shows the error toast.
                map.put(KEY_CONTENT, content.trim());




            } catch (Exception e) {
                Log.d("error", e.toString());
            }

            // Runs on both the success path and the caught-exception path, so the non-cancelable
            // dialog still closes after a failed load.
            dialog_loading.dismiss();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (content == null ) {
                Toast.makeText(
                        getApplicationContext(),
                        "No record found please try again",
                        Toast.LENGTH_LONG)
                        .show();

            }
            else
            {
                // The title shown is the one passed in the intent, not a title read from the
                // response.
                lblNews.setText(news);
                // The untrimmed content is displayed, not the trimmed copy put into the map.
                lblContent.setText(content);
            }

        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        // After finishing on the up button, the call still falls through to super, and its result
        // is what gets returned.
        return super.onOptionsItemSelected(item);
    }}
