package com.app.steelapp.others;

import android.app.Activity;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import aldarel.com.AldaRel.R;

/**
 * News rows: title, update time and the news id, which the list screens read back from the row.
 */
public class News_List_Adapter extends SimpleAdapter {

	public News_List_Adapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		// Keys and view ids pair by position: news_title to title_news, Updated_on to updated_on,
		// id to titleid. Each row map needs these three keys.
		super(activity, data, R.layout.news_list, new String[] { "news_title", "Updated_on", "id" },
				new int[] { R.id.title_news, R.id.updated_on, R.id.titleid });
	}
}
