/*
 * Builds the app's themed dialogs and anchored drop-down lists. showDropDown sizes a list popup to
 * its widest item, reports the tapped position through OnItemPickedListener and then dismisses
 * itself. createDropDownPopup delegates to DataPopups and adds an optional dismiss callback. Both
 * drop-downs report positions, not item text.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.List;

import running.tracker.gps.map.R;
import com.afollestad.materialdialogs.MaterialDialog;

public class PopupHelper {
    /**
     * Receives the zero-based index of the chosen item in the list passed to the drop-down.
     */
    public interface OnItemPickedListener {
        void onItemPicked(int value);
    }

    // 统一返回带有 app 主题颜色的 DialogBuilder
    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .positiveColorRes(R.color.colorAccent)
                .widgetColorRes(R.color.colorAccent)
                .contentColorRes(R.color.dialog_content)
                .titleColorRes(R.color.dialog_title);
    }

    /**
     * Inflates the item layout once, without a parent, only to borrow its text paint, so the
     * measured widths match the font and size the list rows will use.
     */
    private static int measureMaxTextWidth(Context context, int layoutId, String[] items) {
        TextView measurer = (TextView) LayoutInflater.from(context).inflate(layoutId, null);
        Paint paint = measurer.getPaint();
        float maxWidth = 0f;
        for (String text : items) {
            float width = paint.measureText(text);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        // Adds 32 dp to the widest text so row padding does not clip it; with an empty array the
        // result is just this padding.
        int padding = ScreenUtils.dpToPx(measurer.getContext(), 32.0F);
        return (int) (maxWidth + padding);
    }

    public static MaterialDialog.Builder createNumberPickerDialog(Context context) {
        // Passing false keeps the number picker layout out of a scroll view wrapper.
        return createDialogBuilder(context).customView(R.layout.dialog_number_picker, false);
    }

    public static void showDropDown(final Context context, View anchorView, String[] items, int selectedPosition, OnItemPickedListener listener) {
        // The click handler reaches the context and popup only through weak references, so it does
        // not itself keep them alive once they are gone.
        final WeakReference<Context> weakContext = new WeakReference<>(context);

        final ListPopupWindow popup = new ListPopupWindow(context);
        final WeakReference<ListPopupWindow> popupWeakReference = new WeakReference<>(popup);

        popup.setAnchorView(anchorView);

        int desiredWidth = measureMaxTextWidth(context, R.layout.item_pref_drop_down_2_value_drop_down, items);
        int anchorWidth = anchorView.getWidth();

        // The popup is only widened, never narrowed. With text needing 300 px and a 200 px anchor,
        // the width becomes 300 and the offset of -100 shifts the popup left so its right edge
        // lines up with the anchor's.
        if (desiredWidth > anchorWidth) {
            popup.setWidth(desiredWidth);
            popup.setHorizontalOffset(anchorWidth - desiredWidth);
        }

        popup.setVerticalOffset(ScreenUtils.dpToPx(context, 8.0F));
        popup.setModal(true);

        popup.setAdapter(new ArrayAdapter<>(
                context,
                R.layout.item_pref_drop_down_2_value_drop_down,
                items
        ));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Context ctx = weakContext.get();
                // The pick is reported only while the context is still reachable; the popup is
                // dismissed either way.
                if (ctx != null) {
                    listener.onItemPicked(position);
                }
                ListPopupWindow localPopup = popupWeakReference.get();
                if (localPopup != null) {
                    localPopup.dismiss();
                }
            }
        });

        popup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_list_pop_up));
        popup.show();

        // The list view exists only after show(), so choice mode and selection are applied
        // afterwards. An out-of-range position leaves nothing selected.
        AbsListView listView = popup.getListView();
        if (listView != null) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }
        if (selectedPosition >= 0 && selectedPosition < items.length) {
            popup.setSelection(selectedPosition);
        }
    }

    public static PopupWindow createDropDownPopup(
            Context context,
            View anchorView,
            List<String> items,
            int selectedPosition,
            OnItemPickedListener listener,
            final Runnable onDismiss) {
        PopupWindow popupWindow = DataPopups.showNewSettingPopup(context, anchorView, items, selectedPosition,
                new DataPopups.OnItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        listener.onItemPicked(position);
                    }
                });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // onDismiss may be null, in which case the dismissal triggers nothing.
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        });
        return popupWindow;
    }
}
