package aldarel.com.AldaRel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the app name for a moment, then opens the main screen for a logged-in user and
 * the new-or-existing choice for anyone else.
 */
public class Splash_Screen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Runs on the main thread after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences shrdpref = getSharedPreferences("stealapp_sharedpref", MODE_MULTI_PROCESS);
				Intent i;
				// Login_Page sets islogin on a successful login.
				if (shrdpref.getBoolean("islogin", false)) {
					i = new Intent(Splash_Screen.this, MainActivity.class);
				} else {
					i = new Intent(Splash_Screen.this, New_or_Existing_users.class);
				}
				startActivity(i);
				// Finished so back does not return to the splash.
				finish();
			}
		}, 2000);
	}
}
