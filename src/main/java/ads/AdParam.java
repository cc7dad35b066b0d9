package ads;

/**
 * A request parameter: a key and its value.
 */
public class AdParam {
    public final String key;
    public final String value;

    public AdParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
