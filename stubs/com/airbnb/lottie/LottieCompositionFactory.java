// Stand-in for the Lottie library's LottieCompositionFactory: reads an animation JSON from the
// assets (frame rate, in/out points, size) and hands the composition to a listener.
package com.airbnb.lottie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieCompositionFactory {

    public static void fromAsset(Context context, String fileName, final LottieListener listener) {
        final LottieComposition composition = read(context, fileName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // On failure this stub passes null here; Lottie instead reports failures to a
                // separate failure listener.
                listener.onResult(composition);
            }
        });
    }

    /** The composition in that asset, or null when it is missing or unreadable. */
    static LottieComposition read(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            float frameRate = (float) json.getDouble("fr");
            float startFrame = (float) json.getDouble("ip");
            float endFrame = (float) json.getDouble("op");
            if (frameRate <= 0 || endFrame < startFrame) {
                return null;
            }
            return new LottieComposition(frameRate, startFrame, endFrame, json.optInt("w"), json.optInt("h"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
