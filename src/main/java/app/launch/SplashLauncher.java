/*
 * Runnable that leaves the splash screen by starting MainActivity and finishing the splash
 * activity; any exception from these calls is printed and otherwise dropped.
 */
package app.launch;

import android.content.Intent;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.jaldarix.ludooffline.cardinal.SplashActivity;

public class SplashLauncher implements Runnable {
    public final SplashActivity activity;

    public SplashLauncher(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final Intent intent = new Intent(this.activity, MainActivity.class);
            // The intent opens MainActivity and the splash finishes so back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (Exception localException) {
            // If startActivity throws, finish is never reached, so the user stays on the splash
            // screen.
            localException.printStackTrace();
        }
    }
}
