/*
 * Declares no state or methods, and its nested Observer interface declares nothing to implement.
 */
package layout;

/**
 * A list layout whose changes observers hear.
 */
public class ListLayout {

    public interface Observer {
    }
}
