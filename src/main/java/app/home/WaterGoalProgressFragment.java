/*
 * Shows daily water intake: a wave gauge filled to the share of the goal drunk, a grid of cups, a
 * horizontal snapping picker of cup sizes and a history chart. WaterGoalStore holds the state;
 * each tap writes to it and refreshViews rebuilds the gauge, texts, cup list and chart from it.
 * loadHistoryAsync reads history on a worker thread and posts the chart data back through handler.
 * The picker's position and the stored size index are kept in step through scrollOffset, which
 * sums horizontal scroll and is divided by the item width when scrolling stops.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;
import app.pedometer.DateUtils;
import app.util.CalendarUtil;
import app.util.LocaleUtil;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.WaterGoalStore;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WaterGoalProgressActivity;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;
import running.tracker.gps.map.views.WaveLoadingView;

public class WaterGoalProgressFragment extends BaseFragment {
    private RecyclerView mlRecycler;
    private RecyclerView cupRecycler;
    private TextView drinkNowTv,goalTv;
    private ImageView goalIconIv;
    private WaterCupAdapter cupAdapter;
    private WaterMlAdapter mlAdapter;
    /**
     * Rebuilt in place by every refreshViews call; the cup adapter copies it on setData.
     */
    private List<CupItem> cupItems=new ArrayList<>();
    /**
     * Refreshed from NumberFormatter in refreshViews; 0 selects ozValues and the oz formatter, 1
     * selects mlValues and the ml formatter.
     */
    private int unitType;
    /**
     * Pixels left over when half the free picker width is split into whole items; added at both
     * ends by MlItemSpacingDecoration.
     */
    private int edgePadding;
    private WaveLoadingView waveView;
    private int totalMl,goalMl;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment; loadHistoryAsync uses it to apply chart data there.
     */
    private Handler handler = new Handler();
    private StepAndWaterAnalysisChart chart;
    private NestedScrollView scrollView;
    private View bottomView;
    /**
     * Set on every cup tap and never reset in this class.
     */
    public boolean userTapped=false;
    /**
     * Captured in onCreate; when true, setupMlRecycler presets scrollOffset instead of scrolling
     * the picker.
     */
    private boolean hasSavedState=false;
    /**
     * Running sum of the picker's horizontal dx; divided by the item width it gives the index of
     * the centred item.
     */
    private int scrollOffset=0;
    public WaterGoalProgressFragment() {
    }
    /**
     * Column count is the screen width minus both margins, divided by the cup width, e.g. (1080 -
     * 2*40) / 200 = 5 columns.
     */
    private void setupCupGrid() {
        int padding= (int) getResources().getDimension(R.dimen.water_goal_cup_layout_margin);
        int width= (int) getResources().getDimension(R.dimen.water_goal_cup_width);
        int count=(ScreenUtils.getScreenWidth(getActivity())-padding*2)/width;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),count);
        cupRecycler.setLayoutManager(layoutManager);
        cupRecycler.setNestedScrollingEnabled(false);
        cupRecycler.setFocusableInTouchMode(false);
        cupRecycler.requestFocus();
        cupAdapter=  new WaterCupAdapter(unitType, new WaterCupAdapter.OnCupClickListener() {
            @Override
            public void onCupClick(int position) {
                if(!isAdded())return;
                userTapped=true;
                // The tapped grid position goes to the store, then the views are rebuilt without
                // animating the wave.
                WaterGoalStore.getInstance().updateCupCount(getActivity(),unitType,position);
                refreshViews(false);
            }
        });
        cupRecycler.setAdapter(cupAdapter);
        // Fills the grid and the gauge with animation once the adapter is attached.
        refreshViews(true);
    }
    /**
     * Centres the chosen size: with a 1080 px screen and 200 px items, padding = 540 - 100 = 440,
     * edgePadding = 40 and both placeholder counts are 2, so 2 placeholders plus 40 px put the
     * first real item exactly 440 px in, in the middle.
     */
    private void setupMlRecycler() {
        int screenWidth= ScreenUtils.getScreenWidth(getActivity());
        int width= (int) getResources().getDimension(R.dimen.water_goal_cupml_width_size);
        int padding=screenWidth/2-width/2;
        edgePadding=padding%width;
        int column1=padding/width;
        int column2=(padding-edgePadding)/width;
        // 设置为水平滚动的 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mlRecycler.setLayoutManager(layoutManager);
        androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        snapHelper.attachToRecyclerView(mlRecycler);
        mlRecycler.setNestedScrollingEnabled(false);
        mlRecycler.setFocusableInTouchMode(false);
        mlRecycler.requestFocus();
        // 首尾用 -1 占位，使两端的项也能滚到中间
        List<Integer> values = new ArrayList<>();
        for (int i=0;i<column1;i++){
            values.add(-1);
        }
        // Adapter entries are indexes into the unit's array, not amounts, so the list works
        // unchanged for either unit.
        int[] data=unitType==0?ozValues:mlValues;
        for (int i=0;i<data.length;i++){
            values.add(i);
        }
        for (int i=0;i<column2;i++){
            values.add(-1);
        }
        mlAdapter = new WaterMlAdapter(unitType, values, new WaterMlAdapter.OnMlClickListener() {
            @Override
            public void onMlClick(int position) {
                int value;
                try {
                    // An out-of-range position is turned into -1 and ignored, like a tap on a
                    // placeholder.
                    value=values.get(position);
                } catch (Exception e){
                    e.printStackTrace();
                    value=-1;
                }
                if(value<0)return;
                // position is reused as the distance in items from the stored index, e.g. tapping
                // index 6 while 4 is stored scrolls 2 widths right.
                position=value-readGoalIndex();
                // 点击的不是中间位置，滚动到中间
                mlRecycler.smoothScrollBy(position * width, 0);
                // 保存选中的数据
                WaterGoalStore.getInstance().setSelectedIndex(getActivity(),value);
            }
        });
        mlRecycler.setAdapter(mlAdapter);
        mlRecycler.addItemDecoration(new MlItemSpacingDecoration(edgePadding));
        // A fresh start scrolls to the stored index so scrollOffset reaches index*width through
        // onScrolled; after a restore the offset is set directly to that value.
        if(!hasSavedState){
            mlRecycler.smoothScrollBy(readGoalIndex() * width, 0);
        } else {
            scrollOffset=readGoalIndex() * width;
        }
        mlRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Lets each stop save only once; any non-idle state re-arms it.
            boolean reported=false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                // 滚动停止时，按偏移量保存选中项
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if(!reported){
                        reported=true;
                        try{
                            // Offset over width gives the centred index, e.g. 830 / 200 = 4.15,
                            // which toIntHalfUp turns into the stored index.
                            float coefficient=(float)scrollOffset/width;
                            Logger.log(getActivity(), StringDecoder.decode("",""),StringDecoder.decode("","")+coefficient);
                            WaterGoalStore.getInstance().setSelectedIndex(getActivity(),AppContexts.toIntHalfUp(coefficient));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        refreshViews(false);
                    }
                } else {
                    reported=false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset+=dx;
            }
        });
    }
    /**
     * Runs off the main thread; any Throwable is printed and the chart keeps its old data.
     */
    private void loadHistoryAsync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    HashMap<Long, Float> data = WaterGoalStore.getInstance().getHistoryMap(getActivity(),unitType);
                    Calendar calendar = CalendarUtil.newCalendar();
                    Map<Long, StepAndWaterAnalysisChart.DayRecord> records = new HashMap<>();
                    for (Map.Entry<Long, Float> entry : data.entrySet()) {
                        calendar.setTimeInMillis(entry.getKey());
                        long otherDay = DateUtils.toDateInt(calendar);
                        StepAndWaterAnalysisChart.DayRecord record = new StepAndWaterAnalysisChart.DayRecord(entry.getKey(),otherDay,entry.getValue());
                        // Entries are keyed by day, so two timestamps on the same day leave only
                        // the one iterated last.
                        records.put(otherDay,record);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the thread ran, so the
                            // update is skipped then.
                            if(!isAdded())return;
                            chart.setData(totalMl,WaterGoalStore.getInstance().getVolumeForGoal(getActivity(),unitType),records);
                        }
                    });
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Rebuilds everything from the store; showAni only controls whether the wave animates to its
     * new level.
     */
    private void refreshViews(boolean showAni){
        if(!isAdded())return;
        unitType= NumberFormatter.getUnitType(getActivity());
        cupItems.clear();
        totalMl=0;
        goalMl=WaterGoalStore.getInstance().getVolumeForGoal(getActivity(),unitType);
        int goalIndex=WaterGoalStore.getInstance().getSelectedIndexValue(getActivity());
        int increase;
        // Out-of-range stored indexes are clamped; both arrays have 19 entries, so the ozValues
        // bound suits both.
        if(goalIndex<0) goalIndex=0;
        if (goalIndex >= ozValues.length) goalIndex = ozValues.length -1;
        increase=unitType==1?mlValues[goalIndex]:ozValues[goalIndex];
        List<Integer> list=WaterGoalStore.getInstance().getCups(getActivity());
        // Ends as the index of the add cup, which equals the number of filled cups.
        int lastIndexOfLast=-1;
        int temp;
        for(int i=0;i<list.size();i++){
            lastIndexOfLast++;
            // Each stored cup is an index into the unit's array, so past cups are shown in the
            // current unit's amounts.
            temp=unitType==1?mlValues[list.get(i)]:ozValues[list.get(i)];
            cupItems.add(new CupItem(temp,true,false));
            totalMl+=temp;
        }
        // One add cup of the selected size always follows the filled ones, even when the goal is
        // met.
        cupItems.add(new CupItem(increase,false,true));
        lastIndexOfLast++;
        if(goalMl>totalMl){
            // Empty cups fill the gap in whole cups, e.g. goal 2000, drunk 600, cup 240 gives 1400
            // / 240 = 5 empty cups; no empty cups once the goal is reached.
            for (int i=0;i<(goalMl-totalMl)/increase;i++){
                temp=increase;
                cupItems.add(new CupItem(temp,false,false));
            }
        }
        if(cupAdapter!=null)cupAdapter.setData(unitType,cupItems);
        // Scrolls the grid so the add cup is in view.
        cupRecycler.smoothScrollToPosition(lastIndexOfLast);
        waveView.setWaveColor(Color.parseColor("#1976d2"));
        // Percent of the goal, truncated: 600 of 2000 gives 30.
        int kk=(int)((((float)totalMl)/goalMl)*100);
        waveView.setProgressValue(kk, showAni);
        waveView.startWave();
        //显示
        goalTv.setText(StringDecoder.decode("","")+(unitType==0?LocaleUtil.formatOz(getActivity(),goalMl):LocaleUtil.formatMl(getActivity(),goalMl)));
        drinkNowTv.setText(""+totalMl);
        drinkNowTv.setVisibility(View.VISIBLE);
        goalTv.setVisibility(View.VISIBLE);
        goalIconIv.setVisibility(View.VISIBLE);
        int iconSize;
        // Meeting or passing the goal swaps in the completed icon at its own size; the size is
        // applied only if layout params exist.
        if(goalMl<=totalMl){
            goalIconIv.setImageResource(R.drawable.ic_home_completed);
            iconSize= (int) getResources().getDimension(R.dimen.water_progress_chart_ok_icon_size);
        }
        else{
            goalIconIv.setImageResource(R.drawable.ic_goal_water);
            iconSize= (int) getResources().getDimension(R.dimen.water_progress_chart_icon_size);
        }
        if(goalIconIv.getLayoutParams()!=null){
            goalIconIv.getLayoutParams().height=iconSize;
            goalIconIv.getLayoutParams().width=iconSize;
        }
        if(mlAdapter!=null) mlAdapter.setUnitType(unitType);
        chart.updateChart(totalMl,WaterGoalStore.getInstance().getVolumeForGoal(getActivity(),unitType));
    }
    private int readGoalIndex(){
        return WaterGoalStore.getInstance().getSelectedIndexValue(getActivity());
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is set before setupMlRecycler uses it.
        hasSavedState=savedInstanceState!=null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is in units, so it is reloaded only when refreshViews finds the unit type
        // changed.
        int oldUnit=unitType;
        refreshViews(true);
        if(oldUnit!=unitType) loadHistoryAsync();
    }


    @Override
    public void initViews() {
        mlRecycler=findViewByIdSafe(R.id.cup_ml_recyclerView);
        cupRecycler=findViewByIdSafe(R.id.cup_recyclerView);
        drinkNowTv=findViewByIdSafe(R.id.now_drink_tv);
        goalTv=findViewByIdSafe(R.id.goal_drink_tv);
        goalIconIv=findViewByIdSafe(R.id.goal_water_iv);
        waveView=findViewByIdSafe(R.id.waveLoadingView);
        chart=findViewByIdSafe(R.id.mine_analysis_chart);
        scrollView=findViewByIdSafe(R.id.scroll_view);
        bottomView=findViewByIdSafe(R.id.bottom_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_watergoal_progress;
    }

    @Override
    public void setupListeners() {
        // The picker is built before the cup grid, whose setup ends with the first refreshViews.
        setupMlRecycler();
        setupCupGrid();
        loadHistoryAsync();
        waveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) return;
                scrollToTop();
            }
        });
        final int bottomOffest= (int) getResources().getDimension(R.dimen.dp_50);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Threshold is the bottom view's Y minus 50 dp minus the viewport height; the
                // host's report control stays visible while scrollY is below it. The cast assumes
                // a WaterGoalProgressActivity host.
                int y=(int)(bottomView.getY()-bottomOffest-scrollView.getHeight());
                if(isAdded()) ((WaterGoalProgressActivity)getActivity()).setReportVisible(scrollY<y);
            }
        });
    }
    public void scrollToTop(){
        try{
            // Requests vertical position 5000, toward the bottom of the content, not the top.
            scrollView.smoothScrollTo(0,5000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // Unit 0's cups in ml (WaterGoalStore.calcVolume: unit 0 counts ml, unit 1 fl oz), index for index the cups of
    // mlValues at 30 ml a fl oz: one selected index and one cup history serve both units.
    public static int[] ozValues={180, 210, 240, 270, 300, 330, 360, 390, 420, 450, 480, 510, 540, 570, 600, 630, 660, 690, 720};
    public static int[] mlValues={6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};



    /**
     * Adds spacing only to the left of the first item and the right of the last; a missing adapter
     * throws inside the try and no offset is set.
     */
    public static class MlItemSpacingDecoration extends RecyclerView.ItemDecoration  {
        private int spacing;
        public MlItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try{
                RecyclerView.Adapter adapter=parent.getAdapter();
                int total=adapter.getItemCount();
                int pos=parent.getChildAdapterPosition(view);
                if(pos==0)outRect.left=spacing;
                if(pos==total-1)outRect.right=spacing;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Each item shows an amount, a filled or empty cup icon and, for the add cup, a plus icon.
     */
    public static class WaterCupAdapter extends RecyclerView.Adapter<WaterCupAdapter.CupViewHolder> {
        private List<CupItem> items = new ArrayList<>();
        private int unitType;
        private OnCupClickListener listener;

        public interface OnCupClickListener {
            void onCupClick(int position);
        }

        public WaterCupAdapter(int unitType, OnCupClickListener listener) {
            this.unitType = unitType;
            this.listener = listener;
        }

        @Override
        public CupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_goal_water_cup, viewGroup, false);
            return new CupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CupViewHolder holder, int position) {
            CupItem item=items.get(position);
            //显示量
            holder.mlTv.setText(unitType==0? LocaleUtil.formatOz(holder.mlTv.getContext(),item.amount):LocaleUtil.formatMl(holder.mlTv.getContext(),item.amount));
            //显示杯子
            if(item.filled) holder.cupIv.setImageResource(R.drawable.ic_water_cup_selected);
            else holder.cupIv.setImageResource(R.drawable.ic_water_cup_empty);
            //显示+
            if(item.showAddIcon) holder.addIv.setVisibility(View.VISIBLE);
            else  holder.addIv.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed on; setData rebinds all items,
                    // so positions stay current after each rebuild.
                    if(listener!=null) listener.onCupClick(position);
                }
            });
        }

        @Override
        public int getItemCount() { return items.size(); }

        /**
         * Copies the given items into its own list, so later changes to the fragment's cupItems
         * show only after the next call.
         */
        public void setData(int unitType, List<CupItem> items) {
            this.unitType=unitType;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public static class CupViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView cupIv,addIv;
            public TextView mlTv;

            public CupViewHolder(View view) {
                super(view);
                this.rootView=view;
                cupIv = view.findViewById(R.id.cup_view);
                addIv = view.findViewById(R.id.cup_add_iv);
                mlTv = view.findViewById(R.id.ml_tv);
            }
        }

    }
    /**
     * Amount is in the current unit's values; refreshViews sets filled for cups already drunk and
     * showAddIcon only for the single add cup.
     */
    public static class CupItem{
        public int amount;
        public boolean showAddIcon;
        public boolean filled;
        public CupItem(int amount,boolean filled,boolean showAddIcon){
           this.amount=amount;
           this.showAddIcon=showAddIcon;
           this.filled=filled;
        }
    }
    /**
     * Holds the same values list as setupMlRecycler, not a copy; entries below zero are blank
     * placeholders.
     */
    public static class WaterMlAdapter extends RecyclerView.Adapter<WaterMlAdapter.MlViewHolder> {
        private List<Integer> values;
        private OnMlClickListener listener;
        private int unitType;
        public interface OnMlClickListener {
            void onMlClick(int position);
        }

        public WaterMlAdapter(int unitType, List<Integer> values, OnMlClickListener listener) {
            this.values = values;
            this.unitType=unitType;
            this.listener = listener;
        }

        @Override
        public MlViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_goal_water_cupml, viewGroup, false);
            return new MlViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MlViewHolder holder, final int position) {
            // Placeholders get blank text and no click listener, so a recycled view does not keep
            // an earlier item's listener.
            if(values.get(position)<0){
                holder.contentTv.setText("");
                holder.rootView.setOnClickListener(null);
            }else {
                int index=values.get(position);
                String content=unitType==0?LocaleUtil.formatOz(holder.contentTv.getContext(),ozValues[index]):LocaleUtil.formatMl(holder.contentTv.getContext(),mlValues[index]);
                holder.contentTv.setText(content);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMlClick(position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return values.size();
        }
        /**
         * Only the labels change; the index list stays the same because both arrays are the same
         * length.
         */
        public void setUnitType(int unitType){
            this.unitType=unitType;
            notifyDataSetChanged();
        }
        public static class MlViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView contentTv;

            public MlViewHolder(View view) {
                super(view);
                this.rootView=view;
                contentTv = view.findViewById(R.id.content_tv);
            }
        }
    }
}
