/*
 * Lets the user choose between logging in and signing up; each button opens its screen and
 * finishes this one. The action-bar menu offers a phone call and an email to a contact address.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class New_or_Existing_users extends Activity {
Button btn_existing,btn_newuser;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_existing_users);
	btn_existing=(Button)findViewById(R.id.button_existing);
	btn_newuser=(Button)findViewById(R.id.button_new);
	
	btn_existing.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
			Intent i =new Intent(New_or_Existing_users.this,Login_Page.class);
			startActivity(i);
			// Finishing right after the start removes this screen from the back stack, so Back
			// from the login screen does not return here.
			finish();
		}
	});

	btn_newuser.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		
			Intent i =new Intent(New_or_Existing_users.this,Sign_Up.class);
			startActivity(i);
			finish();
		}
	});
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
    switch (item.getItemId()) {
    case R.id.action_phonecall:
    	// ACTION_CALL places the call directly instead of opening the dialer, which requires the
    	// CALL_PHONE permission.
    	Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:05550100000"));
        startActivity(callIntent);
        
        return true;       
    case R.id.action_email:
    	// SENDTO with a mailto URI limits the choices to email apps; the chooser lets the user
    	// pick one, with the subject already filled in.
    	Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Mail");
    	startActivity(Intent.createChooser(emailIntent, "Send email..."));
    	return true;
        
    default:break;
}
    
    return super.onOptionsItemSelected(item);
}

}
