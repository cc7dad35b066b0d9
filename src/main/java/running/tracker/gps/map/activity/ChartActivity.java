/*
 * Shows one set of splits on a vertical and a horizontal pace chart. The splits are built from
 * sample lists passed in the Intent. chartMode selects which splits are built: elevation splits
 * from altitude and speed samples, or pace splits from minute samples. Splits are computed on a
 * worker thread and drawn on the UI thread. Tapping the unit text in the menu flips the mode and
 * recomputes. A tap on an item in either chart highlights the same position in the other.
 */
package running.tracker.gps.map.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.base2.BaseActivity;
import window.WindowHelper;
import app.model.ElevationSegment;
import app.model.PaceSplitCalculator;
import app.model.ElevationSplitCalculator;
import app.util2.StringDecoder;
import app.track.TrackRecorder;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.HorizontalPaceChart;
import running.tracker.gps.map.views.PaceBarView;
import running.tracker.gps.map.views.VerticalPaceChart;

public class ChartActivity extends BaseActivity {
    /**
     * Keys under which callers put the three serializable sample lists that setupContent reads.
     */
    public static final String EXTRA_FIRST_DATA = StringDecoder.decode("","");
    public static final String EXTRA_SECOND_DATA = StringDecoder.decode("","");
    public static final String EXTRA_THIRD_DATA = StringDecoder.decode("","");
    private ArrayList<TrackRecorder.AltitudeSample> firstData;
    private HorizontalPaceChart horizontalChart;
    /**
     * 0 selects elevation splits and 1 selects pace splits; setUnitText and loadChartData both
     * branch on it.
     */
    private int chartMode = 0;
    private ArrayList<TrackRecorder.SpeedSample> secondData;
    private String subtitle = "";
    private ArrayList<TrackRecorder.MinuteSample> thirdData;
    private TextView unitView;
    private int unitSetting;
    private List<ElevationSegment> chartItems=new ArrayList<>();
    private VerticalPaceChart verticalChart;

    private void closeWithTransition() {
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Only modes 0 and 1 set a label; any other value leaves the text unchanged.
     */
    private void setUnitText(TextView view) {
        if (view != null) {
            if (chartMode == 0) {
                view.setText(getString(2131820800));
            } else if (chartMode == 1) {
                view.setText(getString(2131821783));
            }
        }
    }

    /**
     * Does nothing unless all three lists arrived, so the charts stay empty when any extra is
     * missing. Otherwise chartItems is replaced on a worker thread, and both charts redraw on the
     * UI thread.
     */
    private void loadChartData() {
        if (firstData != null && secondData != null && thirdData != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (chartMode == 0) {
                        // The length argument is the altitude sample count times 100; for example,
                        // 25 samples give 2500.
                        chartItems = new ElevationSplitCalculator(1).computeSplitsWithElevation(unitSetting, firstData.size() * 100, firstData, secondData);
                    } else {
                        chartItems = new PaceSplitCalculator(10).buildSplits(unitSetting, thirdData);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawVerticalChart();
                            drawHorizontalChart();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * An empty or null result leaves whatever the chart showed before.
     */
    private void drawHorizontalChart() {
        if (chartItems != null && chartItems.size() > 0) {
            horizontalChart.setData(0, chartItems, chartMode, 0.0f);
        }
    }

    private void drawVerticalChart() {
        if (chartItems != null && chartItems.size() > 0) {
            verticalChart.setData(0, chartItems, chartMode);
        }
    }

    @Override
    public void setupContent() {
        unitSetting = NumberFormatter.getUnitType(this);
        firstData = (ArrayList<TrackRecorder.AltitudeSample>) getIntent().getSerializableExtra(EXTRA_FIRST_DATA);
        secondData = (ArrayList<TrackRecorder.SpeedSample>) getIntent().getSerializableExtra(EXTRA_SECOND_DATA);
        thirdData = (ArrayList<TrackRecorder.MinuteSample>) getIntent().getSerializableExtra(EXTRA_THIRD_DATA);
        // Each chart forwards its tapped position to the other, so both highlight the same split.
        verticalChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                horizontalChart.setItemClick(position);
            }
        });
        horizontalChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                verticalChart.setItemClick(position);
            }
        });
        loadChartData();
    }

    @Override
    public void onAfterCreate() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(2131821451));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        WindowHelper.apply(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        MenuItem item = menu.findItem(R.id.action_select);
        // The toggle lives in the menu's action view, so it exists only after the menu is
        // inflated.
        unitView = (TextView) item.getActionView().findViewById(R.id.chart_unit_tv);
        unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chartMode = chartMode == 0 ? 1 : 0;
                setUnitText(unitView);
                loadChartData();
            }
        });
        // Sets the label for the starting mode before any tap.
        setUnitText(unitView);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes with the slide transition, and the event still goes on to the base
        // handler.
        if (item.getItemId() == android.R.id.home) {
            closeWithTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The scale config is initialised before the base resume runs.
        PaceBarView.ScaleConfig.init();
        super.onResume();
    }

    @Override
    public void initData() {
        horizontalChart = (HorizontalPaceChart) findViewById(R.id.hpace_chart);
        verticalChart = (VerticalPaceChart) findViewById(R.id.vpace_chart);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chart;
    }
}
