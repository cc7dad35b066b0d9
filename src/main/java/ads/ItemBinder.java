/*
 * Declares a contract for binding list items to views: supplying a binder, binding items by
 * position, attaching a callback and layout observer, and unregistering views.
 */
package ads;

import android.view.View;

import java.util.List;

import callback.Callback;
import layout.ItemData;
import layout.ListLayout;
import binder.Binder2;
import holder.ViewHolder;

public interface ItemBinder {

    public Binder2 getBinder();

    public void bindItems(ItemData itemData, List items, int position);

    public void setCallback(Callback callback);

    public void addObserver(ListLayout.Observer observer);

    public void bindView(View view, List items, int position, ViewHolder viewHolder);

    public void unregisterView();
}
