package layout;

/**
 * Data an item list is bound to.
 */
public class ItemData {
}
