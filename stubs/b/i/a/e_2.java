// Stand-in for the fragment library's Fragment, handing on to the platform's android.app.Fragment.
package b.i.a;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen of the app. The platform callbacks call their super method and then the short-named
 * overridable, which screens override.
 */
public class e_2 extends Fragment {
    /** The arguments; set by f(Bundle) and refreshed from getArguments() in onCreate. */
    public Bundle h_4;
    /** Set by overrides in place of calling super. */
    public boolean H;

    public Context h() {
        return getActivity();
    }

    public f_2 e() {
        return (f_2) getActivity();
    }

    public boolean r() {
        return isAdded();
    }

    public boolean u() {
        return isRemoving();
    }

    public boolean v() {
        return isResumed();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void f(Bundle args) {
        setArguments(args);
        h_4 = args;
    }

    // Overridables, called from the platform callbacks below.

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void d(Bundle outState) {
    }

    public void A() {
    }

    public void B() {
    }

    public void C() {
    }

    public void z() {
    }

    public void w() {
    }

    public void x() {
    }

    // Platform callbacks.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h_4 = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        B();
    }

    @Override
    public void onResume() {
        super.onResume();
        A();
    }

    @Override
    public void onPause() {
        super.onPause();
        z();
    }

    @Override
    public void onStop() {
        super.onStop();
        C();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        w();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        x();
    }
}
