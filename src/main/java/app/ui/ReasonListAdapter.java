/*
 * Binds a SettingItem list through PrefAdapter using ReasonViewHolder, which adds nothing to
 * PrefViewHolder. bindItem is empty, so this subclass sets no per-item content beyond what the
 * base adapter does itself.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.model.SettingItem;

import java.util.List;

public class ReasonListAdapter extends PrefAdapter<ReasonListAdapter.ReasonViewHolder> {
    public ReasonListAdapter(Context context, List<SettingItem> settingList) {
        super(context, settingList);
    }

    @Override
    public ReasonViewHolder newViewHolder(View convertView, int viewType) {
        return new ReasonViewHolder(convertView, viewType);
    }

    @Override
    public void bindItem(ReasonViewHolder holder, SettingItem item, int location) {
    }

    class ReasonViewHolder extends PrefViewHolder {
        public ReasonViewHolder(View holder, int viewType) {
            super(holder, viewType);
        }
    }
}
