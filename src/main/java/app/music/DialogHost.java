/*
 * Binds a fragment's image view and its container to a PlaybackManager listener that reacts to
 * playback updates. Types 1 and 2 stop an endless spin animation, type 3 starts one, and the
 * artwork decides whether the container is visible. showDialog opens a RunMusicDialog when the
 * loader has a pending title and offers the player picker when it has none. onActivityResult
 * retries showDialog for request codes 778 and 779. For 779 with no title yet, it retries once
 * after two seconds on the main looper.
 */
package app.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog2.RunMusicDialog;
import app.util.MusicPlayerUtils;
import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public final class DialogHost {
    private final Fragment fragment;
    private final ImageView imageView;
    private final ViewGroup container;
    private final PlaybackManager loader;
    /**
     * Holds the open dialog, or null. showDialog returns early while it is set, and the dismiss
     * callback resets it, so this host shows at most one dialog at a time.
     */
    private RunMusicDialog dialog;

    public DialogHost(Fragment fragment, ImageView imageView, ViewGroup container) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.container = container;
        this.loader = new PlaybackManager();
        setupCallbacks();
    }

    private void setupCallbacks() {
        fragment.getActivity();
        loader.attach(fragment.getActivity());
        loader.addListener(new PlaybackManager.Listener() {
            @Override
            public void onStart() {}

            @Override
            public void onUpdate(int type, String title, String artist, Bitmap artwork) {
                // Updates can arrive after the fragment is detached, so they are skipped to avoid
                // touching views of a fragment that is no longer added.
                if (!fragment.isAdded()) return;

                if (type == 1 || type == 2) {
                    try {
                        // The view's tag holds the running spin animator, so a non-null tag means
                        // the view is spinning. Types 1 and 2 cancel that animator, clear the tag
                        // and snap the animated property back to 0 with a zero-length animator.
                        if (imageView.getTag() != null) {
                            ObjectAnimator a = (ObjectAnimator) imageView.getTag();
                            a.cancel();
                            imageView.setTag(null);
                            a = ObjectAnimator.ofFloat(imageView, StringDecoder.decode("", ""), new float[]{0});
                            a.setDuration(0);
                            a.start();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                } else if (type == 3) {
                    try {
                        // Checking the tag first keeps a repeated type 3 update from starting a
                        // second animator on the same view.
                        if (imageView.getTag() == null) {
                            ObjectAnimator a = ObjectAnimator.ofFloat(imageView, StringDecoder.decode("", ""), new float[]{0, 360});
                            // Each sweep from 0 to 360 takes 10000 ms and repeats forever at a
                            // constant rate until a type 1 or 2 update cancels it.
                            a.setDuration(10000);
                            a.setRepeatCount(ValueAnimator.INFINITE);
                            a.setInterpolator(new LinearInterpolator());
                            a.start();
                            imageView.setTag(a);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }

                // The container is shown only when artwork is present. Otherwise the default icon
                // is restored and the container is set to gone.
                if (artwork != null) {
                    imageView.setImageBitmap(artwork);
                    container.setVisibility(View.VISIBLE);
                } else {
                    imageView.setImageResource(R.drawable.ic_plan_workout_music_new);
                    container.setVisibility(View.GONE);
                }
            }
        });
    }

    /** Tries to show the dialog again after a two-second delay. */
    private void scheduleAutoShow() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> autoShowDialog(this), 2000);
    }

    /**
     * Runs on the main looper after the delay. It rechecks the fragment and the pending title
     * because either may have changed during the two seconds.
     */
    private static void autoShowDialog(DialogHost host) {
        if (!host.fragment.isAdded()) return;
        if (!host.loader.hasPendingTitle()) return;
        if (host.loader.canPlay(host.fragment.getActivity(), true)) {
            host.showDialog();
        }
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 778 || requestCode == 779) {
            // For request code 779 with no pending title yet, the host defers to scheduleAutoShow
            // instead of giving up. For 778, or 779 with a title, it tries immediately.
            if (requestCode == 779 && !loader.hasPendingTitle()) {
                scheduleAutoShow();
                return;
            }
            if (loader.canPlay(fragment.getActivity(), true)) {
                showDialog();
            }
        }
    }

    public final void attachActivity(Activity activity) {
        loader.detach(activity);
    }

    public final void detachActivity() {
        loader.onResume();
    }

    public final void showDialog() {
        if (!fragment.isAdded()) return;
        FragmentActivity mgr = fragment.getActivity();
        if (mgr == null) return;
        if (!loader.canPlay(mgr, false)) return;

        // With nothing pending, the player picker is offered instead of the dialog.
        if (!loader.hasPendingTitle()) {
            MusicPlayerUtils.showPlayerPicker(mgr, true, null);
            return;
        }
        if (dialog != null) return;

        // create may return null, so both the dismiss listener and show are guarded.
        dialog = RunMusicDialog.Companion.create(mgr, loader);
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(DialogHost.this, dialogInterface));
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Unregisters the dialog's music receiver before dropping the reference, so the next
     * showDialog call can create a fresh dialog.
     */
    private static void onDialogDismissed(DialogHost host, DialogInterface dialog) {
        RunMusicDialog d = host.dialog;
        if (d != null) {
            d.unregisterMusicReceiver();
        }
        host.dialog = null;
    }

}
