/*
 * Drives a settings list from SettingItem values. getItemViewType maps each item subtype to one of
 * six view types, onCreateViewHolder inflates the matching binding into an inner holder, and
 * onBindViewHolder casts that holder back and calls its bind method. The inner holders are
 * non-static and read the adapter's voiceMode, background mapping and Listener, so user actions
 * from every row leave through that single Listener. Items of any other subtype go to
 * getExtraViewType, createExtraHolder and bindExtra, which a subclass has to override together.
 * Seek-bar handling for SliderHolder is delegated to SliderChangeListener.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemCoachListContainerBinding;
import app.databinding.ItemNewSettingSpaceBinding;
import app.databinding.ItemNewSettingTitlePremiumBinding;
import app.databinding.ItemVoiceSettingSwitchBinding;
import app.databinding.ItemVoiceSettingValueBinding;
import app.databinding.VolumeSettingBinding;
import app.function.Function1;
import app.util.ViewStyles;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import listitem.BgType;
import listitem.SettingItem;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import running.tracker.gps.map.R;

/**
 * 语音设置/设置列表的 RecyclerView 适配器
 * 支持：分区标题、开关、带箭头项、滑动条、嵌套教练列表、间距
 * 可通过 voiceMode 切换不同样式
 */
public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stateless instance with no members besides its two constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Kept as the caller passed it, so after changing that list the caller must issue the matching
     * notify call before the next layout.
     */
    private final List<SettingItem> items;
    private final Listener listener;
    /**
     * Fixed at construction; it picks the voice or regular backgrounds, text and arrow colors and
     * the nested adapter's style, and cannot change without a new adapter.
     */
    private final boolean voiceMode;

    /**
     * 列表项视图类型常量
     */
    private static final int TYPE_SECTION = 0;
    /**
     * Values 0 to 5 are taken by the built-in switch; an extra type in that range would be
     * inflated as a built-in holder and then handed to bindExtra.
     */
    private static final int TYPE_SWITCH_ITEM = 1;
    private static final int TYPE_VALUE_ITEM = 2;
    private static final int TYPE_SLIDER_ITEM = 3;
    private static final int TYPE_NESTED_LIST = 4;
    private static final int TYPE_DIVIDER = 5;

    /**
     * 构造函数
     */
    public SettingAdapter(List<? extends SettingItem> items,
                          Listener listener,
                          boolean voiceMode) {
        // Both checks fail fast on a null list or listener.
        Intrinsics.checkNotNullParameter(items, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode("", ""));
        // Unchecked cast from the wildcard type; the caller's list object itself is stored.
        this.items = (List<SettingItem>) items;
        this.listener = listener;
        this.voiceMode = voiceMode;
    }

    /**
     * 根据背景样式枚举返回对应的背景 drawable
     */
    protected final int getBackgroundRes(BgType bgType) {
        Intrinsics.checkNotNullParameter(bgType, "bgType");
        // Fallback for MIDDLE and NORMAL outside voice mode, which break out of the switch instead
        // of returning.
        int normalRes = R.drawable.bg_new_setting_item_normal;
        switch (bgType) {
            case TOP:
                // Example: TOP gives bg_new_voice_item_top in voice mode and
                // bg_new_setting_item_top otherwise.
                return this.voiceMode ? R.drawable.bg_new_voice_item_top : R.drawable.bg_new_setting_item_top;

            case BOTTOM:
                return this.voiceMode ? R.drawable.bg_new_voice_item_bottom : R.drawable.bg_new_setting_item_bottom;

            case MIDDLE:
                if (voiceMode) return R.drawable.bg_new_voice_item_normal;
                break;
            case ROUND:
                return this.voiceMode ? R.drawable.bg_new_voice_item_round : R.drawable.bg_new_setting_item_round;
            case NONE:
                // Zero means no drawable; each caller checks for it and clears the background, so
                // a recycled row doesn't keep the previous item's drawable.
                return 0;
            case NORMAL:
                if (voiceMode) return R.drawable.bg_new_voice_item_normal;
                break;
            default:
                // Reached only for a BgType constant not listed above.
                throw new NoWhenBranchMatchedException();
        }

        // 默认情况
        return normalRes;
    }

    /**
     * 获取监听器
     */
    protected final Listener getListener() {
        return this.listener;
    }

    /**
     * 根据位置返回额外视图类型，子类可重写扩展自定义 Type
     */
    public int getExtraViewType(int position) {
        // Returns -1 unless overridden; onCreateViewHolder then falls to createExtraHolder, which
        // also needs an override, or an IllegalArgumentException names the type.
        return -1;
    }

    /**
     * 获取数据列表
     */
    protected final List<SettingItem> getItems() {
        return this.items;
    }

    /**
     * 是否语音模式
     */
    protected final boolean isVoiceMode() {
        return this.voiceMode;
    }

    /**
     * 绑定额外类型视图，子类可重写
     */
    public void bindExtra(RecyclerView.ViewHolder holder, int position) {
        // No-op by default; called for each item that is none of the six built-in subtypes, with
        // the holder createExtraHolder returned.
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    /**
     * 创建额外类型 ViewHolder，子类重写后可处理自定义 Type
     */
    public RecyclerView.ViewHolder createExtraHolder(ViewGroup parent, int viewType) {
        // Returning null makes onCreateViewHolder throw, so a subclass must return a holder for
        // every type its getExtraViewType can yield.
        Intrinsics.checkNotNullParameter(parent, "parent");
        return null;
    }

    /**
     * 返回数据数量
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 返回item视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Checked in this order; an item matching none of the six subtypes is left to
        // getExtraViewType.
        SettingItem item = this.items.get(position);
        if (item instanceof SettingItem.SectionHeaderItem) {
            return TYPE_SECTION;
        } else if (item instanceof SettingItem.SwitchItem) {
            return TYPE_SWITCH_ITEM;
        } else if (item instanceof SettingItem.ValueItem) {
            return TYPE_VALUE_ITEM;
        } else if (item instanceof SettingItem.VolumeItem) {
            return TYPE_SLIDER_ITEM;
        } else if (item instanceof SettingItem.CoachListItem) {
            return TYPE_NESTED_LIST;
        } else if (item instanceof SettingItem.SpaceItem) {
            return TYPE_DIVIDER;
        } else {
            return getExtraViewType(position);
        }
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SettingItem item = this.items.get(position);
        // The casts rely on the holder having been created from getItemViewType for this same
        // item, which holds as long as every change to items is notified.
        if (item instanceof SettingItem.SectionHeaderItem) {
            ((SectionHolder) holder).bindSection((SettingItem.SectionHeaderItem) item);
        } else if (item instanceof SettingItem.SwitchItem) {
            ((SwitchHolder) holder).bindSwitch((SettingItem.SwitchItem) item);
        } else if (item instanceof SettingItem.ValueItem) {
            ((ArrowItemHolder) holder).bindArrowItem((SettingItem.ValueItem) item);
        } else if (item instanceof SettingItem.VolumeItem) {
            ((SliderHolder) holder).bindSlider((SettingItem.VolumeItem) item);
        } else if (item instanceof SettingItem.CoachListItem) {
            ((NestedListHolder) holder).bindNestedList((SettingItem.CoachListItem) item);
        } else if (item instanceof SettingItem.SpaceItem) {
            ((DividerHolder) holder).bindDivider((SettingItem.SpaceItem) item);
        } else {
            bindExtra(holder, position);
        }
    }

    /**
     * 创建相应布局的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each binding is inflated against the parent but not attached, so its root gets layout
        // params from the parent; DividerHolder relies on them to set the height.
        switch (viewType) {
            case TYPE_SECTION:
                ItemNewSettingTitlePremiumBinding titleBinding = ItemNewSettingTitlePremiumBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(titleBinding, StringDecoder.decode("", ""));
                return new SectionHolder(titleBinding);
            case TYPE_SWITCH_ITEM:
                ItemVoiceSettingSwitchBinding switchBinding = ItemVoiceSettingSwitchBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(switchBinding, StringDecoder.decode("", ""));
                return new SwitchHolder(switchBinding);
            case TYPE_VALUE_ITEM:
                ItemVoiceSettingValueBinding arrowBinding = ItemVoiceSettingValueBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(arrowBinding, StringDecoder.decode("", ""));
                return new ArrowItemHolder(arrowBinding);
            case TYPE_SLIDER_ITEM:
                VolumeSettingBinding sliderBinding = VolumeSettingBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(sliderBinding, StringDecoder.decode("", ""));
                return new SliderHolder(sliderBinding);
            case TYPE_NESTED_LIST:
                ItemCoachListContainerBinding nestedBinding = ItemCoachListContainerBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(nestedBinding, StringDecoder.decode("", ""));
                return new NestedListHolder(nestedBinding);
            case TYPE_DIVIDER:
                ItemNewSettingSpaceBinding spaceBinding = ItemNewSettingSpaceBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(spaceBinding, StringDecoder.decode("", ""));
                return new DividerHolder(spaceBinding);
            default:
                RecyclerView.ViewHolder extra = createExtraHolder(parent, viewType);
                if (extra != null) {
                    return extra;
                }
                // Reached when the type is outside 0 to 5 and createExtraHolder returned null.
                String message = "Unknown view type: " + viewType;
                throw new IllegalArgumentException(message);
        }
    }

    /**
     * 外部监听器接口，处理各类控件交互事件
     */
    public interface Listener {
        void onKeyAction(String key);

        void onTagClick(String tag);

        /**
         * Fired by ArrowItemHolder row clicks with the item id, an anchor view (the arrow or
         * viewAnchor) and the holder's adapter position.
         */
        void onIconClick(String str, View view, int i);

        /**
         * Fired by SwitchHolder from both the switch and a row click; the boolean is the requested
         * new state.
         */
        void onCheckChanged(String str, boolean z, int i);

        /**
         * Fired by SliderChangeListener when a drag ends on a changed value.
         */
        void onSliderChanged(String str, int i);

        /**
         * Forwarded from the nested coach adapter's refresh callback.
         */
        void onRefresh();

        /**
         * This and the next two are forwarded from the nested coach adapter built in
         * NestedListHolder.
         */
        void onItemPrimary(IxviNixAdapter.CoachItem coachItem);

        void onItemSecondary(IxviNixAdapter.CoachItem coachItem);

        void onItemRemove(IxviNixAdapter.CoachItem coachItem);

        /**
         * 默认方法实现
         */
        final class DefaultImpls {
            /**
             * Each helper only null-checks its second argument and never reads the listener;
             * onIconClick, onCheckChanged and onSliderChanged have no helper here.
             */
            public static void defaultKeyAction(Listener listener, String id) {
                Intrinsics.checkNotNullParameter(id, "");
            }

            public static void defaultTagClick(Listener listener, String id) {
                Intrinsics.checkNotNullParameter(id, "");
            }

            public static void defaultItemPrimary(Listener listener, IxviNixAdapter.CoachItem id) {
                Intrinsics.checkNotNullParameter(id, "item");
            }

            public static void defaultItemSecondary(Listener listener, IxviNixAdapter.CoachItem id) {
                Intrinsics.checkNotNullParameter(id, "item");
            }

            public static void defaultRefresh(Listener listener) {
            }

            public static void defaultItemRemove(Listener listener, IxviNixAdapter.CoachItem id) {
                Intrinsics.checkNotNullParameter(id, "item");
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * 区域标题 ViewHolder
     * 显示标题文本，隐藏图标
     */
    public final class SectionHolder extends RecyclerView.ViewHolder {
        private final ItemNewSettingTitlePremiumBinding binding;

        public SectionHolder(ItemNewSettingTitlePremiumBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        public final void bindSection(SettingItem.SectionHeaderItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.binding.titleText.setText(item.getTitle());
            // Hidden on every bind, so no header shows the icon.
            this.binding.iconView.setVisibility(View.GONE);
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, references are followed to their final value, so
            // typedValue.data is used directly as a color int; the attribute is expected to
            // resolve to a plain color.
            this.binding.getRoot().getContext().getTheme()
                    .resolveAttribute(R.attr.voiceSectionTextColor, typedValue, true);
            int textColor = typedValue.data;
            this.binding.titleText.setTextColor(textColor);
        }
    }

    /**
     * 开关项 ViewHolder
     * 显示标题、开关、图标；点击整行或点击开关均可触发状态变化
     */
    public final class SwitchHolder extends RecyclerView.ViewHolder {
        private final ItemVoiceSettingSwitchBinding binding;

        public SwitchHolder(ItemVoiceSettingSwitchBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        private static void onSwitchChecked(SettingAdapter this$0, SettingItem.SwitchItem item,
                                            SwitchHolder this$1, CompoundButton compoundButton, boolean isChecked) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound to a position when the callback runs.
            this$0.getListener().onCheckChanged(item.getId(), isChecked,
                    this$1.getAdapterPosition());
        }

        /**
         * A row click asks for the opposite of the item's stored state rather than the switch's,
         * and does not flip the switch; the switch changes only once the listener updates the item
         * and the row is rebound.
         */
        private static Unit bindSwitch$lambda$2(SettingAdapter this$0, SettingItem.SwitchItem item,
                                                SwitchHolder this$1, View view) {
            Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
            this$0.getListener().onCheckChanged(item.getId(), !item.isChecked(),
                    this$1.getAdapterPosition());
            return Unit.INSTANCE;
        }

        public final void bindSwitch(SettingItem.SwitchItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.binding.tvTitle.setText(item.getTitle());
            // Detaching the old listener first keeps setChecked on a recycled holder from
            // reporting a change for the item now being bound.
            this.binding.switchItem.setOnCheckedChangeListener(null);
            this.binding.switchItem.setChecked(item.isChecked());
            // A null or zero icon id hides the icon; any other id is shown.
            if (item.getIconResId() != null) {
                Integer valueOf = item.getIconResId();
                if (valueOf == null || valueOf.intValue() != 0) {
                    this.binding.ivLeftIcon.setImageResource(item.getIconResId());
                    this.binding.ivLeftIcon.setVisibility(View.VISIBLE);
                } else {
                    this.binding.ivLeftIcon.setVisibility(View.GONE);
                }
            } else {
                this.binding.ivLeftIcon.setVisibility(View.GONE);
            }

            int backgroundRes = getBackgroundRes(item.getBgType());
            if (backgroundRes != 0) {
                this.binding.getRoot().setBackgroundResource(backgroundRes);
            } else {
                this.binding.getRoot().setBackground(null);
            }

            // Attached only after setChecked, so the programmatic state never reaches the
            // listener; it captures the item from this bind.
            this.binding.switchItem.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    onSwitchChecked(SettingAdapter.this, item, this, compoundButton, isChecked));

            ConstraintLayout root = this.binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(root, 0, (Function1<View, Unit>) view ->
                    bindSwitch$lambda$2(SettingAdapter.this, item, this, view), 1, null);
        }
    }

    /**
     * 带右箭头的项 ViewHolder
     * 支持左侧图标、副标题、右侧图标、箭头旋转、点击触发弹窗等
     */
    public final class ArrowItemHolder extends RecyclerView.ViewHolder {
        private final ItemVoiceSettingValueBinding binding;

        public ArrowItemHolder(ItemVoiceSettingValueBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        private static Unit onArrowRowClick(SettingItem.ValueItem item, ArrowItemHolder this$0,
                                            SettingAdapter this$1, View view) {
            Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
            // Popup rows with a visible arrow rotate it and pass it as the anchor; every other row
            // passes viewAnchor, and both report through onIconClick.
            if (item.isShowArrow() && item.isClickToPopup()) {
                AppCompatImageView imageArrow = this$0.binding.imageArrow;
                Intrinsics.checkNotNullExpressionValue(imageArrow, StringDecoder.decode("", ""));
                // The next bind of this row resets the arrow's rotation to 90 degrees.
                ViewStyles.rotateArrow(imageArrow, true);
                AppCompatImageView anchorArrow = this$0.binding.imageArrow;
                Intrinsics.checkNotNullExpressionValue(anchorArrow, StringDecoder.decode("", ""));
                this$1.getListener().onIconClick(item.getId(),
                        anchorArrow, this$0.getAdapterPosition());
            } else {
                View viewAnchor = this$0.binding.viewAnchor;
                Intrinsics.checkNotNullExpressionValue(viewAnchor, StringDecoder.decode("", ""));
                this$1.getListener().onIconClick(item.getId(),
                        viewAnchor, this$0.getAdapterPosition());
            }
            return Unit.INSTANCE;
        }

        public final void bindArrowItem(SettingItem.ValueItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.binding.textTitle.setText(item.getTitle());
            this.binding.textValue.setText(item.getValue());
            // An empty value hides the value text; getValue must not return null, because length()
            // is called on it.
            this.binding.textValue.setVisibility(
                    item.getValue().length() > 0 ? View.VISIBLE : View.GONE);
            AppCompatTextView textValue = this.binding.textValue;
            Intrinsics.checkNotNullExpressionValue(textValue, StringDecoder.decode("", ""));
            // The style depends on the item's highlight flag and on voiceMode.
            ViewStyles.applyTextStyle(textValue, item.isHighlight(), SettingAdapter.this.isVoiceMode());
            // Same icon rule as SwitchHolder: a null or zero id hides the icon.
            if (item.getIconResId() != null) {
                Integer valueOf = item.getIconResId();
                if (valueOf == null || valueOf.intValue() != 0) {
                    this.binding.imageLeftIcon.setImageResource(item.getIconResId());
                    this.binding.imageLeftIcon.setVisibility(View.VISIBLE);
                } else {
                    this.binding.imageLeftIcon.setVisibility(View.GONE);
                }
            } else {
                this.binding.imageLeftIcon.setVisibility(View.GONE);
            }

            if (item.getSubtitle() != null) {
                this.binding.textSubTitle.setText(item.getSubtitle());
                this.binding.textSubTitle.setVisibility(View.VISIBLE);
                // Subtitle color follows voiceMode: white_50 in voice mode, black_50 otherwise.
                int color2Id = SettingAdapter.this.isVoiceMode() ? R.color.white_50 : R.color.black_50;
                this.binding.textSubTitle.setTextColor(ContextCompat.getColor(
                        this.binding.getRoot().getContext(), color2Id));
            } else {
                this.binding.textSubTitle.setVisibility(View.GONE);
            }

            // A drawable takes precedence over a resource id; with neither, the right icon is
            // hidden.
            if (item.getRightImgDrawable() != null) {
                this.binding.imageRightIcon.setVisibility(View.VISIBLE);
                this.binding.imageRightIcon.setImageDrawable(item.getRightImgDrawable());
            } else if (item.getRightImgResId() != null) {
                this.binding.imageRightIcon.setVisibility(View.VISIBLE);
                this.binding.imageRightIcon.setImageResource(item.getRightImgResId());
            } else {
                this.binding.imageRightIcon.setVisibility(View.GONE);
            }

            this.binding.imageArrow.setVisibility(
                    item.isShowArrow() ? View.VISIBLE : View.GONE);
            if (item.isShowArrow()) {
                // Popup rows start rotated 90 degrees, other arrow rows at 0.
                this.binding.imageArrow.setRotation(item.isClickToPopup() ? 90.0F : 0.0F);
            }
            // Only arrows on non-popup rows get this tint.
            if (item.isShowArrow() && !item.isClickToPopup()) {
                int colorId = SettingAdapter.this.isVoiceMode() ? R.color.white_50 : R.color.black_50;
                this.binding.imageArrow.setColorFilter(
                        ContextCompat.getColor(this.binding.imageArrow.getContext(), colorId));
            }

            int backgroundRes = getBackgroundRes(item.getBgType());
            if (backgroundRes != 0) {
                this.binding.getRoot().setBackgroundResource(backgroundRes);
            } else {
                this.binding.getRoot().setBackground(null);
            }

            ConstraintLayout root = this.binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(root, 0, (Function1<View, Unit>) view ->
                    onArrowRowClick(item, this, SettingAdapter.this, view), 1, null);
        }
    }

    /**
     * 包含嵌套列表的容器 ViewHolder
     * 用于展示教练列表，支持点击回调与滚动
     */
    public final class NestedListHolder extends RecyclerView.ViewHolder {
        private final ItemCoachListContainerBinding binding;

        public NestedListHolder(ItemCoachListContainerBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        /**
         * Each of these forwards one nested-adapter callback to the matching Listener method; they
         * capture only the outer adapter, so they stay valid across rebinds.
         */
        private static Unit bindNestedList$lambda$0(SettingAdapter this$0,
                                                    IxviNixAdapter.CoachItem coach) {
            Intrinsics.checkNotNullParameter(coach, StringDecoder.decode("", ""));
            this$0.getListener().onItemPrimary(coach);
            return Unit.INSTANCE;
        }

        private static Unit bindNestedList$lambda$1(SettingAdapter this$0,
                                                    IxviNixAdapter.CoachItem coach) {
            Intrinsics.checkNotNullParameter(coach, StringDecoder.decode("", ""));
            this$0.getListener().onItemSecondary(coach);
            return Unit.INSTANCE;
        }

        private static Unit bindNestedList$lambda$2(SettingAdapter this$0,
                                                    IxviNixAdapter.CoachItem coach) {
            Intrinsics.checkNotNullParameter(coach, StringDecoder.decode("", ""));
            this$0.getListener().onItemRemove(coach);
            return Unit.INSTANCE;
        }

        private static Unit bindNestedList$lambda$3(SettingAdapter this$0) {
            this$0.getListener().onRefresh();
            return Unit.INSTANCE;
        }

        public final void bindNestedList(SettingItem.CoachListItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Done once per holder: a horizontal LinearLayoutManager (orientation 0, not reversed)
            // with no item animator; later binds find the manager and skip this.
            if (this.binding.rvCoachList.getLayoutManager() == null) {
                RecyclerView recyclerView = this.binding.rvCoachList;
                recyclerView.setLayoutManager(new LinearLayoutManager(
                        this.binding.getRoot().getContext(), 0, false));
                this.binding.rvCoachList.setItemAnimator(null);
            }
            // Later binds reuse the nested adapter and only pass it the new coaches, so the
            // callbacks and voiceMode from the first bind stay in place.
            RecyclerView.Adapter adapter = this.binding.rvCoachList.getAdapter();
            if (adapter instanceof IxviNixAdapter) {
                ((IxviNixAdapter) adapter).updateItems(item.getCoaches());
            } else {
                RecyclerView recyclerView2 = this.binding.rvCoachList;
                List coaches = item.getCoaches();
                recyclerView2.setAdapter(new IxviNixAdapter(
                        coaches,
                        (Function1<IxviNixAdapter.CoachItem, Unit>) coach -> bindNestedList$lambda$0(SettingAdapter.this, coach),
                        (Function1<IxviNixAdapter.CoachItem, Unit>) coach -> bindNestedList$lambda$1(SettingAdapter.this, coach),
                        (Function1<IxviNixAdapter.CoachItem, Unit>) coach -> bindNestedList$lambda$2(SettingAdapter.this, coach),
                        () -> bindNestedList$lambda$3(SettingAdapter.this),
                        SettingAdapter.this.isVoiceMode()));
            }
        }
    }

    /**
     * 滑动条 ViewHolder
     * 用于调节音量，滑动结束后再回调
     */
    public final class SliderHolder extends RecyclerView.ViewHolder {
        private final VolumeSettingBinding binding;

        public SliderHolder(VolumeSettingBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        /**
         * Static accessor that SliderChangeListener uses to reach the row's context.
         */
        public static final VolumeSettingBinding getBinding(SliderHolder holder) {
            return holder.binding;
        }

        public final void bindSlider(SettingItem.VolumeItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Progress is set before the new listener is attached; the listener is rebuilt on
            // every bind around this item, so its unchanged-value check compares against this
            // item's volume.
            this.binding.volumeSeekBar.setProgress(item.getVolume());
            this.binding.volumeSeekBar.setOnSeekBarChangeListener(new SliderChangeListener(item,
                    SettingAdapter.this, SliderHolder.this));

            int backgroundRes = getBackgroundRes(item.getBgType());
            if (backgroundRes != 0) {
                this.binding.getRoot().setBackgroundResource(backgroundRes);
            } else {
                this.binding.getRoot().setBackground(null);
            }
        }
    }

    /**
     * 间距 ViewHolder
     * 用于显示分区间或内容间的空白，高度由数据决定
     */
    public final class DividerHolder extends RecyclerView.ViewHolder {
        private final ItemNewSettingSpaceBinding binding;

        public DividerHolder(ItemNewSettingSpaceBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        public final void bindDivider(SettingItem.SpaceItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            float density = this.binding.getRoot().getContext().getResources().getDisplayMetrics().density;
            View root = this.binding.getRoot();
            ViewGroup.LayoutParams params = root.getLayoutParams();
            // Height in pixels is heightDp times density, truncated; e.g. 12 dp at density 2.75
            // gives 33 px.
            params.height = (int) (item.getHeightDp() * density);
        }
    }
}
