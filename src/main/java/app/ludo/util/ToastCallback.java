/*
 * Single-method callback that is handed a Toast object.
 */
package app.ludo.util;

import android.widget.Toast;

public interface ToastCallback {
    void onToast(Toast toast);
}
