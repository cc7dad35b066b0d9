/*
 * Builds a bottom sheet that mirrors the current music playback and lets the runner control it and
 * the media volume. Factory.create constructs the dialog and runs setupViews, which inflates the
 * layout, subscribes a PlaybackManager listener that repaints title, artist, play state and cover,
 * and primes the volume bar; that listener is removed on dismissal. show also registers a
 * broadcast receiver for musicAction whose arrivals reload the bar from the current volume, and
 * only unregisterMusicReceiver unregisters it. Views are looked up lazily, so setupViews has to
 * run before any view getter is used.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Unit;
import app.music.PlaybackManager;
import running.tracker.gps.map.R;
import app.util.AudioVolumeManager;
import app.util.DebugLog;
import app.util.MusicPlayerUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Bottom dialog with music controls and a volume bar shown during a run.
 */
public final class RunMusicDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * Static entry point in the style of a Kotlin companion; create runs setupViews, which calling
     * the constructor alone does not.
     */
    public static final Factory Companion = new Factory(null);

    private final Activity activity;
    private final PlaybackManager mediaHelper;
    /**
     * Each registerMusicReceiver call creates a new receiver and first unregisters the previous
     * one, so repeated show calls do not stack receivers.
     */
    private BroadcastReceiver musicReceiver;
    private final String musicAction = StringDecoder.decode("", "");

    /**
     * Each lazy resolves its view once with findViewById and caches the result, null included, so
     * the first access must come after setContentView in setupViews.
     */
    private final Lazy coverView = LazyKt.lazy(() -> (ImageView) findViewById(R.id.music_iv));
    private final Lazy nameView = LazyKt.lazy(() -> (TextView) findViewById(R.id.music_name_tv));
    private final Lazy userView = LazyKt.lazy(() -> (TextView) findViewById(R.id.music_user_tv));
    private final Lazy preView = LazyKt.lazy(() -> (ImageView) findViewById(R.id.music_pre_iv));
    private final Lazy pauseView = LazyKt.lazy(() -> (ImageView) findViewById(R.id.music_pause_iv));
    private final Lazy nextView = LazyKt.lazy(() -> (ImageView) findViewById(R.id.music_next_iv));
    private final Lazy volumeBar = LazyKt.lazy(() -> (AppCompatSeekBar) findViewById(R.id.sb_volume));
    private final Lazy bottomBg = LazyKt.lazy(() -> findViewById(R.id.bottom_bg_view));
    private final Lazy appIconView = LazyKt.lazy(() -> (ImageView) findViewById(R.id.musice_app_iv));

    public void setupViews() {
        setCancelable(true);
        this.setContentView(R.layout.layout_bottom_dialog_run_music);

        PlaybackManager.Listener playbackListener = new PlaybackManager.Listener() {
            @Override
            public void onStart() {
                try {
                    // On start the volume bar and the player icon are refreshed, and any exception
                    // is printed so a playback callback cannot crash the dialog.
                    reloadVolume(RunMusicDialog.this);
                    if (getAppIconView() != null) {
                        getAppIconView().setImageDrawable(MusicPlayerUtils.getPreferredPlayerIcon(getContext()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(int state, String title, String artist, Bitmap thumb) {
                // An empty title falls back to the music_empty string, while an empty artist hides
                // the artist line entirely instead of leaving a blank row.
                if (getNameView() != null) {
                    getNameView().setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.music_empty) : title);
                }
                if (TextUtils.isEmpty(artist)) {
                    if (getUserView() != null) {
                        getUserView().setVisibility(View.GONE);
                    }
                } else {
                    if (getUserView() != null) {
                        getUserView().setVisibility(View.VISIBLE);
                    }
                    if (getUserView() != null) {
                        getUserView().setText(artist);
                    }
                }
                // States 1 and 2 show the play icon and state 3 the pause icon; any other state
                // leaves the current icon as it is.
                switch (state) {
                    case 1:
                    case 2:
                        if (getPauseView() != null) {
                            getPauseView().setImageResource(R.drawable.ic_run_music_play);
                        }
                        break;
                    case 3:
                        if (getPauseView() != null) {
                            getPauseView().setImageResource(R.drawable.ic_run_music_pause);
                        }
                        break;
                    default:
                        break;
                }

                // Without a thumbnail the default run music artwork is restored, so a previous
                // track's cover does not linger.
                if (thumb != null) {
                    if (getCoverView() != null) {
                        getCoverView().setImageBitmap(thumb);
                    }
                } else {
                    if (getCoverView() != null) {
                        getCoverView().setImageResource(R.drawable.ic_run_music);
                    }
                }
            }
        };
        // The manager is asked to notify its listeners right after the new one is added, so the
        // views can reflect the current playback as soon as the sheet is built.
        mediaHelper.addListener(playbackListener);
        mediaHelper.notifyListeners();
        // This dismiss listener is the only place the playback listener is removed; a later
        // setOnDismissListener call on this dialog would replace it and leave the listener
        // subscribed.
        setOnDismissListener(dialog -> {
            mediaHelper.removeListener(playbackListener);
        });

        // loadVolume reattaches its own listener only once its async read lands, so
        // setVolumeListener here lets dragging work before that.
        loadVolume();
        setVolumeListener();

        if (getAppIconView() != null) {
            getAppIconView().setImageDrawable(MusicPlayerUtils.getPreferredPlayerIcon(getContext()));
        }

        if (getPreView() != null) {
            getPreView().setOnClickListener(this);
        }
        if (getNextView() != null) {
            getNextView().setOnClickListener(this);
        }
        if (getPauseView() != null) {
            getPauseView().setOnClickListener(this);
        }
        if (getCoverView() != null) {
            getCoverView().setOnClickListener(this);
        }
        if (getUserView() != null) {
            getUserView().setOnClickListener(this);
        }
        if (getNameView() != null) {
            getNameView().setOnClickListener(this);
        }
        // Tapping the background strip opens the music player picker instead of controlling
        // playback.
        if (getBottomBg() != null) {
            getBottomBg().setOnClickListener(v -> {
                MusicPlayerUtils.showPlayerPicker(activity, true, this);
            });
        }
        View closeView = findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                this.dismiss();
            });
        }
    }

    /**
     * Returns at once when nothing was registered; exceptions from unregistering are ignored, and
     * the field keeps its reference.
     */
    public void unregisterMusicReceiver() {
        if (musicReceiver == null) {
            return;
        }
        try {
            activity.unregisterReceiver(musicReceiver);
        } catch (Exception ignore) {
        }
    }

    private void registerMusicReceiver() {
        try {
            if (musicReceiver != null) {
                activity.unregisterReceiver(musicReceiver);
            }
            musicReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DebugLog.logSilent(StringDecoder.decode("", ""));
                    // Each broadcast starts an async read of the current volume percentage, and
                    // the result is dropped when the activity is finishing or destroyed or when
                    // the -1111 value comes back.
                    AudioVolumeManager.Companion.getInstance().getVolumeRatioPercentage(volumeRatio -> {
                        int curVolume = (int) volumeRatio;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return Unit.INSTANCE;
                        }
                        if (curVolume == -1111) {
                            return Unit.INSTANCE;
                        }

                        View v = volumeOf(RunMusicDialog.this);
                        if (v != null) {
                            // The update is posted to the seek bar, so the progress is set on its
                            // UI thread whatever thread the volume callback used.
                            v.post(() -> {
                                ProgressBar bar = volumeOf(RunMusicDialog.this);
                                if (bar != null) {
                                    bar.setProgress(curVolume);
                                }
                            });
                        }
                        return Unit.INSTANCE;
                    });
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(musicAction);
            // From Android 14 a receiver registered at runtime for non-system broadcasts needs an
            // export flag, and RECEIVER_NOT_EXPORTED limits it to broadcasts from the app itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.registerReceiver(musicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(musicReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the saved workout volume and replaces it with the live ratio when one is read: a
     * saved 40 and a reply of 65 show 65, while a reply of -1111 keeps 40.
     */
    private void loadVolume() {
        IntRef curVolume = new IntRef();
        curVolume.element = NumberFormatter.getWorkoutVolume(getContext());
        AudioVolumeManager.Companion.getInstance().getVolumeRatioPercentage(volumeRatio -> {
            // -1111 means no volume was read; keep the saved workout volume then
            curVolume.element = (int) volumeRatio == -1111 ? curVolume.element : (int) volumeRatio;
            View v = volumeOf(this);
            if (v != null) {
                v.post(() -> {
                    SeekBar sb = volumeOf(RunMusicDialog.this);
                    if (sb != null) {
                        // The change listener is detached while the progress is set in code, and
                        // setVolumeListener then attaches a fresh instance.
                        sb.setOnSeekBarChangeListener(null);
                    }
                    ProgressBar bar = volumeOf(RunMusicDialog.this);
                    if (bar != null) {
                        bar.setProgress(curVolume.element);
                    }
                    setVolumeListener();
                });
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Static bridge that lets the anonymous playback listener reload the bar through the dialog
     * instance.
     */
    public static final void reloadVolume(RunMusicDialog dialog) {
        dialog.loadVolume();
    }

    /**
     * Only onStopTrackingTouch acts, so the volume is written once per drag rather than on every
     * progress tick.
     */
    private void setVolumeListener() {
        if (getVolumeBar() != null) {
            getVolumeBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (seekBar == null) {
                        return;
                    }
                    final int progress = seekBar.getProgress();
                    if (volumeOf(RunMusicDialog.this) != null) {
                        volumeOf(RunMusicDialog.this).setProgress(progress);
                    }
                    // The max-volume query gates the write, and a reported max of 0 stops without
                    // changing the volume or the saved value. Otherwise the bar's progress, not
                    // the max, is passed to setVolume, and once that call reports back the same
                    // progress is saved as the workout volume, which loadVolume uses as its
                    // fallback.
                    AudioVolumeManager.Companion.getInstance().getMaxVolume(maxVolume -> {
                        if (((int) maxVolume) == 0) {
                            return Unit.INSTANCE;
                        }
                        int max = (int) (seekBar.getProgress());
                        AudioVolumeManager.Companion.getInstance().setVolume(max, suc -> {
                            NumberFormatter.saveWorkoutVolume(RunMusicDialog.this.getContext(), seekBar.getProgress());
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    });
                }
            });
        }
    }

    /**
     * Returns the owning activity passed in at construction.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Every control here is ignored while canPlay reports false; the close button and the
        // background strip have their own listeners and skip this check.
        if (!mediaHelper.canPlay(activity, false)) {
            return;
        }
        switch (view.getId()) {
            case R.id.music_pre_iv:
                mediaHelper.dispatchMediaKey(getContext(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case R.id.music_next_iv:
                mediaHelper.dispatchMediaKey(getContext(), KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case R.id.music_pause_iv:
                mediaHelper.dispatchMediaKey(getContext(), KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                break;
            // Taps on the artwork, title or artist open the preferred player app rather than
            // sending a media key.
            case R.id.music_iv:
            case R.id.music_name_tv:
            case R.id.music_user_tv:
                MusicPlayerUtils.launchPreferredPlayer(activity, false);
                break;
        }
    }

    @Override
    public void show() {
        // The receiver is registered only after the dialog is shown, and each show call replaces
        // any earlier receiver.
        super.show();
        registerMusicReceiver();
    }

    public static final class Factory {
        /**
         * Checks both arguments, then constructs the dialog and runs setupViews, so the returned
         * dialog already has its layout and listeners and has started loading the volume.
         */
        public final RunMusicDialog create(final Activity activity, final PlaybackManager mediaHelper) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(mediaHelper, "mediaHelper");
            final RunMusicDialog dialog = new RunMusicDialog(activity, mediaHelper);
            dialog.setupViews();
            return dialog;
        }

        /**
         * Constructor taking the Kotlin default-argument marker; it only delegates to the private
         * constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }
    }

    public RunMusicDialog(final Activity activity, final PlaybackManager mediaHelper) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(mediaHelper, StringDecoder.decode("", ""));
        // The activity receives the broadcast registrations and player launches, and mediaHelper
        // serves the playback listener and the media key dispatch.
        this.activity = activity;
        this.mediaHelper = mediaHelper;
    }

    /**
     * Static accessors let the lambdas and inner classes reach the private lazy views, and they
     * return null when a view is absent from the layout.
     */
    public static final ImageView coverOf(RunMusicDialog runMusicDialog) {
        return runMusicDialog.getCoverView();
    }

    public static final TextView nameOf(RunMusicDialog runMusicDialog) {
        return runMusicDialog.getNameView();
    }

    public static final ImageView pauseOf(RunMusicDialog runMusicDialog) {
        return runMusicDialog.getPauseView();
    }

    public static final TextView userOf(RunMusicDialog runMusicDialog) {
        return runMusicDialog.getUserView();
    }

    public static final ImageView appIconOf(RunMusicDialog runMusicDialog) {
        return runMusicDialog.getAppIconView();
    }

    public static final AppCompatSeekBar volumeOf(RunMusicDialog runMusicDialog) {
        return runMusicDialog.getVolumeBar();
    }

    /**
     * Each getter forces its lazy on the first call and casts the cached value, and a null result
     * stays null after the cast.
     */
    private final View getBottomBg() {
        Object value = bottomBg.getValue();
        return (View) value;
    }

    private final ImageView getCoverView() {
        Object value = coverView.getValue();
        return (ImageView) value;
    }

    private final TextView getNameView() {
        Object value = nameView.getValue();
        return (TextView) value;
    }

    private final ImageView getNextView() {
        Object value = nextView.getValue();
        return (ImageView) value;
    }

    private final ImageView getPauseView() {
        Object value = pauseView.getValue();
        return (ImageView) value;
    }

    private final ImageView getPreView() {
        Object value = preView.getValue();
        return (ImageView) value;
    }

    private final TextView getUserView() {
        Object value = userView.getValue();
        return (TextView) value;
    }

    private final ImageView getAppIconView() {
        Object value = appIconView.getValue();
        return (ImageView) value;
    }

    private final AppCompatSeekBar getVolumeBar() {
        Object value = volumeBar.getValue();
        return (AppCompatSeekBar) value;
    }
}
