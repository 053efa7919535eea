// Stand-in for the Lottie library's LottieComposition: the timing and size read from an animation
// file (see c.a.a.d_2, the same type under its obfuscated name).
package com.airbnb.lottie;

import c.a.a.d_2;

public class LottieComposition extends d_2 {
    public LottieComposition(float frameRate, float startFrame, float endFrame, int width, int height) {
        super(frameRate, startFrame, endFrame, width, height);
    }
}
