/*
 * Feeds guide pages to a ViewPager. setItems stores the items with one holder per item from the
 * factory, and the adapter binds holder i to item i when the pager asks for that page.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Pages of a video guide in a ViewPager, one holder per item; all pages stay attached. */
public class GuidePagerAdapter<T extends GuidePageHolder> extends PagerAdapter {
    private final ViewPager viewPager;
    private final List<GuideItem> items = new ArrayList<>();
    private final List<T> holders = new ArrayList<>();

    public GuidePagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The lists are cleared and refilled together, so holders and items always have the same size
     * and index.
     */
    public void setItems(List<GuideItem> list, ItemFactory<T> factory) {
        items.clear();
        holders.clear();
        items.addAll(list);
        for (int i = 0; i < items.size(); i++) {
            holders.add(factory.create());
        }
        // The offscreen limit equals the page count, so every page is kept; for example, 3 items
        // give a limit of 3. The value is at least 1 even for an empty list.
        viewPager.setOffscreenPageLimit(Math.max(1, items.size()));
        // The first call attaches the adapter; later calls only report the changed data.
        if (viewPager.getAdapter() != this) {
            viewPager.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Binding builds a new view each time the page is instantiated.
        View view = holders.get(position).bind(container.getContext(), items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself.
        return view == object;
    }
}
