/*
 * Contract for list entries: each one exposes a String id through getId.
 */
package listitem;

public interface ListItem {
    String getId();
}
