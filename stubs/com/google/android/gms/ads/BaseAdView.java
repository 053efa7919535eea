// Stand-in for the ads SDK's BaseAdView: an android.widget.FrameLayout that only records its state;
// no ads are shown here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    protected boolean destroyed;
    protected boolean paused;

    public BaseAdView(Context context) {
        super(context);
    }

    public void destroy() {
        destroyed = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
