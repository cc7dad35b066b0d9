/*
 * Shows workout items in a RecyclerView, with a looping animation as the loading state and a
 * separate view in place of the list when it is empty. setupListeners builds the adapter, spacing,
 * title gradient and click handler, then shows loading. setListData stores the list and, while
 * attached, renderList hands it to the adapter and picks list or empty view. An EventBus event
 * sets checkListData, which decides whether an empty result also sends an analytics event.
 */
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
    /**
     * Last non-null list given to setListData, kept so onResume can render it again; null until
     * the first such call.
     */
    private List<ReportFragment.WorkoutItem> items;  // 全部列表
    /**
     * Starts true; only while true does renderList send its empty-list analytics event.
     */
    private boolean checkListData = true;

    @Override
    public void initViews() {

    }

    /**
     * Returns without touching views when detached or given null. Otherwise submits to the
     * adapter, ends loading, then shows the empty view only when the adapter holds zero items;
     * e.g. an empty list leaves the scroll view visible and the recycler gone.
     */
    private synchronized void renderList(@Nullable List<ReportFragment.WorkoutItem> list) {
        if (!isAdded() || list == null) {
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
            NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    private void hideLoading() {
        if (binding != null) {
            binding.containerLayout.setVisibility(View.GONE);
            binding.animationView.pauseAnimation();
            binding.animationView.cancelAnimation();
        }
    }

    /**
     * Hides both the list and the empty view, so only the loading container is visible until
     * renderList runs.
     */
    private void showLoading() {
        if (binding != null) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.VISIBLE);
            binding.animationView.playAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events arrive for the whole fragment lifetime,
        // even while no view exists; the handler touches no views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null list is ignored entirely and the stored one is kept. A list arriving while detached
     * is only stored, and a later onResume can render it.
     */
    public final void setListData(List<ReportFragment.WorkoutItem> list) {
        if (list != null) {
            items = list;
        }
        if (list != null && isAdded()) {
            renderList(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-render the stored list when the adapter is empty or the list is hidden, as it still
        // is in the loading state set by setupListeners.
        if (adapter != null && adapter.getItemCount() == 0) {
            setListData(items);
        } else {
            if (binding != null && binding.recyclerView.getVisibility() == View.GONE) {
                setListData(items);
            }
        }

        // When the list is showing with items, only the adapter's units are refreshed, not its
        // data.
        if (adapter == null || adapter.getItemCount() != 0) {
            if (binding != null && binding.recyclerView.getVisibility() == View.VISIBLE) {
                if (adapter != null) {
                    adapter.refreshUnits(requireContext());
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
        binding = ProfileActivityBinding2.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        // requireContext below throws when the fragment has no context, so setup is skipped when
        // not attached.
        if (!isAdded()) return;

        if (binding != null) {
            binding.firstText.setText(StringsKt.replace
                    (binding.firstText.getText().toString(), StringDecoder.decode("", ""), "", false));
            binding.animationView.setRepeatCount(LottieDrawable.INFINITE);
            binding.animationView.setRepeatMode(LottieDrawable.RESTART);
            binding.animationView.setAnimation(StringDecoder.decode("", ""));
            adapter = new WorkoutHistoryAdapter(requireContext());
            View view = binding.titleView;
            // The gradient needs the title's width: if it is already laid out with no pending
            // layout the shader is built now; otherwise GradientLayoutListener builds it after the
            // next layout.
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

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            // lastS goes under the last item and otherS under every other item.
            int otherS = getResources().
                    getDimensionPixelSize(R.dimen.dp_12);
            int lastS = getResources().
                    getDimensionPixelSize(R.dimen.dp_100);
            binding.recyclerView.addItemDecoration(new SpacingDecoration(lastS, otherS));
            // Returns at once because the list is null; showLoading below then keeps the loading
            // state until setListData supplies data.
            renderList(null);
            // Title clicks go through the debounced listener, sending an analytics event and
            // launching the workout screen.
            binding.titleView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    WorkoutActivity.launchSimple(getActivity(), false, true, StringDecoder.decode("", ""));
                }
            });
            binding.recyclerView.setHasFixedSize(true);
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(MessageEvent event) {
        Logger.logError("ProfileActivityFragment onEventMainThread: " + event.getType(), StringDecoder.decode("", ""));
        // Any type other than 1 turns the empty-list analytics event off until a type-1 event
        // arrives.
        checkListData = event.getType() == 1 ? true : false;
    }
}
