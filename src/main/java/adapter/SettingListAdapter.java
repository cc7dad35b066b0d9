/*
 * Adds two row kinds to SettingAdapter through its three extra hooks. getExtraViewType picks a
 * code, createExtraHolder inflates the matching binding, and bindExtra fills it in. Each hook
 * handles only card and bottom title items and defers everything else to the base class, so all
 * three must agree on the same pair of types.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemSettingBottomTitleBinding;
import app.databinding.SettingCardBinding;
import app.ui.SettingAdapter;

import java.util.List;

import listitem.SettingItem;

/**
 * The app settings list: the rows of {@link SettingAdapter} plus the cards at its top (a tap reports the card's id
 * through onKeyAction) and the version line at its bottom (a tap reports its id through onTagClick).
 */
public final class SettingListAdapter extends SettingAdapter {
    /**
     * These codes must differ from every view type code the base class uses, or rows would receive
     * the wrong holder.
     */
    private static final int TYPE_CARD = 100;
    private static final int TYPE_BOTTOM_TITLE = 101;

    public SettingListAdapter(List<? extends SettingItem> items, Listener listener, boolean voiceMode) {
        super(items, listener, voiceMode);
    }

    @Override
    public int getExtraViewType(int position) {
        SettingItem item = getItems().get(position);
        if (item instanceof SettingItem.CardItem) {
            return TYPE_CARD;
        }
        if (item instanceof SettingItem.BottomTitleItem) {
            return TYPE_BOTTOM_TITLE;
        }
        return super.getExtraViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder createExtraHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CARD) {
            return new CardHolder(SettingCardBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_BOTTOM_TITLE) {
            return new BottomTitleHolder(ItemSettingBottomTitleBinding.inflate(inflater, parent, false));
        }
        // Any code other than the two handled here is passed on to the base class unchanged.
        return super.createExtraHolder(parent, viewType);
    }

    @Override
    public void bindExtra(RecyclerView.ViewHolder holder, int position) {
        SettingItem item = getItems().get(position);
        // Both the holder and the item type are checked, so a mismatched pair is left unbound
        // instead of being cast wrongly.
        if (holder instanceof CardHolder && item instanceof SettingItem.CardItem) {
            SettingItem.CardItem card = (SettingItem.CardItem) item;
            SettingCardBinding binding = ((CardHolder) holder).binding;
            binding.ivIcon.setImageResource(card.getIconResId());
            binding.tvTitle.setText(card.getTitle());
            binding.tvSubtitle.setText(card.getSubtitle());
            // The listener is looked up when the card is tapped, but the id comes from the item
            // captured at bind time. The row must therefore be rebound after its item changes.
            binding.getRoot().setOnClickListener(v -> getListener().onKeyAction(card.getId()));
        } else if (holder instanceof BottomTitleHolder && item instanceof SettingItem.BottomTitleItem) {
            SettingItem.BottomTitleItem title = (SettingItem.BottomTitleItem) item;
            ItemSettingBottomTitleBinding binding = ((BottomTitleHolder) holder).binding;
            binding.titleView.setText(title.getTitle());
            binding.getRoot().setOnClickListener(v -> getListener().onTagClick(title.getId()));
        }
    }

    /**
     * The holders keep the generated binding so bindExtra can reach views directly.
     */
    static final class CardHolder extends RecyclerView.ViewHolder {
        final SettingCardBinding binding;

        CardHolder(SettingCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class BottomTitleHolder extends RecyclerView.ViewHolder {
        final ItemSettingBottomTitleBinding binding;

        BottomTitleHolder(ItemSettingBottomTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
