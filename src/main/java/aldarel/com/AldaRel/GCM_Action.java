/*
 * Displays the gcm_action layout when created, with no further logic.
 */
package aldarel.com.AldaRel;

import android.app.Activity;
import android.os.Bundle;

public class GCM_Action extends Activity {
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.gcm_action);
       
   }

}
