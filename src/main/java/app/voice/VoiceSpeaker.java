/*
 * Routes spoken prompts either to a cached real-voice clip player or to the inherited TTS engine,
 * and keeps them apart through static per-kind tokens guarded by one shared lock. speak checks
 * first for a pending stop-all-sound or an active external audition. It then picks the real-voice
 * path or the TTS path, and answers the callback with the text whenever it skips playback. Each
 * playback takes a fresh positive token from SpeakerUtils, remembers the token it replaced and
 * requests duck focus under the lock. Its completion releases the token only if it is still
 * active, then gives focus back once every token is zero. SpeakerUtils also offers begin/end pairs
 * for external auditions and stop-all-sound; each end call must pass the token its begin returned.
 */
package app.voice;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import app.audio.AudioConfig;
import app.audio.FileUtils;
import app.callback.SpeechCallback;
import app.crypto.DigestHex;
import app.lorlavel.Logger;
import kotlin.Unit;
import app.speech.Analytics;
import app.speech.TtsEngine;
import app.tts.TtsType;
import app.util.AlertSettings;
import app.util.LocaleUtil;
import app.util.ToastUtils;
import app.util2.StringDecoder;

import workout.audio.StringCallback;

public final class VoiceSpeaker extends app.view.BaseMapView {
    // Each kind of playback holds a token while active; 0 means idle.
    private static long activeExternalAuditionToken = 0;
    private static long activeRealVoiceToken = 0;
    private static long activeStopAllSoundToken = 0;
    private static long activeTts1Token = 0;
    /**
     * focusRequest and audioManager are set together when focus is requested, and cleared together
     * when it is denied, fails or is abandoned, so abandonDuckFocusLocked releases the request
     * that was granted.
     */
    private static AudioFocusRequest focusRequest = null;
    private static AudioManager audioManager = null;
    /**
     * True only between a granted request and its abandon; requestDuckFocus returns early while it
     * is set, so overlapping playbacks share one grant.
     */
    private static boolean duckFocusHeld = false;
    /**
     * System focus changes are handed to ignoreFocusChange, which takes no action, so token and
     * focus state change only through the methods below.
     */
    private static final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
            VoiceSpeaker.ignoreFocusChange(focusChange);
        }
    };
    /**
     * Per instance, unlike the static token and focus state; speak reads it through
     * isAudioNotBlocked when choosing the real-voice path.
     */
    private boolean audioBlocked;
    public static final SpeakerUtils speakerUtils = new SpeakerUtils(null);
    /**
     * Guards every token, counter and focus field; the private SpeakerUtils helpers read and write
     * that state without locking and rely on their callers holding this lock.
     */
    private static final Object lock = new Object();
    /**
     * Counters start at 1 so that a freshly issued token is not 0, the idle value.
     */
    private static long externalAuditionTokenCounter = 1;
    private static long realVoiceTokenCounter = 1;
    private static long stopAllSoundTokenCounter = 1;
    private static long tts1TokenCounter = 1;

    public final boolean isAudioBlocked() {
        return this.audioBlocked;
    }

    public final void setAudioBlocked(boolean audioBlocked) {
        this.audioBlocked = audioBlocked;
    }

    public boolean isAudioNotBlocked() {
        return !this.audioBlocked;
    }

    private static final void ignoreFocusChange(int focusChange) {
    }

    /**
     * Each has* check reads its token under the lock so it sees writes from other threads; the
     * answer can be out of date as soon as the lock is released.
     */
    private final boolean hasActiveStopAllSound() {
        boolean active;
        synchronized (lock) {
            active = activeStopAllSoundToken != 0;
        }
        return active;
    }

    private final boolean hasActiveExternalAudition() {
        boolean active;
        synchronized (lock) {
            active = activeExternalAuditionToken != 0;
        }
        return active;
    }

    private final boolean hasActiveRealVoice() {
        boolean active;
        synchronized (lock) {
            active = activeRealVoiceToken != 0;
        }
        return active;
    }

    /**
     * Every early exit answers the callback with the original text, so callers still get an
     * onResult when nothing plays; a null callback just skips that step.
     */
    @Override
    public void speak(Context context, String text, boolean isFemale, SpeechCallback callback, boolean workout) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A pending stop-all-sound or an active audition silences speech until finishStopAllSound
        // or endExternalAuditionSession clears it; beginExternalAuditionSession also clears the
        // stop-all token.
        if (hasActiveStopAllSound()) {
            if (callback != null) {
                callback.onResult(text);
                return;
            }
            return;
        }
        if (hasActiveExternalAudition()) {
            if (callback != null) {
                callback.onResult(text);
                return;
            }
            return;
        }
        // Real voice is used only when audioBlocked is true and the real-voice setting is on. With
        // blocked=true and enabled=true the result is true; with blocked=false it is false
        // whatever the setting.
        boolean useRealVoice = (isAudioNotBlocked() || !AlertSettings.isRealVoiceEnabled(context)) ? false : true;
        if (useRealVoice) {
            // No cached clip for this text: the TTS engine is used if available, otherwise the
            // callback is simply answered.
            if (!AudioStringsCache.isAudioAvailable(text, context)) {
                if (TtsEngine.getInstance().isAvailable(context)) {
                    // TTS is not started over a real-voice clip that still holds its token; the
                    // text is shown as a toast instead.
                    if (hasActiveRealVoice()) {
                        if (callback != null) {
                            callback.onResult(text);
                        }
                        showToastOnUiThread(context, text == null ? "" : text);
                        return;
                    }
                    playWithTts1(context, text, isFemale, callback, workout, false);
                    return;
                }
                if (callback != null) {
                    callback.onResult(text);
                    return;
                }
                return;
            }
            // Outside a workout, the cached clip is dropped while the engine that stopTts1Engine
            // stops still reports it is playing, rather than cutting that speech off.
            if (!workout && Analytics.getInstance().isPlaying(context)) {
                if (callback != null) {
                    callback.onResult(text);
                    return;
                }
                return;
            }
            // Otherwise the TTS token is cleared and the engine stopped before the clip starts, so
            // the clip does not overlap a running TTS utterance.
            stopPreviousTts1(context);
            synthesizeAndPlayCached(context, text, isFemale, callback);
        } else if (TtsEngine.getInstance().isAvailable(context)) {
            if (hasActiveRealVoice()) {
                if (callback != null) {
                    callback.onResult(text);
                }
                showToastOnUiThread(context, text == null ? "" : text);
                return;
            }
            playWithTts1(context, text, isFemale, callback, workout, false);
        } else if (callback != null) {
            callback.onResult(text);
        }
        // Reached after either playback path starts, and when no engine is available, so the text
        // is also toasted in those cases; only the early returns above skip it.
        showToastOnUiThread(context, text == null ? "" : text);
    }

    /**
     * workout is forwarded to the engine call, while isWorkout picks speakDirect over speak; both
     * calls in speak pass false, so they go through super.speak. The wrapped callback captures
     * this playback's token, so a late completion cannot clear a newer playback's token.
     */
    private final void playWithTts1(final Context context, String text, boolean isFemale, final SpeechCallback callback, boolean workout, boolean isWorkout) {
        Tts1PlaybackToken token = null;
        try {
            token = beginTts1Playback(context);
            final long getToken = token.getToken();
            SpeechCallback localCallback = new SpeechCallback() {
                @Override
                public void onResult(String causeCode) {
                    // The token is released before the caller's callback and before focus release.
                    // Released after releaseDuckFocus, it would still count as active and focus
                    // would be kept. If the caller's callback starts another utterance, that new
                    // token is active when releaseDuckFocus runs, so focus stays held for it.
                    VoiceSpeaker.this.releaseTts1Token(getToken);
                    SpeechCallback speechCallback = callback;
                    if (speechCallback != null) {
                        speechCallback.onResult(causeCode);
                    }
                    VoiceSpeaker.this.releaseDuckFocus();
                }
            };
            if (isWorkout) {
                super.speakDirect(context, text, isFemale, localCallback, workout);
            } else {
                super.speak(context, text, isFemale, localCallback, workout);
            }
        } catch (Throwable e) {
            // If begin or the engine call throws, the token is put back to the one it replaced
            // unless a newer playback took over. For example, with 5 active and this playback
            // holding 6, a failure restores 5. If begin itself failed, token is null and zeros are
            // passed, which leaves the state unchanged.
            reportPlaybackError(
                true,
                text,
                callback,
                e,
                token != null ? token.getToken() : 0L,
                token != null ? token.getPreviousToken() : 0L,
                0L,
                0L
            );
        }
    }

    /**
     * Both hashes, of the raw and of the normalized text, only feed the debug log. The clip is
     * requested by the normalized text with the default voice name, and with TtsType.AI when the
     * locale supports it or the other type otherwise.
     */
    private final void synthesizeAndPlayCached(Context context, String text, boolean isFemale, SpeechCallback callback) {
        RealVoicePlaybackToken token = null;
        DigestHex digestHex = new DigestHex();
        AudioStringsCache audioStringsCache = AudioStringsCache.INSTANCE;
        String hashString = digestHex.hashString(text == null ? "" : text);
        DigestHex digestHex2 = new DigestHex();
        String normalizeString = audioStringsCache.normalizeString(text == null ? "" : text);
        StringBuilder append = new StringBuilder().append("MD51Utils: ").append(text).append(" - ").append(hashString).append(", Noraml MD5: \" + ");
        Logger.logDebug(append.append(digestHex2.hashString(normalizeString)).toString(), StringDecoder.decode("", ""));
        try {
            token = beginRealVoicePlayback(context);
            final long getToken = token.getToken();
            FileUtils.speak(context, audioStringsCache.normalizeString(text == null ? "" : text), VoiceSelectUtils.instance.getDefaultVoiceName(), isFemale, new StringCallback() {
                @Override
                public void onResult(String causeCode) {
                    // A null causeCode makes this check throw before the token is released or the
                    // caller is told.
                    Intrinsics.checkNotNullParameter(causeCode, StringDecoder.decode("", ""));
                    // Same order as the TTS completion: token first, then the caller, then focus,
                    // so the idle check sees this clip as finished.
                    VoiceSpeaker.this.releaseRealVoiceToken(getToken);
                    SpeechCallback speechCallback = callback;
                    if (speechCallback != null) {
                        speechCallback.onResult(causeCode);
                    }
                    VoiceSpeaker.this.releaseDuckFocus();
                }
            }, 0L, false, false, false, LocaleUtil.isAiSupported(context) ? TtsType.AI : TtsType.MICROSOFT);
        } catch (Throwable e) {
            // Only the real-voice token slots are filled, so reportPlaybackError restores the
            // real-voice token and leaves the TTS token alone.
            reportPlaybackError(
                false,
                text,
                callback,
                e,
                0L,
                0L,
                token != null ? token.getToken() : 0L,
                token != null ? token.getPreviousToken() : 0L
            );
        }
    }

    /**
     * Restores the token of the failed kind, then answers the callback with the text and releases
     * focus if nothing else is active; the exception itself goes only to the log.
     */
    private final void reportPlaybackError(boolean isTts1, String text, SpeechCallback callback, Throwable e, long tts1Token, long previousTts1Token, long realVoiceToken, long previousRealVoiceToken) {
        Logger.logDebug("MyVoiceSpeaker startPlayback error: " + e.getMessage(), StringDecoder.decode("", ""));
        if (isTts1) {
            restoreTts1Token(tts1Token, previousTts1Token);
        } else {
            restoreRealVoiceToken(realVoiceToken, previousRealVoiceToken);
        }
        if (callback != null) {
            callback.onResult(text);
        }
        releaseDuckFocus();
    }

    /**
     * Under one lock hold it clears any stop-all token, takes the next TTS token, remembers the
     * one it replaces and asks for focus. A finishStopAllSound holding the older stop token then
     * sees a mismatch and skips its reset.
     */
    private final Tts1PlaybackToken beginTts1Playback(Context context) {
        Tts1PlaybackToken tts1PlaybackToken;
        synchronized (lock) {
            activeStopAllSoundToken = 0L;
            long nextTts1Token = speakerUtils.nextTts1Token();
            long previousToken = activeTts1Token;
            activeTts1Token = nextTts1Token;
            requestDuckFocus(context);
            tts1PlaybackToken = new Tts1PlaybackToken(nextTts1Token, previousToken);
        }
        return tts1PlaybackToken;
    }

    /**
     * Same steps as beginTts1Playback, applied to the real-voice token.
     */
    private final RealVoicePlaybackToken beginRealVoicePlayback(Context context) {
        RealVoicePlaybackToken realVoicePlaybackToken;
        synchronized (lock) {
            activeStopAllSoundToken = 0L;
            long nextRealVoiceToken = speakerUtils.nextRealVoiceToken();
            long previousToken = activeRealVoiceToken;
            activeRealVoiceToken = nextRealVoiceToken;
            requestDuckFocus(context);
            realVoicePlaybackToken = new RealVoicePlaybackToken(nextRealVoiceToken, previousToken);
        }
        return realVoicePlaybackToken;
    }

    private final void requestDuckFocus(Context context) {
        speakerUtils.requestDuckFocus(context);
    }

    private static final void showToastNow(Context context, String text) {
        ToastUtils.companion.showToast(context, text, 0);
    }

    /**
     * Toasts only when AudioConfig reports audio enabled and the context is an Activity; any other
     * context gets nothing. The toast is posted with runOnUiThread, so speak may run off the main
     * thread.
     */
    public final void showToastOnUiThread(final Context context, final String text) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        if (!AudioConfig.isAudioEnabled() || !(context instanceof Activity)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                VoiceSpeaker.showToastNow(context, text);
            }
        });
    }

    /**
     * The token is cleared before the engine is stopped, so a completion fired for the stopped
     * utterance finds no matching token; focus is left to the real-voice begin that follows.
     */
    private final void stopPreviousTts1(Context context) {
        synchronized (lock) {
            activeTts1Token = 0L;
        }
        stopTts1Engine(context);
    }

    /**
     * Errors while stopping are logged and swallowed so the cached clip still starts.
     */
    private final void stopTts1Engine(Context context) {
        try {
            Analytics.getInstance().stop(context);
        } catch (Throwable e) {
            Logger.logDebug("MyVoiceSpeaker stopTts1 error: " + e.getMessage(), StringDecoder.decode("", ""));
        }
    }

    /**
     * Undo for a failed start: the previous token comes back only if this token is still active.
     * For example, with 8 active, a failed 8 whose previous token is 7 restores 7; with 9 active,
     * 9 stays.
     */
    private final void restoreTts1Token(long token, long previousToken) {
        synchronized (lock) {
            if (activeTts1Token == token) {
                activeTts1Token = previousToken;
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    private final void restoreRealVoiceToken(long token, long previousToken) {
        synchronized (lock) {
            if (activeRealVoiceToken == token) {
                activeRealVoiceToken = previousToken;
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Normal completion: idle only if this token is still active, so a late callback from an older
     * utterance cannot end a newer one.
     */
    private final void releaseTts1Token(long token) {
        synchronized (lock) {
            if (activeTts1Token == token) {
                activeTts1Token = 0L;
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    private final void releaseRealVoiceToken(long token) {
        synchronized (lock) {
            if (activeRealVoiceToken == token) {
                activeRealVoiceToken = 0L;
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Takes the lock because abandonIdleDuckFocus reads every token and the focus fields without
     * locking.
     */
    private final void releaseDuckFocus() {
        synchronized (lock) {
            speakerUtils.abandonIdleDuckFocus();
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Issues tokens, requests and abandons focus and exposes the public session controls, all on
     * VoiceSpeaker's static fields; the object keeps no state of its own.
     */
    public static final class SpeakerUtils {
        public SpeakerUtils(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private SpeakerUtils() {
        }

        /**
         * Returns the counter and advances it. If the counter has reached 0 or below, as when
         * incrementing past Long.MAX_VALUE wraps to Long.MIN_VALUE, it restarts at 1, so no issued
         * token is 0 or negative.
         */
        private final long nextExternalAuditionToken() {
            if (VoiceSpeaker.externalAuditionTokenCounter <= 0) {
                VoiceSpeaker.externalAuditionTokenCounter = 1L;
            }
            long token = VoiceSpeaker.externalAuditionTokenCounter;
            VoiceSpeaker.externalAuditionTokenCounter = 1 + token;
            return token;
        }

        /**
         * Same wrap-to-1 rule as nextExternalAuditionToken, for real-voice tokens.
         */
        private final long nextRealVoiceToken() {
            if (VoiceSpeaker.realVoiceTokenCounter <= 0) {
                VoiceSpeaker.realVoiceTokenCounter = 1L;
            }
            long token = VoiceSpeaker.realVoiceTokenCounter;
            VoiceSpeaker.realVoiceTokenCounter = 1 + token;
            return token;
        }

        /**
         * Same wrap-to-1 rule, for stop-all-sound tokens.
         */
        private final long nextStopAllSoundToken() {
            if (VoiceSpeaker.stopAllSoundTokenCounter <= 0) {
                VoiceSpeaker.stopAllSoundTokenCounter = 1L;
            }
            long token = VoiceSpeaker.stopAllSoundTokenCounter;
            VoiceSpeaker.stopAllSoundTokenCounter = 1 + token;
            return token;
        }

        /**
         * Same wrap-to-1 rule, for TTS tokens.
         */
        private final long nextTts1Token() {
            if (VoiceSpeaker.tts1TokenCounter <= 0) {
                VoiceSpeaker.tts1TokenCounter = 1L;
            }
            long token = VoiceSpeaker.tts1TokenCounter;
            VoiceSpeaker.tts1TokenCounter = 1 + token;
            return token;
        }

        /**
         * Returns early while focus is held, so overlapping playbacks share one grant and one
         * later abandon.
         */
        private final void requestDuckFocus(Context context) {
            if (VoiceSpeaker.duckFocusHeld) {
                Logger.logDebug("SpeakerUtils requestDuckFocus skip: already held, isTTS1Speaking=" + (VoiceSpeaker.activeTts1Token != 0) + ", activeTts1Token=" + VoiceSpeaker.activeTts1Token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", isRealVoicePlaying=" + (VoiceSpeaker.activeRealVoiceToken != 0) + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
                return;
            }
            // The service is looked up through the application context; a result that is not an
            // AudioManager, null included, ends the request with focus not held.
            Object systemService = context.getApplicationContext().getSystemService(StringDecoder.decode("", ""));
            AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
            if (audioManager == null) {
                Logger.logDebug("SpeakerUtils requestDuckFocus skip: audioManager is null, context=" + context.getClass().getSimpleName(), StringDecoder.decode("", ""));
                return;
            }
            VoiceSpeaker.audioManager = audioManager;
            try {
                Logger.logDebug("SpeakerUtils requestDuckFocus start: context=" + context.getClass().getSimpleName() + ", isTTS1Speaking=" + (VoiceSpeaker.activeTts1Token != 0) + ", activeTts1Token=" + VoiceSpeaker.activeTts1Token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", isRealVoicePlaying=" + (VoiceSpeaker.activeRealVoiceToken != 0) + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
                // SDK_INT is read only for the result log line.
                int i = Build.VERSION.SDK_INT;
                // A new request is built on each call, carrying the focus listener and speech
                // attributes.
                VoiceSpeaker.focusRequest = new AudioFocusRequest.Builder(3).setOnAudioFocusChangeListener(VoiceSpeaker.focusChangeListener).setAudioAttributes(new AudioAttributes.Builder().setUsage(12).setContentType(1).build()).build();
                AudioFocusRequest audioFocusRequest = VoiceSpeaker.focusRequest;
                Intrinsics.checkNotNull(audioFocusRequest);
                // duckFocusHeld becomes true only for a result of 1; for any other result the
                // stored manager and request are dropped so a later call tries again.
                VoiceSpeaker.duckFocusHeld = audioManager.requestAudioFocus(audioFocusRequest) == 1;
                Logger.logDebug("SpeakerUtils requestDuckFocus result: granted=" + VoiceSpeaker.duckFocusHeld + ", sdk=" + i + ", isTTS1Speaking=" + (VoiceSpeaker.activeTts1Token != 0) + ", activeTts1Token=" + VoiceSpeaker.activeTts1Token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", isRealVoicePlaying=" + (VoiceSpeaker.activeRealVoiceToken != 0) + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
                if (!VoiceSpeaker.duckFocusHeld) {
                    VoiceSpeaker.audioManager = null;
                    VoiceSpeaker.focusRequest = null;
                }
            } catch (Throwable e) {
                // A throw while building or requesting leaves focus marked not held and both
                // stored references cleared.
                VoiceSpeaker.duckFocusHeld = false;
                VoiceSpeaker.audioManager = null;
                VoiceSpeaker.focusRequest = null;
                Logger.logDebug("MyVoiceSpeaker requestDuckFocus error: " + e.getMessage(), StringDecoder.decode("", ""));
                Logger.logDebug("SpeakerUtils requestDuckFocus error: " + e.getMessage(), StringDecoder.decode("", ""));
            }
        }

        /**
         * Every caller holds the lock. The finally block clears the held flag and both references
         * even when abandoning throws or there was nothing to abandon, so the next
         * requestDuckFocus starts fresh.
         */
        private final void abandonDuckFocusLocked() {
            try {
                Logger.logDebug("SpeakerUtils abandonDuckFocusLocked start: duckFocusHeld=" + VoiceSpeaker.duckFocusHeld + ", hasAudioManager=" + (VoiceSpeaker.audioManager != null) + ", hasRequest=" + (VoiceSpeaker.focusRequest != null), StringDecoder.decode("", ""));
                AudioManager audioManager = VoiceSpeaker.audioManager;
                if (audioManager != null) {
                    AudioFocusRequest audioFocusRequest = VoiceSpeaker.focusRequest;
                    if (audioFocusRequest != null) {
                        audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    }
                }
            } catch (Throwable e) {
                Logger.logDebug("MyVoiceSpeaker abandonDuckFocus error: " + e.getMessage(), StringDecoder.decode("", ""));
                Logger.logDebug("SpeakerUtils abandonDuckFocus error: " + e.getMessage(), StringDecoder.decode("", ""));
            } finally {
                Logger.logDebug("SpeakerUtils abandonDuckFocusLocked finish: duckFocusHeld=" + VoiceSpeaker.duckFocusHeld + " -> false", StringDecoder.decode("", ""));
                VoiceSpeaker.duckFocusHeld = false;
                VoiceSpeaker.audioManager = null;
                VoiceSpeaker.focusRequest = null;
            }
        }

        // Gives up duck focus only once no playback or audition is active.
        private final void abandonIdleDuckFocus() {
            // Runs without its own lock; both callers, releaseDuckFocus and
            // endExternalAuditionSession, hold it. The stop-all token is not part of the idle
            // test.
            boolean realVoicePlaying = false;
            if (VoiceSpeaker.duckFocusHeld && VoiceSpeaker.activeTts1Token == 0 && VoiceSpeaker.activeRealVoiceToken == 0 && VoiceSpeaker.activeExternalAuditionToken == 0) {
                Logger.logDebug("SpeakerUtils abandonDuckFocus start: duckFocusHeld=" + VoiceSpeaker.duckFocusHeld + ", isTTS1Speaking=" + (VoiceSpeaker.activeTts1Token != 0) + ", activeTts1Token=" + VoiceSpeaker.activeTts1Token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", isRealVoicePlaying=" + (VoiceSpeaker.activeRealVoiceToken != 0) + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
                abandonDuckFocusLocked();
                return;
            }
            // Skip path, taken when focus is not held or some token is still set; it only logs.
            String message = "SpeakerUtils abandonDuckFocus skip: duckFocusHeld=" + VoiceSpeaker.duckFocusHeld + ", isTTS1Speaking=" + (VoiceSpeaker.activeTts1Token != 0) + ", activeTts1Token=" + VoiceSpeaker.activeTts1Token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", isRealVoicePlaying=";
            if (VoiceSpeaker.activeRealVoiceToken != 0) {
                realVoicePlaying = true;
            }
            Logger.logDebug(message + realVoicePlaying + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
        }

        /**
         * With acquireDuckFocus, the TTS and real-voice tokens are zeroed so those playbacks'
         * later releases no longer match, and focus is requested; without it, those tokens stay
         * and no focus is requested. Either way a pending stop-all is cleared, and speak stays
         * silent until the returned token reaches endExternalAuditionSession.
         */
        public final long beginExternalAuditionSession(Context context, boolean acquireDuckFocus) {
            Intrinsics.checkNotNullParameter(context, "context");
            synchronized (VoiceSpeaker.lock) {
                VoiceSpeaker.activeStopAllSoundToken = 0L;
                if (acquireDuckFocus) {
                    VoiceSpeaker.activeTts1Token = 0L;
                    VoiceSpeaker.activeRealVoiceToken = 0L;
                }
                long nextExternalAuditionToken = VoiceSpeaker.speakerUtils.nextExternalAuditionToken();
                VoiceSpeaker.activeExternalAuditionToken = nextExternalAuditionToken;
                Logger.logDebug("SpeakerUtils beginExternalAuditionSession token=" + nextExternalAuditionToken + ", acquireDuckFocus=" + acquireDuckFocus + ", context=" + context.getClass().getSimpleName() + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
                if (acquireDuckFocus) {
                    VoiceSpeaker.speakerUtils.requestDuckFocus(context);
                }
                return nextExternalAuditionToken;
            }
        }

        /**
         * Zero is ignored. An out-of-date token, after a newer session began, leaves the newer
         * session active; focus is still offered back, but abandonIdleDuckFocus skips while any
         * token is set.
         */
        public final void endExternalAuditionSession(long token) {
            if (token == 0) {
                return;
            }
            synchronized (VoiceSpeaker.lock) {
                Logger.logDebug("SpeakerUtils endExternalAuditionSession token=" + token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken, StringDecoder.decode("", ""));
                if (VoiceSpeaker.activeExternalAuditionToken == token) {
                    VoiceSpeaker.activeExternalAuditionToken = 0L;
                }
                VoiceSpeaker.speakerUtils.abandonIdleDuckFocus();
                Unit unit = Unit.INSTANCE;
            }
        }

        /**
         * Marks a stop in progress without clearing anything yet; speak stays silent until
         * finishStopAllSound runs or an audition begins.
         */
        public final long beginStopAllSound() {
            long token;
            synchronized (VoiceSpeaker.lock) {
                token = VoiceSpeaker.speakerUtils.nextStopAllSoundToken();
                VoiceSpeaker.activeStopAllSoundToken = token;
                Logger.logDebug("SpeakerUtils beginStopAllSound token=" + token + ", activeExternalAuditionToken=" + VoiceSpeaker.activeExternalAuditionToken + ", activeTts1Token=" + VoiceSpeaker.activeTts1Token + ", activeRealVoiceToken=" + VoiceSpeaker.activeRealVoiceToken, StringDecoder.decode("", ""));
            }
            return token;
        }

        /**
         * Resets only if this is still the active stop token. For example, begin returns 4 and
         * then another begin returns 5: finish(4) only logs, while finish(5) zeroes every token
         * and abandons focus without the idle check.
         */
        public final void finishStopAllSound(long token) {
            if (token == 0) {
                return;
            }
            synchronized (VoiceSpeaker.lock) {
                if (VoiceSpeaker.activeStopAllSoundToken != token) {
                    Logger.logDebug("SpeakerUtils finishStopAllSound skip stale token=" + token + ", activeStopAllSoundToken=" + VoiceSpeaker.activeStopAllSoundToken, StringDecoder.decode("", ""));
                    return;
                }
                Logger.logDebug("SpeakerUtils finishStopAllSound token=" + token + ", clearing all voice state", StringDecoder.decode("", ""));
                VoiceSpeaker.activeTts1Token = 0L;
                VoiceSpeaker.activeRealVoiceToken = 0L;
                VoiceSpeaker.activeExternalAuditionToken = 0L;
                VoiceSpeaker.activeStopAllSoundToken = 0L;
                VoiceSpeaker.speakerUtils.abandonDuckFocusLocked();
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    /**
     * Pairs a newly issued TTS token with the token it replaced, so a failed start can restore the
     * earlier value.
     */
    private static final class Tts1PlaybackToken {
        private final long previousToken;
        private final long token;

        public Tts1PlaybackToken(long token, long previousToken) {
            this.token = token;
            this.previousToken = previousToken;
        }

        public final long getPreviousToken() {
            return this.previousToken;
        }

        public final long getToken() {
            return this.token;
        }

        /**
         * Value equality over both fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Tts1PlaybackToken)) {
                return false;
            }
            Tts1PlaybackToken other = (Tts1PlaybackToken) o;
            if (this.token != other.token) {
                return false;
            }
            return this.previousToken == other.previousToken;
        }

        @Override
        public int hashCode() {
            // Combines both fields; for token 6 and previous 5 this gives 6*31+5 = 191.
            return Long.hashCode(this.token) * 31 + Long.hashCode(this.previousToken);
        }

        @Override
        public String toString() {
            return "Tts1PlaybackToken(token=" + this.token + ", previousToken=" + this.previousToken + ")";
        }
    }

    /**
     * Same pairing for real-voice playback, used by synthesizeAndPlayCached and its error path.
     */
    private static final class RealVoicePlaybackToken {
        private final long previousToken;
        private final long token;

        public RealVoicePlaybackToken(long token, long previousToken) {
            this.token = token;
            this.previousToken = previousToken;
        }

        public final long getPreviousToken() {
            return this.previousToken;
        }

        public final long getToken() {
            return this.token;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RealVoicePlaybackToken)) {
                return false;
            }
            RealVoicePlaybackToken other = (RealVoicePlaybackToken) o;
            if (this.token != other.token) {
                return false;
            }
            return this.previousToken == other.previousToken;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.token) * 31 + Long.hashCode(this.previousToken);
        }

        @Override
        public String toString() {
            return "RealVoicePlaybackToken(token=" + this.token + ", previousToken=" + this.previousToken + ")";
        }
    }
}
