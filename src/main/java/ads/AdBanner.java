/*
 * Holds the display and tracking data for one ad: text fields, size, rating, media payloads, icon,
 * an extra object set through setAdChoices, and playback flags. Callers fill it through setters
 * and read it back through getters, and since every field is public, callers can also change state
 * directly. The constructor keeps a StatEntry and builds an AdDataProvider from it; the
 * no-argument constructor uses StatEntry.EMPTY instead. Most text fields start as empty strings,
 * but title, bundleId, trackingLink, advertiser, ctaText, clickUrl, disclaimer and ageRestriction
 * start as null, so readers of those must handle null.
 */
package ads;

import com.my.target.n_2;

import common.AdPayload;

public abstract class AdBanner {
    /**
     * Fixed at construction and also the input from which adSettings is built, so the two always
     * come from the same entry.
     */
    public final StatEntry adContext;
    public final AdDataProvider adSettings;
    /**
     * Created per instance at field initialisation, before either constructor body runs, so every
     * banner has its own statistics object.
     */
    public final AdStatistics statistics = AdStatistics.create();
    public int clickCount;
    public int width;
    public int height;
    public int position;
    /**
     * Stays 0.0 until setRating is called; no range is enforced on the value.
     */
    public float rating;
    public float aspectRatio;
    public String title;
    public String subtitle;
    public String bannerText;
    public String bundleId;
    public String caption;
    public String footer;
    public String trackingLink;
    public String domainLabel;
    public String advertiser;
    public String ctaText;
    public String clickUrl;
    public String adText;
    public String disclaimer;
    public String disclaimerText;
    public String ageRestriction;
    /**
     * Defaults to "web"; the value "store" changes the fallback label that getCtaText returns.
     */
    public String adType;
    public String extraData;
    public String label;
    public String statusText;
    /**
     * Primary and secondary media start null and are only assigned through their setters or by
     * writing the field directly.
     */
    public AdPayload primaryMedia;
    public AdPayload secondaryMedia;
    public boolean isLoaded;
    public n_2 adChoices;
    public AdPromoBlock icon;
    public AdPlaybackState playbackState;
    public boolean isPaused;
    public boolean isCompleted;
    public boolean isVisible;

    public AdBanner(final StatEntry adContext) {
        this.subtitle = "";
        this.bannerText = "";
        this.caption = "";
        this.footer = "";
        this.domainLabel = "";
        this.adText = "";
        this.disclaimerText = "";
        this.adType = "web";
        this.extraData = "";
        // A new banner starts in the DEFAULT playback state, with paused and completed both false.
        this.playbackState = AdPlaybackState.DEFAULT;
        this.isPaused = false;
        this.isCompleted = false;
        this.isLoaded = false;
        this.clickCount = 0;
        this.label = "";
        this.statusText = "";
        // Banners count as visible unless setVisible(false) is called.
        this.isVisible = true;
        this.adContext = adContext;
        // Built once from the same context; because the field is final, it cannot be swapped
        // later.
        this.adSettings = AdDataProvider.create(adContext);
    }

    public AdBanner() {
        // Uses the shared empty entry, so adSettings is still built through the same path as in
        // the other constructor.
        this(StatEntry.EMPTY);
    }

    public String getFooter() {
        return this.footer;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setDisclaimer(final String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setVisible(final boolean isVisible) {
        this.isVisible = isVisible;
    }

    public final StatEntry getAdContext() {
        return this.adContext;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setDomainLabel(final String domainLabel) {
        this.domainLabel = domainLabel;
    }

    public void setPaused(final boolean isPaused) {
        this.isPaused = isPaused;
    }

    public String getDisclaimer() {
        return this.disclaimer;
    }

    public void setAgeRestriction(final String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public String getDomainLabel() {
        return this.domainLabel;
    }

    public void setCtaText(final String ctaText) {
        this.ctaText = ctaText;
    }

    public AdPlaybackState getPlaybackState() {
        return this.playbackState;
    }

    public void setAdvertiser(final String advertiser) {
        this.advertiser = advertiser;
    }

    public String getAgeRestriction() {
        return this.ageRestriction;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCtaText() {
        // An explicit ctaText wins, even an empty one. Only null falls back: adType "store" gives
        // "Install", and any other value, including the default "web" or null, gives "Visit". For
        // example, if ctaText is null and setAdType("store") was called, the result is "Install".
        return (this.ctaText != null) ? this.ctaText : (("store".equals(this.adType)) ? "Install" : "Visit");
    }

    public void setCaption(final String caption) {
        this.caption = caption;
    }

    public String getAdvertiser() {
        return this.advertiser;
    }

    public void setDisclaimerText(final String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setStatusText(final String statusText) {
        this.statusText = statusText;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setAdType(final String adType) {
        this.adType = adType;
    }

    public int getClickCount() {
        return this.clickCount;
    }

    public void setTrackingLink(final String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public String getBannerText() {
        return this.bannerText;
    }

    public String getDisclaimerText() {
        return this.disclaimerText;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public void setClickUrl(final String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns 0.0 until setAspectRatio is called, because the constructor does not set it.
     */
    public float getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * May return null: unlike subtitle, title has no empty-string default.
     */
    public String getTitle() {
        return this.title;
    }

    public void setAdText(final String adText) {
        this.adText = adText;
    }

    public AdStatistics getStatistics() {
        return this.statistics;
    }

    public int getHeight() {
        return this.height;
    }

    public int getPosition() {
        return this.position;
    }

    public void setBannerText(final String bannerText) {
        this.bannerText = bannerText;
    }

    public int getWidth() {
        return this.width;
    }

    public AdPayload getSecondaryMedia() {
        return this.secondaryMedia;
    }

    public boolean isLoaded() {
        return this.isLoaded;
    }

    public void setBundleId(final String bundleId) {
        this.bundleId = bundleId;
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public boolean isPaused() {
        return this.isPaused;
    }

    public AdPayload getPrimaryMedia() {
        return this.primaryMedia;
    }

    public n_2 getAdChoices() {
        return this.adChoices;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setAspectRatio(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getAdType() {
        return this.adType;
    }

    public AdPromoBlock getIcon() {
        return this.icon;
    }

    public String getTrackingLink() {
        return this.trackingLink;
    }

    public float getRating() {
        return this.rating;
    }

    public AdDataProvider getAdSettings() {
        return this.adSettings;
    }

    /**
     * May return null until setClickUrl is called.
     */
    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getAdText() {
        return this.adText;
    }

    /**
     * Overwrites the stored count; nothing in this class increments it.
     */
    public void setClickCount(final int clickCount) {
        this.clickCount = clickCount;
    }

    public void setPlaybackState(final AdPlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public void setIcon(final AdPromoBlock icon) {
        this.icon = icon;
    }

    public void setAdChoices(final n_2 adChoices) {
        this.adChoices = adChoices;
    }

    public void setSecondaryMedia(final AdPayload secondaryMedia) {
        this.secondaryMedia = secondaryMedia;
    }

    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    public void setLoaded(final boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setRating(final float rating) {
        this.rating = rating;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setPrimaryMedia(final AdPayload primaryMedia) {
        this.primaryMedia = primaryMedia;
    }

    public void setFooter(final String footer) {
        this.footer = footer;
    }

    /**
     * Only stores the flag; playbackState is left unchanged and must be updated separately.
     */
    public void setCompleted(final boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
