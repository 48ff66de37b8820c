/*
 * Holds every argument for one call to AdRenderer.render, captured when the task is built, and
 * passes them on when execute runs. The AdTask given as listener is the callback target the
 * renderer receives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

/** AdRendererで広告を表示するタスク */
final class AdShowTask extends AdTask {
    private final Activity activity;

    private final ViewGroup container;
    private final AdSlot adSlot;
    private final AdConfig adConfig;
    private final AdTask listener;

    private final Point screenSize;
    private final boolean transitionEnabled;
    private final boolean closeOnTap;
    private final boolean hasTimer;

    private final Boolean showOnLoad;

    final AdManager manager;

    private final AdRenderer presenter;

    AdShowTask( AdManager manager, AdRenderer presenter, Activity activity, AdTask listener, Point screenSize, ViewGroup container, AdSlot adSlot, AdConfig adConfig, Boolean showOnLoad ) {
        this.manager = manager;
        this.presenter = presenter;
        this.activity = activity;
        this.listener = listener;

        this.screenSize = screenSize;
        // Transition, close-on-tap and timer are fixed to false here, so every render this task
        // starts runs without them.
        this.transitionEnabled = false;
        this.container = container;
        this.adSlot = adSlot;
        this.adConfig = adConfig;
        this.showOnLoad = showOnLoad;
        this.closeOnTap = false;
        this.hasTimer = false;

    }//END func

    public void execute() {
        // showOnLoad is unboxed here, so it must be non-null by the time execute runs or this line
        // throws NullPointerException.
        this.presenter.render( this.activity, this.listener, this.screenSize, this.transitionEnabled, this.container, this.adSlot, this.adConfig, this.showOnLoad.booleanValue(), this.closeOnTap, this.hasTimer );

    }//END func

}//END class
