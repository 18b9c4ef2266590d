/*
 * Background service that checks the logged-in user's remaining validity and logs the user out
 * when none is left. onStart builds a runnable that runs a Get_time task and reposts itself on the
 * handler. The task fetches the account-info XML for the stored user_id and reads daysleft under
 * Validity. When that value equals "0 days", it clears the islogin flag, shows a notification that
 * opens Login_Page, and stops the service. The service's onDestroy then cancels the pending run.
 */
package com.app.steelapp.others;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import aldarel.com.AldaRel.Login_Page;
import aldarel.com.AldaRel.R;

public class Service_Expire extends Service {
	
	
	static NotificationManager nm;
	Notification n;
	SharedPreferences shrdpref;
	SharedPreferences.Editor shrd_editor;
	PendingIntent pi;
	/**
	 * Created with the service on the main thread, so each posted run, and the AsyncTask it
	 * starts, begins there.
	 */
	final Handler handler = new Handler();
	Runnable r1;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		shrdpref=getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
		// Checks the account validity every five minutes
		r1 = new Runnable() {
			
			@Override
			public void run() {
				new Get_time().execute(new String[0]);
				// Reposting inside run keeps the cycle alive; only the removeCallbacks call in
				// onDestroy ends it.
				handler.postDelayed(r1, 300000);
			}
		};
		
	handler.post(r1); 	
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		handler.removeCallbacks(r1);
		
	}
	
	public class Get_time extends AsyncTask<String, String, String>
	{
		/**
		 * Built when the task is created, so it uses the user_id stored at that moment; an empty
		 * id is appended if none is stored.
		 */
		String  URL=Common_URL.getInstance().getaccountinfo()+shrdpref.getString("user_id", "");
		String status;
		Element e;
		XMLParser parser;

		@Override
		protected void onPreExecute()
		{
		
		}
		@Override
		protected String doInBackground(String... params) {
		
			try
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
						.build();
				StrictMode.setThreadPolicy(policy);
				parser = new XMLParser();
				String xml = parser.getXmlFromUrl(URL);
				Document doc = parser.getDomElement(xml);
				e = (Element) doc.getElementsByTagName("Validity").item(0);
				status=parser.getValue(e, "daysleft");
			}
			catch (Exception e) {
				Log.d("Error", ""+e.toString());
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(String strFromDoInBg)
		{
			try
			{
				// Only the exact text "0 days" logs out. If the fetch or parse failed, status is
				// still null, and the resulting exception is caught here, so the check is simply
				// skipped.
				if(status.equals("0 days"))
				{
					shrd_editor=shrdpref.edit();
					shrd_editor.putBoolean("islogin", false);
					shrd_editor.commit();
					Intent intent=new Intent(Service_Expire.this,Login_Page.class);
					showNotification(intent, "Please call or email to support team.");
				}
			}
			
			catch (Exception e) {
			}
			
		}
		
		
		public void showNotification(Intent intent,String msg)
		{
		   Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		   PendingIntent pIntent = PendingIntent.getActivity(Service_Expire.this, 0, intent, 0);
		   NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Service_Expire.this)
		   .setSmallIcon(R.drawable.ic_launcher)
		   .setContentTitle("Steal Market Validity Expire.")
		   .setContentText(""+msg)
		   .setContentIntent(pIntent)
		   .setSound(soundUri);
		   nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		   // Fixed id 0, so a newer notification replaces an older one.
		   nm.notify(0, mBuilder.build());
		   // Stopping the service triggers onDestroy, which removes r1 and ends the periodic
		   // checks.
		   stopService(new Intent(Service_Expire.this,Service_Expire.class));
		}

		
		
	}
	}
