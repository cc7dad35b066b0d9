/*
 * Renders a settings list in a RecyclerView in which each SettingItem supplies an integer view
 * type. That type picks the row layout in onCreateViewHolder, the clicks wired in the holder's
 * constructor, and the bind routine in onBindViewHolder. Layouts and bindings the base switch does
 * not cover are left to subclasses through newViewHolder, bindItem and resolveLayout. User actions
 * on a row are sent to one ClickListener as the adapter, the adapter position and a payload that
 * depends on the type. Text colours and the large-icon flag are read when each holder is built, so
 * their setters must run before rows are created.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;
import build.BuildChecker;
import app.model.SettingItem;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import running.tracker.gps.map.R;

/**
 * VH is bound to PrefViewHolder so the base binders can reach its shared view fields, whatever
 * subclass holder newViewHolder returns.
 */
public abstract class PrefAdapter<VH extends PrefAdapter.PrefViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Default ARGB colours applied to the title and description (textColor) and to the value text
     * (secondaryTextColor) of each new holder.
     */
    private int textColor = 0xE51B1B1B;
    private int secondaryTextColor = 0xFF1780F6;
    /**
     * When true, each new holder enlarges its icon and adjusts margins around it; holders built
     * before the flag changes keep their layout.
     */
    private boolean largeIcons = false;

    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; it is held as
     * given, so callers change it and then notify the adapter.
     */
    List<SettingItem> items;
    public ClickListener listener;
    public Context context;
    /**
     * Adapter-wide references to the ad views, filled by the constructor of a type-24 holder and
     * used by bindAds and hideAd; each new type-24 holder replaces them.
     */
    LinearLayout adContainer, adWrapper;

    public PrefAdapter(Context context, List<SettingItem> itemList) {
        this.context = context;
        items = itemList;
    }

    /**
     * Single callback for every row action; obj is null, a Boolean, an Integer or a View depending
     * on the row type and the control touched.
     */
    public interface ClickListener {
        void onItemClick(PrefAdapter adapter, int pos, Object obj);
    }

    /**
     * One holder class for all row types: it finds every known child id, keeps a null reference
     * for each id the inflated layout lacks, and acts as the listener for clicks, spinner
     * selection, radio changes and seek bar drags.
     */
    public class PrefViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            AdapterView.OnItemSelectedListener,
            RadioGroup.OnCheckedChangeListener,
            SeekBar.OnSeekBarChangeListener {
        public final int viewType;
        public final TextView titleView;
        public final TextView valueView;
        public final TextView actionView;
        public final ImageView actionIcon;
        public final ImageView markerIcon;
        public final TextView descriptionView;
        public final ImageView iconView;
        public final LinearLayout contentLayout;
        public final ImageView foldIcon;
        public final TextView detailView;
        public final SwitchCompat toggleSwitch;
        public final TextView distanceView;
        public final TextView calorieView;
        public final TextView distanceLabelView;
        public final RadioGroup typeGroup;
        public final ImageView imageView;
        public final SeekBar volumeBar;
        public final View holderView;

        public PrefViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            this.titleView = view.findViewById(R.id.tv_title);
            this.valueView = view.findViewById(R.id.tv_value);
            this.holderView = view.findViewById(R.id.v_holder);
            this.actionView = view.findViewById(R.id.tv_action);
            this.contentLayout = view.findViewById(R.id.ll_content);
            this.actionIcon = view.findViewById(R.id.iv_action);
            this.markerIcon = view.findViewById(R.id.iv_marker);
            // The switch is made non-clickable so a tap falls through to the row, which reports
            // the switch's current state instead of toggling it.
            this.toggleSwitch = view.findViewById(R.id.sc_button);
            if (this.toggleSwitch != null)
                this.toggleSwitch.setClickable(false);
            this.descriptionView = view.findViewById(R.id.tv_description);
            this.iconView = view.findViewById(R.id.iv_icon);
            this.foldIcon = view.findViewById(R.id.iv_fold);
            this.distanceView = view.findViewById(R.id.data_distance);
            this.calorieView = view.findViewById(R.id.data_calorie);
            this.distanceLabelView = view.findViewById(R.id.tv_label_distance);
            this.typeGroup = view.findViewById(R.id.rg_training_type);
            this.volumeBar = view.findViewById(R.id.sb_volume);
            this.imageView = view.findViewById(R.id.iv_img);
            this.detailView = view.findViewById(R.id.tv_detail);
            // Which views take clicks depends on the type; types 5, 7, 8, 15, 16 and 29 get no
            // click listener here, and type 16 is given its radio listener in bindTopView.
            if (viewType == 0 || viewType == 6) {
                itemView.setOnClickListener(this);
            } else if (viewType == 14) {
                itemView.setOnClickListener(this);
                contentLayout.setOnClickListener(this);
                actionIcon.setOnClickListener(this);
            } else if (viewType == 11) {
                itemView.setOnClickListener(this);
                contentLayout.setOnClickListener(this);
            } else if (viewType == 24) {
                // Ad views go into adapter fields, not holder fields, so hideAd and the ad
                // callbacks can reach them without a holder; the wrapper stays hidden until an ad
                // arrives.
                adContainer = view.findViewById(R.id.ad_layout);
                adWrapper = view.findViewById(R.id.ad_layout_ll);
                adWrapper.setVisibility(View.GONE);
            } else if (viewType == 17) {
                // Volume rows report only when a drag ends, through onStopTrackingTouch; the
                // progress-change callbacks below do nothing.
                volumeBar.setOnSeekBarChangeListener(this);
            } else if (viewType == 2 || viewType == 3) {
                itemView.setOnClickListener(this);

            } else if (viewType == 9 || viewType == 10 || viewType == 12) {
                itemView.setOnClickListener(this);
            } else if (viewType == 18) {
                itemView.setOnClickListener(this);
            } else if (viewType == 26) {
                itemView.setOnClickListener(this);
            }

            // Colours are copied from the adapter at construction time, so setTextColor and
            // setSecondaryTextColor affect only holders created after the call.
            if (titleView != null)
                titleView.setTextColor(textColor);

            if (descriptionView != null)
                descriptionView.setTextColor(textColor);

            if (valueView != null)
                valueView.setTextColor(secondaryTextColor);

            // Large-icon mode needs both an icon view and the flag; the title may still be null,
            // which adjustLeftMargin tolerates.
            if (largeIcons && iconView != null) {
                setIconSize(iconView);
                adjustLeftMargin(iconView, titleView);
            }
        }

        /**
         * Sets both sides to the dp_32 dimension converted to pixels; a view without layout params
         * is left as it is.
         */
        private void setIconSize(ImageView iconView) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.width = layoutParams.height = (int) iconView.getResources().getDimension(R.dimen.dp_32);
        }

        /**
         * Only a right margin that is already positive is replaced by dp_16, so an icon with no
         * gap keeps none; parents other than ConstraintLayout or LinearLayout are ignored.
         */
        private void shrinkRightMargin(View view) {
            if (view == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams temp = (ConstraintLayout.LayoutParams) layoutParams;
                if (temp.rightMargin > 0) {
                    temp.rightMargin = (int) view.getResources().getDimension(R.dimen.dp_16);
                }
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) layoutParams;
                if (temp.rightMargin > 0) {
                    temp.rightMargin = (int) view.getResources().getDimension(R.dimen.dp_16);
                }
            }
        }

        /**
         * If the title has a positive left margin, that margin becomes dp_16 and the icon is
         * untouched; otherwise the spacing is on the icon side, so its right margin is set
         * instead. For example, a title with a left margin of 0 in a LinearLayout leads to
         * shrinkRightMargin on the icon.
         */
        private void adjustLeftMargin(View icon, View title) {
            if (title == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams temp = (ConstraintLayout.LayoutParams) layoutParams;
                if (temp.leftMargin > 0) {
                    temp.leftMargin = (int) title.getResources().getDimension(R.dimen.dp_16);
                } else {
                    shrinkRightMargin(icon);
                }
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) layoutParams;
                if (temp.leftMargin > 0) {
                    temp.leftMargin = (int) title.getResources().getDimension(R.dimen.dp_16);
                } else {
                    shrinkRightMargin(icon);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }

            // The type is read from the holder's current binding, not from the viewType field. The
            // position may be RecyclerView.NO_POSITION (-1) while the row is being removed, and it
            // is passed on as is.
            int itemType = this.getItemViewType();
            if (itemType == 0 || itemType == 6
                    || itemType == 12 || itemType == 9) {
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), null);

            } else if (itemType == 2 || itemType == 3) {
                // Because the switch itself does not toggle, this is the state shown before the
                // tap, and the listener decides the new value.
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), toggleSwitch.isChecked());

            } else if (itemType == 10) {
                // The value text view is passed so the listener can anchor a popup or change it in
                // place.
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), valueView);

            } else if (itemType == 11) {
                // Type 11 tells a tap on the whole row (null) apart from a tap on the expanded
                // content (contentLayout).
                if (view == itemView) {
                    listener.onItemClick(PrefAdapter.this, getAdapterPosition(), null);
                } else {
                    listener.onItemClick(PrefAdapter.this, getAdapterPosition(), contentLayout);
                }
            } else if (itemType == 14) {
                // For type 14 the payload is whichever of contentLayout or actionIcon was tapped,
                // so the listener compares it with the holder's fields.
                if (view == itemView) {
                    listener.onItemClick(PrefAdapter.this, getAdapterPosition(), null);
                } else {
                    listener.onItemClick(PrefAdapter.this, getAdapterPosition(), view);
                }
            } else if (itemType == 18) {
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), imageView);
            } else if (itemType == 26) {
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), null);
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                // The chosen index arrives boxed as an Integer; onNothingSelected sends null for
                // the same row.
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (listener != null) {
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), null);
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (listener != null) {
                // Sends the checked RadioButton id; bindTopView detaches this listener while
                // restoring a saved id, so only user changes get here.
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), checkedId);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                // Progress is read at release time, so one drag gives one callback with the final
                // value.
                listener.onItemClick(PrefAdapter.this, getAdapterPosition(), seekBar.getProgress());
            }
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SettingItem item = items.get(position);
        // A value of 0 means no minimum; any other value is in dp and converted to pixels, e.g. 56
        // becomes 112 px on a 2x screen.
        int minHeight = item.getMinHeight();
        if (minHeight != 0) {
            holder.itemView.setMinimumHeight(ScreenUtils.dpToPx(context, minHeight));
        }
        // Dispatch uses the type the holder was built with, which matches getItemViewType for the
        // same position. Types 27 and 30, and any other unlisted type, fall through to the
        // subclass bindItem.
        int viewType = holder.viewType;
        if (viewType == 0) {
            bindInputItem(holder, item);
        } else if (viewType == 6 || viewType == 9 || viewType == 10) {
            bindDropdownItem(holder, item);
        } else if (viewType == 2 || viewType == 3) {
            bindToggleItem(holder, item);
        } else if (viewType == 11) {
            bindInstructionItem(holder, item);
        } else if (viewType == 5) {
            bindCategoryTitle(holder, item);
        } else if (viewType == 12) {
            bindVersionItem(holder, item);
        } else if (viewType == 8) {
            bindPaddingItem(holder, item);
        } else if (viewType == 16) {
            bindTopView(holder, item);
        } else if (viewType == 7) {
            // divider needs no binding
        } else if (viewType == 15) {
            // divider2 needs no binding
        } else if (viewType == 14) {
            bindDriveSync(holder, item);
        } else if (viewType == 17) {
            // Volume and music rows are bound inline: the saved progress value, or the item's
            // drawable, with no other fields.
            holder.volumeBar.setProgress(item.getProgress());
        } else if (viewType == 18) {
            holder.imageView.setImageDrawable(item.getImageDrawable());
        } else if (viewType == 24) {
            bindAds(holder, item);
        } else if (viewType == 26) {
            bindRightImageItem(holder, item);
        } else if (viewType == 28) {
            bindCategoryTitle(holder, item);
        } else if (viewType == 29) {
            // divider4 needs no binding
        } else {
            bindItem(holder, item, position);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlisted types start from the generic item layout and can be swapped by a subclass
        // through resolveLayout; type 26 passes its own default to the same hook.
        int layoutId = R.layout.item_pref_item;
        switch (viewType) {
            case 5:
                layoutId = R.layout.item_pref_category_title;
                break;
            case 28:
                layoutId = R.layout.item_pref_category_title2;
                break;
            case 2:
                layoutId = R.layout.item_pref_switch;
                break;
            case 3:
                layoutId = R.layout.item_pref_switch_two;
                break;
            case 6:
            case 10:
                layoutId = R.layout.item_pref_drop_down;
                break;
            case 9:
                layoutId = R.layout.item_pref_drop_down_2;
                break;
            case 11:
                layoutId = R.layout.item_pref_instruction;
                break;
            case 7:
                layoutId = R.layout.item_pref_divider;
                break;
            case 29:
                layoutId = R.layout.item_pref_divider4;
                break;
            case 12:
                layoutId = R.layout.item_version;
                break;
            case 8:
                layoutId = R.layout.item_pref_padding;
                break;
            case 30:
                layoutId = R.layout.item_pref_padding_2;
                break;
            case 15:
                layoutId = R.layout.item_pref_divider2;
                break;
            case 27:
                layoutId = R.layout.item_pref_divider3;
                break;
            case 16:
                layoutId = R.layout.common_training_top;
                break;
            case 14:
                layoutId = R.layout.item_pref_drive_sync;
                break;
            case 17:
                layoutId = R.layout.item_setting_volume;
                break;
            case 18:
                layoutId = R.layout.item_setting_music;
                break;
            case 24:
                layoutId = R.layout.item_setting_bannerads;
                break;
            case 26:
                layoutId = resolveLayout(viewType, R.layout.item_setting_right_image);
                break;
            default:
                layoutId = resolveLayout(viewType, layoutId);
                break;
        }

        // Inflated with attachToRoot false, as RecyclerView adds the view itself; the subclass
        // then wraps it in its VH.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return newViewHolder(view, viewType);
    }

    public abstract void bindItem(VH holder, SettingItem item, int position);

    public abstract VH newViewHolder(View view, int viewType);

    /**
     * Hook returning the layout for a view type; the base version keeps the default it is given,
     * which is the generic item layout or the right-image layout for type 26.
     */
    public int resolveLayout(int viewType, int layoutId) {
        return layoutId;
    }

    // widens the view to its longest option, but never below 80dp
    private void fitWidthToText(TextView textView, String[] labels) {
        // Example: labels measuring 120 px and 190 px with 80 dp equal to 160 px give a width of
        // 190 px. An empty array keeps maxWidth at 0 and yields the minimum. The array must not be
        // null, and the view must already have layout params.
        float maxWidth = 0;
        Paint paint = textView.getPaint();
        for (String label : labels) {
            float width = paint.measureText(label);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        int minWidth = ScreenUtils.dpToPx(textView.getContext(), 80);
        if (maxWidth > minWidth) {
            textView.getLayoutParams().width = (int) maxWidth;
        } else {
            textView.getLayoutParams().width = minWidth;
        }
    }

    private void bindPaddingItem(VH holder, SettingItem item) {
        // 0 means no colour, so the layout's background stays in place.
        int backgroundColor = item.getBackgroundColor();
        if (backgroundColor != 0) {
            holder.itemView.setBackgroundColor(backgroundColor);
        }
    }

    private void bindCategoryTitle(VH holder, SettingItem item) {
        holder.titleView.setText(item.getTitle());
    }

    private void bindVersionItem(VH holder, SettingItem item) {
        holder.titleView.setText(item.getTitle());
        // When BuildChecker.isSupported() is false the title is given the fixed dp_100 height.
        if (!BuildChecker.isSupported()) {
            holder.titleView.getLayoutParams().height = (int) holder.titleView.getResources().getDimension(R.dimen.dp_100);
        }
    }

    private void bindRightImageItem(VH holder, SettingItem item) {
        holder.titleView.setText(item.getTitle());
        holder.imageView.setImageResource(item.getIconRes());
    }

    private void bindTopView(VH holder, SettingItem item) {
        // detach the listener so restoring the checked id does not report a change
        holder.typeGroup.setOnCheckedChangeListener(null);
        holder.typeGroup.check(item.getCheckedId());
        // The holder is attached again as the listener, so later user choices reach
        // onCheckedChanged and the ClickListener.
        holder.typeGroup.setOnCheckedChangeListener(holder);
        holder.descriptionView.setText(item.getDescription());
    }

    private void bindAds(VH holder, SettingItem item) {
        // Ads are only wired when the context is a BaseActivity; otherwise the wrapper stays
        // hidden as set in the holder constructor.
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).setListener(new BaseActivity.OnAdReadyListener() {
                @Override
                public void onAdReady(View view) {
                    // When the activity delivers an ad view, it is added to the adapter-level
                    // container and the wrapper is shown.
                    if (adContainer != null && adContainer != null && view != null) {
                        adWrapper.setVisibility(View.VISIBLE);
                        adContainer.addView(view);
                    }
                }
            });
            ((BaseActivity) context).addCallback(new BaseActivity.Callback() {
                @Override
                public void run() {
                    // The callback registered with the activity undoes the ad: it hides the
                    // wrapper and drops the ad view, the same steps as hideAd.
                    if (adContainer != null && adContainer != null) {
                        adWrapper.setVisibility(View.GONE);
                        adContainer.removeAllViews();
                    }
                }
            });
        }
    }

    private void bindDriveSync(VH holder, SettingItem item) {
        holder.titleView.setText(item.getTitle());

        // Icon order: a URI loaded with Glide, using the resource as a placeholder when it is
        // non-zero; if starting the load throws, or there is no URI, the resource is shown; if the
        // resource is also 0, the icon is hidden.
        int resId = item.getIconRes();
        Uri uri = item.getIconUri();
        if (uri != null) {
            try {
                if (resId != 0) {
                    Glide.with(holder.iconView.getContext())
                            .load(uri)
                            .placeholder(resId)
                            .into(holder.iconView);
                } else {
                    Glide.with(holder.iconView.getContext())
                            .load(uri)
                            .into(holder.iconView);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (resId != 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(resId);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }
        } else {
            if (resId != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(resId);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        int markerId = item.getMarkerRes();
        if (markerId != 0) {
            holder.markerIcon.setImageResource(markerId);
            holder.markerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.markerIcon.setVisibility(View.GONE);
        }

        CharSequence desc = item.getDescription();
        // Unlike the dropdown rows, a description that is empty but not null is hidden here,
        // because TextUtils.isEmpty treats both the same.
        if (!TextUtils.isEmpty(desc)) {
            holder.descriptionView.setText(desc);
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        Animation animation = item.getActionAnimation();
        // The animation is cleared when absent so a recycled row does not keep one set for an
        // earlier item.
        if (animation != null) {
            holder.actionIcon.setAnimation(animation);
            holder.actionIcon.invalidate();
        } else {
            holder.actionIcon.clearAnimation();
        }
    }

    private void bindInstructionItem(VH holder, SettingItem item) {
        holder.titleView.setText(item.getTitle());
        holder.valueView.setText(item.getValue());

        int resId = item.getIconRes();
        float textSize = item.getTitleTextSize();
        // The spacer holderView shows and hides together with the icon, so rows without an icon
        // lose its gap as well.
        if (resId != 0) {
            holder.iconView.setImageResource(resId);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.holderView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.holderView.setVisibility(View.GONE);
        }
        // 0 keeps the layout's size; any other value goes through TextView.setTextSize(float),
        // which reads it as scaled pixels.
        if (textSize != 0) {
            holder.titleView.setTextSize(textSize);
        }

        CharSequence actionDesc = item.getActionText();
        // Only null hides the action text; an empty string still shows an empty view.
        if (actionDesc == null) {
            holder.actionView.setVisibility(View.GONE);
        } else {
            holder.actionView.setText(actionDesc);
            holder.actionView.setVisibility(View.VISIBLE);
        }

        // Expansion state is held by the item; the listener flips it and rebinds, and this picks
        // the matching fold icon and content visibility.
        if (item.isExpanded()) {
            holder.foldIcon.setImageResource(item.getExpandedIconRes());
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.foldIcon.setImageResource(item.getCollapsedIconRes());
            holder.contentLayout.setVisibility(View.GONE);
        }

    }

    private void bindDropdownItem(VH holder, SettingItem item) {
        if (item.isBold()) {
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.valueView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        holder.titleView.setText(item.getTitle());
        // Type 10 rows take a fallback value and resize the value view to fit the item's options;
        // types 6 and 9 show the value as given.
        if (holder.viewType == 10) {
            // an empty value falls back to the default text
            if (item.getValue() != null && !item.getValue().equals("")) {
                holder.valueView.setText(item.getValue());
            } else {
                holder.valueView.setText(item.getDefaultValue());
            }

            int resId = item.getIconRes();
            if (resId != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(resId);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            fitWidthToText(holder.valueView, item.getOptions());

        } else {
            holder.valueView.setText(item.getValue());

            int resId = item.getIconRes();
            if (resId != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(resId);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        if (holder.descriptionView != null) {
            // Only null hides the description; an empty string shows an empty line.
            if (item.getDescription() != null) {
                holder.descriptionView.setText(item.getDescription());
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used by both switch layouts (types 2 and 3); some views may be missing from the layout,
     * hence the null checks on icon, content and description.
     */
    private void bindToggleItem(VH holder, SettingItem item) {
        if (item.isBold()) {
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        holder.titleView.setText(item.getTitle());
        holder.toggleSwitch.setChecked(item.isChecked());
        if (holder.iconView != null) {
            if (item.getIconRes() != 0) {
                holder.iconView.setImageResource(item.getIconRes());
                holder.iconView.setVisibility(View.VISIBLE);
                if (holder.contentLayout != null) {
                    // The content's parent must be a LinearLayout, or the cast fails; with an icon
                    // present the text sits right next to it.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                    layoutParams.leftMargin = 0;
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
                if (holder.contentLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                    // Without an icon the text gets a dp_16 inset so it does not touch the row
                    // edge.
                    layoutParams.leftMargin = (int) holder.contentLayout.getResources().getDimension(R.dimen.dp_16);
                }
            }
        }
        if (holder.descriptionView != null) {
            if (item.getDescription() != null) {
                holder.descriptionView.setText(item.getDescription());
                holder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holder.descriptionView.setVisibility(View.GONE);
            }
        }
    }

    private void bindInputItem(VH holder, SettingItem item) {
        // The background is reset to 0 (transparent) when not highlighted, so a recycled row loses
        // an earlier item's highlight.
        if (item.isHighlighted()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.setting_item_highlight));
        } else {
            holder.itemView.setBackgroundColor(0);
        }

        holder.titleView.setText(item.getTitle());

        int resId = item.getIconRes();
        if (resId != 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(resId);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        int markerId = item.getMarkerRes();
        if (markerId != 0) {
            holder.markerIcon.setImageResource(markerId);
            holder.markerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.markerIcon.setVisibility(View.GONE);
        }

        resId = item.getActionIconRes();
        if (resId != 0) {
            holder.actionIcon.setImageResource(resId);
            holder.actionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.actionIcon.setVisibility(View.GONE);
        }

        // For this row type the item's description goes into detailView, and descriptionView is
        // not used.
        CharSequence desc = item.getDescription();
        if (TextUtils.isEmpty(desc)) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setText(desc);
            holder.detailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the host clear the ad row outside of the ad callbacks; it does nothing before any
     * type-24 holder has been created.
     */
    public void hideAd() {
        if (adContainer == null || adContainer == null) {
            return;
        }
        adWrapper.setVisibility(View.GONE);
        adContainer.removeAllViews();

    }

    /**
     * Takes a Boolean that is unboxed on assignment, so null throws; like the colours, it affects
     * only holders created afterwards.
     */
    public void setLargeIcons(Boolean value) {
        largeIcons = value;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSecondaryTextColor(int color) {
        secondaryTextColor = color;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives both the layout choice and the binder, so each item must
        // report one of the types handled above or by the subclass.
        return items.get(position).getViewType();
    }

}
