/*
 * Plays a loaded Lottie composition once on the host's circular blast view, since a repeat count
 * of 0 adds no repeats. A null result, missing context or missing view skips it.
 */
package app.dialog;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class PlayOnceCompositionListener implements LottieListener {
    public final GameOverDialog host;

    public PlayOnceCompositionListener(GameOverDialog host) {
        this.host = host;
    }

    @Override
    public void onResult(Object obj) {
        if (host.getContext() == null || obj == null) {
            return;
        }
        if (host.circularBlastAnimation != null) {
            host.circularBlastAnimation.setComposition((LottieComposition) obj);
            host.circularBlastAnimation.setRepeatCount(0);
            host.circularBlastAnimation.playAnimation();
        }
    }
}
