package com.app.steelapp.others;

import org.json.JSONObject;

/**
 * Reads a JSON feed by an HTTP GET; a failed request or parse throws to the caller.
 */
public class JsonParser {

	// params, when given, is a query string added to the URL
	public JSONObject getJSONFromUrl(String url, String params) throws Exception {
		if (params != null) {
			// "x?a=1" with "b=2" gives "x?a=1&b=2", and "x" gives "x?b=2". params is added as
			// given, not encoded.
			url += (url.contains("?") ? "&" : "?") + params;
		}
		return new JSONObject(new XMLParser().getXmlFromUrl(url));
	}
}
