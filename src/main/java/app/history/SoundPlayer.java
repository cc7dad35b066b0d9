/*
 * Plays workout prompts: update turns each change of type, level and mode into spoken
 * announcements through AlertSettings and, for some types, a whistle from a SoundPool. The
 * lastType, lastLevel and lastMode fields hold the previous call's values, so what update
 * announces depends on the order of calls. loadSound only loads the whistle on its first use and
 * plays it on later uses. stop releases the pool on a background thread and resets the remembered
 * values so that the next update acts like a first call.
 */
package app.history;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.lorlavel.Logger;
import app.util.AlertSettings;
import app.util.AudioVolumeManager;
import app.util.LogUtils;
import app.util2.StringDecoder;

import java.util.Locale;

import kotlin.Unit;
import running.tracker.gps.map.R;
import app.function.Function1;

public class SoundPlayer {
    /**
     * Lazily created shared instance; getInstance has no locking.
     */
    private static SoundPlayer instance;

    /**
     * -1 does not match any type, level or mode passed in, so the first update always takes the
     * changed-type branch.
     */
    private int lastType = -1;
    private int lastLevel = -1;
    private int lastMode = -1;
    /**
     * Holds the sample id reported by the load listener, not a playing-stream id; 0 means the
     * whistle is not loaded yet.
     */
    private int streamId = 0;

    /**
     * Default playback volume, replaced by the ratio from AudioVolumeManager whenever it reports
     * one and restored by stop.
     */
    float volume = 0.7f;

    private SoundPool soundPool = null;
    /**
     * Set by stop until the background release finishes, so loadSound cannot create or use a pool
     * while it is being released.
     */
    private boolean stopping = false;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private void loadSound(final Context context) {
        if (stopping) return;

        // The pool is created on demand, so after stop a later call builds a new pool.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(7)
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build()
                    ).build();
        }

        AudioVolumeManager.getInstance().getVolumeRatio(new Function1<Float, Unit>() {
            @Override
            public Unit invoke(Float volumeLevel) {
                if (volumeLevel != null) {
                    volume = volumeLevel;
                }
                if (soundPool != null) {
                    // On the first call the whistle is only loaded and not played. The listener
                    // stores its sample id, and later calls play it.
                    if (streamId == 0) {
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                                streamId = sampleId;
                            }
                        });
                        soundPool.load(context, R.raw.td_whistle, 1);
                    } else {
                        soundPool.play(streamId, volume, volume, 1, 0, 1.0f);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Cleanup order: the flag goes up first, then the pool is released on a separate thread, and
     * the flag is cleared only after that release. The field resets run on the calling thread
     * without waiting for that thread.
     */
    public void stop() {
        stopping = true;
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (soundPool != null) {
                        soundPool.release();
                        soundPool = null;
                        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
                }
                stopping = false;
            }
        }, StringDecoder.decode("", ""));

        thread.start();
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        lastType = -1;
        lastLevel = -1;
        lastMode = -1;
        // With the id back at 0, the next loadSound reloads the whistle into the new pool instead
        // of playing an id from the released one.
        streamId = 0;
        volume = 0.7F;
    }

    public void update(Context context, boolean forceAnnounce, int type, int level, String displayText, String substitutionText, int mode) {
        // The level passed to the time formatter is level plus mode; for example level 2 in mode 3
        // is formatted as 5.
        int currentLevel = level + mode;

        // A change of type restarts the prompts; when the type is unchanged, only level and mode
        // changes are announced.
        if (lastType != type) {
            if (type == 0) {
                if (!forceAnnounce) {
                    String voicePromptText = AlertSettings.VoicePromptTable.getRotatingPromptText(context, -1, 0);
                    // Below level 3 the rotating text is wrapped in the format string from table
                    // entry 18, filled with that text and the number 4.
                    if (level < 3) {
                        voicePromptText = String.format(Locale.getDefault(), AlertSettings.VoicePromptTable.getRotatingPromptText(context, -1, 18), voicePromptText, String.valueOf(4));
                    }
                    AlertSettings.setAnnounceEnabled(context, voicePromptText, true);
                } else {
                    AlertSettings.setAnnounceEnabled(context, context.getString(2131821768), true);
                }
            } else {
                AlertSettings.stopAllSounds(context);
                // The whistle plays only when the announcement is forced or the type is below 4,
                // and only once a sample has been loaded.
                if (forceAnnounce || type < 4) {
                    loadSound(context);
                }
                AlertSettings.setAnnounceEnabled(
                        context,
                        PlanUtils.formatTime(context, type, displayText, currentLevel),
                        true
                );
            }
        } else {
            if (type == 0) {
                // Announces only when level goes above 3 from a previous level below 3; a step
                // from 3 to 4 announces nothing.
                if (level > 3 && lastLevel < 3) {
                    AlertSettings.setAnnounceEnabled(
                            context,
                            PlanUtils.formatTime(context, type, displayText, currentLevel),
                            false
                    );
                }
            } else if (level == 9) {
                AlertSettings.setAnnounceEnabled(
                        context,
                        substitutionText,
                        false
                );
            }
            // Only a change of mode to 1 through 5 is announced, as the mode number itself.
            if (mode != lastMode && (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5)) {
                AlertSettings.setAnnounceEnabled(
                        context,
                        String.valueOf(mode),
                        true
                );
            }
        }

        // Stored last, so each branch above compares against the previous call's values.
        lastType = type;
        lastLevel = level;
        lastMode = mode;
    }
}
