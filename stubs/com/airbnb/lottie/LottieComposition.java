// Stand-in for the Lottie library's LottieComposition: the timing and size read from an animation
// file.
package com.airbnb.lottie;

public class LottieComposition {
    /** Frames per second ("fr"). */
    public final float frameRate;
    /** First and last frame ("ip", "op"). */
    public final float startFrame;
    public final float endFrame;
    /** Size in px ("w", "h"). */
    public final int width;
    public final int height;

    public LottieComposition(float frameRate, float startFrame, float endFrame, int width, int height) {
        this.frameRate = frameRate;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.width = width;
        this.height = height;
    }

    /** Play time in ms. */
    public long getDuration() {
        return (long) ((endFrame - startFrame) / frameRate * 1000);
    }
}
