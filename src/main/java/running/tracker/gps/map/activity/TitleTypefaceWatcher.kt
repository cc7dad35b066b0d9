/*
 * Watches the name field. Non-empty text switches the name field to the medium sans typeface, and
 * every change is copied into the activity's title text.
 */
package running.tracker.gps.map.activity

import android.text.Editable
import android.text.TextWatcher
import app.databinding.ReportEditBinding
import running.tracker.gps.map.views.FontCache

class TitleTypefaceWatcher(private val binding: ReportEditBinding, private val activity: NewResultActivity) : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        // Empty or null text takes the else branch, which asks FontCache for the sans-serif face
        // using the activity as context.
        if (charSequence != null && charSequence.isNotEmpty()) {
            binding.nameEdit.typeface = FontCache.getInstance().getMediumSans()
        } else {
            binding.noteEdit.typeface =
                FontCache.getInstance().getSansSerif(activity)
        }
        NewResultActivity.setTitleText(activity, charSequence.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
