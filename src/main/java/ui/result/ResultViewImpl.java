/*
 * Drives the result screen through a view binding. Each state method sets a fixed pattern of
 * layout visibilities and fills the same text and image views, either from a WeatherInfo (bind) or
 * from WeatherFormatter's empty weather (loading, error, empty). showLoading starts a looping
 * pulse on layoutDetail; showError, bind and showEmpty stop it, but hideLoading does not. bind
 * stores the model's humidity value in selectedIndex, and the item click hands that value to its
 * callback at tap time. The click setters attach debounced listeners, each to a single view.
 */
package ui.result;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.FragmentHomeNewBinding;

import app.model.WeatherInfo;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import app.weather.WeatherFormatter;
import app.weather.WeatherTextStyle;

import kotlin.text.StringsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResultViewImpl implements ResultView {
    private final FragmentHomeNewBinding binding;
    /**
     * Last humidity value passed to bind. It is 0 until bind runs and is not cleared by the
     * loading, error or empty states.
     */
    private int selectedIndex;
    /**
     * Created on the first startPulse and reused afterwards; it stays null until then, and
     * stopPulse allows for that.
     */
    private ObjectAnimator pulseAnimator;

    public ResultViewImpl(FragmentHomeNewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
        this.binding = binding;
    }

    /**
     * Writes the empty weather into the same views bind fills, in the same order, so placeholders
     * replace whatever an earlier bind left; keep it in step with bind when views change. It
     * leaves selectedIndex and the state layouts' visibility untouched.
     */
    private final void bindCurrentResult() {
        WeatherInfo clearWeather = WeatherFormatter.INSTANCE.emptyWeather();
        binding.textThree.setText(clearWeather.getLocationName());
        binding.textThirtyTwo.setText(clearWeather.getTemperatureWithUnit());
        binding.textThirtyOne.setText(clearWeather.getTemperatureWithUnit());
        binding.textTwentyTwo.setText(clearWeather.getWindSpeed());
        binding.textTwentyFive.setText(clearWeather.getTemperatureValue());
        binding.textTwentyThree.setText(clearWeather.getWindSpeed());

        // Case-sensitive check of the wind speed for the text from StringDecoder. When found, the
        // divider and both wind views are hidden; otherwise they are shown again, undoing an
        // earlier hide.
        boolean invalidWind = StringsKt.contains(clearWeather.getWindSpeed(), StringDecoder.decode("", ""), false);
        binding.dividerTwelve.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textTwentyTwo.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textTwentyThree.setVisibility(invalidWind ? View.GONE : View.VISIBLE);

        // Both wind views are styled by WeatherTextStyle from the humidity value, after their text
        // has been set above.
        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textTwentyTwo,
                clearWeather.getHumidityValue(),
                0f,
                4,
                null
        );
        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textTwentyThree,
                clearWeather.getHumidityValue(),
                0f,
                4,
                null
        );

        binding.textThirtyFour.setText(clearWeather.getWeatherText());
        // The same icon goes to both imageIconSix and imageAvatar.
        binding.imageIconSix.setImageResource(clearWeather.getIconRes());
        binding.imageAvatar.setImageResource(clearWeather.getIconRes());
        binding.textThirty.setText(clearWeather.getSunset());
        binding.textThirtyFive.setText(clearWeather.getVisibility());
        binding.textTwentyEight.setText(clearWeather.getCloudCover());
        binding.textTwentySeven.setText(clearWeather.getHumidity());
        binding.textTwentyNine.setText(clearWeather.getSunrise());
    }

    /**
     * Lazily builds the animator on layoutDetail from 1.0 to 0.5 over 1000 ms. Repeat mode 2 is
     * REVERSE and count -1 is INFINITE, so it pulses back and forth until cancelled.
     */
    private final void startPulse() {
        if (pulseAnimator == null) {
            pulseAnimator = ObjectAnimator.ofFloat(binding.layoutDetail, StringDecoder.decode("", ""), new float[]{1.0f, 0.5f});
            ObjectAnimator objectAnimator = pulseAnimator;
            if (objectAnimator != null) {
                objectAnimator.setDuration(1000L);
            }
            ObjectAnimator objectAnimator2 = pulseAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.setRepeatMode(2);
            }
            ObjectAnimator objectAnimator3 = pulseAnimator;
            if (objectAnimator3 != null) {
                objectAnimator3.setRepeatCount(-1);
            }
        }
        ObjectAnimator objectAnimator4 = pulseAnimator;
        // Returns while the animator is running, so repeated showLoading calls keep the current
        // cycle instead of restarting it.
        if (objectAnimator4 == null || objectAnimator4.isRunning()) {
            return;
        }
        ObjectAnimator objectAnimator5 = pulseAnimator;
        if (objectAnimator5 != null) {
            objectAnimator5.start();
        }
    }

    /**
     * Works before startPulse has run: a null animator is skipped and only the alpha reset runs.
     * cancel leaves the animated value wherever the cycle stopped, hence the explicit 1.0.
     */
    private final void stopPulse() {
        ObjectAnimator objectAnimator = pulseAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        binding.layoutDetail.setAlpha(1.0f);
    }

    /**
     * Placeholders are bound first, then only layoutDetail is shown and pulsing. layoutLeft is
     * INVISIBLE, so it keeps its space, while the summary, split and actions sections are GONE.
     */
    @Override // ui.result.ResultView
    public void showLoading() {
        bindCurrentResult();
        binding.layoutSummary.setVisibility(View.GONE);
        binding.layoutLeft.setVisibility(View.INVISIBLE);
        binding.linearSplit.setVisibility(View.GONE);
        binding.linearActions.setVisibility(View.GONE);
        binding.layoutDetail.setVisibility(View.VISIBLE);
        startPulse();
    }

    /**
     * Hides only layoutSummary and layoutTrailing; the pulse and layoutDetail stay as they were
     * until showError, bind or showEmpty calls stopPulse. No other method here changes
     * layoutTrailing.
     */
    @Override // ui.result.ResultView
    public void hideLoading() {
        binding.layoutSummary.setVisibility(View.GONE);
        binding.layoutTrailing.setVisibility(View.GONE);
    }

    @Override // ui.result.ResultView
    public void showError() {
        stopPulse();
        bindCurrentResult();
        binding.layoutSummary.setVisibility(View.GONE);
        binding.layoutLeft.setVisibility(View.VISIBLE);
        binding.linearSplit.setVisibility(View.VISIBLE);
        binding.linearActions.setVisibility(View.GONE);
        binding.layoutDetail.setVisibility(View.GONE);
    }

    @Override // ui.result.ResultView
    public void bind(WeatherInfo model) {
        Intrinsics.checkNotNullParameter(model, "model");
        stopPulse();
        selectedIndex = model.getHumidityValue();
        binding.layoutSummary.setVisibility(View.VISIBLE);
        binding.textThree.setText(model.getLocationName());
        binding.textThirtyTwo.setText(model.getTemperatureWithUnit());
        binding.textThirtyOne.setText(model.getTemperatureWithUnit());
        binding.textTwentyTwo.setText(model.getWindSpeed());
        binding.textTwentyFive.setText(model.getTemperatureValue());
        binding.textTwentyThree.setText(model.getWindSpeed());

        // This is the same marker check as in bindCurrentResult. Since it always sets visibility,
        // a model without the marker shows again the views an earlier one hid.
        boolean invalidWind = StringsKt.contains(model.getWindSpeed(), StringDecoder.decode("", ""), false);
        binding.dividerTwelve.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textTwentyTwo.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textTwentyThree.setVisibility(invalidWind ? View.GONE : View.VISIBLE);

        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textTwentyTwo,
                model.getHumidityValue(),
                0f,
                4,
                null
        );
        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textTwentyThree,
                model.getHumidityValue(),
                0f,
                4,
                null
        );

        binding.layoutLeft.setVisibility(View.VISIBLE);
        binding.linearSplit.setVisibility(View.GONE);
        binding.linearActions.setVisibility(View.GONE);
        binding.layoutDetail.setVisibility(View.GONE);
        binding.textThirtyFour.setText(model.getWeatherText());
        binding.imageIconSix.setImageResource(model.getIconRes());
        binding.imageAvatar.setImageResource(model.getIconRes());
        binding.textThirty.setText(model.getSunset());
        binding.textThirtyFive.setText(model.getVisibility());
        binding.textTwentyEight.setText(model.getCloudCover());
        binding.textTwentySeven.setText(model.getHumidity());
        binding.textTwentyNine.setText(model.getSunrise());
    }

    @Override // ui.result.ResultView
    public void showEmpty() {
        stopPulse();
        bindCurrentResult();
        binding.layoutSummary.setVisibility(View.GONE);
        binding.layoutLeft.setVisibility(View.INVISIBLE);
        binding.linearSplit.setVisibility(View.GONE);
        binding.linearActions.setVisibility(View.VISIBLE);
        binding.layoutDetail.setVisibility(View.GONE);
    }

    @Override // ui.result.ResultView
    public void setOnItemClick(final Function1<? super Integer, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        TextView textView = binding.textTwentyThree;
        Intrinsics.checkNotNullExpressionValue(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(textView, 0, (Function1<View, Unit>) view -> setOnItemClick$lambda$8(action, this, view), 1, null);
    }

    /**
     * Returns Unit.INSTANCE because the listener is typed as Function1<View, Unit>; the same holds
     * for the other click helpers.
     */
    private static final Unit setOnItemClick$lambda$8(Function1 action, ResultViewImpl this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        action.invoke(this$0.selectedIndex);
        return Unit.INSTANCE;
    }

    @Override // ui.result.ResultView
    public void setOnRetryClick(final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        TextView textView = binding.textNote;
        Intrinsics.checkNotNullExpressionValue(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(textView, 0, (Function1<View, Unit>) view -> setOnRetryClick$lambda$9(action, view), 1, null);
    }

    private static final Unit setOnRetryClick$lambda$9(Function0 action, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        action.invoke();
        return Unit.INSTANCE;
    }

    @Override // ui.result.ResultView
    public void setOnCloseClick(final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        TextView textView = binding.textTwentyFour;
        Intrinsics.checkNotNullExpressionValue(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(textView, 0, (Function1<View, Unit>) view -> setOnCloseClick$lambda$10(action, view), 1, null);
    }

    private static final Unit setOnCloseClick$lambda$10(Function0 action, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        action.invoke();
        return Unit.INSTANCE;
    }

    @Override // ui.result.ResultView
    public void setOnShareClick(final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        AppCompatTextView appCompatTextView = binding.textHint;
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(appCompatTextView, 0, (Function1<View, Unit>) view -> setOnShareClick$lambda$11(action, view), 1, null);
    }

    private static final Unit setOnShareClick$lambda$11(Function0 action, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        action.invoke();
        return Unit.INSTANCE;
    }
}
