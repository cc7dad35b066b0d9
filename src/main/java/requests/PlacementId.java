package requests;

/**
 * The placement an ad list is built for.
 */
public class PlacementId {
    private final String id;

    public PlacementId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
