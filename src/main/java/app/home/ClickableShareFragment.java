/*
 * Abstract click-listening fragment base holding one static refresh flag shared by all subclasses.
 */
package app.home;

import android.view.View;

import app.base2.BaseDelegateFragment;

public abstract class ClickableShareFragment extends BaseDelegateFragment implements View.OnClickListener
{
    public static boolean shouldRefresh;
}
