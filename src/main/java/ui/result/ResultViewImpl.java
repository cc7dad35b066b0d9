package ui.result;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.collections.m_2;

import app.databinding.FragmentHomeNewBinding;

import app.model.WeatherInfo;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import app.weather.WeatherFormatter;
import app.weather.WeatherTextStyle;

import jn.p_2;

import mm.t_2;

import app.function.a_2;
import app.function.l_2;

public final class ResultViewImpl implements ResultView {
    private final FragmentHomeNewBinding binding;
    private int selectedIndex;
    private ObjectAnimator pulseAnimator;

    public ResultViewImpl(FragmentHomeNewBinding binding) {
        m_2.h(binding, StringDecoder.decode("", ""));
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

        boolean invalidWind = p_2.F(clearWeather.getWind(), StringDecoder.decode("", ""), false, 2, null);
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
        m_2.h(model, "model");
        stopPulse();
        selectedIndex = model.getCode();
        binding.layoutSummary.setVisibility(View.VISIBLE);
        binding.textLocation.setText(model.getLocation());
        binding.textTemperature.setText(model.getTemperatureText());
        binding.textFeelsLike.setText(model.getTemperatureText());
        binding.textWindLeft.setText(model.getWind());
        binding.textDewPoint.setText(model.getDewPoint());
        binding.textWindRight.setText(model.getWind());

        boolean invalidWind = p_2.F(model.getWind(), StringDecoder.decode("", ""), false, 2, null);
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
    public void setOnItemClick(final l_2<? super Integer, t_2> action) {
        m_2.h(action, "action");
        TextView textView = binding.textWindRight;
        m_2.g(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener(textView, 0, (l_2<View, t_2>) view -> setOnItemClick$lambda$8(action, this, view), 1, null);
    }

    private static final t_2 setOnItemClick$lambda$8(l_2 action, ResultViewImpl this$0, View it) {
        m_2.h(it, StringDecoder.decode("", ""));
        action.invoke(this$0.selectedIndex);
        return t_2.a;
    }

    @Override // ui.result.ResultView
    public void setOnRetryClick(final a_2<t_2> action) {
        m_2.h(action, "action");
        TextView textView = binding.textNote;
        m_2.g(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener(textView, 0, (l_2<View, t_2>) view -> setOnRetryClick$lambda$9(action, view), 1, null);
    }

    private static final t_2 setOnRetryClick$lambda$9(a_2 action, View it) {
        m_2.h(it, StringDecoder.decode("", ""));
        action.d();
        return t_2.a;
    }

    @Override // ui.result.ResultView
    public void setOnCloseClick(final a_2<t_2> action) {
        m_2.h(action, "action");
        TextView textView = binding.textAction;
        m_2.g(textView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener(textView, 0, (l_2<View, t_2>) view -> setOnCloseClick$lambda$10(action, view), 1, null);
    }

    private static final t_2 setOnCloseClick$lambda$10(a_2 action, View it) {
        m_2.h(it, StringDecoder.decode("", ""));
        action.d();
        return t_2.a;
    }

    @Override // ui.result.ResultView
    public void setOnShareClick(final a_2<t_2> action) {
        m_2.h(action, "action");
        AppCompatTextView appCompatTextView = binding.textHint;
        m_2.g(appCompatTextView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener(appCompatTextView, 0, (l_2<View, t_2>) view -> setOnShareClick$lambda$11(action, view), 1, null);
    }

    private static final t_2 setOnShareClick$lambda$11(a_2 action, View it) {
        m_2.h(it, StringDecoder.decode("", ""));
        action.d();
        return t_2.a;
    }
}
