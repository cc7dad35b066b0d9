package app.card;

import android.view.View;

/** The host of a share card: gives the card's layout, binds its views and follows the share mode. */
public interface CardViewListener {
    int getLayoutRes();

    /** Binds the card's views inside the inflated view and returns the view to capture. */
    View bindView(View view);

    void setShareMode(int mode);
}
