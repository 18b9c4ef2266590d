package aldarel.com.AldaRel;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows a tab's fragment in R.id.fragment_container while the tab is selected. An unselected
 * fragment is detached, not removed, so a load it has started still finishes within its activity.
 */
public class MyTabsListener implements ActionBar.TabListener {
	public Fragment fragment;

	public MyTabsListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The first selection adds the fragment. Later selections attach the same instance, which
		// was detached when its tab lost selection.
		if (fragment.isDetached()) {
			ft.attach(fragment);
		} else {
			ft.add(R.id.fragment_container, fragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.detach(fragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
