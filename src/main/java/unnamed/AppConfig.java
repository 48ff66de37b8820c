/*
 * Loads Config.properties from this class's package once, when the class loads, into two
 * constants: the ad server base URL and a log level that other classes compare against 0 and 1 to
 * decide how much to log.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class AppConfig {
    protected static final String baseUrl;
    public static final int logLevel;
    
    static {
        Properties props = new Properties();
        InputStream is = null;
        try {
            is = AppConfig.class.getResourceAsStream( "Config.properties" );
            // A missing resource (null stream) or unreadable file is swallowed, leaving props
            // empty so both defaults below apply.
            props.load( is );
        } catch(Exception e) {
        } finally {
            if (is != null ) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        String s = props.getProperty( "BASE_URL" );
        if (s == null) {
            s = "http://android.public.adserver.example/";
        }
        baseUrl = s;
        int i = 0;
        s = props.getProperty( "LOG_LEVEL" );
        if (s != null) {
            try {
                // Negative or non-numeric values fall back to 0, e.g. "-3" and "abc" both give 0,
                // which turns logging off.
                i = Integer.parseInt( s );
                if (i < 0) {
                    i = 0;
                }
            } catch (NumberFormatException e) {
                i = 0;
            }
        }
        logLevel = i;
    }//END static block
    
    AppConfig() {
        
    }
    
}//END class
