package ads;

/**
 * Receives the settings parsed from an ad response.
 */
public interface SettingsTarget {
    boolean hasAdditionalAds();

    void setHasAdditionalAds(boolean hasAdditionalAds);
}
