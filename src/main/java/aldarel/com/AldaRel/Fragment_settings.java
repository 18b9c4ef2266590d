/*
 * Handles password change and shows a service renewal note. On view creation it starts Get_time,
 * which fetches account info for the stored user_id and writes the note from the daysleft value.
 * The button checks that both password fields are filled, then starts Change_password, which sends
 * the user_id and both passwords to the change-password service. A success status opens a dialog
 * that returns to Login_Page and finishes the host activity. Any other status opens a dialog that
 * only closes. Both tasks take user_id from the preferences file Forgot_Password also writes.
 */
package aldarel.com.AldaRel;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelapp.others.Common_URL;
import com.app.steelapp.others.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Fragment_settings extends Fragment {

	SharedPreferences shrdpref;
	SharedPreferences.Editor shrd_editor;
	
	EditText edtxt_oldpassword,edtxt_newpassword;
	TextView txtview;
	Button btn_changepassword;
	
	public Fragment_settings() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_settings, container,false);

		shrdpref = getActivity().getSharedPreferences("stealapp_sharedpref", Context.MODE_MULTI_PROCESS);

		edtxt_oldpassword=(EditText)rootView.findViewById(R.id.oldpassword);
		edtxt_newpassword=(EditText)rootView.findViewById(R.id.new_password);
		txtview=(TextView)rootView.findViewById(R.id.txtvw_note);
		
		btn_changepassword=(Button)rootView.findViewById(R.id.button_changepassword);
		
		btn_changepassword.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) 
			{
				// Fields are checked in order and only the first empty one gets an error, so a
				// request starts only when both have text. The new password is not compared with
				// the old one here.
				if(edtxt_oldpassword.getText().toString().equals(""))
				{
					edtxt_oldpassword.setError("Enter your old password");
				}
				else if(edtxt_newpassword.getText().toString().equals(""))
				{
					edtxt_newpassword.setError("Enter your new password");
				}
				else
				{
					new Change_password().execute();
				}
			}
		});
		
		new Get_time().execute();
		
		return rootView;
	}
	
	/**
	 * Used after a successful change. Ok opens Login_Page and finishes the hosting activity, so
	 * the user signs in again.
	 */
	public void dialog_msg(String title,String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setTitle(""+title);
        alertDialog.setMessage(""+msg);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                	Intent go=new Intent(getActivity(),Login_Page.class);
                	startActivity(go);
                	getActivity().finish();
                	
                }
        });
        alertDialog.show();
   }
	
	/**
	 * Looks the same as dialog_msg, but Ok just dismisses it, leaving the user on this screen to
	 * retry.
	 */
	public void dialog_msg2(String title,String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setTitle(""+title);
        alertDialog.setMessage(""+msg);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                	
                }
        });
        alertDialog.show();
   }
	
	
	 public class Change_password extends AsyncTask<String, String, String> 
		{
			public ProgressDialog progress_dialog;
			XMLParser parser;
			Element e;
			String status;
			/**
			 * Built when the task is constructed on click. user_id defaults to an empty string and
			 * is appended as is, while both passwords are trimmed and passed through Uri.encode,
			 * so a b&c goes out as a%20b%26c.
			 */
			String URL=Common_URL.getInstance().getchange_password()+"id="+shrdpref.getString("user_id","")+"&oldpassword="+Uri.encode(edtxt_oldpassword.getText().toString().trim())+"&newpassword="+Uri.encode(edtxt_newpassword.getText().toString().trim());
			
			@Override
			protected void onPreExecute() 
			{
				progress_dialog = new ProgressDialog(getActivity());   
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
					// The status comes from the first Change_Password element; if the request
					// fails, status stays null.
					e = (Element) doc.getElementsByTagName("Change_Password").item(0);				
					status = parser.getValue(e, "status");
					
				}
				catch (Exception e) 
				{			
					Log.d("Error", ""+e.toString());
				}
				progress_dialog.dismiss();
				return null;
			}

			protected void onPostExecute(String strFromDoInBg) 
			{
				// A fragment taken off its activity before the load ends has nowhere to show it.
				if(getActivity() == null) return;
				try 
				{					
					// status.equals throws on null, so a failed request reaches the catch and
					// shows the connection toast instead of a dialog.
					if(status.equals("success"))
					{
						dialog_msg("Password Updated","Your password is change sucessfully.");	
					}
					else
					{
						// Any status other than exactly success is reported as a wrong old
						// password, whatever the server sent.
						dialog_msg2("! Attention","Plz check your old password and try again.");
					}
					
				} 
				catch (Exception e) 
				{
					Toast.makeText(getActivity(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
				}					
			}
		}
	 
	 public class Get_time extends AsyncTask<String, String, String> 
		{
			public ProgressDialog progress_dialog;
			XMLParser parser;
			Element e;
			String status;
			/**
			 * The user_id is appended straight after the account-info address, with no parameter
			 * name added here.
			 */
			String URL=Common_URL.getInstance().getaccountinfo()+shrdpref.getString("user_id","");
			
			@Override
			protected void onPreExecute() 
			{
				progress_dialog = new ProgressDialog(getActivity());   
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
					// Here status holds the daysleft text of the first Validity element, not a
					// success flag.
					e = (Element) doc.getElementsByTagName("Validity").item(0);				
					status = parser.getValue(e, "daysleft");
					
				}
				catch (Exception e) 
				{			
					Log.d("Error", ""+e.toString());
				}
				progress_dialog.dismiss();
				return null;
			}

			protected void onPostExecute(String strFromDoInBg) 
			{
				try 
				{					
					// If the fetch failed, status is null and string concatenation prints it as
					// the word null, so this line shows that text rather than reaching the catch.
					txtview.setText("Note: Please renew your service before "+status+".");	
				} 
				catch (Exception e) 
				{
					Toast.makeText(getActivity(), "Please check your connection and try again", Toast.LENGTH_LONG).show();
				}					
			}
		}
}
