// Stand-in for the Lottie library's composition type under its obfuscated name; the loader builds
// com.airbnb.lottie.LottieComposition, which extends this, so one object serves both names.
package c.a.a;

public class d_2 {
    /** Frames per second ("fr"). */
    public final float frameRate;
    /** First and last frame ("ip", "op"). */
    public final float startFrame;
    public final float endFrame;
    /** Size in px ("w", "h"). */
    public final int width;
    public final int height;

    public d_2(float frameRate, float startFrame, float endFrame, int width, int height) {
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
