/*
 * Lists resolved player activities, one row each, with the TextView rows built in code rather than
 * inflated. Binding loads each entry's label and icon through the PackageManager. A tap passes the
 * entry's package name to the MusicSelectListener and then dismisses the dialog given to the
 * constructor. The list is kept as passed, not copied, so its size and order must not change
 * unless the adapter is notified.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog2.MusicSelectDialog;
import app.util.ScreenUtils;

// The music players MusicSelectDialog offers: each row shows a player's icon and name; a tap hands
// the player's package to the listener (PlayerPickListener saves it) and closes the dialog.
public final class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.Holder> {
    private final Context context;
    private final Dialog dialog;
    /**
     * Held by reference; getItemCount and onBindViewHolder read this list directly on every call.
     */
    private final List<ResolveInfo> musics;
    private final MusicSelectDialog.MusicSelectListener listener;

    public MusicListAdapter(Context context, Dialog dialog, List<ResolveInfo> musics,
                            MusicSelectDialog.MusicSelectListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.musics = musics;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // The same 16 dp, converted to pixels, pads all four sides and also separates the icon
        // from the label.
        int pad = ScreenUtils.dpToPx(parent.getContext(), 16);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ResolveInfo info = musics.get(position);
        PackageManager pm = context.getPackageManager();
        TextView row = (TextView) holder.itemView;
        row.setText(info.loadLabel(pm));
        Drawable icon = info.loadIcon(pm);
        // setCompoundDrawablesRelative uses the bounds a drawable already has, so the icon gets
        // fixed 32 dp square bounds first, which keeps every row's icon the same size.
        int size = ScreenUtils.dpToPx(context, 32);
        icon.setBounds(0, 0, size, size);
        row.setCompoundDrawablesRelative(icon, null, null, null);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMusicSelected(info.activityInfo.packageName);
            }
            // The dialog closes whether or not a listener was supplied.
            dialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
