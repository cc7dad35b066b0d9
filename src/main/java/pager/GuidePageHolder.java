/*
 * Builds the view of one guide page in code: a vertical layout with an optional looping video
 * above a centered text. The holder keeps the view it built last so that getView can return it
 * later.
 */
package pager;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/** The view of one guide page: its video, played in a loop, above its text. */
public class GuidePageHolder {
    /**
     * The view of the latest bind, or null before the first bind.
     */
    private View view;

    public View bind(Context context, GuideItem item) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // With no file, or a file that does not exist, the page shows only its text.
        if (item.video != null && item.video.exists()) {
            VideoView video = new VideoView(context);
            video.setVideoURI(Uri.fromFile(item.video));
            // Playback starts once the video is prepared, and looping makes it play again at its
            // end.
            video.setOnPreparedListener(player -> {
                player.setLooping(true);
                video.start();
            });
            // A height of 0 with weight 1 gives the video all the height the text leaves free.
            layout.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(item.text);
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view = layout;
        return view;
    }

    public View getView() {
        return view;
    }
}
