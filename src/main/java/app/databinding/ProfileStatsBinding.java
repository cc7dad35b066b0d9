/*
 * Holds final references to the views of a profile statistics layout: two line charts, five cards,
 * a chart icon, a circular avatar, a progress ring, a RecyclerView, eight value and eleven label
 * text views and four dividers. There is no inflate method here, so an instance exists only
 * through a subclass calling the protected constructor, which passes the component, root and local
 * field count to ViewDataBinding and then copies every argument into its field. The fields are
 * public and final, so callers read them directly and cannot replace them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.ProgressRing;

public abstract class ProfileStatsBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardFirst;
    /**
     * lineChartFirst and lineChartSecond are the constructor's first two view arguments and share
     * the LineChart type, so exchanging them compiles.
     */
    @NonNull
    public final LineChart lineChartFirst;
    /**
     * The cards are declared First, Fifth, Fourth, Second, Third, but the constructor takes
     * cardFirst to cardFifth in order; a subclass must follow the constructor, not these
     * declarations.
     */
    @NonNull
    public final CardView cardFifth;
    @NonNull
    public final CardView cardFourth;
    @NonNull
    public final CardView cardSecond;
    @NonNull
    public final CardView cardThird;
    @NonNull
    public final AppCompatImageView chartIcon;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final LineChart lineChartSecond;
    /**
     * progressRing sits between avatarImage and recyclerList in the constructor; its type differs
     * from its neighbours, so a swap there fails to compile.
     */
    @NonNull
    public final ProgressRing progressRing;
    @NonNull
    public final RecyclerView recyclerList;
    /**
     * In the constructor the value and label text views interleave: valueFirst to valueFourth,
     * labelFirst to labelFourth, valueFifth to valueEighth, then labelFifth to labelEleventh. That
     * is nineteen AppCompatTextView arguments in a row, so any misplacement compiles and shows
     * only as wrong text at runtime.
     */
    @NonNull
    public final AppCompatTextView valueFirst;
    @NonNull
    public final AppCompatTextView valueSecond;
    @NonNull
    public final AppCompatTextView valueThird;
    @NonNull
    public final AppCompatTextView valueFourth;
    @NonNull
    public final AppCompatTextView valueFifth;
    @NonNull
    public final AppCompatTextView valueSixth;
    @NonNull
    public final AppCompatTextView valueSeventh;
    @NonNull
    public final AppCompatTextView valueEighth;
    @NonNull
    public final AppCompatTextView labelFirst;
    @NonNull
    public final AppCompatTextView labelSecond;
    @NonNull
    public final AppCompatTextView labelThird;
    @NonNull
    public final AppCompatTextView labelFourth;
    @NonNull
    public final AppCompatTextView labelFifth;
    @NonNull
    public final AppCompatTextView labelSixth;
    @NonNull
    public final AppCompatTextView labelSeventh;
    @NonNull
    public final AppCompatTextView labelEighth;
    @NonNull
    public final AppCompatTextView labelNinth;
    @NonNull
    public final AppCompatTextView labelTenth;
    @NonNull
    public final AppCompatTextView labelEleventh;
    /**
     * The four divider Views are the last constructor arguments, in numeric order.
     */
    @NonNull
    public final View dividerFirst;
    @NonNull
    public final View dividerSecond;
    @NonNull
    public final View dividerThird;
    @NonNull
    public final View dividerFourth;
    /**
     * Parameter order differs from field order throughout; the body assigns by name, so reordering
     * fields is harmless, while reordering parameters silently rebinds views for every subclass.
     */
    protected ProfileStatsBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LineChart lineChartFirst, LineChart lineChartSecond,
            CardView cardFirst, CardView cardSecond, CardView cardThird, CardView cardFourth,
            CardView cardFifth, AppCompatImageView chartIcon, CircleImageView avatarImage,
            ProgressRing progressRing, RecyclerView recyclerList, AppCompatTextView valueFirst,
            AppCompatTextView valueSecond, AppCompatTextView valueThird,
            AppCompatTextView valueFourth, AppCompatTextView labelFirst,
            AppCompatTextView labelSecond, AppCompatTextView labelThird,
            AppCompatTextView labelFourth, AppCompatTextView valueFifth,
            AppCompatTextView valueSixth, AppCompatTextView valueSeventh,
            AppCompatTextView valueEighth, AppCompatTextView labelFifth,
            AppCompatTextView labelSixth, AppCompatTextView labelSeventh,
            AppCompatTextView labelEighth, AppCompatTextView labelNinth,
            AppCompatTextView labelTenth, AppCompatTextView labelEleventh,
            View dividerFirst, View dividerSecond, View dividerThird, View dividerFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineChartFirst = lineChartFirst;
        this.lineChartSecond = lineChartSecond;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.cardFourth = cardFourth;
        this.cardFifth = cardFifth;
        this.chartIcon = chartIcon;
        this.avatarImage = avatarImage;
        this.progressRing = progressRing;
        this.recyclerList = recyclerList;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.valueFifth = valueFifth;
        this.valueSixth = valueSixth;
        this.valueSeventh = valueSeventh;
        this.valueEighth = valueEighth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.labelEighth = labelEighth;
        this.labelNinth = labelNinth;
        this.labelTenth = labelTenth;
        this.labelEleventh = labelEleventh;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
    }
}
