/*
 * Runs the profile screen: a collapsing header that switches between signed-in and signed-out
 * layouts, a list of body and unit settings, and buttons for syncing, restoring a backup and
 * signing out. initData binds the views, setupContent builds the list and wires the listeners, and
 * onResume continues any pending restore and redraws the header. Sync work runs through the
 * SyncHandle held in task; login(flag) either records the sync time and rebuilds the list, or
 * signs out and restarts the process. The restore path runs openBackupPage, then restoreBackup on
 * the next onResume, then a WebLogin user lookup, then signIn, and ends in one of two picker
 * dialogs. backupPending is saved with the instance state so this path survives process death.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.StatisticsWeightFragment;

import app.util.ActivityTaskManager;
import app.util.LocaleUtil;
import app.util.Logger;
import app.util.PopupHelper;
import app.util.ScreenUtils;
import app.util.SettingsStore;
import app.util.TemperatureStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.FirebaseUser;

import app.util2.StringDecoder;

import app.base2.BaseActivity;

import app.dialog2.FbRestoreSuccessDialog;
import app.dialog2.GoogleLoginDialog;
import app.dialog2.LogoutDialog;
import app.dialog2.NumberPickerDialog2;
import app.dialog2.RestoreFailedDialog;

import app.event.Counter;
import app.media.PrefsHelper;
import app.media.UnitConverter;
import app.model.SettingItem;
import app.model.SettingType;
import app.music.DividerDecoration;
import app.sync.AccountManager;
import app.sync.SyncHandle;
import app.sync.SyncManager;
import app.sync.WebLogin;
import app.ui.PrefAdapter;
import app.ui.ReasonListAdapter;

import bike.power.UserProfile;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import app.function.Function1;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.guide.NewStartActivity;
import window.WindowHelper;

/**
 * Implements PrefAdapter.ClickListener so that row taps from the settings adapter arrive in
 * onItemClick with the row position and the tapped view.
 */
public class MyProfileActivity extends BaseActivity implements PrefAdapter.ClickListener {

    RecyclerView recyclerView;
    /**
     * buildItems clears and refills this same list instead of replacing it, so the instance handed
     * to the adapter in setupContent is the one that gets refreshed.
     */
    List<SettingItem> items;
    ReasonListAdapter adapter;
    /**
     * Preference key for the last sync time in epoch milliseconds; syncNow writes it and
     * refreshLoginState reads it back with 0 as the default, which hides the label.
     */
    private static final String syncTimeKey = StringDecoder.decode("", "");

    private TextView nameView;
    private LinearLayout syncLayout;
    private View loginBgView, facebookLoginBgView;
    private ConstraintLayout topLayout, noLoginLayout, loginLayout;
    private ImageView loginImageView;
    private AppBarLayout appBar;
    private ImageView noLoginImageView;
    private ImageView loginTipsImage;
    private TextView syncTimeView;
    private boolean flag = false;
    /**
     * The current sync job; each login or signIn call replaces it, and finishPage releases it and
     * clears it to null.
     */
    SyncHandle task;
    private TextView logoutView;
    /**
     * Progress dialog owned by the login flow; every dismissal path also sets it back to null, so
     * a non-null value means a dialog may still be on screen.
     */
    private ProgressDialog progressDialog;
    /**
     * Separate loading dialog used by the restore flow; showLoadingDialog swaps it and
     * dismissMessageDialog closes it.
     */
    private ProgressDialog messageDialog;
    private static SettingType defaultItemType = SettingType.NONE;
    String[] unitNames;
    String[] targetNames;

    String[] distanceValues;

    /**
     * Gender options for the first settings row; its selected index is the stored gender value.
     */
    String[] titles;

    /**
     * Unit options for the unit row; each entry joins two strings, and the stored unit-type index
     * selects among them.
     */
    String[] subtitles;

    String[] tipItems;
    /**
     * Set true just before the backup page opens and consumed once by restoreBackup;
     * onSaveInstanceState and restoreState carry it across activity recreation.
     */
    private boolean backupPending = false;

    @Override
    public void initData() {
        // setupContent and refreshLoginState dereference these fields directly, so the views must
        // be bound before either runs.
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        appBar = (AppBarLayout) findViewById(R.id.appbar);

        topLayout = (ConstraintLayout) findViewById(R.id.top_cl);
        noLoginLayout = (ConstraintLayout) findViewById(R.id.no_login_cl);
        loginLayout = (ConstraintLayout) findViewById(R.id.login_cl);
        loginBgView = (View) findViewById(R.id.login_bg);

        logoutView = (TextView) findViewById(R.id.logout_tv);
        loginImageView = (ImageView) findViewById(R.id.login_iv);

        nameView = (TextView) findViewById(R.id.name_tv);
        noLoginImageView = (ImageView) findViewById(R.id.no_login_iv);

        syncLayout = findViewById(R.id.sync_ll);
        facebookLoginBgView = findViewById(R.id.facebook_login_bg);
        loginTipsImage = findViewById(R.id.login_iv_tips);
        syncTimeView = findViewById(R.id.sync_time_tv);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_myprofile;
    }

    @Override
    public void setupContent() {
        // Creates items before the adapter below is built, so the adapter receives a filled list
        // rather than null.
        initData2();

        // Sign-out text: LogoutDialog confirmation leads to login(true), which syncs first and
        // then signs out and restarts; failure or cancel goes straight to restartApp.
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                showLoginDialog();
            }
        });
        // Sync row: login(false) syncs and keeps the user signed in, then stamps the sync time.
        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(false);
            }
        });
        // Opens the backup page with backupPending set, so the restore continues on return.
        facebookLoginBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                openBackupPage();
            }
        });
        // Starts Google sign-in; the result comes back through onActivityResult.
        loginBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                runBackup();
            }
        });
        adapter = new ReasonListAdapter(this, items);
        adapter.setListener(this);
        // Turned off so the list does not dispatch nested scrolls of its own inside the collapsing
        // layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Divider drawable plus a 16dp value converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerDecoration(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.shape_list_divider), ScreenUtils.dpToPx(this, 16.0f)));

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the app bar that has collapsed: verticalOffset runs from 0 down to
                // minus the scroll range, so an offset of -150 with a range of 300 gives 0.5, and
                // the toolbar fades in with it.
                float percent = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
                toolbar.setAlpha(percent);
                // The header fades out at twice that rate: a 0.25 collapse gives alpha 0.5, a 0.5
                // collapse gives 0, and the clamp holds it at 0 for the rest of the travel.
                percent = 1 - percent * 2f;
                if (percent < 0f) {
                    percent = 0f;
                }
                getTopLayout(MyProfileActivity.this).setAlpha(percent);
            }
        });
        // When launch was called with showLogin true, a sync starts 500 ms later, posted on the
        // app bar so it runs after layout.
        if (getIntent().getBooleanExtra(StringDecoder.decode("", ""), false)) {
            appBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(false);
                }
            }, 500);
        }
        UserProfile.clearInstance();
    }

    @Override
    public void onAfterCreate() {
        // Shows the up arrow, which onOptionsItemSelected routes through finishPage.
        getSupportActionBar().setTitle(getString(2131820837));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Null-safe entry point; the boolean becomes the extra that setupContent reads, and the
     * slide-in-from-right transition is reversed by finishPage.
     */
    public static void launch(Activity fromActivity, boolean showLogin) {
        if (fromActivity == null) {
            return;
        }
        Intent launchIntent = new Intent(fromActivity, MyProfileActivity.class);
        launchIntent.putExtra(StringDecoder.decode("", ""), showLogin);
        fromActivity.startActivity(launchIntent);
        ViewUtils.overrideTransition(fromActivity, false,
                R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Null and empty messages are skipped, and any exception from building or showing the toast is
     * printed rather than thrown.
     */
    private void showToast(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(MyProfileActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restore the backup-pending flag that was saved before Activity death.
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            backupPending = savedInstanceState.getBoolean(StringDecoder.decode("", ""), false);
        }
    }

    /**
     * Reached through applyUnitChoice(1); confirming starts Google sign-in, so the account result
     * returns through onActivityResult.
     */
    private void showConfirmDialog() {
        GoogleLoginDialog dlg = GoogleLoginDialog.Companion.create(this, new app.function.Function0<Unit>() {
            @Override
            public Unit invoke() {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                runBackup();
                return null;
            }
        });
        dlg.show();
    }

    // Show a blocking progress dialog; the first flag picks its message.
    private void showProgress(boolean db, boolean msg) {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if (msg) {
                progressDialog.setMessage(getString(db ? 2131821237 : 2131821756));
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming runs login(true). Failure and cancel each show their own toast and then
     * restartApp; the isDestroyed checks stop toasts and restarts from an activity that is already
     * gone.
     */
    private void showLoginDialog() {
        LogoutDialog dialog = new LogoutDialog(this);
        dialog.setListener(new LogoutDialog.LogoutListener() {
            @Override
            public void onLogoutConfirmed() {
                login(true);
            }

            @Override
            public void onLogoutFailed(Exception e) {
                if (MyProfileActivity.this.isDestroyed()) {
                    return;
                }
                Toast.makeText(MyProfileActivity.this, getString(2131820788), Toast.LENGTH_SHORT).show();
                restartApp();
            }

            @Override
            public void onCancelled() {
                if (MyProfileActivity.this.isDestroyed()) {
                    return;
                }
                Toast.makeText(MyProfileActivity.this, getString(2131820789), Toast.LENGTH_SHORT).show();
                restartApp();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the restore lookup or signIn fails; a null choice becomes 0, which
     * applyTargetChoice ignores.
     */
    private void showTargetPicker() {
        RestoreFailedDialog dialog = RestoreFailedDialog.companion.create(this, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                applyTargetChoice(integer == null ? 0 : integer);
                return null;
            }
        });
        dialog.show();
    }

    /**
     * Shown after signIn completes; a null choice becomes 0, which applyUnitChoice ignores.
     */
    private void showUnitPicker() {
        FbRestoreSuccessDialog dialog = FbRestoreSuccessDialog.Companion.create(this, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                applyUnitChoice(integer == null ? 0 : integer);
                return null;
            }
        });
        dialog.show();
    }

    // Show a non-dismissible loading dialog with the given status message.
    private void showLoadingDialog(String message) {
        dismissMessageDialog();
        messageDialog = new ProgressDialog(this);
        messageDialog.setMessage(TextUtils.isEmpty(message) ? "" : message);
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    /**
     * flag true syncs and then signs out and restarts; false syncs and stays on this screen. Both
     * reuse task, replacing any earlier job.
     */
    private void login(boolean flag) {
        showProgress(flag, true);

        task = SyncManager.getInstance().getSyncTask(this, true);
        task.addListener(new SyncManager.SyncListener() {
            @Override
            public void onStatus(String status) {
            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onError(String msg) {
                try {
                    // The dialog is read and cleared through the static accessors, and a failing
                    // dismiss is only printed, so the error toast still appears.
                    if (getProgressDialog(MyProfileActivity.this) != null) {
                        getProgressDialog(MyProfileActivity.this).dismiss();
                        setProgressDialog(MyProfileActivity.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(MyProfileActivity.this, StringDecoder.decode("", "") + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // Sign-out path: after AccountManager finishes, the main screen is closed if
                // tracked, and one second later this screen opens NewStartActivity and kills its
                // own process.
                if (flag) {
                    AccountManager.signOutAndRun(MyProfileActivity.this, new AccountManager.ActionCallback() {
                        @Override
                        public void onComplete2() {
                            try {
                                final Activity mainActivity = ActivityTaskManager.INSTANCE.getActivity(MainActivity.class);
                                if (mainActivity != null) {
                                    mainActivity.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // loginBgView only supplies the delay; if it is null the restart is
                            // not scheduled.
                            if (getLoginBgView(MyProfileActivity.this) == null) {
                                return;
                            }
                            getLoginBgView(MyProfileActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressOf(MyProfileActivity.this);
                                    NewStartActivity.Launcher.launch(MyProfileActivity.this, true);
                                    try {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);


                        }
                    });
                } else {
                    try {
                        if (getProgressDialog(MyProfileActivity.this)!= null) {
                            getProgressDialog(MyProfileActivity.this).dismiss();
                            setProgressDialog(MyProfileActivity.this, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Success path: stamps the sync time, shows a toast, posts a Counter and a
                    // WeightUpdateEvent on the default EventBus, and rebuilds the settings list
                    // from the synced values.
                    syncNowOf(MyProfileActivity.this);
                    Toast.makeText(MyProfileActivity.this, getString(2131820828), Toast.LENGTH_SHORT).show();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
                    refreshListOf(MyProfileActivity.this);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StatisticsWeightFragment.WeightUpdateEvent());
                }
            }
        });
    }

    /**
     * Restore-flow sync on the default task. An error closes the loading dialog and offers the
     * target picker, with retry or close; success closes it and offers the unit picker, with
     * sign-in confirm or close.
     */
    private void signIn() {
        task = SyncManager.getInstance().getDefaultSync(this);
        task.addListener(new SyncManager.SyncListener() {
            @Override
            public void onStatus(String status) {
            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onError(String msg) {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                dismissMessageOf(MyProfileActivity.this);
                showTargetPickerOf(MyProfileActivity.this);
            }

            @Override
            public void onComplete() {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                dismissMessageOf(MyProfileActivity.this);
                showUnitPickerOf(MyProfileActivity.this);
            }
        });
    }


    //Refresh Settings List
    private void refreshList() {
        // Rebuilds every row from stored values; the null check covers calls made before
        // setupContent has created the adapter.
        buildItems(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //Show Last Sync time
    private void updateSyncTime(long time) {
        // 0 means no recorded sync and hides the label; otherwise the time is formatted as a long
        // date with a short time in the app's locale, after a prefix string.
        if (time == 0) {
            syncTimeView.setVisibility(View.GONE);
        } else {
             String date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, LocaleUtil.getLocale(this)).format(new Date(time));
            syncTimeView.setVisibility(View.VISIBLE);
            syncTimeView.setText(getString(2131820826) + date);
        }
    }

    /**
     * Scans the provider list: a match on the first id wins and stops the loop, while a match on
     * the second id is kept but can still be overridden by a later first-id entry. If neither
     * suffix matches, the tips image is left as it was.
     */
    private void updateLoginIcon(FirebaseUser firebaseUser) {

        ArrayList<UserInfo> infos = (ArrayList<UserInfo>) firebaseUser.getProviderData();
         String providerId = "";
        for (int i = 0; i < infos.size(); i++) {
             String id = infos.get(i).getProviderId();

            if (TextUtils.equals(id, StringDecoder.decode("", ""))) {
                providerId = id;
                break;
            } else {
                if (TextUtils.equals(id, StringDecoder.decode("", ""))) {
                    providerId = id;
                }
            }
        }
        if (providerId.endsWith(StringDecoder.decode("", ""))) {
            loginTipsImage.setImageResource(R.drawable.ic_google_tips);
        } else if (providerId.endsWith(StringDecoder.decode("", ""))) {
            loginTipsImage.setImageResource(R.drawable.ic_facebook_tips);
        }
    }

    /**
     * Signed in: shows the account layout with a 60dp avatar, the display name and the stored sync
     * time. Signed out: shows the default avatar layout and hides sign-out.
     */
    private void refreshLoginState() {
         FirebaseUser firebaseUser = AccountManager.getFirebaseUser(this);
        if (firebaseUser != null) {
            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);

            updateLoginIcon(firebaseUser);
            AppContexts.loadUserAvatar(this, ScreenUtils.dpToPx(MyProfileActivity.this, 60.0f), loginImageView);
            nameView.setText(AccountManager.getUserDisplayName(firebaseUser, MyProfileActivity.this));
            updateSyncTime(SettingsStore.getLong(MyProfileActivity.this, syncTimeKey, 0L));
        } else {
            noLoginImageView.setImageResource(AppContexts.getDefaultAvatarRes(this));
            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors and forwarders let the anonymous listener classes reach this activity's
     * private fields and methods through an explicit instance.
     */
    static View getLoginBgView(MyProfileActivity activity) {
        return activity.loginBgView;
    }

    static ConstraintLayout getTopLayout(MyProfileActivity activity) {
        return activity.topLayout;
    }

    static ProgressDialog getProgressDialog(MyProfileActivity activity) {
        return activity.progressDialog;
    }

    static void setProgressDialog(MyProfileActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    static void dismissProgressOf(MyProfileActivity activity) {
        activity.dismissProgress();
    }

    static void dismissMessageOf(MyProfileActivity activity) {
        activity.dismissMessageDialog();
    }

    static void openBackupPageOf(MyProfileActivity activity) {
        activity.openBackupPage();
    }

    static void runBackupOf(MyProfileActivity activity) {
        activity.runBackup();
    }

    static void applyTargetChoiceOf(MyProfileActivity activity, int which) {
        activity.applyTargetChoice(which);
    }

    static void applyUnitChoiceOf(MyProfileActivity activity, int which) {
        activity.applyUnitChoice(which);
    }

    static void restartAppOf(MyProfileActivity activity) {
        activity.restartApp();
    }

    static void syncNowOf(MyProfileActivity activity) {
        activity.syncNow();
    }

    static void showToastOf(MyProfileActivity activity, String msg) {
        activity.showToast(msg);
    }

    static void showLoginDialogOf(MyProfileActivity activity) {
        activity.showLoginDialog();
    }

    static void showTargetPickerOf(MyProfileActivity activity) {
        activity.showTargetPicker();
    }

    static void showUnitPickerOf(MyProfileActivity activity) {
        activity.showUnitPicker();
    }

    static void showLoadingDialogOf(MyProfileActivity activity, String message) {
        activity.showLoadingDialog(message);
    }

    static void loginOf(MyProfileActivity activity, boolean flag) {
        activity.login(flag);
    }

    static void signInOf(MyProfileActivity activity) {
        activity.signIn();
    }

    static void refreshListOf(MyProfileActivity activity) {
        activity.refreshList();
    }

    static void refreshLoginStateOf(MyProfileActivity activity) {
        activity.refreshLoginState();
    }

    // Release background resources and finish the Activity normally.
    private void finishPage() {
        // Release the background sync task if still running.
        if (task != null) {
            task.release();
            task = null;
        }
        // Also cancels WebLogin's outstanding jobs, such as the user lookup that restoreBackup
        // starts, before the page finishes with the reverse slide.
        WebLogin.Companion.getInstance().cancelJobs();
        this.finish();
        ViewUtils.overrideTransition(this, true,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    // Start the restore when returning from the backup page, also after process death.
    private void restoreBackup() {
        // The flag is cleared before the lookup starts, so a second onResume cannot start another
        // one. On success the email is not used; the loading text changes and signIn runs.
        if (backupPending) {
            backupPending = false;
            showLoadingDialog(getString(2131821223));
            WebLogin.Companion.getInstance().getUserInfo(this, new WebLogin.LoginListener() {
                @Override
                public void onEmpty() {
                    // An empty result only closes the dialog and leaves the user on this screen.
                    dismissMessageOf(MyProfileActivity.this);
                }

                @Override
                public void onError(String msg) {
                    dismissMessageOf(MyProfileActivity.this);
                    showToastOf(MyProfileActivity.this, msg);
                    showTargetPickerOf(MyProfileActivity.this);
                }

                @Override
                public void onSuccess(String email) {
                    showLoadingDialogOf(MyProfileActivity.this, getString(2131821751));
                    signInOf(MyProfileActivity.this);
                }
            });
        }
    }

    // Dismiss the progress dialog if present.
    private void dismissProgress() {
        // Nulls the field after dismissing so later checks treat the dialog as gone; exceptions
        // from dismiss are printed.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dismiss the message dialog if showing.
    private void dismissMessageDialog() {
        // A dialog that exists but is not showing stays in the field; showLoadingDialog overwrites
        // it anyway.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    // Open the backup page with the restore-pending flag set.
    private void openBackupPage() {
        // The flag is set before the page starts so that onResume, on return, knows to continue
        // the restore.
        backupPending = true;
        startActivity(new Intent(MyProfileActivity.this, ChangeBackupActivity.class));
    }

    // Start the account sign-in flow.
    private void runBackup() {
        AccountManager.startGoogleSignIn(MyProfileActivity.this);
    }

    // Handle the result of the target picker dialog (1 = open the backup page, 2 = close this page).
    private void applyTargetChoice(int which) {
        // Any value other than 1 or 2, including the 0 used for a null choice, does nothing.
        if (which == 1) {
            Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            openBackupPage();
        } else if (which == 2){
            finishPage();
        }
    }

    // Handle the result of the unit picker dialog (1 = confirm dialog, 2 = close this page).
    private void applyUnitChoice(int which) {
        // Values other than 1 or 2 are ignored, which leaves the user on this screen.
        if (which == 1) {
            showConfirmDialog();
        } else if (which == 2){
            finishPage();
        }
    }

    private void initData2() {
        // Localized option labels are loaded once here; buildItems reuses these arrays on every
        // rebuild.
        titles = new String[]{getString(2131820952), getString(2131821273)};
        subtitles = new String[]{getString(2131821857) + StringDecoder.decode("", "") + getString(2131821853),
                getString(2131821861) + StringDecoder.decode("", "") + getString(2131821854)};
        tipItems = new String[] {getString(2131820827)};
        unitNames = getResources().getStringArray(2130903041);

        targetNames = getResources().getStringArray(2130903040);
        // Forty distance strings from 1000 upward in steps of 1000: i = 0 gives "1000" and i = 39
        // gives "40000".
        distanceValues = new String[40];
        for (int i = 0, length = distanceValues.length; i < length; i++) {
            distanceValues[i] = String.valueOf((i + 1) * 1000);
        }
        items = new ArrayList<>();
        buildItems(items);
    }

    // Rebuild the settings list items from the stored values.
    private void buildItems(List<SettingItem> items) {
        // Clearing first keeps repeated rebuilds from duplicating rows. Row ids are SettingType
        // ordinals, which onItemClick maps back with fromId.
        items.clear();
        int gender = NumberFormatter.getGender(this);
        SettingItem genderItem = new SettingItem();
        // Type-10 rows carry an options array with a selected index; the type-6 rows below carry a
        // formatted value string instead.
        genderItem.setType(10);
        genderItem.setTitle(getString(2131821086));
        genderItem.setOptions(titles);
        genderItem.setSelectedIndex(gender);
        genderItem.setId(SettingType.GENDER.ordinal());
        genderItem.setSubtitle(getString(2131821087));
        genderItem.setClickable(true);
        items.add(genderItem);
        SettingItem strideItem = new SettingItem();
        strideItem.setType(6);
        strideItem.setTitle(getString(2131821728));
        strideItem.setValue(NumberFormatter.getFormattedStride(this));
        strideItem.setId(SettingType.STEP_LENGTH.ordinal());
        strideItem.setSubtitle(getString(2131821135));
        strideItem.setClickable(true);
        items.add(strideItem);
        SettingItem weightItem = new SettingItem();
        weightItem.setType(6);
        weightItem.setTitle(getString(2131821939));
        weightItem.setValue(NumberFormatter.getFormattedWeight(this));
        weightItem.setId(SettingType.WEIGHT.ordinal());
        weightItem.setSubtitle(getString(2131821940));
        weightItem.setClickable(true);
        items.add(weightItem);

        // The stored unit-type index picks the selected entry of subtitles for the UNIT row, which
        // has no subtitle of its own.
        int temperatureUnit = NumberFormatter.getUnitType(this);
        SettingItem temperatureItem = new SettingItem();
        temperatureItem.setType(10);
        temperatureItem.setTitle(getString(2131821867));
        temperatureItem.setOptions(subtitles);
        temperatureItem.setSelectedIndex(temperatureUnit);
        temperatureItem.setId(SettingType.UNIT.ordinal());
        temperatureItem.setClickable(true);
        items.add(temperatureItem);

    }

    //Restart App
    private void restartApp() {
        // Same restart sequence as login(true) after its sync, but with no sync first: sign out,
        // close the main screen, then one second later launch NewStartActivity and kill the
        // process.
        AccountManager.signOutAndRun(MyProfileActivity.this, new AccountManager.ActionCallback() {
            @Override
            public void onComplete2() {
                try {
                    final Activity mainActivity = ActivityTaskManager.INSTANCE.getActivity(MainActivity.class);
                    if (mainActivity != null) {
                        mainActivity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getLoginBgView(MyProfileActivity.this) == null) {
                    return;
                }
                getLoginBgView(MyProfileActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressOf(MyProfileActivity.this);
                        NewStartActivity.Launcher.launch(MyProfileActivity.this, true);
                        try {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Stores the current time as the last sync and updates the label immediately, so no full
     * refreshLoginState is needed.
     */
    private void syncNow() {
        long now = System.currentTimeMillis();
        SettingsStore.putLong(this, syncTimeKey, now);
        updateSyncTime(now);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 77 only rebuilds the list so values changed in another screen show up here; it
        // skips the sign-in handling and the super call.
        if (requestCode == 77) {
            refreshList();
            return;
        }
        // Request 1 with result 2 starts a plain sync that keeps the user signed in.
        if (requestCode == 1 && resultCode == 2) {
            login(false);
            return;
        }
        // Other results go to AccountManager. If it reports the result as handled, or sign-in
        // fails while an account is still present, WebLogin is logged out, the home and week-plan
        // animation flags are reset, the header is redrawn and a sync starts.
        if (AccountManager.handleSignInResult(this, requestCode, resultCode, data, new AccountManager.SignInCallback() {
            @Override
            public void onSignedIn() {
            }

            @Override
            public void onSignInFailed() {
                if (AccountManager.isSignedIn(MyProfileActivity.this)) {
                    WebLogin.Companion.getInstance().logout(MyProfileActivity.this);
                    NumberFormatter.clearHomeProgressAnimatorSave(MyProfileActivity.this);
                    NumberFormatter.markWeekPlanDistanceAnimationShown(MyProfileActivity.this);
                    NumberFormatter.markWeekPlanAnimationShown(MyProfileActivity.this);
                    refreshLoginStateOf(MyProfileActivity.this);
                    loginOf(MyProfileActivity.this, false);
                }
            }
        })) {
            if (AccountManager.isSignedIn(MyProfileActivity.this)) {
                WebLogin.Companion.getInstance().logout(MyProfileActivity.this);
                NumberFormatter.clearHomeProgressAnimatorSave(MyProfileActivity.this);
                NumberFormatter.markWeekPlanDistanceAnimationShown(MyProfileActivity.this);
                NumberFormatter.markWeekPlanAnimationShown(MyProfileActivity.this);
                refreshLoginState();
                login(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.onCreate(this);
        WindowHelper.onCreate(this);
        // Reads backupPending back before onResume, so restoreBackup sees the flag after
        // recreation.
        restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishPage so the sync task is released, WebLogin jobs are cancelled
        // and the reverse transition plays; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finishPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continue the backup flow after returning from the backup page.
        restoreBackup();
        refreshLoginState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Saved under the key that restoreState reads; any failure is ignored so saving state
            // still reaches super.
            outState.putBoolean(StringDecoder.decode("", ""), backupPending);
        } catch (Exception e) {
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(final PrefAdapter listAdapter, final int position, Object object) {
        // Negative positions such as RecyclerView's no-position value are ignored; object is cast
        // to View and used as the drop-down anchor.
        if (position < 0) {
            return;
        }
        final SettingItem item = items.get(position);
        SettingType type = SettingType.fromId(item.getId());
        switch (type) {
            case GENDER: {
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), new PopupHelper.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int which) {
                        // Only a different choice is saved; the header is redrawn and just this
                        // row is rebound.
                        if (which != item.getSelectedIndex()) {
                            Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + which);
                            NumberFormatter.saveGender(MyProfileActivity.this, which);
                            refreshLoginStateOf(MyProfileActivity.this);
                            item.setSelectedIndex(which);
                            listAdapter.notifyItemChanged(position);
                        }
                    }
                });

                break;
            }
            case UNIT: {
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), new PopupHelper.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int which) {
                        // A unit change rebuilds every row rather than one, so the formatted
                        // stride and weight are read again from storage.
                        if (which != item.getSelectedIndex()) {
                            Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + which);
                            item.setSelectedIndex(which);
                            NumberFormatter.saveUnitType(MyProfileActivity.this, which, true);
                            refreshListOf(MyProfileActivity.this);
                        }
                    }
                });

                break;
            }
            case STEP_LENGTH: {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Stride is edited in its own activity rather than inline.
                StepLengthActivity.start(this);
                break;
            }

            case SCALE: {
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), new PopupHelper.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int which) {
                        if (which != item.getSelectedIndex()) {
                            PrefsHelper.setScaleIndex(MyProfileActivity.this, which);
                            item.setSelectedIndex(which);
                            listAdapter.notifyItemChanged(position);
                        }
                    }
                });

                break;
            }

            case WEIGHT: {
                // Guards against building a dialog on a destroyed activity, which would fail when
                // shown.
                if (isDestroyed()) {
                    return;
                }
                Logger.log(MyProfileActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                com.afollestad.materialdialogs.MaterialDialog.Builder dlb = PopupHelper.createNumberPickerDialog(this).positiveText(2131820665).negativeText(2131820663);
                dlb.backgroundColor(-1);
                dlb.title(2131821939).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
                        // The callback's dialog is the NumberPickerDialog2 created below from this
                        // builder, so the cast holds for this flow.
                        NumberPickerDialog2 picker2 = (NumberPickerDialog2) dialog;
                        final float quantity = picker2.getDistance();
                        int unit = picker2.getUnitIndex();
                        float kg = quantity;
                        if (unit != 0) {
                            kg = UnitConverter.lbToKg(kg);
                        }
                        UnitConverter.roundToTenth(kg);
                        // Stores the picked quantity together with its unit index, then reads the
                        // formatted weight back for the row, rebuilds the list and posts a
                        // WeightUpdateEvent.
                        TemperatureStore.saveReading(MyProfileActivity.this, unit, quantity);
                        item.setValue(NumberFormatter.getFormattedWeight(MyProfileActivity.this));
                        listAdapter.notifyItemChanged(position);
                        refreshListOf(MyProfileActivity.this);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StatisticsWeightFragment.WeightUpdateEvent());
                    }
                });
                // The picker wraps the configured builder; the positive callback above runs only
                // when the user confirms.
                new NumberPickerDialog2(this, dlb, true).show();
                break;
            }

            default:
                break;
        }
    }

}
