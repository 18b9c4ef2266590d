/*
 * Loads logistics rate rows for the product id and type chosen on the previous screen and shows
 * them in a list. onCreate reads the "id" and "type" extras, then starts Load_Data, whose URL is
 * built from both fields when the task is constructed. doInBackground turns each Logistics XML
 * element into a map keyed by six tag names. onPostExecute binds those maps to list rows through a
 * SimpleAdapter, or shows a toast when there are none. The tag names serve both as map keys and as
 * the adapter's from-keys, so the two must agree.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Logistic_Step3 extends Activity {
    ListView list;
    String url_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_step3);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Logistics List");
        list = (ListView) findViewById(R.id.list_logistics);
        Bundle bd = getIntent().getExtras();
        url_id = bd.getString("id");
        // Must be read before the task is created below, because Load_Data's URL initializer uses
        // both url_id and type.
        type = bd.getString("type");

        new Load_Data().execute();
    }

    /**
     * Declared after onCreate but assigned there before any code reads it.
     */
    String type;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public class Load_Data extends AsyncTask<String, String, String> {
        /**
         * Built once at construction, with the values appended as they are; for example, pid 12
         * and type Plate give the base address followed by pid=12&type=Plate.
         */
        public String URL = Common_URL.getInstance().getlogistics_step3() + "pid=" + url_id + "&type=" + type;
        /**
         * Holds one map per record, or null after a failed load.
         */
        ArrayList<HashMap<String, String>> menuItems;
        // XML node keys
        static final String KEY_DIRECTORY = "Logistics"; // parent node
        static final String KEY_ONE = "load_port";
        static final String KEY_TWO = "discharge_port";
        static final String KEY_THREE = "cargo";
        static final String KEY_FOUR = "previous_rate";
        static final String KEY_FIVE = "current_rate";
        static final String KEY_SIX = "change";
        public ProgressDialog progress_dialog;

        @Override
        protected void onPreExecute() {
            progress_dialog = new ProgressDialog(Logistic_Step3.this);
            progress_dialog.setCancelable(false);
            progress_dialog.setTitle("Please Wait...");
            progress_dialog.setMessage("Loading data...");
            progress_dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // A new list on every run, so earlier results never mix with new ones.
                menuItems = new ArrayList<>();
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL);
                Document doc = parser.getDomElement(xml);
                NodeList nl = doc.getElementsByTagName(KEY_DIRECTORY);
                // looping through all Logistics nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<>();
                    Element e = (Element) nl.item(i);

                    // adding each child node to HashMap key => value
                    map.put(KEY_ONE, parser.getValue(e, KEY_ONE));
                    map.put(KEY_TWO, parser.getValue(e, KEY_TWO));
                    map.put(KEY_THREE, parser.getValue(e, KEY_THREE));
                    map.put(KEY_FOUR, parser.getValue(e, KEY_FOUR));
                    map.put(KEY_FIVE, parser.getValue(e, KEY_FIVE));
                    map.put(KEY_SIX, parser.getValue(e, KEY_SIX));

                    // adding HashMap to ArrayList
                    menuItems.add(map);

                }
            } catch (Exception e) {
                Log.d("Error", "" + e.toString());
                // Setting null means menuItems.size() throws in onPostExecute, so its catch shows
                // the connection message instead of "No record found".
                menuItems = null;
            }
            progress_dialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            try {
                if (menuItems.size() < 1) {
                    Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_LONG).show();
                } else {
                    // Logs each row's load port, for debugging only.
                    for (int i = 0; i < menuItems.size(); i++) {
                        Log.d("length", "" + menuItems.get(i).get("load_port"));
                    }
                    // Keys and view ids are paired by array position, so KEY_THREE (cargo) is
                    // written into city1 and KEY_SIX (change) into name1.
                    SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), menuItems,
                            R.layout.custom_logistics, new String[]{KEY_ONE, KEY_TWO, KEY_THREE, KEY_FOUR, KEY_FIVE,
                            KEY_SIX}, new int[]{
                            R.id.company_name1, R.id.product_name1, R.id.city1, R.id.mobile1, R.id.email1,
                            R.id.name1});
                    list.setAdapter(adapter);

                }
            } catch (Exception e) {
                // The exception text is appended directly after the message.
                Toast.makeText(getApplicationContext(), "Please check your connection and try again" + e.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
