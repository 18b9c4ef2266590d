package aldarel.com.AldaRel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.app.directorytabs.Brokersdir;
import com.app.directorytabs.Buyerdir;
import com.app.directorytabs.Manufacturedir;
import com.app.directorytabs.Sellerdir;
import com.app.directorytabs.Supplierdir;
import com.app.directorytabs.Tradersdir;

public class Directory extends Activity{
	public static Context appContext;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory);
        getActionBar().setTitle("Directory");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        appContext=getApplicationContext();
      

       final ActionBar actionbar = getActionBar();
       actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
       ActionBar.Tab PlayerTab = actionbar.newTab().setText("Traders");
       ActionBar.Tab StationsTab = actionbar.newTab().setText("Brokers");
       ActionBar.Tab PlayerTab1 = actionbar.newTab().setText("Manufacture");
       ActionBar.Tab StationsTab1 = actionbar.newTab().setText("Suplier");
       ActionBar.Tab PlayerTab2 = actionbar.newTab().setText("Buyer");
       ActionBar.Tab StationsTab2 = actionbar.newTab().setText("Seller");

       Fragment PlayerFragment = new Tradersdir();
       Fragment StationsFragment = new Brokersdir();
       Fragment PlayerFragment1 = new Manufacturedir();
       Fragment StationsFragment1 = new Supplierdir();
       Fragment PlayerFragment2 = new Buyerdir();
       Fragment StationsFragment2 = new Sellerdir();
    
       PlayerTab.setTabListener(new MyTabsListener(PlayerFragment));
       StationsTab.setTabListener(new MyTabsListener(StationsFragment));
       PlayerTab1.setTabListener(new MyTabsListener(PlayerFragment1));
       StationsTab1.setTabListener(new MyTabsListener(StationsFragment1));
       PlayerTab2.setTabListener(new MyTabsListener(PlayerFragment2));
       StationsTab2.setTabListener(new MyTabsListener(StationsFragment2));
       actionbar.addTab(PlayerTab);
       actionbar.addTab(StationsTab);
       actionbar.addTab(PlayerTab1);
       actionbar.addTab(StationsTab1);
       actionbar.addTab(PlayerTab2);
       actionbar.addTab(StationsTab2);
       if (savedInstanceState != null)
           actionbar.setSelectedNavigationItem(savedInstanceState.getInt("tab"));
    }
	
	
	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	         super.onSaveInstanceState(outState);
	         outState.putInt("tab", getActionBar().getSelectedNavigationIndex());
	    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.call_menu, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	        case R.id.action_phonecall:
	        	Intent callIntent = new Intent(Intent.ACTION_CALL);
		        callIntent.setData(Uri.parse("tel:05550100000"));
		        startActivity(callIntent);
	            return true;
	            
	        case R.id.action_email:
	        	Intent emailIntent1 = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "contact@helpdesk.example", null));
				emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "Contact Mail");
				startActivity(Intent.createChooser(emailIntent1, "Send email..."));
	    		return true;
	            
	        case android.R.id.home:
	        	finish();
	        	return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	

}
