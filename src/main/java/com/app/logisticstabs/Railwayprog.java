/*
 * Fragment that only inflates the railwayprog layout; false means the view is returned unattached
 * for the fragment manager to add.
 */
package com.app.logisticstabs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import aldarel.com.AldaRel.R;

public class Railwayprog extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
	return inflater.inflate(R.layout.railwayprog,container, false);
	}

}
