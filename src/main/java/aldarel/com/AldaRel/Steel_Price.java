/*
 * Shows a grid of countries with their flags and a list of advertisements, each filled from its
 * own XML feed. onCreateView creates the empty lists and starts Load_data and Load_ads. Each task
 * clears its lists and fills them in the background with one entry per XML element. In
 * onPostExecute it either shows a toast when nothing came back or attaches an adapter that reads
 * the lists by position. Tapping a country opens Steel_Price_products for its id, and tapping an
 * ad opens its destination URL.
 */
package aldarel.com.AldaRel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Steel_Price extends Fragment {

    /**
     * Both feed addresses are read once from the Common_URL singleton when the class loads, and
     * every instance shares them.
     */
    static final String URL = Common_URL.getInstance().getcountries();
    static final String URL_ads = Common_URL.getInstance().getads_url();
    GridView gridview;
    ListView listview_ads;
    public ImageLoader imageLoader;
    /**
     * Parallel lists: ids, name and urls share one index per country, and the four ads lists share
     * one index per advertisement. The tasks fill them, and the adapters and click handlers read
     * them.
     */
    ArrayList<String> name, urls, ids, ads_url, ads_heading, ads_line1, ads_line2;

    public Steel_Price() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_steelprice, container, false);

        // The lists are created again with each view, so a recreated view stays empty until its
        // tasks finish.
        imageLoader = new ImageLoader(getActivity());
        ids = new ArrayList<String>();
        name = new ArrayList<String>();
        urls = new ArrayList<String>();
        ads_heading = new ArrayList<String>();
        ads_url = new ArrayList<String>();
        ads_line1 = new ArrayList<String>();
        ads_line2 = new ArrayList<String>();
        gridview = (GridView) rootView.findViewById(R.id.gridView_countries);
        listview_ads = (ListView) rootView.findViewById(R.id.list_advertisement);

        listview_ads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Rows follow list order, so position picks the URL of the ad that was tapped.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("" + ads_url.get(position)));
                startActivity(browserIntent);
            }
        });

        // Each task shows its own non-cancelable progress dialog, so two can be on screen while
        // both load.
        new Load_data().execute();
        new Load_ads().execute();
        return rootView;
    }

    @SuppressLint("ViewHolder")
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result, flagUrls;
        Context context;
        private LayoutInflater inflater = null;

        public CustomAdapter(Activity mainActivity, ArrayList<String> name,
                             ArrayList<String> urls) {
            result = name;
            context = mainActivity;
            flagUrls = urls;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return result.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            // Inflates a fresh row on every call and ignores convertView, which is why the
            // ViewHolder lint warning is suppressed. The Holder is local and never stored on the
            // view.
            rowView = inflater.inflate(R.layout.custom_home_gridview, null);
            holder.tv = (TextView) rowView.findViewById(R.id.txt_grid_home);
            holder.img = (ImageView) rowView.findViewById(R.id.img_grid_home);

            holder.tv.setText(result.get(position));
            // flagUrls are in the same order as the names.
            imageLoader.DisplayImage(flagUrls.get(position), holder.img);

            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent go = new Intent(getActivity(), Steel_Price_products.class);
                    // position is captured when the cell is built, so a click sends the id of the
                    // country shown in that cell.
                    go.putExtra("country_id", "" + ids.get(position));
                    startActivity(go);
                }
            });
            return rowView;
        }

        public class Holder {
            TextView tv;
            ImageView img;
        }
    }

    public class Load_ads extends AsyncTask<String, String, String> {

        public ProgressDialog progress_dialog;
        protected void onPreExecute() {
            progress_dialog = new ProgressDialog(getActivity());
            progress_dialog.setCancelable(false);
            progress_dialog.setTitle("Please Wait...");
            progress_dialog.setMessage("Loading data...");
            progress_dialog.show();
        }

        protected String doInBackground(String... params) {
            try {

                // Clearing first makes a rerun replace the earlier ads rather than append to them.
                ads_heading.clear();
                ads_url.clear();
                ads_line1.clear();
                ads_line2.clear();
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL_ads);
                Element e;
                NodeList nl = parser.getDomElement(xml).getElementsByTagName(
                        "Advertisement");
                for (int i = 0; i < nl.getLength(); i++) {
                    e = (Element) nl.item(i);
                    // All four lists gain one entry per element, which keeps them the same length.
                    // Concatenating with "" stores a null value as the text "null".
                    ads_heading.add("" + parser.getValue(e, "heading"));
                    ads_url.add("" + parser.getValue(e, "destination_url"));
                    ads_line1.add("" + parser.getValue(e, "description_line1"));
                    ads_line2.add("" + parser.getValue(e, "description_line2"));
                }

            } catch (Exception er) {
                // A failure is only logged and the entries added so far stay; a failure before the
                // first element leaves the lists empty.
                Log.d("error", er.toString());
            }
            progress_dialog.dismiss();
            return null;
        }

        protected void onPostExecute(String result) {
            // A fragment taken off its activity before the load ends has nowhere to show it.
            if (getActivity() == null) return;
            // An empty heading list, from an empty feed or an early failure, gets a toast instead
            // of an adapter.
            if (ads_heading.size() < 1) {
                Toast.makeText(getActivity(), "No record found please try again",
                        Toast.LENGTH_LONG).show();
            } else {
                listview_ads.setAdapter(new Custom_list_ads());
            }
        }

        /**
         * Reads the four ads lists directly from the fragment, so it shows whatever they hold when
         * the list is drawn.
         */
        public class Custom_list_ads extends BaseAdapter {

            public int getCount() {
                return ads_heading.size();
            }

            public Object getItem(int position) {
                return ads_heading.size();
            }

            public long getItemId(int position) {
                return 0;
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, and all four of its texts are rewritten below, so no
                // text from another ad remains.
                View vi = convertView;
                if (convertView == null)
                    vi = getActivity().getLayoutInflater().inflate(R.layout.custom_list_ads, null);

                TextView txt_heading = (TextView) vi.findViewById(R.id.ads_heading);
                TextView txt_link = (TextView) vi.findViewById(R.id.ads_link);
                TextView txt_line1 = (TextView) vi.findViewById(R.id.ads_desc_line1);
                TextView txt_line2 = (TextView) vi.findViewById(R.id.ads_desc_line2);
                txt_heading.setText("" + ads_heading.get(position));
                txt_link.setText("" + ads_url.get(position));
                txt_line1.setText("" + ads_line1.get(position));
                txt_line2.setText("" + ads_line2.get(position));
                return vi;
            }
        }
    }

    public class Load_data extends AsyncTask<String, String, String> {

        public ProgressDialog progress_dialog;
        protected void onPreExecute() {
            progress_dialog = new ProgressDialog(getActivity());
            progress_dialog.setCancelable(false);
            progress_dialog.setTitle("Please Wait...");
            progress_dialog.setMessage("Loading data...");
            progress_dialog.show();
        }

        protected String doInBackground(String... params) {
            try {

                ids.clear();
                name.clear();
                urls.clear();
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL);
                Element e;
                NodeList nl = parser.getDomElement(xml).getElementsByTagName(
                        "countries");
                // Each countries element adds its id, name and flag URL together, so the three
                // lists stay aligned for CustomAdapter.
                for (int i = 0; i < nl.getLength(); i++) {
                    e = (Element) nl.item(i);
                    ids.add("" + parser.getValue(e, "id"));
                    name.add("" + parser.getValue(e, "name"));
                    urls.add("" + parser.getValue(e, "flag"));
                }

            } catch (Exception er) {
                Log.d("error", er.toString());
            }
            progress_dialog.dismiss();
            return null;
        }

        protected void onPostExecute(String result) {
            // Without an activity, neither the toast nor CustomAdapter, which needs one for its
            // inflater, can be built.
            if (getActivity() == null) return;
            // Emptiness is judged by ids, which grows in step with name and urls.
            if (ids.size() < 1) {
                Toast.makeText(getActivity(), "No record found please try again",
                        Toast.LENGTH_LONG).show();
            } else {
                gridview.setAdapter(new CustomAdapter(getActivity(), name, urls));
            }
        }
    }


}
