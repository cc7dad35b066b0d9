/*
 * Maps each SettingItem subtype to one of five row layouts, binds the row and routes taps to the
 * item's own lambda. Selector and Entry share the value layout, and any other item falls through
 * to the spacer row. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on this
 * mapping, so a new subtype has to be added to all three.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemNewSettingSpaceBinding;
import app.databinding.ItemNewSettingTitlePremiumBinding;
import app.databinding.ItemVoiceSettingSwitchBinding;
import app.databinding.ItemVoiceSettingValueBinding;
import app.databinding.VolumeSettingBinding;

import java.util.List;

import model.SettingItem;
import running.tracker.gps.map.R;

/**
 * Shows the rows of the voice settings screen with the voice setting layouts; a tap runs the row's own action.
 */
public final class SettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type codes only need to be distinct within this adapter, because RecyclerView keeps
     * a separate holder pool for each code.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VALUE = 1;
    private static final int TYPE_TOGGLE = 2;
    private static final int TYPE_SLIDER = 3;
    private static final int TYPE_SPACE = 4;

    private final List<SettingItem> items;

    public SettingItemAdapter(List<SettingItem> items) {
        // The list is kept by reference, so the owner must notify the adapter after changing it.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem item = items.get(position);
        if (item instanceof SettingItem.Header) {
            return TYPE_HEADER;
        }
        // Selector and Entry share holders. bindValue sets every text, visibility and background,
        // so nothing from the other kind carries over when a holder is recycled.
        if (item instanceof SettingItem.Selector || item instanceof SettingItem.Entry) {
            return TYPE_VALUE;
        }
        if (item instanceof SettingItem.Toggle) {
            return TYPE_TOGGLE;
        }
        if (item instanceof SettingItem.Slider) {
            return TYPE_SLIDER;
        }
        // Spacer, and any item that is none of the four kinds above, gets the spacer layout.
        return TYPE_SPACE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(ItemNewSettingTitlePremiumBinding.inflate(inflater, parent, false));
            case TYPE_VALUE:
                return new ValueHolder(ItemVoiceSettingValueBinding.inflate(inflater, parent, false));
            case TYPE_TOGGLE:
                return new ToggleHolder(ItemVoiceSettingSwitchBinding.inflate(inflater, parent, false));
            case TYPE_SLIDER:
                return new SliderHolder(VolumeSettingBinding.inflate(inflater, parent, false));
            default:
                return new SpaceHolder(ItemNewSettingSpaceBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItem item = items.get(position);
        if (item instanceof SettingItem.Header) {
            SettingItem.Header header = (SettingItem.Header) item;
            ItemNewSettingTitlePremiumBinding binding = ((HeaderHolder) holder).binding;
            binding.titleText.setText(header.title);
            binding.iconView.setVisibility(header.showIcon ? View.VISIBLE : View.GONE);
        } else if (item instanceof SettingItem.Selector) {
            SettingItem.Selector selector = (SettingItem.Selector) item;
            ItemVoiceSettingValueBinding binding = ((ValueHolder) holder).binding;
            bindValue(binding, selector.title, selector.value, selector.subtitle, true, selector.position);
            // The selector's callback receives the arrow view and the row's position at the moment
            // of the tap.
            binding.getRoot().setOnClickListener(v -> selector.onClick.invoke(binding.imageArrow, holder.getAdapterPosition()));
        } else if (item instanceof SettingItem.Entry) {
            SettingItem.Entry entry = (SettingItem.Entry) item;
            ItemVoiceSettingValueBinding binding = ((ValueHolder) holder).binding;
            // Entries never get a subtitle and always use the MIDDLE background, whatever their
            // place in the list.
            bindValue(binding, entry.title, entry.value, null, entry.showArrow, SettingItem.Position.MIDDLE);
            binding.getRoot().setOnClickListener(v -> entry.onClick.invoke());
        } else if (item instanceof SettingItem.Toggle) {
            SettingItem.Toggle toggle = (SettingItem.Toggle) item;
            ItemVoiceSettingSwitchBinding binding = ((ToggleHolder) holder).binding;
            binding.tvTitle.setText(toggle.title);
            binding.ivLeftIcon.setVisibility(View.GONE);
            binding.switchItem.setChecked(toggle.checked);
            // The switch itself ignores taps, so only the row listener reacts. The adapter never
            // flips toggle.checked; the switch changes only when the callback updates the item and
            // the row is rebound.
            binding.switchItem.setClickable(false);
            binding.getRoot().setBackgroundResource(background(toggle.position));
            binding.getRoot().setOnClickListener(v -> toggle.onToggle.invoke(toggle.checked, holder.getAdapterPosition()));
        } else if (item instanceof SettingItem.Slider) {
            SettingItem.Slider slider = (SettingItem.Slider) item;
            VolumeSettingBinding binding = ((SliderHolder) holder).binding;
            // Detaching the listener first means setProgress runs with nothing attached. The new
            // listener reports once per drag, when the user releases the thumb, and it passes the
            // final progress.
            binding.volumeSeekBar.setOnSeekBarChangeListener(null);
            binding.volumeSeekBar.setProgress(slider.value);
            binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    slider.onChange.invoke(seekBar.getProgress());
                }
            });
        } else {
            // A Spacer's height is used as raw pixels. Any other leftover item gets a height of 0,
            // which collapses the row.
            int height = item instanceof SettingItem.Spacer ? ((SettingItem.Spacer) item).height : 0;
            View root = ((SpaceHolder) holder).binding.getRoot();
            // This relies on the root already having layout params, which inflating with a parent
            // and attachToRoot false provides.
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.height = height;
            root.setLayoutParams(params);
        }
    }

    private static void bindValue(ItemVoiceSettingValueBinding binding, String title, String value, String subtitle,
                                  boolean showArrow, SettingItem.Position position) {
        binding.textTitle.setText(title);
        binding.textValue.setText(value);
        // The value hides when it is null or empty, but the subtitle hides only when it is null,
        // so an empty subtitle still takes up its line.
        binding.textValue.setVisibility(value != null && value.length() > 0 ? View.VISIBLE : View.GONE);
        binding.textSubTitle.setText(subtitle);
        binding.textSubTitle.setVisibility(subtitle != null ? View.VISIBLE : View.GONE);
        // Both side icons are always hidden here, and only the arrow follows showArrow.
        binding.imageLeftIcon.setVisibility(View.GONE);
        binding.imageRightIcon.setVisibility(View.GONE);
        binding.imageArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        binding.getRoot().setBackgroundResource(background(position));
    }

    /**
     * TOP, BOTTOM and SINGLE each get their own drawable, and MIDDLE or any other value gets the
     * normal one. A null position throws on the switch.
     */
    private static int background(SettingItem.Position position) {
        switch (position) {
            case TOP:
                return R.drawable.bg_new_voice_item_top;
            case BOTTOM:
                return R.drawable.bg_new_voice_item_bottom;
            case SINGLE:
                return R.drawable.bg_new_voice_item_round;
            default:
                return R.drawable.bg_new_voice_item_normal;
        }
    }

    /**
     * Each holder keeps its binding so bind code reaches views directly. onBindViewHolder casts
     * the holder according to the item's type, so that mapping must stay in step with
     * getItemViewType.
     */
    static final class HeaderHolder extends RecyclerView.ViewHolder {
        final ItemNewSettingTitlePremiumBinding binding;

        HeaderHolder(ItemNewSettingTitlePremiumBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class ValueHolder extends RecyclerView.ViewHolder {
        final ItemVoiceSettingValueBinding binding;

        ValueHolder(ItemVoiceSettingValueBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class ToggleHolder extends RecyclerView.ViewHolder {
        final ItemVoiceSettingSwitchBinding binding;

        ToggleHolder(ItemVoiceSettingSwitchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class SliderHolder extends RecyclerView.ViewHolder {
        final VolumeSettingBinding binding;

        SliderHolder(VolumeSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static final class SpaceHolder extends RecyclerView.ViewHolder {
        final ItemNewSettingSpaceBinding binding;

        SpaceHolder(ItemNewSettingSpaceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
