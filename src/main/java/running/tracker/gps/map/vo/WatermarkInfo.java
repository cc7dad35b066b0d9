/*
 * Pairs a TextItem with an ImageItem icon; both start null.
 */
package running.tracker.gps.map.vo;

/** The watermark of a share picture: its text and the icon placed beside the text. */
public class WatermarkInfo {
    public TextItem textItem;
    public ImageItem icon;
}
