package app.home;

import android.annotation.SuppressLint;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base2.BaseFragment;
import app.databinding.ProfileActivityBinding2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.lorlavel.Logger;
import kotlin.text.StringsKt;
import app.ui.WorkoutHistoryAdapter;
import app.util.DebouncedClickListener;
import app.util.NewAnalyticsHelper;
import app.util2.StringDecoder;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WorkoutActivity;

public final class ProfileFragment extends BaseFragment {

    private ProfileActivityBinding2 binding;
    private WorkoutHistoryAdapter adapter;
    private List<ReportFragment.WorkoutItem> items;  // 全部列表
    private boolean checkListData = true;

    @Override
    public void initViews() {

    }

    private synchronized void renderList(@Nullable List<ReportFragment.WorkoutItem> list) {
        if (!n() || list == null) {
            return;
        }
        if (adapter != null) {
            adapter.submitWorkouts(list);
        }
        hideLoading();
        if (binding != null) {
            binding.scrollView.setVisibility(adapter != null && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        if (binding != null) {
            binding.recyclerView.setVisibility(adapter != null && adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
        Logger.logError("activity checkListData: " + checkListData, StringDecoder.decode("", ""));

        if (adapter != null && adapter.getItemCount() == 0 && checkListData) {
            NewAnalyticsHelper.sendEvent(E1(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    private void hideLoading() {
        if (binding != null) {
            binding.containerLayout.setVisibility(View.GONE);
            binding.animationView.s();
            binding.animationView.j();
        }
    }

    private void showLoading() {
        if (binding != null) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.VISIBLE);
            binding.animationView.t();
        }
    }

    @Override
    public void D0(Bundle savedInstanceState) {
        super.D0(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void I0() {
        super.I0();
        EventBus.getDefault().unregister(this);
    }

    public final void setListData(List<ReportFragment.WorkoutItem> list) {
        if (list != null) {
            items = list;
        }
        if (list != null && n()) {
            renderList(list);
        }
    }

    @Override
    public void Y0() {
        super.Y0();
        if (adapter != null && adapter.getItemCount() == 0) {
            setListData(items);
        } else {
            if (binding != null && binding.recyclerView.getVisibility() == View.GONE) {
                setListData(items);
            }
        }

        if (adapter == null || adapter.getItemCount() != 0) {
            if (binding != null && binding.recyclerView.getVisibility() == View.VISIBLE) {
                if (adapter != null) {
                    adapter.refreshUnits(E1());
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_activity;
    }


    @Override
    public View createCustomView() {
        binding = ProfileActivityBinding2.inflate(N());
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        if (!n()) return;

        if (binding != null) {
            binding.firstText.setText(StringsKt.replace
                    (binding.firstText.getText().toString(), StringDecoder.decode("", ""), "", false, 4, null));
            binding.animationView.setRepeatCount(LottieDrawable.INFINITE);
            binding.animationView.setRepeatMode(LottieDrawable.RESTART);
            binding.animationView.setAnimation(StringDecoder.decode("", ""));
            adapter = new WorkoutHistoryAdapter(E1());
            View view = binding.titleView;
            if (view.isLaidOut() && !view.isLayoutRequested()) {
                float w = binding.titleView.getWidth();
                LinearGradient shader5 = new LinearGradient(0f, 0f, w, 0f,
                        new int[]{
                                android.graphics.Color.parseColor(StringDecoder.decode("", "")),
                                android.graphics.Color.parseColor(StringDecoder.decode("", "")),
                        },
                        null, Shader.TileMode.CLAMP);
                binding.titleView.getPaint().setShader(shader5);
                binding.titleView.invalidate();

            } else {
                view.addOnLayoutChangeListener(
                        new GradientLayoutListener(binding));
            }
            binding.recyclerView.setAdapter(adapter);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(E1()));
            int otherS = Y().
                    getDimensionPixelSize(R.dimen.dp_12);
            int lastS = Y().
                    getDimensionPixelSize(R.dimen.dp_100);
            binding.recyclerView.j(new SpacingDecoration(lastS, otherS));
            renderList(null);
            binding.titleView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    NewAnalyticsHelper.sendEvent(E1(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    WorkoutActivity.launchSimple(a(), false, true, StringDecoder.decode("", ""));
                }
            });
            binding.recyclerView.setHasFixedSize(true);
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(MessageEvent event) {
        Logger.logError("ProfileActivityFragment onEventMainThread: " + event.getType(), StringDecoder.decode("", ""));
        checkListData = event.getType() == 1 ? true : false;
    }
}
