/*
 * Singleton that owns a SoundPool for short effects and a MediaPlayer for the looping lobby music.
 * getInstance builds the pool and starts SoundLoader on a worker thread to fill in the sample-ID
 * fields. The effect methods check PrefsManager's sound flag before playing. Music is prepared
 * asynchronously, and the bgMusicPreparing, bgMusicPrepared and pauseRequested flags settle play
 * and pause calls that arrive before preparation ends.
 */
package app.ludo.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.legends.ludo.king.R;

public class SoundManager {

    public static SoundManager instance = null;
    public MediaPlayer bgMusicPlayer;
    public SoundPool soundPool;

    /**
     * bgMusicPreparing is true between prepareAsync and onPrepared. bgMusicPrepared becomes true
     * at the first onPrepared. pauseRequested records a pause that arrived during preparation, so
     * onPrepared will not start playback.
     */
    public boolean bgMusicPrepared = false;
    public boolean bgMusicPreparing = false;
    public boolean pauseRequested = false;

    /**
     * These hold the sample IDs returned by SoundPool.load. SoundLoader writes them from its own
     * thread, and each stays 0 until loaded.
     */
    public int diceRollSound;
    public int killAlterSound;
    public int opponentTurnSound;
    public int tokenMoveSound;
    public int lastSecSound;
    public int tokenHomeSound;
    public int safeCellSound;
    public int gameOverSound;
    public int buttonTapSound;

    /**
     * Stream of the last countdown sound, kept so the next playLastSecond can stop it first; 0
     * means there is nothing to stop.
     */
    public int currentStreamId;

    public SoundManager() {

        if (soundPool == null) {
            // Both branches allow up to 9 simultaneous streams. API 21 and later tag them as game
            // sonification, and older devices use the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(9).build();
            } else {
                try {
                    // If this constructor throws, soundPool stays null, and the later play calls
                    // fail inside their own try blocks.
                    soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The loader thread is started but not joined, so the first call returns before any sound has
     * loaded.
     */
    public static SoundManager getInstance() {
        if (instance==null) {
            instance = new SoundManager();
            try {
                SoundLoader soundLoader = new SoundLoader(instance);
                Thread thread = new Thread(soundLoader);
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public  void playLastSecond(Context context) {
        if (PrefsManager.getInstance().isSoundOn(context)) {
            try {
                // Stopping the previous countdown stream first keeps repeated calls from
                // overlapping, so only one countdown sound plays at a time.
                if (currentStreamId > 0) {
                    final int streamId = currentStreamId;
                    try {
                        soundPool.stop(streamId);
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Plays at 0.7 volume on both channels with priority 1, no loop and normal rate.
                // play returns 0 on failure, and the stored 0 makes the next call skip the stop.
                currentStreamId =  soundPool.play(lastSecSound, 0.7f, 0.7f, 1, 0, 1f);
            } catch(Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public void pauseBgMusic() {
        try {
            // During preparation the pause is only recorded, and onPrepared then leaves the music
            // stopped.
            if (bgMusicPreparing) {
                pauseRequested = true;
            } else if (bgMusicPlayer!=null && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A loop of 0 plays once and -1 repeats until stopped, following SoundPool's rules; errors are
     * only printed.
     */
    public final void playSound(int sound, int loop) {
        try {
            soundPool.play(sound, 0.7f, 0.7f, 1, loop, 1f);
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playBgMusic(Context context) {

        // A play request during preparation cancels any pending pause so onPrepared will start the
        // music. It then returns because a preparation is already under way.
        if (bgMusicPreparing) {
            pauseRequested = false;
            return;
        }

        try {
            if (context == null || !PrefsManager.getInstance().isMusicOn(context)) {
                return;
            }
            Log.e("Music", "playBGMusic");
            if (bgMusicPlayer == null) {
                try {
                    Log.e("Music", "playBGMusic create mediaplayer. ");
                    bgMusicPlayer = new MediaPlayer();
                    final AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.lobby_music);
                    // Without a descriptor the player is released and dropped, so the next call
                    // builds a new one.
                    if (afd == null) { bgMusicPlayer.release(); bgMusicPlayer = null; return; }
                    // The offset and length select the music's slice of the packaged resource.
                    // Closing the descriptor afterwards is allowed once setDataSource has
                    // returned.
                    bgMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();

                    bgMusicPlayer.setLooping(true);

                    bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            bgMusicPreparing = false;
                            Log.e("Music", "playBGMusic prepared. ");
                            bgMusicPrepared = true;
                            // Playback starts only if no pause arrived while preparing.
                            if (!bgMusicPlayer.isPlaying() && !pauseRequested) {
                                Log.e("Music", "playBGMusic is started playing ");
                                bgMusicPlayer.start();
                            }
                        }
                    });

                    bgMusicPlayer.prepareAsync();
                    // Makes later play and pause calls take their pending-preparation branches
                    // until onPrepared clears the flag.
                    bgMusicPreparing = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Dropping the player on failure makes the next call start over with a new
                    // one.
                    bgMusicPlayer = null;
                }
            } else if (!bgMusicPlayer.isPlaying()) {
                Log.e("Music", "playBGMusic is not null and not playing ");
                // A player that never finished preparing is prepared again, and the listener set
                // when it was created starts it. A prepared but stopped player is started
                // directly.
                if (!bgMusicPrepared) {
                    Log.e("Music", "playBGMusic is not prepared, preparing. ");
                    bgMusicPlayer.prepareAsync();
                } else {
                    Log.e("Music", "playBGMusic is not null, playing it... ");
                    bgMusicPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these helpers plays its effect once, and only when the sound preference is on.
     */
    public void playButtonTap(Context context) {
        if (PrefsManager.getInstance().isSoundOn(context)) {
            playSound(buttonTapSound, 0);
        }
    }

    public void playGameOver(Context context) {
        if (PrefsManager.getInstance().isSoundOn(context)) {
            playSound(gameOverSound, 0);
        }
    }

    public void playOpponentTurn(Context context) {
        if (PrefsManager.getInstance().isSoundOn(context)) {
            playSound(opponentTurnSound, 0);
        }
    }

}
