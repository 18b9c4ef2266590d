package aldarel.com.AldaRel;

import android.content.Context;
import android.content.Intent;

import com.app.steelapp.others.Common_URL;

/**
 * Helper class used to communicate data between activities
 */
public final class CommonUtilities {

	// give your server registration url here
	static final String SERVER_URL = Common_URL.getInstance().getgcm_url();
	
	// Google project id
	public static final String SENDER_ID = "YOUR_SENDER_ID"; 
	
	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "Steel App";

	public static final String DISPLAY_MESSAGE_ACTION =
			"com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Any receiver must register for DISPLAY_MESSAGE_ACTION and read EXTRA_MESSAGE; changing
		// either string silently stops delivery to it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
