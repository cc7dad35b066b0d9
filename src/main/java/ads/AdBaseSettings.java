/*
 * Abstract holder of an ad's playback and presentation settings on top of AdBanner: button and
 * hint texts, flags for close, skip, replay, skip hint, autoplay and the progress display,
 * progress values, a tracker list, an end card and a media payload. Callers fill it through
 * setters and read it back through getters. Two methods do more than that: getAgeRestriction
 * prefers the end card's text over the inherited value, and getTrackers hands out a copy of the
 * list instead of the list itself.
 */
package ads;

import common.AdPayload;

import java.util.ArrayList;

public abstract class AdBaseSettings extends AdBanner {

    /**
     * Only addTracker adds to this list, and getTrackers returns a new list holding the same
     * entries, so adding to that result does not change this one.
     */
    public final ArrayList<Settings2> trackers = new ArrayList<>();
    public final ArrayList<Settings2> pendingTrackers = new ArrayList<>();

    public SensorProcessor clickHandler = null;
    public PlaybackListener playbackListener = null;

    public String closeText = "Close";
    public String replayText = "Replay";
    /**
     * Format string with one integer placeholder: passed to String.format with 5 it yields "Ad can
     * be skipped after 5s".
     */
    public String skipTemplate = "Ad can be skipped after %ds";

    public EndCard adSection;
    public AdPayload mediaInfo;

    public SlotParams skipButton;
    public boolean completed = false;
    public boolean showClose = true;
    public boolean skipAllowed = true;
    public boolean showReplay = true;
    public boolean showSkipHint = true;
    public boolean autoPlay = true;
    public boolean muted = false;
    public boolean paused = false;
    public boolean ended = false;
    public boolean progressVisible = true;
    public float progress = 0;
    /**
     * Both stay at -1 until setMaxProgress or setMinProgress is called, while progress itself
     * starts at 0.
     */
    public float maxProgress = -1;
    public float minProgress = -1;

    public int state = 0;

    /**
     * Whenever getEndCard returns an end card, its text is returned even if empty or null; only a
     * null end card falls back to AdBanner's value.
     */
    @Override
    public String getAgeRestriction() {
        EndCard adSection = getEndCard();
        if (adSection != null) {
            return adSection.getText();
        }
        return super.getAgeRestriction();
    }

    public String getReplayText() {
        return replayText;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setClickHandler(SensorProcessor clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void addTracker(Settings2 tracker) {
        this.trackers.add(tracker);
    }

    public void setEndCard(EndCard adSection) {
        this.adSection = adSection;
    }

    public boolean isShowReplay() {
        return showReplay;
    }

    public void setShowReplay(boolean showReplay) {
        this.showReplay = showReplay;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    public boolean isShowSkipHint() {
        return showSkipHint;
    }

    public void setShowSkipHint(boolean showSkipHint) {
        this.showSkipHint = showSkipHint;
    }

    public void setCloseText(String closeText) {
        this.closeText = closeText;
    }

    public void setSkipTemplate(String skipTemplate) {
        this.skipTemplate = skipTemplate;
    }

    public void setReplayText(String replayText) {
        this.replayText = replayText;
    }

    public float getProgress() {
        return progress;
    }

    public String getCloseText() {
        return closeText;
    }

    public String getSkipTemplate() {
        return skipTemplate;
    }

    /**
     * Shallow copy: the list is new but the Settings2 objects are shared with trackers.
     */
    public ArrayList<Settings2> getTrackers() {
        return new ArrayList<>(trackers);
    }

    public EndCard getEndCard() {
        return adSection;
    }

    public int getState() {
        return state;
    }

    public AdPayload getMediaInfo() {
        return mediaInfo;
    }

    public void setSkipButton(SlotParams skipButton) {
        this.skipButton = skipButton;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMinProgress(float minProgress) {
        this.minProgress = minProgress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setMediaInfo(AdPayload mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
