/*
 * Watches the note field. The hint drawable shows at the field's start only while the text is
 * empty, and every change is copied into the activity's note text.
 */
package running.tracker.gps.map.activity

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import app.databinding.ReportEditBinding

class SearchHintWatcher(
    private val binding: ReportEditBinding,
    private val hint: Drawable?,
    private val activity: NewResultActivity
) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        // Non-empty text clears all four compound drawables. Empty or null text puts the hint back
        // at the start position, or leaves none if hint is null.
        if (charSequence != null && charSequence.isNotEmpty()) {
            binding.noteEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            binding.noteEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(hint, null, null, null)
        }
        NewResultActivity.setNoteText(activity, charSequence.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
