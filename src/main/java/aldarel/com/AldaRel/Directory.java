/*
 * Hosts six directory categories as action-bar tabs, each backed by its own fragment, and offers
 * call and email actions from the options menu. onCreate creates one fragment per tab and wraps
 * each in a MyTabsListener attached to that tab. The selected tab index is saved in
 * onSaveInstanceState and restored at the end of onCreate, so a recreated activity returns to the
 * same tab. The up button simply finishes the activity.
 */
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
	/**
	 * Static copy of the application context, set in each onCreate; it is null until a Directory
	 * has been created.
	 */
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
       ActionBar.Tab TradersTab = actionbar.newTab().setText("Traders");
       ActionBar.Tab BrokersTab = actionbar.newTab().setText("Brokers");
       ActionBar.Tab ManufactureTab = actionbar.newTab().setText("Manufacture");
       ActionBar.Tab SupplierTab = actionbar.newTab().setText("Suplier");
       ActionBar.Tab BuyerTab = actionbar.newTab().setText("Buyer");
       ActionBar.Tab SellerTab = actionbar.newTab().setText("Seller");

       Fragment TradersFragment = new Tradersdir();
       Fragment BrokersFragment = new Brokersdir();
       Fragment ManufactureFragment = new Manufacturedir();
       Fragment SupplierFragment = new Supplierdir();
       Fragment BuyerFragment = new Buyerdir();
       Fragment SellerFragment = new Sellerdir();
    
       TradersTab.setTabListener(new MyTabsListener(TradersFragment));
       BrokersTab.setTabListener(new MyTabsListener(BrokersFragment));
       ManufactureTab.setTabListener(new MyTabsListener(ManufactureFragment));
       SupplierTab.setTabListener(new MyTabsListener(SupplierFragment));
       BuyerTab.setTabListener(new MyTabsListener(BuyerFragment));
       SellerTab.setTabListener(new MyTabsListener(SellerFragment));
       // Tabs are added in this order, so their positions run from 0 for Traders to 5 for Seller;
       // the saved index refers to these positions.
       actionbar.addTab(TradersTab);
       actionbar.addTab(BrokersTab);
       actionbar.addTab(ManufactureTab);
       actionbar.addTab(SupplierTab);
       actionbar.addTab(BuyerTab);
       actionbar.addTab(SellerTab);
       // Runs after all six tabs are added, because selecting an index needs that tab to exist
       // already.
       if (savedInstanceState != null)
           actionbar.setSelectedNavigationItem(savedInstanceState.getInt("tab"));
    }
	
	
	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	         super.onSaveInstanceState(outState);
	         // The key "tab" must match the one read back in onCreate.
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
	        	// ACTION_CALL places the call directly instead of opening the dialer, which
	        	// requires the call-phone permission.
	        	Intent callIntent = new Intent(Intent.ACTION_CALL);
		        callIntent.setData(Uri.parse("tel:05550100000"));
		        startActivity(callIntent);
	            return true;
	            
	        case R.id.action_email:
	        	// SENDTO with a mailto URI limits the chooser to apps that handle email.
	        	Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "contact@helpdesk.example", null));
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
	
	

}
