/*
 * Serves a fixed list of cover fragments to a ViewPager2 as a near-endless pager. Every adapter
 * position is mapped back into the list with a modulo, and item ids and containment checks use
 * that same wrapped index.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.BaseCoverFragment;

import app.util2.StringDecoder;

import java.util.List;

public final class LoopPagerAdapter extends FragmentStateAdapter {

    private final List<BaseCoverFragment> fragments;

    public LoopPagerAdapter(FragmentActivity activity, List<? extends BaseCoverFragment> fragments) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(fragments, StringDecoder.decode("", ""));
        this.fragments = (List<BaseCoverFragment>) fragments;
    }

    // Practically endless paging; positions wrap around the fragment list
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Fragment createFragment(int position) {
        // With 3 fragments, position 7 maps to 7 % 3 = 1. An empty list makes the modulo throw
        // ArithmeticException, so the list must hold at least one fragment.
        int realPosition = position % fragments.size();
        return fragments.get(realPosition);
    }

    @Override
    public long getItemId(int position) {
        // Ids repeat every size positions: with 3 fragments, positions 1 and 4 both get id 1.
        return (long)(position % fragments.size());
    }

    @Override
    public boolean containsItem(long itemId) {
        // getItemId only yields 0 to size-1, so these are the only ids accepted here.
        return itemId < fragments.size();
    }
}
