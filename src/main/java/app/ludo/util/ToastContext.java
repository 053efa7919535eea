package app.ludo.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Works around the Android 7.1 toast crash: when the toast's window token is already gone, adding
 * its view throws WindowManager.BadTokenException. The window manager handed out here swallows
 * that exception, so the toast is lost instead of the app.
 */
public class ToastContext extends ContextWrapper {

    public final Toast toast;

    public ToastContext(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    /**
     * The toast takes its window manager from the application context of its view's context.
     */
    @Override
    public Context getApplicationContext() {
        // Wrapping again means the toast also gets the proxied window manager when it asks the
        // application context.
        return new ToastContext(getBaseContext().getApplicationContext(), toast);
    }

    @Override
    public Object getSystemService(String name) {
        final Object service = super.getSystemService(name);
        // Only the window service is wrapped. Every other service, and a null result, passes
        // through unchanged.
        if (!Context.WINDOW_SERVICE.equals(name) || service == null) {
            return service;
        }
        // A proxy keeps every other call as it is, whatever methods this platform version has.
        return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        // method.invoke wraps whatever the window manager threw. Rethrowing the
                        // cause lets other callers see the original exception type.
                        if (e.getCause() instanceof WindowManager.BadTokenException) {
                            Log.e("ONToastException", " " + e.getCause().getMessage());
                            return null;
                        }
                        throw e.getCause();
                    }
                });
    }
}
