/*
 * Contract for a result screen driven by a WeatherInfo: it switches among loading, error, empty
 * and bound states and takes callbacks for item, retry, close and share taps.
 */
package ui.result;

import app.model.WeatherInfo;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface ResultView {

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void bind(WeatherInfo model);

    void setOnItemClick(Function1<? super Integer, Unit> action);

    void setOnRetryClick(Function0<Unit> action);

    void setOnCloseClick(Function0<Unit> action);

    void setOnShareClick(Function0<Unit> action);
}
