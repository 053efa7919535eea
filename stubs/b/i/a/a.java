// Stand-in for the fragment library's BackStackRecord (a fragment transaction), handing on to the
// platform's android.app.FragmentTransaction.
package b.i.a;

import android.app.FragmentTransaction;

public class a {
    /** Add to the back stack on commit. */
    public boolean i;
    /** Whether adding to the back stack is allowed. */
    public boolean j = true;
    /** The back stack entry's name. */
    public String k;

    private final FragmentTransaction transaction;

    public a(k_2 manager) {
        transaction = manager.manager.beginTransaction();
    }

    /** Adds an operation: 1 adds the fragment to the container, 2 replaces its content. */
    public void a(int containerId, e_2 fragment, String tag, int op) {
        switch (op) {
            case 1:
                transaction.add(containerId, fragment, tag);
                break;
            case 2:
                transaction.replace(containerId, fragment, tag);
                break;
            default:
                throw new IllegalArgumentException("Unsupported operation " + op);
        }
    }

    /** Commits, and returns the back stack id (negative when not added to the back stack). */
    public int b() {
        if (i) {
            transaction.addToBackStack(k);
        }
        return transaction.commit();
    }
}
