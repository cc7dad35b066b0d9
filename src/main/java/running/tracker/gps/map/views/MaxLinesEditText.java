/*
 * An edit text that limits its content to a number of wrapped lines, 10 by default. An InputFilter
 * rebuilds the text each edit would produce and counts its lines with a StaticLayout built from
 * the view's own paint and spacing. When the limit is exceeded, the filter binary-searches for the
 * longest prefix of the inserted text that still fits. Move touch events are consumed by its
 * listener, and suggestions, horizontal scrolling, overscroll and the vertical scroll bar are
 * turned off.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;
import math.MathUtils;

public final class MaxLinesEditText extends AppCompatEditText {

    private int maxLines;

    public MaxLinesEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public MaxLinesEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Assigned before super.setMaxLines and applyFilters, both of which read it.
        this.maxLines = 10;
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        super.setMaxLines(this.maxLines);
        applyFilters();
        setHorizontallyScrolling(false);
        setOverScrollMode(2);
        setVerticalScrollBarEnabled(false);
        // Returning true for ACTION_MOVE consumes drags, so moves never reach the normal touch
        // handling; other actions pass through.
        setOnTouchListener((view, motionEvent) -> isMoveEvent(view, motionEvent));
    }

    private static final boolean isMoveEvent(View v, MotionEvent event) {
        return event.getAction() == 2;
    }

    public static final int countLinesFor(MaxLinesEditText editText, CharSequence charSequence, int widthPx) {
        return editText.measureLineCount(charSequence, widthPx);
    }

    private final int measureLineCount(CharSequence charSequence, int i) {
        TextPaint paint = getPaint();
        float lineSpacingExtra = getLineSpacingExtra();
        float lineSpacingMultiplier = getLineSpacingMultiplier();
        Layout.Alignment alignmentNormal = Layout.Alignment.ALIGN_NORMAL;
        // Uses the view's own paint, alignment and spacing so the count matches what will be
        // displayed at the same width.
        StaticLayout layoutBuild = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), paint, i).setAlignment(alignmentNormal).setIncludePad(true).setLineSpacing(lineSpacingExtra, lineSpacingMultiplier).build();
        Intrinsics.checkNotNull(layoutBuild);
        return layoutBuild.getLineCount();
    }

    private final void applyFilters() {
        // Replaces any previously set filters with a single new one for the current limit.
        InputFilter[] inputFilterArr = new LineLimitFilter[1];
        inputFilterArr[0] = new LineLimitFilter(this.maxLines);
        setFilters(inputFilterArr);
    }

    @Override // android.widget.TextView
    public boolean isSuggestionsEnabled() {
        return false;
    }

    /**
     * Updates the display limit and rebuilds the filter; text already present is not trimmed.
     */
    public final void setMaxAllowedLines(int i) {
        this.maxLines = i;
        super.setMaxLines(i);
        applyFilters();
    }

    public MaxLinesEditText(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? android.R.attr.editTextStyle : i);
    }

    private final class LineLimitFilter implements InputFilter {
        private final int maxLines;

        @Override // android.text.InputFilter
        public CharSequence filter(CharSequence source, int srcStart, int srcEnd, Spanned dest, int dstStart, int dstEnd) {
            CharSequence sourceSubsequence;
            if (source == null || dest == null) {
                return null;
            }
            Layout layout = MaxLinesEditText.this.getLayout();
            // Uses the laid-out text width, or the measured width minus horizontal padding if no
            // layout exists yet. Before measuring this is 0, and the edit is accepted unfiltered.
            int iCoerceAtLeast = MathUtils.coerceAtLeast(layout != null ? layout.getWidth() : (MaxLinesEditText.this.getMeasuredWidth() - MaxLinesEditText.this.getPaddingLeft()) - MaxLinesEditText.this.getPaddingRight(), 0);
            if (iCoerceAtLeast <= 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder(dest);
            sb.replace(dstStart, dstEnd, source.subSequence(srcStart, srcEnd).toString());
            String string = sb.toString();
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
            // Returning null keeps the edit as typed.
            if (MaxLinesEditText.countLinesFor(MaxLinesEditText.this, string, iCoerceAtLeast) <= this.maxLines) {
                return null;
            }
            int i = this.maxLines;
            int i2 = srcStart;
            int i3 = srcStart;
            // Binary search over the prefix end i4, keeping i3 as the longest prefix that fits.
            // Pasting five characters where three fit: mid 2 fits, so i3=2 and lo=3; mid 4
            // overflows, so hi=3; mid 3 fits, so i3=3; the loop ends and source[0,3) is kept.
            while (i2 <= srcEnd) {
                int i4 = (i2 + srcEnd) >>> 1;
                StringBuilder sb2 = new StringBuilder(dest);
                sb2.replace(dstStart, dstEnd, source.subSequence(srcStart, i4).toString());
                String string2 = sb2.toString();
                Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decode("", ""));
                if (MaxLinesEditText.countLinesFor(MaxLinesEditText.this, string2, iCoerceAtLeast) <= i) {
                    i3 = i4;
                    i2 = i4 + 1;
                } else {
                    srcEnd = i4 - 1;
                }
            }
            // When not even one character fits, the whole insertion is dropped by returning an
            // empty string.
            if (i3 > srcStart) {
                sourceSubsequence = source.subSequence(srcStart, i3);
            } else {
                sourceSubsequence = "";
            }
            return sourceSubsequence;
        }

        public LineLimitFilter(int i) {
            this.maxLines = i;
        }
    }
}
