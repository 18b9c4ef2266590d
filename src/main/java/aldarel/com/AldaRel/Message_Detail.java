/*
 * Shows the message text passed in the "detail" extra and offers a menu action that copies it to
 * the clipboard. The Up arrow closes the screen.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class Message_Detail extends Activity
{
TextView txt_detail;	
String detail;
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.message_detail);
	getActionBar().setTitle("Messages Detail");
	getActionBar().setDisplayHomeAsUpEnabled(true);
    Bundle bd = getIntent().getExtras();
    // Message_Page supplies this from the description of the row the user tapped.
    detail=bd.getString("detail");
    
    txt_detail=(TextView)findViewById(R.id.textView_msg_detail);
    txt_detail.setText(detail);
}


@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_copytext, menu);
    return true;
}
@SuppressWarnings("deprecation")
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
   
    case R.id.action_copytext:
    	ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		// Copies whatever the TextView currently shows, using the older android.text
		// ClipboardManager; that is why deprecation warnings are suppressed on this method.
		cm.setText(txt_detail.getText());
		Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
        // Returning true consumes the event, so the superclass never handles the copy item.
        return true;    
    case android.R.id.home:
        finish();
        return true;

    default:break;
}
    
    return super.onOptionsItemSelected(item);
}
}
