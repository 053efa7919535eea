// Stand-in for the fragment library's FragmentActivity, handing on to the platform's
// android.app.Activity and its FragmentManager.
package b.i.a;

import android.app.Activity;

public class f_2 extends Activity {
    private k_2 fragments;

    /** The fragment manager of this activity. */
    public k_2 d() {
        if (fragments == null) {
            fragments = new k_2(getFragmentManager());
        }
        return fragments;
    }
}
