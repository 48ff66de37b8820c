/*
 * One constant, passed to TrackingApp.getTracker in TitleLaunchTest to reach the app tracker.
 */
package unnamed;

/**
 * Kinds of analytics tracker the application hands out.
 */
public enum TrackerType {
	APP_TRACKER
}
