package holder;

/**
 * Holds the views of one bound item.
 */
public class ViewHolder {
}
