/*
 * Builds a fragment page that shows a background image sized from the screen width and a short
 * list of fixed history rows. The base fragment inflates the layout named by getLayoutId. initData
 * uses the views stored by bindViews, so bindViews must run first. initData offsets the root view
 * by the page index, sizes the background and fills a RecyclerView through HistoryAdapter, which
 * draws each HistoryItem in one of two styles chosen by its fire flag.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseDelegateFragment;
import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import app.util.CalendarUtil;
import app.util.LocaleUtil;
import app.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IapPageThree extends BaseDelegateFragment {

    private ImageView bgImage;
    private TextView nameText;
    private RecyclerView recyclerView;
    private ConstraintLayout rootLayout;

    @Override
    public void bindViews(View view) {
        this.bgImage = view.findViewById(R.id.bg_iv);
        this.nameText = view.findViewById(R.id.name_tv);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.rootLayout = view.findViewById(R.id.constrain_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_iap_page_three;
    }

    @Override
    public void initData() {
        // Posting defers the change until the root has been attached, so its layout params exist;
        // the cast needs rootLayout to be a direct child of a RecyclerView, or it throws
        // ClassCastException.
        this.rootLayout.post(new Runnable() {
            public void run() {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
                // The page index is used directly as a pixel top margin, so index 0 leaves the
                // root unshifted.
                params.topMargin = getPageIndex();
                rootLayout.setLayoutParams(params);
            }
        });
        // Background height follows the 720x1070 artwork ratio of the screen width.
        int height = (int) (ScreenUtils.getScreenWidth(getDelegate()) * 1070.0f / 720.0f);
        // -1 is MATCH_PARENT, so the image spans the full width; on a 1080 px wide screen the
        // height above is 1080 * 1070 / 720 = 1605 px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, height);
        // 0 is the parent id, so the image is pinned to the parent's top, left and right edges.
        layoutParams.topToTop = 0;
        layoutParams.rightToRight = 0;
        layoutParams.leftToLeft = 0;
        this.bgImage.setLayoutParams(layoutParams);
        // Sample history entries shown on this page.
        Calendar calendar = CalendarUtil.newCalendar();
        List arrayList = new ArrayList();
        // Only the first entry uses the current time and the fire style; each later set call moves
        // the shared calendar back before the next date is read.
        arrayList.add(new HistoryItem(830, true, calendar.getTime()));
        calendar.set(2019, 4, 3);
        arrayList.add(new HistoryItem(732, false, calendar.getTime()));
        calendar.set(2019, 4, 2);
        arrayList.add(new HistoryItem(607, false, calendar.getTime()));
        calendar.set(2019, 3, 27);
        arrayList.add(new HistoryItem(531, false, calendar.getTime()));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getDelegate()));
        this.recyclerView.setAdapter(new HistoryAdapter(arrayList));
    }

    private static class HistoryItem {
        boolean fire;
        Date date;
        int points;

        public HistoryItem(int points, boolean fire, Date date) {
            this.points = points;
            this.fire = fire;
            this.date = date;
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        /**
         * The date pattern comes from a decoded string and is formatted in the delegate's locale,
         * so the first adapter is built only after a delegate exists.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), LocaleUtil.getLocale(getDelegate()));
        List<HistoryItem> items = new ArrayList();

        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView contentText;
            TextView maxText;
            TextView maxContentText;

            public HistoryViewHolder(View view) {
                super(view);
                this.icon =  view.findViewById(R.id.icon);
                this.maxText =  view.findViewById(R.id.max_tv);
                this.maxContentText =  view.findViewById(R.id.max_content_tv);
                this.contentText =  view.findViewById(R.id.content_tv);
            }
        }

        public HistoryAdapter(List<HistoryItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            try {
                HistoryItem info = this.items.get(position);
                // Both branches set all three visibilities because holders are recycled; a reused
                // row would otherwise keep the other style's views.
                if (info.fire) {
                    holder.icon.setImageResource(R.drawable.ic_iap_fire);
                    holder.maxText.setText(info.points + " " + getDelegate().getResources().getString(2131821185));
                    holder.maxContentText.setText(StringDecoder.decode("", "") + getDelegate().getResources().getString(2131820650));
                    holder.maxText.setVisibility(View.VISIBLE);
                    holder.maxContentText.setVisibility(View.VISIBLE);
                    holder.contentText.setVisibility(View.GONE);
                    // Returning here skips the plain-row binding below.
                    return;
                }
                holder.icon.setImageResource(R.drawable.item_iap_point);
                // A plain row joins the points, a resource string, a decoded separator and the
                // formatted date into one line.
                holder.contentText.setText(info.points + " " + getDelegate().getResources().getString(2131821185) + StringDecoder.decode("", "") + this.dateFormat.format(info.date));
                holder.maxText.setVisibility(View.GONE);
                holder.maxContentText.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iap_page_three_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
