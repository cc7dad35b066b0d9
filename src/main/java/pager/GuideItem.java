package pager;

import java.io.File;

/** One page of a video guide: its video file and the text under it. */
public class GuideItem {
    public final File video;
    public final String text;

    public GuideItem(File video, String text) {
        this.video = video;
        this.text = text;
    }
}
