/*
 * Contract that a route-map view implements so a presenter can show a confirmation for a level and
 * two plan items, toggle loading and following, draw or clear a LatLng route, show errors and
 * select an index.
 */
package app.map;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import plan.PlanItem;

import app.history.LevelState;

public interface RouteView extends presenter.BasePresenter.View2 {
    void showConfirmation(LevelState levelState, PlanItem planItem, PlanItem planItem2);

    Intent getIntent2();

    void setLoading(boolean loading);

    void showRoute(List<LatLng> list);

    void clearRoute();

    void showError();

    void setSelectedIndex(int index);

    void setFollowing(boolean following);
}
