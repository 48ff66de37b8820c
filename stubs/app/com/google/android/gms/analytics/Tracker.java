package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker: nothing leaves the device. It keeps the screen name and
 * every hit sent, so a run can see what the app reported.
 */
public class Tracker {
	private String screenName;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("screenName", screenName);
		hits.add(sent);
	}

	/**
	 * Only in this stub; the real Tracker has no such getter.
	 */
	public List<Map<String, String>> getHits() {
		return hits;
	}
}
