/*
 * Reacts to a broadcast by checking the stored user id: an empty id stops the host's running
 * session, and a non-empty id starts initialisation when no session exists.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SessionReceiver extends BroadcastReceiver {

    final AdManager host;
    SessionReceiver( AdManager host ) {
        super();

        this.host = host;
    }//END func

    @Override
    public final void onReceive( Context context, Intent intent ) {
        if ( Prefs.getInstance().getUserId().equals( "" ) ) {
            AdLog.log( null );
            if ( this.host.session != null ) {
                AdLog.log( null );
                // Only runs when a session exists, so repeated broadcasts with no user change
                // nothing further.
                this.host.stopSession( false );
            }
        } else {
            AdLog.log( null );
            if ( this.host.session == null ) {
                AdLog.log( null );
                AdManager.init();
            }
        }
    
    }//END func

}//END class
