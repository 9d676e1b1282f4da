package com.zennorel.hd.td.photo.effects.frame.pstr;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JsonFetcher {
	// Method 1 is GET, 2 POST; returns the body of the answer, or null when it can't be read
	public String fetch(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method == 2 ? "POST" : "GET");
			Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String text = body.hasNext() ? body.next() : "";
			body.close();
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
