/*
 * Shows a string list as a dropdown PopupWindow anchored to a view, in three styles that differ in
 * layout, adapter, callback type and placement. Each show method measures the widest row and
 * passes that width to the adapter, inflates the popup binding, caps the list height, and makes
 * both a tap on the popup root and a row tap dismiss the popup. A row tap dismisses the popup
 * before the caller's callback runs with the chosen index. The root is measured so the popup can
 * be offset from the anchor. When the selection lies past the first four rows, the list is
 * scrolled after layout to bring it near the middle.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.FrameListBinding;
import app.databinding.RecyclerBaseBinding;
import app.databinding.RecyclerBinding;
import app.ui.SingleChoiceAdapter;
import app.ui.SourceListAdapter;
import app.util2.StringDecoder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.MaxHeightRecyclerView;

/**
 * Shared instance through which the static show methods reach the two measuring methods.
 */
public final class DataPopups {
    public static final DataPopups INSTANCE = new DataPopups();

    private DataPopups() {}

    public interface OnItemClickListener {
        void onItemSelected(int i);
    }

    /**
     * Inflates one throwaway row per item with the white row layout, sets its text and measures it
     * with no constraints (a spec of 0 is UNSPECIFIED with size 0), keeping the largest width. An
     * empty list gives 0.
     */
    public final int measureWhitePopupWidth(Context context, List<String> dataList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int maxWidth = 0;
        for (String item : dataList) {
            View itemView = inflater.inflate(R.layout.item_popup_data_white, null, false);
            ((TextView) itemView.findViewById(R.id.tv_source)).setText(item);
            itemView.measure(0, 0);
            int width = itemView.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Same widest-row measurement, but with the new-setting row layout. The dark popup also
     * measures with this layout.
     */
    public final int measureNewSettingPopupWidth(Context context, List<String> dataList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int maxWidth = 0;
        for (String item : dataList) {
            View itemView = inflater.inflate(R.layout.item_popup_data_new_setting, null, false);
            ((TextView) itemView.findViewById(R.id.tv_source)).setText(item);
            itemView.measure(0, 0);
            int width = itemView.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Each argument must be non-null, or the checks below throw. The index marks the current
     * choice in the adapter and decides whether the list scrolls to it.
     */
    public static final PopupWindow showWhitePopup(Context context, View anchorView, List<String> dataList, int selectedIndex, final Function1<? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(anchorView, "anchorView");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        // The width is taken before the popup exists so the adapter can give all rows the widest
        // item's width.
        int popupWidth = DataPopups.INSTANCE.measureWhitePopupWidth(context, dataList);
        LayoutInflater inflater = LayoutInflater.from(context);
        final FrameListBinding binding = (FrameListBinding) DataBindingUtil.inflate(inflater, R.layout.view_popup_data_white, null, false);
        // -2 is WRAP_CONTENT for both sides, and true makes the window focusable, so the popup
        // sizes itself to the measured content.
        final PopupWindow popupWindow = new PopupWindow(binding.getRoot(), -2, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        MaxHeightRecyclerView maxHeightRecyclerView = binding.recyclerList;
        Intrinsics.checkNotNull(maxHeightRecyclerView, StringDecoder.decode("", ""));
        // Caps the list at four times the dp_45 dimension in pixels. Longer lists scroll inside
        // this height.
        maxHeightRecyclerView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_45) * 4);
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
        // A tap on the popup root, outside the list rows, dismisses the popup through a debounced
        // listener.
        ViewUtils.setDebouncedClickListener$default(root, 0, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit dismissWhitePopup$lambda$2;
                dismissWhitePopup$lambda$2 = DataPopups.dismissWhitePopup$lambda$2(popupWindow, (View) obj);
                return dismissWhitePopup$lambda$2;
            }
        }, 1, null);
        final SourceListAdapter adapter = new SourceListAdapter();
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerList.setAdapter(adapter);
        // Dismissing before invoking the callback closes the popup even if the caller's handler
        // opens another view or throws.
        adapter.setData(dataList, selectedIndex, new SourceListAdapter.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(int i) {
                popupWindow.dismiss();
                onItemClick.invoke(Integer.valueOf(i));
            }
        }, popupWidth);
        // The popup has not been laid out yet, so the root is measured unconstrained here to get
        // the width used for the x offset.
        binding.getRoot().measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
        // Shifts the popup left so its right edge sits dp_26 past the anchor's left edge, and
        // raises it by dp_10. For example, a 300 px popup with dp_26 = 26 px gives xoff = -274.
        popupWindow.showAsDropDown(anchorView, -(binding.getRoot().getMeasuredWidth() - ((int) context.getResources().getDimension(R.dimen.dp_26))), -((int) context.getResources().getDimension(R.dimen.dp_10)));
        // Only a selection at row 4 or later in a list longer than four is scrolled. Rows 0–3 stay
        // at the top as first laid out.
        if (selectedIndex >= 4 && dataList.size() > 4) {
            // Posted so it runs after the list's first layout, when its height and visible rows
            // are known.
            binding.recyclerList.post(new Runnable() {
                @Override
                public final void run() {
                    DataPopups.showWhitePopup$lambda$4(binding, selectedIndex);
                }
            });
        }
        return popupWindow;
    }

    /**
     * Returns Unit because the debounced listener is a Kotlin Function1 that must return a value.
     */
    private static final Unit dismissWhitePopup$lambda$2(PopupWindow popupWindow, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        popupWindow.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Scrolls so the selected row is centred: offset = (list height − row height) / 2. For
     * example, 180 px and 45 px give 67 px from the top. The method does nothing if the layout
     * manager is not a LinearLayoutManager.
     */
    private static final void showWhitePopup$lambda$4(FrameListBinding binding, int selectedIndex) {
        RecyclerView.LayoutManager layoutManager = binding.recyclerList.getLayoutManager();
        LinearLayoutManager manager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        if (manager == null) {
            return;
        }
        View itemView = manager.findViewByPosition(selectedIndex);
        // The selected row may not be attached yet. Its height then counts as 0, so the row's top
        // edge lands at the middle instead.
        int itemViewHeight = itemView != null ? itemView.getHeight() : 0;
        manager.scrollToPositionWithOffset(selectedIndex, (binding.recyclerList.getHeight() - itemViewHeight) / 2);
    }

    /**
     * Same flow as the white popup, but with the new-setting layout, a SingleChoiceAdapter, a
     * plain listener interface and no window animation.
     */
    public static final PopupWindow showNewSettingPopup(Context context, View anchorView, List<String> dataList, int selectedIndex, final OnItemClickListener onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(anchorView, "anchorView");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        int popupWidth = DataPopups.INSTANCE.measureNewSettingPopupWidth(context, dataList);
        LayoutInflater inflater = LayoutInflater.from(context);
        final RecyclerBaseBinding binding = (RecyclerBaseBinding) DataBindingUtil.inflate(inflater, R.layout.view_popup_data_new_setting, null, false);
        final PopupWindow popupWindow = new PopupWindow(binding.getRoot(), -2, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // An animation style of 0 shows and hides the popup without animation.
        popupWindow.setAnimationStyle(0);
        MaxHeightRecyclerView maxHeightRecyclerView = binding.recyclerView;
        Intrinsics.checkNotNull(maxHeightRecyclerView, StringDecoder.decode("", ""));
        maxHeightRecyclerView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_45) * 4);
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(root, 0, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit dismissNewSettingPopup$lambda$5;
                dismissNewSettingPopup$lambda$5 = DataPopups.dismissNewSettingPopup$lambda$5(popupWindow, (View) obj);
                return dismissNewSettingPopup$lambda$5;
            }
        }, 1, null);
        final SingleChoiceAdapter adapter = new SingleChoiceAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(dataList, selectedIndex, new SingleChoiceAdapter.OnChoiceListener() {
            @Override
            public void onChoiceSelected(int i) {
                popupWindow.dismiss();
                onItemClick.onItemSelected(i);
            }
        }, popupWidth);
        binding.getRoot().measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
        // Aligns the popup's right edge with the anchor's right edge, dp_10 below it. For example,
        // a 100 px anchor and a 300 px popup give xoff = -200.
        popupWindow.showAsDropDown(anchorView, anchorView.getWidth() - binding.getRoot().getMeasuredWidth(), (int) context.getResources().getDimension(R.dimen.dp_10));
        if (selectedIndex >= 4 && dataList.size() > 4) {
            binding.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    DataPopups.showNewSettingPopup$lambda$7(binding, selectedIndex);
                }
            });
        }
        return popupWindow;
    }

    private static final Unit dismissNewSettingPopup$lambda$5(PopupWindow popupWindow, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        popupWindow.dismiss();
        return Unit.INSTANCE;
    }

    private static final void showNewSettingPopup$lambda$7(RecyclerBaseBinding binding, int selectedIndex) {
        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
        LinearLayoutManager manager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        if (manager == null) {
            return;
        }
        View itemView = manager.findViewByPosition(selectedIndex);
        int itemViewHeight = itemView != null ? itemView.getHeight() : 0;
        manager.scrollToPositionWithOffset(selectedIndex, (binding.recyclerView.getHeight() - itemViewHeight) / 2);
    }

    /**
     * Dark variant. It sizes rows with the new-setting row layout, uses a SingleChoiceAdapter, and
     * reports the choice through a Kotlin Function1.
     */
    public static final PopupWindow showDarkPopup(Context context, View anchorView, List<String> dataList, int selectedIndex, final Function1<? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(anchorView, "anchorView");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        int popupWidth = DataPopups.INSTANCE.measureNewSettingPopupWidth(context, dataList);
        LayoutInflater inflater = LayoutInflater.from(context);
        final RecyclerBinding binding = (RecyclerBinding) DataBindingUtil.inflate(inflater, R.layout.view_popup_data_dark, null, false);
        final PopupWindow popupWindow = new PopupWindow(binding.getRoot(), -2, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(0);
        MaxHeightRecyclerView maxHeightRecyclerView = binding.recyclerView;
        Intrinsics.checkNotNull(maxHeightRecyclerView, StringDecoder.decode("", ""));
        maxHeightRecyclerView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_45) * 4);
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(root, 0, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit dismissDarkPopup$lambda$9;
                dismissDarkPopup$lambda$9 = DataPopups.dismissDarkPopup$lambda$9(popupWindow, (View) obj);
                return dismissDarkPopup$lambda$9;
            }
        }, 1, null);
        final SingleChoiceAdapter adapter = new SingleChoiceAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(dataList, selectedIndex, new SingleChoiceAdapter.OnChoiceListener() {
            @Override
            public void onChoiceSelected(int i) {
                popupWindow.dismiss();
                onItemClick.invoke(Integer.valueOf(i));
            }
        }, popupWidth);
        binding.getRoot().measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
        // Right edges aligned as in the new-setting popup, but the popup sits directly under the
        // anchor with no vertical gap.
        popupWindow.showAsDropDown(anchorView, anchorView.getWidth() - binding.getRoot().getMeasuredWidth(), 0);
        if (selectedIndex >= 4 && dataList.size() > 4) {
            binding.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    DataPopups.showDarkPopup$lambda$11(selectedIndex, binding);
                }
            });
        }
        return popupWindow;
    }

    private static final Unit dismissDarkPopup$lambda$9(PopupWindow popupWindow, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        popupWindow.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Same centring scroll as the other two, with the parameters in the opposite order.
     */
    private static final void showDarkPopup$lambda$11(int selectedIndex, RecyclerBinding binding) {
        int itemViewHeight;
        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
        LinearLayoutManager manager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        if (manager == null) {
            return;
        }
        View itemView = manager.findViewByPosition(selectedIndex);
        if (itemView != null) {
            itemViewHeight = itemView.getHeight();
        } else {
            itemViewHeight = 0;
        }
        manager.scrollToPositionWithOffset(selectedIndex, (binding.recyclerView.getHeight() - itemViewHeight) / 2);
    }
}
