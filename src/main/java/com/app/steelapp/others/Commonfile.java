/*
 * Activity subclass whose one method, show, formats the current moment as labelled date and time
 * text: short weekday, day, full month, year, then 12-hour time with an AM/PM marker.
 */
package com.app.steelapp.others;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Commonfile extends Activity {
	
	public Commonfile() {
		
	}

	// Calculating time and date...
		 public String show() {

			   Calendar calendar = Calendar.getInstance();
			   SimpleDateFormat dateFormat = new SimpleDateFormat(
			    " 'Date:' E dd MMMM yyyy  'Time:'  hh:mm:ss a ");
			   return dateFormat.format(calendar.getTime());

			  }  


}
