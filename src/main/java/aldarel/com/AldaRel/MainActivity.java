/*
 * Hosts the app's main menu: a list of seven titles whose taps either swap a fragment into
 * frame_container or start a separate activity. The list hides itself once a fragment is shown and
 * comes back through the side-menu action. onCreate also starts Service_Expire each time the
 * activity is created.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.steelapp.others.Service_Expire;

/**
 * Main screen: a side list of the app's parts; a part opens into frame_container or as its own
 * screen. Starts the service that watches the account's validity.
 */
public class MainActivity extends Activity {
	String[] titles = { "Price Data", "News", "Machinery", "Logistics", "Directory", "Messages", "Settings" };
	ListView list_slidermenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().setTitle("Menu");
		list_slidermenu = (ListView) findViewById(R.id.list_slidermenu);
		list_slidermenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list_slidermenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});
		startService(new Intent(MainActivity.this, Service_Expire.class));
	}

	/**
	 * Positions 0 to 3 pick a fragment. Positions 4 and 5 start Directory or Message_Page and
	 * return before the transaction, so the list stays visible and the title is unchanged. Any
	 * other position, including 6 for Settings, falls to Fragment_settings.
	 */
	private void displayView(int position) {
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = new Steel_Price();
			break;
		case 1:
			fragment = new NewsFragment();
			break;
		case 2:
			fragment = new Fragment_Machinery();
			break;
		case 3:
			fragment = new Fragment_Logistics();
			break;
		case 4:
			startActivity(new Intent(MainActivity.this, Directory.class));
			return;
		case 5:
			startActivity(new Intent(MainActivity.this, Message_Page.class));
			return;
		default:
			fragment = new Fragment_settings();
			break;
		}
		// replace drops whatever part was shown before, so frame_container holds one part at a
		// time; the title then comes from the same index, e.g. position 2 sets Machinery.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		getActionBar().setTitle(titles[position]);
		list_slidermenu.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_profile:
			startActivity(new Intent(MainActivity.this, Profile_Page.class));
			return true;
		case R.id.action_sidemenu:
			list_slidermenu.setVisibility(View.VISIBLE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
