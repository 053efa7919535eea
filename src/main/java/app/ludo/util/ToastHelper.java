/*
 * Singleton that builds one custom-layout Toast from the application context and reuses it,
 * changing only its text on each showMessage call. On Android 7.1 the toast view's context is
 * replaced by reflection with a ToastContext built from that context and the toast.
 */
package app.ludo.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldarix.ludooffline.cardinal.LudoApp;
import com.legends.ludo.king.R;

import java.lang.reflect.Field;

/**
 * Helper class for showing Toasts with Android version specific
 * characteristics
 */
public class ToastHelper {

    /**
     * Created by the synchronized getInstance, so concurrent first calls create only one helper.
     */
    public static ToastHelper instance;
    public Toast toast;
    public TextView messageView;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper(LudoApp.appContext);
        }
        return instance;
    }

    /**
     * Any failure is printed and can leave toast or messageView null. showMessage then fails
     * inside its own try block and shows nothing.
     */
    public ToastHelper(Context context) {
        try {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Places the toast at the top, centered horizontally, 50 pixels below the top edge.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,50);

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.custom_toast,null);
            messageView = layout.findViewById(R.id.text_toast);
            toast.setView(layout);

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                setViewContext(toast.getView(), new ToastContext(context, toast));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // Replaces the view's context through reflection (Android 7.1 only)
    public static void setViewContext(View view, Context context) {
        // The version is checked again here, so a direct call on any other version does nothing.
        // Any Throwable is caught, so a missing field only logs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Get mContext field
                Field mContext = View.class.getDeclaredField("mContext");
                // Set accessible to true
                mContext.setAccessible(true);
                // Set mContext to view
                mContext.set(view, context);
            } catch (Throwable t) {
                Log.e("ONToastException", " " + t.getMessage());
            }
        }
    }

    public void showMessage(String message) {
        try {
            // The single shared toast is reused: its gravity is set again, its text replaced, and
            // then it is shown.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,50);
            messageView.setText(message);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
