// Stand-in for the ads SDK's base ad view (obfuscated name): an android.widget.FrameLayout that
// only records its state; no ads are shown here.
package c.g.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {
    protected boolean destroyed;
    protected boolean paused;

    public h_2(Context context) {
        super(context);
    }

    /** Destroy. */
    public void a() {
        destroyed = true;
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Resume. */
    public void c() {
        paused = false;
    }
}
