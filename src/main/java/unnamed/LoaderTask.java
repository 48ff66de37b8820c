package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class LoaderTask<T> implements Callable<T> {
    
    protected HttpLoader<T> loader;
    protected HttpGet request;
    protected DefaultHttpClient client;
    
    LoaderTask() {
    }

    /**
     * Runs on the shared executor. All three fields must be set before submission. handleResponse
     * closes the client once a response has arrived; a failed request closes it here.
     */
    public final T call() throws IOException {
        if (AppConfig.logLevel > 1) {
            Log.v( "mrd", " loader.call() ; parent:" + loader );
        }
        HttpResponse response;
        try {
            response = client.execute( request );
        } catch ( IOException e ) {
            client.getConnectionManager().shutdown();
            throw e;
        }
        if (AppConfig.logLevel > 0) {
            Log.v( "mrd", " loader.call() ; respoonse:" + response );
        }
        T result = loader.handleResponse( response, this );
        return result;
    }//END func
    
}//END class
