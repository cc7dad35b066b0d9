/*
 * Contract for a media control view fed current time, maximum time, color and visibility.
 */
package ads;

import android.view.View;

public interface MediaControls
{
    View getView();

    void setTimeChanged(float value);

    void setMaxTime(float value);

    void setColor(int value);

    void setVisible(boolean value);
}
