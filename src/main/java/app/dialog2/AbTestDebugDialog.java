/*
 * Builds a debug dialog that lists remote-config switches as rows, where tapping a row flips a
 * boolean saved in SettingsStore under that row's key. The constructor fills items with one
 * leading entry plus one entry per index of RemoteConfig.noValues. It hands that list to an
 * anonymous ItemAdapter that binds each row's title and status, then wraps the inflated view in an
 * AlertDialog. Each AbTestItem reads its starting state from SettingsStore when it is created, so
 * rows show the values saved at construction time. ViewHolder caches child views per row so that
 * recycled rows skip repeated lookups.
 */
package app.dialog2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

public class AbTestDebugDialog {
    private Context context;

    private AlertDialog dialog;

    private ItemAdapter<AbTestItem> adapter;

    private ListView listView;

    /**
     * Shared by reference with the adapter and the click listener; the listener indexes this list
     * directly by the clicked position, so row order and list order must stay identical.
     */
    private ArrayList<AbTestItem> items = new ArrayList();

    public AbTestDebugDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_abtest_debug, null);
        this.listView = view.findViewById(R.id.list);
        this.items.add(new AbTestItem(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        // The loop is bounded by noValues but also reads defaultKeys[i] as the title, so
        // defaultKeys must be at least as long as noValues or this throws
        // ArrayIndexOutOfBoundsException; each key is noValues[i] plus a fixed suffix.
        for (int i = 0; i < RemoteConfig.noValues.length; i++)
            this.items.add(new AbTestItem(RemoteConfig.defaultKeys[i], RemoteConfig.noValues[i] + StringDecoder.decode("", "")));
        this.adapter = new ItemAdapter<AbTestItem>(context, this.items, R.layout.dialog_abtest_item) {
            public void bindView(AbTestDebugDialog.ViewHolder holder, AbTestItem item, int position) {
                TextView textTitle = holder.findView(R.id.tv_title);
                TextView textStatus = holder.findView(R.id.tv_status);
                textTitle.setText(item.title);
                textStatus.setText(item.enabled ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
                // Enabled and disabled rows get different status text and different text colours,
                // both chosen from the same flag.
                textStatus.setTextColor(item.enabled ? -16711936 : -65536);
            }
        };
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AbTestDebugDialog.AbTestItem item = AbTestDebugDialog.this.items.get(position);
                // The item is flipped and persisted before notifyDataSetChanged, so the rebind
                // that follows reads the new state; persisting uses the item's key, not its title.
                item.enabled = !item.enabled;
                SettingsStore.putBoolean(AbTestDebugDialog.this.context, item.key, item.enabled);
                AbTestDebugDialog.this.adapter.notifyDataSetChanged();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        this.dialog = builder.create();
    }

    public void show() {
        if (this.dialog != null)
            this.dialog.show();
    }

    /**
     * Lives on its row view through the view tag, which is how a recycled convertView gives back
     * the same holder and its cached child views.
     */
    public static class ViewHolder {
        private Context context;

        private int position;

        private final SparseArray<View> views;

        private View itemView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.context = context;
            this.position = position;
            this.views = new SparseArray();
            this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // Storing the holder as the tag is what lets obtain recover it later; anything else
            // written to this view's tag would break the cast in obtain.
            this.itemView.setTag(this);
        }

        /**
         * Creates a holder only when there is no view to recycle; on reuse it returns the tagged
         * holder unchanged, so the position passed here is not stored in that case.
         */
        public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            if (convertView == null)
                return new ViewHolder(context, parent, layoutId, position);
            return (ViewHolder) convertView.getTag();
        }

        public View getItemView() {
            return this.itemView;
        }

        /**
         * Looks a child up once and caches it by id; a lookup that finds nothing stores null, so
         * the next call searches the row again.
         */
        public <T extends View> T findView(int viewId) {
            View view = this.views.get(viewId);
            if (view == null) {
                view = this.itemView.findViewById(viewId);
                this.views.put(viewId, view);
            }
            return (T) view;
        }
    }

    /**
     * Generic list adapter in which subclasses only implement bindView; it keeps the caller's list
     * by reference, so edits to that list appear after notifyDataSetChanged.
     */
    public static abstract class ItemAdapter<T> extends BaseAdapter {
        protected Context context;

        protected LayoutInflater inflater;

        protected List<T> list;

        protected final int layoutId;

        public ItemAdapter(Context context, List<T> list, int layoutId) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.layoutId = layoutId;
        }

        public int getCount() {
            return this.list.size();
        }

        public T getItem(int position) {
            return this.list.get(position);
        }

        public long getItemId(int position) {
            // The row id is simply its position, so ids are not stable when the list is reordered.
            return position;
        }

        /**
         * Gets a recycled or new holder, lets the subclass fill it for this position, and returns
         * the holder's row view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            AbTestDebugDialog.ViewHolder holder = createHolder(position, convertView, parent);
            bindView(holder, getItem(position), position);
            return holder.getItemView();
        }

        public abstract void bindView(AbTestDebugDialog.ViewHolder holder, T item, int position);

        private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
            return ViewHolder.obtain(this.context, convertView, parent, this.layoutId, position);
        }
    }

    /**
     * An inner class, so it can read the dialog's context; a key with no saved value starts
     * disabled.
     */
    public class AbTestItem {
        public String title;

        public String key;

        public boolean enabled;

        public AbTestItem(String title, String key) {
            this.title = title;
            this.key = key;
            this.enabled = SettingsStore.getBoolean(AbTestDebugDialog.this.context, key, false);
        }
    }
}
