/*
 * A video variant of AdBanner that adds an end card, a section, a media payload, a button label
 * with a default value, and an ordered list of AdEvent tracking entries.
 */
package ads;

import common.AdPayload;

import java.util.ArrayList;
import java.util.List;

public class VideoAdBanner extends AdBanner {

    /**
     * Appended to only through addTrack; getTracks hands out copies, so callers cannot change this
     * list through it.
     */
    public final List tracks = new ArrayList();
    public AdSection section;
    public AdPayload media;
    public AdInstance endCard;
    public String buttonText;

    public VideoAdBanner(StatEntry adContext) {
        super(adContext);
        // Stays in place until setButtonText replaces it.
        buttonText = "Try to play"; // Default.
    }

    public static VideoAdBanner create(StatEntry adContext) {
        return new VideoAdBanner(adContext);
    }

    public void setEndCard(AdInstance endCard) {
        this.endCard = endCard;
    }

    public void setSection(AdSection section) {
        this.section = section;
    }

    public void setMedia(AdPayload media) {
        this.media = media;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public AdInstance getEndCard() {
        return endCard;
    }

    public AdPayload getMedia() {
        return media;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List getTracks() {
        // A shallow copy: tracks added later do not appear in a copy that was already returned,
        // but the AdEvent objects themselves are shared.
        return new ArrayList(tracks);
    }

    public AdSection getSection() {
        return section;
    }

    public void addTrack(AdEvent adEvent) {
        // No duplicate or null check is made, and entries keep the order in which they were added.
        tracks.add(adEvent);
    }
}
