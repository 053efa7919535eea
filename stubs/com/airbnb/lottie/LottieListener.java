// Stand-in for the Lottie library's LottieListener.
package com.airbnb.lottie;

/**
 * Not generic, unlike Lottie's LottieListener<T>.
 */
public interface LottieListener {
    /** Gets the loaded composition (a LottieComposition), or null when loading failed. */
    void onResult(Object result);
}
