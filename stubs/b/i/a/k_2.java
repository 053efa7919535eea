// Stand-in for the fragment library's FragmentManager, handing on to the platform's
// android.app.FragmentManager.
package b.i.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class k_2 {
    final FragmentManager manager;

    public k_2(FragmentManager manager) {
        this.manager = manager;
    }

    /** Pops the back stack down to the entry with that name (flags as popBackStack). */
    public void a(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    /** The fragment with that tag, or null. */
    public e_2 a(String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof e_2 ? (e_2) fragment : null;
    }

    /**
     * Runs a pop request. The flag is the library's allow-state-loss; the platform offers no such
     * pop, so the request is handed on as it is.
     */
    public void a(j_2 request, boolean allowStateLoss) {
        if (request.name != null || request.id < 0) {
            manager.popBackStack(request.name, request.flags);
        } else {
            manager.popBackStack(request.id, request.flags);
        }
    }

    /** A pop request: by name, or by id when no name is given and id >= 0. */
    public class j_2 {
        final String name;
        final int id;
        final int flags;

        public j_2(String name, int id, int flags) {
            this.name = name;
            this.id = id;
            this.flags = flags;
        }
    }
}
