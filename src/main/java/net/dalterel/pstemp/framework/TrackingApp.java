/*
 * Keeps one Tracker per TrackerType for the whole process, creating each lazily on the first
 * request and returning the same one for that type afterwards.
 */
package net.dalterel.pstemp.framework;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;

import unnamed.TrackerType;

/**
 * The application: keeps one analytics tracker per type for the activities' screen views.
 */
public class TrackingApp extends Application {

	private final EnumMap<TrackerType, Tracker> trackers = new EnumMap<TrackerType, Tracker>(TrackerType.class);

	/**
	 * The method is synchronized because EnumMap is not thread-safe, and two threads asking for
	 * the same type at once must not each create a Tracker.
	 */
	public synchronized Tracker getTracker(final TrackerType type) {
		Tracker tracker = trackers.get(type);
		if (tracker == null) {
			tracker = new Tracker();
			trackers.put(type, tracker);
		}
		return tracker;
	}
}
