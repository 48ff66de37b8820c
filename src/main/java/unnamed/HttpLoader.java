/*
 * Base for background HTTP GET loads. start builds a request for getUrl with User-Agent and
 * Accept-Language headers and a fresh client, then submits a LoaderTask to one shared cached
 * thread pool. The task executes the request and calls handleResponse, which checks the status,
 * parses through parseResponse and parseStream, and shuts the client down. getResult blocks on
 * that future. Subclasses supply getUrl and may override the redirect, status and parsing hooks.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

abstract class HttpLoader<T> {
    private static String userAgentSuffix = "";
    private static PackageInfo packageInfo = null;
    static final String baseUrl = AppConfig.baseUrl;
    /**
     * Built once from the OS release, brand and model; the package suffix from setPackageInfo is
     * appended per request.
     */
    private static String userAgent = String.format( "Mrd/1.1.2 (Linux; U; Android %s; %s %s)", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL );
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private Future<T> future = null;
    
    protected static void setPackageInfo( PackageInfo packageInfo ) {
        // Only the first PackageInfo is kept; later calls are ignored, so the suffix always names
        // the first caller's package and versionCode.
        if (HttpLoader.packageInfo == null) {
            HttpLoader.packageInfo = packageInfo;
            userAgentSuffix = " " + packageInfo.packageName + "/" + HttpLoader.packageInfo.versionCode;
        }
    }
    protected static String getBaseUrl() {
        return baseUrl;
    }
    /** Override flag */
    protected boolean shouldRedirect() {
        return true;
    }
    /** Override flag */
    protected boolean isSuccessful( StatusLine status ) {
        // Only status 200 counts; any other code, such as 204 or 304, yields a null result without
        // parsing.
        boolean successful = status.getStatusCode() == HttpStatus.SC_OK;
        return successful;
    }
    /** Override point */
    protected T parseResponse(HttpResponse response) throws IOException {
        // By default the body stream goes to parseStream, which returns null unless overridden.
        return parseStream( response.getEntity().getContent() );
    }
    /** Override point */
    protected T parseStream(InputStream content) {
        return null;
    }
    protected final T handleResponse(HttpResponse response, LoaderTask<T> task) {
        T result = null;
        // Parse failures from IllegalStateException or IOException are logged and become a null
        // result instead of failing the future.
        try {
            if ( isSuccessful( response.getStatusLine() ) ) {
                result = parseResponse( response );
            }
        } catch ( IllegalStateException e ) {
            logException( e );
        } catch ( IOException e ) {
            logException( e );
        } finally {
            // Runs on every path, so the client is shut down after success, a non-200 status or a
            // parse failure.
            try {
                task.client.getConnectionManager().shutdown();
            } catch( RuntimeException e ) {
                if (AppConfig.logLevel > 0) {
                    Log.v( "mrd", "Exception:" + e + "/" + Arrays.toString( e.getStackTrace() ) );
                }
            }
        }
        return result;
    }//END func
    
    // public interfaces
    public void start() {
        LoaderTask<T> task = new LoaderTask<T>();
        String uri = getUrl();
        HttpGet request = new HttpGet( uri );
        request.addHeader( "User-Agent", userAgent + HttpLoader.userAgentSuffix );
        String locale = Locale.getDefault().toString();
        if ( locale != null ) {
            // A locale such as en_US is sent as en-US.
            request.addHeader( "Accept-Language", locale.replace( '_', '-' ) );
        }
        task.request = request;
        task.loader = this;
        BasicHttpParams params = new BasicHttpParams();
        HttpClientParams.setRedirecting( params, shouldRedirect() );
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        task.client = new DefaultHttpClient( params );
        // Each start replaces future, so getResult reflects only the latest start and must follow
        // at least one.
        future = HttpLoader.executor.submit( task );
    }//END func
    public T getResult() {
        T val = null;
        try {
            // Blocks the caller; a timeout, execution failure or interrupt all return null, and
            // only the first two are logged.
            val = future.get( 10001, TimeUnit.MILLISECONDS);
        } catch ( InterruptedException e ) {
        } catch ( ExecutionException e ) {
            logException( e );
        } catch ( TimeoutException e ) {
            logException( e );
        }
        return val;
    }//END func
    public abstract String getUrl();
    
    private void logException( Exception e ) {
        if ( AppConfig.logLevel > 0 ) {
            // Calls getUrl again to name the failed request.
            Log.w( "mrd", "Exception on load:" + getUrl() + " ;" + e.getMessage() );
            e.printStackTrace();
        }
    }

}//END class
