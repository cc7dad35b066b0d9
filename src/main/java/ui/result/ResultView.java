package ui.result;

import app.model.WeatherInfo;

import mm.t_2;

import app.function.a_2;
import app.function.l_2;

public interface ResultView {

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void bind(WeatherInfo model);

    void setOnItemClick(l_2<? super Integer, t_2> action);

    void setOnRetryClick(a_2<t_2> action);

    void setOnCloseClick(a_2<t_2> action);

    void setOnShareClick(a_2<t_2> action);
}
