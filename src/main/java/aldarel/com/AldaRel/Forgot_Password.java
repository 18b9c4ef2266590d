/*
 * Lets a user recover a password by email. The button validates the address, then a background
 * task calls the forgot-password service and reads a status from the returned XML. On success it
 * stores the address, the returned password and a forgot_password flag in the shared preferences
 * file that Fragment_settings also opens, then shows the password in a dialog. Any other status is
 * shown as the dialog text, and both dialogs close the activity.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Forgot_Password extends Activity {

	SharedPreferences shrdpref;
	SharedPreferences.Editor shrd_editor;	
	EditText edtxt_email;
	Button btn_getpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);

		shrdpref = getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
		edtxt_email=(EditText)findViewById(R.id.forgot_email);
		
		btn_getpassword=(Button)findViewById(R.id.forgot_getpassword);
		
		btn_getpassword.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// The empty check uses the raw text but the pattern sees the trimmed text.
						// Input of only spaces passes the first test and fails the second, so the
						// field shows the error and no request is made.
						if(!edtxt_email.getText().toString().equals("")&&validateEmailAddress(edtxt_email.getText().toString().trim())){
							new Get_password().execute();	
						}
						else
						{
							edtxt_email.setError("Enter your valid email address");
						}
					}
				});
		
	}

	private boolean validateEmailAddress(String emailAddress) {
		return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
	}
	
    /**
     * The dialog cannot be cancelled, so Ok is the only way out, and Ok finishes this activity
     * whether the message reported success or failure.
     */
    public void dialog_msg(String title,String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(""+title);
        alertDialog.setMessage(""+msg);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	finish();
                }
        });
        alertDialog.show();
}
	
	public class Get_password extends AsyncTask<String, String, String> 
	{
		public ProgressDialog progress_dialog;
		XMLParser parser;
		Element e;
		String status;
		String URL=Common_URL.getInstance().getforgotpassword()+"username="+Uri.encode(edtxt_email.getText().toString().trim());

		@Override
		protected void onPreExecute() 
		{
			progress_dialog = new ProgressDialog(Forgot_Password.this);   
			progress_dialog.setCancelable(false);
			progress_dialog.setTitle("Please Wait...");
			progress_dialog.setMessage("Loading data...");
			progress_dialog.show();
		}
		
		protected String doInBackground(String... arg0) 
		{	
			try
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL); 
				Document doc = parser.getDomElement(xml);
				// Only the first Forgot_Password element is read. It and the parser are kept as
				// fields because onPostExecute reads the password from the same element.
				e = (Element) doc.getElementsByTagName("Forgot_Password").item(0);				
				status = parser.getValue(e, "status");
				
			}
			catch (Exception e) 
			{			
				// A failure here leaves status null. status.equals then throws in onPostExecute,
				// and its catch shows the connection toast.
				Log.d("Error", ""+e.toString());
			}
			progress_dialog.dismiss();
			return null;
		}

		protected void onPostExecute(String strFromDoInBg) 
		{
			try 
			{					
				
				// Only the exact string success counts; any other value is shown as the attention
				// text.
				if(status.equals("success"))
				{
					shrd_editor = shrdpref.edit();
						
					shrd_editor.putBoolean("forgot_password", true);
					shrd_editor.putString("email_id", edtxt_email.getText().toString().trim());
					shrd_editor.putString("password", parser.getValue(e, "password"));
					shrd_editor.commit();
						
					dialog_msg("Password","Your Password is "+parser.getValue(e, "password"));
				}
				else
				{
					dialog_msg("! Attention", ""+status);
				}
				
			} 
			catch (Exception e) 
			{
				Toast.makeText(getApplicationContext(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
			}					
		}
	}
}
