/*
 * Plays a loaded Lottie composition on the host's star particles view, repeating endlessly since
 * -1 is the library's infinite repeat count. A null result, missing context or missing view skips
 * it.
 */
package app.dialog;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class LoopCompositionListener implements LottieListener {
    public final GameOverDialog host;

    public LoopCompositionListener(GameOverDialog host) {
        this.host = host;
    }

    @Override
    public void onResult(Object obj) {
        if (host.getContext() == null || obj == null) {
            return;
        }
        if (host.starParticlesAnimation != null) {
            host.starParticlesAnimation.setComposition((LottieComposition) obj);
            host.starParticlesAnimation.setRepeatCount(-1);
            host.starParticlesAnimation.playAnimation();
        }
    }
}
