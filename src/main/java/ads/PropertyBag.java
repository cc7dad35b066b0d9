package ads;

import java.util.HashMap;

/**
 * Named properties of an element node.
 */
public class PropertyBag extends HashMap<String, String> {

    public static PropertyBag newInstance() {
        return new PropertyBag();
    }
}
