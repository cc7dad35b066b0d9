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
    private int selectedIndex;
    private ObjectAnimator pulseAnimator;

    public ResultViewImpl(FragmentHomeNewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
        this.binding = binding;
    }

    private final void bindCurrentResult() {
        WeatherInfo clearWeather = WeatherFormatter.INSTANCE.emptyWeather();
        binding.textLocation.setText(clearWeather.getLocation());
        binding.textTemperature.setText(clearWeather.getTemperatureText());
        binding.textFeelsLike.setText(clearWeather.getTemperatureText());
        binding.textWindLeft.setText(clearWeather.getWind());
        binding.textDewPoint.setText(clearWeather.getDewPoint());
        binding.textWindRight.setText(clearWeather.getWind());

        boolean invalidWind = StringsKt.contains(clearWeather.getWind(), StringDecoder.decode("", ""), false);
        binding.textWindLabel.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textWindLeft.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textWindRight.setVisibility(invalidWind ? View.GONE : View.VISIBLE);

        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textWindLeft,
                clearWeather.getCode(),
                0f,
                4,
                null
        );
        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textWindRight,
                clearWeather.getCode(),
                0f,
                4,
                null
        );

        binding.textUpdated.setText(clearWeather.getUpdatedAt());
        binding.imageIconSix.setImageResource(clearWeather.getIconRes());
        binding.imageAvatar.setImageResource(clearWeather.getIconRes());
        binding.textPressure.setText(clearWeather.getPressure());
        binding.textVisibility.setText(clearWeather.getVisibility());
        binding.textUvIndex.setText(clearWeather.getUvIndex());
        binding.textHumidity.setText(clearWeather.getHumidity());
        binding.textSunrise.setText(clearWeather.getSunrise());
    }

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
        if (objectAnimator4 == null || objectAnimator4.isRunning()) {
            return;
        }
        ObjectAnimator objectAnimator5 = pulseAnimator;
        if (objectAnimator5 != null) {
            objectAnimator5.start();
        }
    }

    private final void stopPulse() {
        ObjectAnimator objectAnimator = pulseAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        binding.layoutDetail.setAlpha(1.0f);
    }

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
        selectedIndex = model.getCode();
        binding.layoutSummary.setVisibility(View.VISIBLE);
        binding.textLocation.setText(model.getLocation());
        binding.textTemperature.setText(model.getTemperatureText());
        binding.textFeelsLike.setText(model.getTemperatureText());
        binding.textWindLeft.setText(model.getWind());
        binding.textDewPoint.setText(model.getDewPoint());
        binding.textWindRight.setText(model.getWind());

        boolean invalidWind = StringsKt.contains(model.getWind(), StringDecoder.decode("", ""), false);
        binding.textWindLabel.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textWindLeft.setVisibility(invalidWind ? View.GONE : View.VISIBLE);
        binding.textWindRight.setVisibility(invalidWind ? View.GONE : View.VISIBLE);

        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textWindLeft,
                model.getCode(),
                0f,
                4,
                null
        );
        WeatherTextStyle.Companion.bindText(
                WeatherTextStyle.Companion,
                binding.textWindRight,
                model.getCode(),
                0f,
                4,
                null
        );

        binding.layoutLeft.setVisibility(View.VISIBLE);
        binding.linearSplit.setVisibility(View.GONE);
        binding.linearActions.setVisibility(View.GONE);
        binding.layoutDetail.setVisibility(View.GONE);
        binding.textUpdated.setText(model.getUpdatedAt());
        binding.imageIconSix.setImageResource(model.getIconRes());
        binding.imageAvatar.setImageResource(model.getIconRes());
        binding.textPressure.setText(model.getPressure());
        binding.textVisibility.setText(model.getVisibility());
        binding.textUvIndex.setText(model.getUvIndex());
        binding.textHumidity.setText(model.getHumidity());
        binding.textSunrise.setText(model.getSunrise());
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
        TextView textView = binding.textWindRight;
        Intrinsics.checkNotNullExpressionValue(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener(textView, 0, (Function1<View, Unit>) view -> setOnItemClick$lambda$8(action, this, view), 1, null);
    }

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
        ViewUtils.setDebouncedClickListener(textView, 0, (Function1<View, Unit>) view -> setOnRetryClick$lambda$9(action, view), 1, null);
    }

    private static final Unit setOnRetryClick$lambda$9(Function0 action, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        action.invoke();
        return Unit.INSTANCE;
    }

    @Override // ui.result.ResultView
    public void setOnCloseClick(final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        TextView textView = binding.textAction;
        Intrinsics.checkNotNullExpressionValue(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener(textView, 0, (Function1<View, Unit>) view -> setOnCloseClick$lambda$10(action, view), 1, null);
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
        ViewUtils.setDebouncedClickListener(appCompatTextView, 0, (Function1<View, Unit>) view -> setOnShareClick$lambda$11(action, view), 1, null);
    }

    private static final Unit setOnShareClick$lambda$11(Function0 action, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        action.invoke();
        return Unit.INSTANCE;
    }
}
