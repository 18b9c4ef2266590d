package com.app.steelapp.others;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Commonfile extends Activity {
	
	public Commonfile() {
		
	}

	// Calcalting time and date...
		 public String show() {

			   new Date();
			   Calendar c4 = Calendar.getInstance();
			   SimpleDateFormat sdf4 = new SimpleDateFormat(
			    " 'Date:' E dd MMMM yyyy  'Time:'  hh:mm:ss a ");
			   String strdate4 = sdf4.format(c4.getTime());
			   return strdate4;

			  }  


}
