/*
 * A three-bar indicator inflated from layout_signal in the constructor, where updateSignal maps a
 * level to backgrounds on three child views. The children are looked up lazily, so findViewById
 * runs at most once per bar, on first use after inflation, and the result is cached. Every bar is
 * null-checked, so a layout without one of the ids just leaves that bar unstyled.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util2.StringDecoder;

import kotlin.Lazy;
import kotlin.LazyKt;

import running.tracker.gps.map.R;

public final class SignalView extends LinearLayout {
  /**
   * Kotlin's default lazy is synchronized; the lambda captures this but runs only on the first
   * getValue, when the inflated children exist, and a null result would stay cached.
   */
  private final Lazy signal1Lazy = LazyKt.lazy(() -> {
    return findSignal1(this);
  });
  private final Lazy signal2Lazy = LazyKt.lazy(() -> {
    return findSignal2(this);
  });
  private final Lazy signal3Lazy = LazyKt.lazy(() -> {
    return findSignal3(this);
  });

  private static final View findSignal1(SignalView signalView) {
    return signalView.findViewById(R.id.signal_child_view1);
  }

  private static final View findSignal2(SignalView signalView) {
    return signalView.findViewById(R.id.signal_child_view2);
  }

  private static final View findSignal3(SignalView signalView) {
    return signalView.findViewById(R.id.signal_child_view3);
  }

  private final View getSignal1() {
    return (View) this.signal1Lazy.getValue();
  }

  private final View getSignal2() {
    return (View) this.signal2Lazy.getValue();
  }

  private final View getSignal3() {
    return (View) this.signal3Lazy.getValue();
  }

  public SignalView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
    // attributeSet must be non-null, so this view cannot be built from code with a null set.
    Intrinsics.checkNotNullParameter(attributeSet, StringDecoder.decode("", ""));
    LayoutInflater.from(getContext()).inflate(R.layout.layout_signal, this, true);
  }

  public final void updateSignal(int i) {
    // Logs every call at error level under the decoded tag.
    Log.e(StringDecoder.decode("", ""), "updateSignal: " + i);
    // A level of 3 or more fills all three bars with the strong background; updateSignal(5) looks
    // the same as 3.
    if (i >= 3) {
      View signal1 = getSignal1();
      if (signal1 != null) {
        signal1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_strong));
      }
      View signal2 = getSignal2();
      if (signal2 != null) {
        signal2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_strong));
      }
      View signal3 = getSignal3();
      if (signal3 != null) {
        signal3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_strong));
      }
    } else if (i == 2) {
      View signal12 = getSignal1();
      if (signal12 != null) {
        signal12.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_strong));
      }
      View signal22 = getSignal2();
      if (signal22 != null) {
        signal22.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_strong));
      }
      View signal32 = getSignal3();
      if (signal32 != null) {
        signal32.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_unfill));
      }
    } else {
      View signal13 = getSignal1();
      if (signal13 != null) {
        signal13.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_weak));
      }
      View signal23 = getSignal2();
      if (signal23 != null) {
        signal23.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_unfill));
      }
      View signal33 = getSignal3();
      if (signal33 != null) {
        signal33.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_signal_unfill));
      }
    }
  }
}
