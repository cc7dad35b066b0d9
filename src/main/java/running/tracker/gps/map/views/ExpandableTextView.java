/*
 * A text view that, once it has a width, measures its full text with a StaticLayout and shows a
 * shortened copy ending in a colored expand label when the text needs more lines than the
 * collapsed limit. A click swaps to the full text followed by a colored hide label. setText keeps
 * the full text in originalText. onLayout, setText and the label or line-limit setters each rerun
 * updateCollapsedState before setTextInternal, so collapsible and collapsedText match the current
 * width before anything is shown. Before the first measured width, setText passes text straight
 * through.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.LocaleUtil;

import app.util2.StringDecoder;
import app.util2.StyleableIds;

import running.tracker.gps.map.R;

public final class ExpandableTextView extends AppCompatTextView {
  public static final Companion Companion = new Companion(null);
  private int animationDuration;
  /**
   * True only when the last measured layout had more lines than maxCollapsedLines; toggle ignores
   * clicks while it is false.
   */
  private boolean collapsible;
  /**
   * Cached truncated text with the expand label, rebuilt only while collapsible is true.
   */
  private CharSequence collapsedText = "";
  private CharSequence originalText;
  private boolean expanded;
  private String expandText;
  private String hideText;
  private int maxCollapsedLines;
  private int expandTextColor;

  public ExpandableTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
  }

  public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Styleable indices: 0 animation duration (default 300), 1 expand label, 2 label color, 3 hide
    // label, 4 collapsed line limit (default 2); missing labels fall back to string resources.
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.attrSet056);
    this.maxCollapsedLines = attributes.getInt(4, 2);
    String value = attributes.getString(1);
    if (value == null) {
      value = context.getString(R.string.view_more);
    }

    this.expandText = value;
    value = attributes.getString(3);
    if (value == null) {
      value = context.getString(R.string.hide);
    }

    this.hideText = value;
    this.expandTextColor = attributes.getColor(2, context.getColor(R.color.color_abfd6a));
    this.animationDuration = attributes.getInt(0, 300);
    attributes.recycle();
    // The whole view acts as the toggle button, not just the colored label.
    super.setOnClickListener(view -> onViewClicked(this, view));
    this.setEllipsize(TextUtils.TruncateAt.END);
    this.setMovementMethod(LinkMovementMethod.getInstance());
  }

  // Default-argument constructor: bit 2 drops the attributes, bit 4 the default style.
  public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  /**
   * Goes through super.setText because the overridden setText would replace originalText with this
   * decorated text and recompute the collapsed state from it. The collapsed branch caps the lines
   * shown; the other branch shows every line.
   */
  private final void setTextInternal(boolean isExpanded) {
    if (!isExpanded && this.collapsible) {
      super.setText(this.collapsedText, BufferType.SPANNABLE);
      this.setMaxLines(this.maxCollapsedLines);
    } else {
      CharSequence text;
      if (this.collapsible) {
        text = this.buildHideText();
      } else {
        text = this.originalText;
      }

      super.setText(text, BufferType.SPANNABLE);
      this.setMaxLines(Integer.MAX_VALUE);
    }
  }

  private static final void onViewClicked(ExpandableTextView textView, View clicked) {
    textView.toggle();
  }

  /**
   * Appends a space and the hide label, coloring only the label. For example, "Run log" with
   * "Hide" becomes "Run log Hide", length 12, colored span 8 to 12. Flag 33 is
   * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not colored.
   */
  private final CharSequence buildHideText() {
    SpannableStringBuilder builder = new SpannableStringBuilder(this.originalText);
    builder.append(" ");
    builder.append(this.hideText);
    int hideStart = builder.length() - this.hideText.length();
    int hideEnd = builder.length();
    builder.setSpan(new ForegroundColorSpan(this.expandTextColor), hideStart, hideEnd, 33);
    return builder;
  }

  private final CharSequence buildCollapsedText(StaticLayout layout) {
    String truncationSymbol = "... " + this.expandText;
    float truncationWidth = this.getPaint().measureText(truncationSymbol);
    // Reserve extra room for the label where the text renders wider
    if (LocaleUtil.needsExtraTextWidth(this.getContext())) {
      truncationWidth *= 1.5F;
    }

    int lastLine = this.maxCollapsedLines - 1;
    int lineStart = layout.getLineStart(lastLine);
    int lineEnd = layout.getLineEnd(lastLine);
    float lineWidth = layout.getLineWidth(lastLine);
    String lastLineText = this.originalText.subSequence(lineStart, lineEnd).toString();
    float availableWidth = (float)this.getWidth() - (float)this.getPaddingLeft() - (float)(this.getPaddingRight());
    if (!(lineWidth + truncationWidth <= availableWidth)) {
      lineEnd = lineStart + this.getPaint().breakText(lastLineText, true, availableWidth - truncationWidth, (float[])null);
    }

    // Clamps the cut into the text bounds before taking the subsequence.
    int cutOffset = Math.max(0, Math.min(lineEnd, this.originalText.length()));
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(this.originalText.subSequence(0, cutOffset));
    // Adds the suffix only when the kept text does not already end with it, so it never appears
    // twice.
    if (!this.endsWith(builder, StringDecoder.decode("", ""))) {
      builder.append(StringDecoder.decode("", ""));
    }

    builder.append(" ");
    builder.append(this.expandText);
    int buttonStart = builder.length() - this.expandText.length();
    int buttonEnd = builder.length();
    builder.setSpan(new ForegroundColorSpan(this.expandTextColor), buttonStart, buttonEnd, 33);
    return builder;
  }

  /**
   * The width excludes horizontal padding, and the spacing and font padding are copied from the
   * view so the line count matches what the TextView itself will draw.
   */
  private final StaticLayout buildStaticLayout(CharSequence text) {
    int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    StaticLayout layout = android.text.StaticLayout.Builder.obtain(text, 0, text.length(), this.getPaint(), width)
       .setAlignment(Layout.Alignment.ALIGN_NORMAL)
       .setLineSpacing(this.getLineSpacingExtra(), this.getLineSpacingMultiplier())
       .setIncludePad(this.getIncludeFontPadding())
       .build();
    return layout;
  }

  /**
   * Skipped while the width is zero, because a layout needs a real width. When the text fits,
   * collapsedText keeps its old value, but setTextInternal does not read it then.
   */
  private final void updateCollapsedState() {
    if (this.getWidth() > 0) {
      StaticLayout layout = this.buildStaticLayout(this.originalText);
      boolean isCollapsible;
      if (layout.getLineCount() > this.maxCollapsedLines) {
         isCollapsible = true;
      } else {
         isCollapsible = false;
      }

      this.collapsible = isCollapsible;
      if (this.collapsible) {
         this.collapsedText = this.buildCollapsedText(layout);
      }
    }

  }

  /**
   * Compares the tail character by character; an empty suffix matches any text.
   */
  private final boolean endsWith(CharSequence text, CharSequence suffix) {
    if (text.length() < suffix.length()) {
      return false;
    } else {
      int i = 0;

      for(int length = suffix.length(); i < length; ++i) {
        if (text.charAt(text.length() - suffix.length() + i) != suffix.charAt(i)) {
          return false;
        }
      }

      return true;
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Line breaks depend on width, so the state is rebuilt only when the bounds changed. This is
    // also where text set before the first measure gets collapsed.
    if (changed) {
      this.updateCollapsedState();
      this.setTextInternal(this.expanded);
    }

  }

  /**
   * The label width changes where the last line is cut, so the collapsed text is rebuilt.
   */
  public final void setExpandText(String text) {
    this.expandText = text;
    this.updateCollapsedState();
    this.setTextInternal(this.expanded);
  }

  public final void setExpandTextColor(int color) {
    this.expandTextColor = color;
    this.setTextInternal(this.expanded);
  }

  /**
   * The flag is kept even when the text fits, so it applies once later text becomes collapsible.
   */
  public final void setExpanded(boolean expand) {
    this.expanded = expand;
    this.setTextInternal(expand);
  }

  /**
   * The hide label appears only in expanded text, which is rebuilt on every display, so a redraw
   * is needed only while expanded.
   */
  public final void setHideText(String text) {
    this.hideText = text;
    if (this.expanded) {
      this.setTextInternal(true);
    }

  }

  public final void setMaxCollapsedLines(int maxLines) {
    this.maxCollapsedLines = maxLines;
    this.updateCollapsedState();
    this.setTextInternal(this.expanded);
  }

  public final void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
    // The listener is accepted but not used.
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    this.originalText = text;
    if (this.getWidth() <= 0) {
      super.setText(text, type);
    } else {
      this.updateCollapsedState();
      this.setTextInternal(this.expanded);
    }

  }

  public final void toggle() {
    if (this.collapsible) {
      this.expanded ^= true;
      this.setTextInternal(this.expanded);
    }

  }

  public interface OnExpandStateChangeListener {
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }
  }
}
