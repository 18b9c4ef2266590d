package com.app.steelapp.others;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XML feeds: fetches a feed, parses it and reads values out of its elements. A failed
 * request or parse throws, so each caller's own catch block reports it.
 */
public class XMLParser {

	// Getting the body of a URL by an HTTP GET
	public String getXmlFromUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at the end of the body.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response names.
			return body.toString("UTF-8");
		} finally {
			// In finally so the connection is released when the read throws too.
			connection.disconnect();
		}
	}

	// Getting the XML DOM of a feed
	public Document getDomElement(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	// Getting the text of the first element named name under item, "" when there is none
	public String getValue(Element item, String name) {
		// Searches all descendants, not only direct children, in document order.
		NodeList n = item.getElementsByTagName(name);
		if (n.getLength() < 1) {
			return "";
		}
		// getTextContent joins the text of all descendants of the element.
		return n.item(0).getTextContent();
	}
}
