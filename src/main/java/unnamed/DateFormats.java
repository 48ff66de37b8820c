/*
 * Builds a fresh formatter on each call for the backend's UTC timestamp pattern. Locale.US keeps
 * the digits and separators from changing with the device locale.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日時の書式。
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * The backend's date text (ISO 8601 in UTC, with milliseconds). A new instance per call, since
     * SimpleDateFormat is not thread-safe.
     *
     * @return 日時の書式
     */
    public static SimpleDateFormat getIsoDateFormat() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without this the literal 'Z' in the pattern would be printed next to device local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
