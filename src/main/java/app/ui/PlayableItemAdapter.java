/*
 * Renders SharePicVo entries in a RecyclerView. Each entry's type picks which views show: type 0
 * is a text header, and types 1 to 3 are image rows, with only type 1 showing secondImage. The
 * list and the ItemListener arrive together through submitItems, which rebinds every row. Each
 * bind sends row and play clicks to that listener along with the holder's position at click time.
 * Selection is stored on the SharePicVo objects themselves, so the rows read and write the same
 * objects the caller supplied.
 */
package app.ui;

import app.databinding.ShareModePicBinding;
import app.model.SharePicVo;
import app.util.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class PlayableItemAdapter extends RecyclerView.Adapter<PlayableItemAdapter.Vh> {

    /**
     * Positions come from getBindingAdapterPosition at click time, so they stay current after
     * moves; the value is RecyclerView.NO_POSITION if the row is no longer bound to an adapter
     * position.
     */
    public interface ItemListener {
        void onRowClick(int position, SharePicVo item);

        /**
         * Receives the item's addTime value as the id.
         */
        void onPlayClick(int position, Long id);
    }

    /**
     * Starts empty, so getItemCount returns 0 before the first submitItems call; afterwards the
     * caller's list is held by reference.
     */
    private List<SharePicVo> items = new ArrayList<>();
    /**
     * Null until submitItems runs; bind passes it on, and each click handler checks it for null.
     */
    private ItemListener listener;

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShareModePicBinding vb = ShareModePicBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new Vh(vb);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        SharePicVo vo = items.get(position);
        holder.bind(vo, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void submitItems(@NonNull List<SharePicVo> list, @NonNull ItemListener listener) {
        this.items = list;
        this.listener = listener;
        // A full-dataset notification, so every visible row rebinds and picks up the new listener
        // as well as the new data.
        notifyDataSetChanged();
    }

    public static final class Vh extends RecyclerView.ViewHolder {
        private final ShareModePicBinding binding;

        public Vh(@NonNull ShareModePicBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        public final void bind(@NonNull SharePicVo vo, @Nullable ItemListener listener) {
            // Row click: items whose type is not 0 become selected
            ViewUtils.setDebouncedClickListener$default(binding.getRoot(), 0, v -> {
                // The flag is set before the listener runs, so onRowClick receives the item
                // already marked selected; a header (type 0) reaches the listener unchanged.
                if (vo.getType() != 0 && !vo.isSelected())
                    vo.setSelected(true);
                if (listener != null)
                    listener.onRowClick(getBindingAdapterPosition(), vo);
                return Unit.INSTANCE;
            }, 1, null);
            // Play button click
            ViewUtils.setDebouncedClickListener$default(binding.secondImage, 0, v -> {
                // This handler is attached for every type, but only type 1 makes secondImage
                // visible, so other rows cannot fire it.
                if (listener != null)
                    listener.onPlayClick(getBindingAdapterPosition(), vo.getAddTime());
                return Unit.INSTANCE;
            }, 1, null);

            // Show or hide the views according to the item type
            switch (vo.getType()) {
                // Header row: only the text and the top divider show, and every image is GONE.
                case 0:
                    binding.textView.setVisibility(View.VISIBLE);
                    binding.dividerTop.setVisibility(View.VISIBLE);
                    binding.dividerBottom.setVisibility(View.GONE);
                    binding.thirdImage.setVisibility(View.GONE);
                    binding.secondImage.setVisibility(View.GONE);
                    binding.firstImage.setVisibility(View.GONE);
                    break;

                case 1:
                    binding.textView.setVisibility(View.GONE);
                    binding.dividerTop.setVisibility(View.GONE);
                    // For image rows, the bottom divider and thirdImage together mark selection,
                    // and both follow isSelected.
                    binding.dividerBottom.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
                    binding.thirdImage.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
                    binding.secondImage.setVisibility(View.VISIBLE);
                    binding.firstImage.setVisibility(View.VISIBLE);
                    // With a null bitmap the call is skipped, and firstImage keeps whatever
                    // drawable it already has.
                    if (vo.getBitmap() != null)
                        binding.firstImage.setImageBitmap(vo.getBitmap());
                    break;

                case 2:
                    binding.textView.setVisibility(View.GONE);
                    binding.dividerTop.setVisibility(View.GONE);
                    binding.dividerBottom.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
                    binding.thirdImage.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
                    binding.secondImage.setVisibility(View.GONE);
                    binding.firstImage.setVisibility(View.VISIBLE);
                    // Type 2 loads from a resource id instead of a bitmap; a null id likewise
                    // leaves the image unchanged.
                    Integer imageResId = vo.getImageResId();
                    if (imageResId != null)
                        binding.firstImage.setImageResource(imageResId);
                    break;

                case 3:
                    binding.textView.setVisibility(View.GONE);
                    binding.dividerTop.setVisibility(View.GONE);
                    binding.dividerBottom.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
                    binding.thirdImage.setVisibility(vo.isSelected() ? View.VISIBLE : View.GONE);
                    binding.secondImage.setVisibility(View.GONE);
                    binding.firstImage.setVisibility(View.VISIBLE);
                    if (vo.getBitmap() != null)
                        binding.firstImage.setImageBitmap(vo.getBitmap());
                    break;

                // An unknown type changes no visibility, so every view keeps the state it had from
                // its last bind.
                default:
                    break;
            }
        }
    }
}
