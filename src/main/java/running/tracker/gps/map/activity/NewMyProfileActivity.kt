/*
 * Shows the user's profile settings and cloud account state, and runs the sign-in, backup, sync
 * and logout flows. setupContent wires the click handlers and the RecyclerView, then loads five
 * setting rows on an IO coroutine and hands them to the adapter on the main thread. Tapping a row
 * opens a dialog chosen by the row's type, and the dialog's result refreshes the account header
 * and reloads the rows. Each sync keeps its SyncHandle in syncTask and shows a non-cancelable
 * ProgressDialog until its listener completes or fails. pendingSync is set before opening
 * ChangeBackupActivity, survives recreation through the saved-state bundle, and is consumed in
 * onResume to start a restore sync.
 */
package running.tracker.gps.map.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseActivity
import org.greenrobot.eventbus.EventBus
import app.util2.StringDecoder
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserInfo
import bike.power.UserProfile
import app.databinding.NewMyProfileBinding
import app.dialog2.BaseBindingDialog
import app.dialog2.FbRestoreSuccessDialog
import app.dialog2.GoogleLoginDialog
import app.dialog2.LogoutDialog
import app.dialog2.ProfileNumberPickerDialog
import app.dialog2.ProfileTwoButtonDialog
import app.dialog2.RestoreFailedDialog
import app.dialog2.StepLengthDialog
import app.dialog2.TwoButtonDialog
import app.dialog2.ValuePickerDialog
import app.event.Counter
import app.home.StatisticsWeightFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.SettingType
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.guide.NewStartActivity
import window.WindowHelper
import app.sync.AccountManager
import app.sync.SyncHandle
import app.sync.SyncManager
import app.sync.WebLogin
import ui.ProfileAdapter
import app.util.ActivityTaskManager
import app.util.LogUtils
import app.util.Logger
import app.util.ScreenUtils
import app.util.SettingsStore
import app.util.AppContexts
import app.util.ViewUtils
import app.util.NumberFormatter
import java.text.DateFormat
import java.util.Date
import kotlin.math.abs

class NewMyProfileActivity : BaseActivity() {
    /**
     * Assigned in getLayoutView and null before that, so every view access goes through a null
     * check or an early return.
     */
    private var binding: NewMyProfileBinding? = null

    /**
     * Created in initStrings and reused on every load: loadProfileSettings clears and refills this
     * same list, then passes it to the adapter.
     */
    private var profileItems: ArrayList<ProfileAdapter.Item?>? = null

    var adapter: ProfileAdapter? = null
        private set

    /**
     * Handle of the most recent sync request. Each syncData or startSignInSync call overwrites it,
     * and exitActivity releases it and sets it to null.
     */
    private var syncTask: SyncHandle?= null
    /**
     * Set when the user leaves for ChangeBackupActivity. onResume reads it to start linking and
     * restoring, and it is saved and restored across activity recreation.
     */
    private var pendingSync: Boolean = false

    /**
     * Label arrays filled in initStrings from string resources.
     */
    private var loginLabels = arrayOf<String?>()
    private var cloudLabels = arrayOf<String?>()
    private var logoutLabels = arrayOf<String?>()

    private var resourceLabels = arrayOf<String?>()
    private var resourceValues = arrayOf<String?>()
    private var intervalValues = arrayOf<String?>()

    /**
     * The flag must be set before the activity starts, so the onResume that follows the return
     * runs restoreSyncIfPending.
     */
    private fun openChangeBackup() {
        pendingSync = true
        this@NewMyProfileActivity.startActivity(
            Intent(
                this@NewMyProfileActivity,
                ChangeBackupActivity::class.java
            )
        )
    }

    private fun logoutUser() {
        AccountManager.startGoogleSignIn(this@NewMyProfileActivity)
    }

    /**
     * Choice from the restore-failed dialog, passed through onBackupSelected with null mapped to
     * 0. 1 retries by reopening ChangeBackupActivity, 2 leaves this screen, and any other value
     * does nothing.
     */
    private fun onBackupChoice(which: Int) {
        when (which) {
            1 -> {
                Logger.log(
                    this@NewMyProfileActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                openChangeBackup()
            }

            2 -> exitActivity()
        }
    }

    /**
     * Choice from the restore-success dialog. 1 opens the Google login confirmation, 2 leaves this
     * screen, and any other value, including the 0 that a null becomes, is ignored.
     */
    private fun onRestoreChoice(which: Int) {
        when (which) {
            1 -> {
                showLogoutDialog()
            }

            2 -> exitActivity()
        }
    }

    /**
     * Must run before the first loadProfileSettings call because it creates profileItems.
     * setupContent calls it first for that reason.
     */
    private fun initStrings() {
        loginLabels = arrayOf<String?>(getString(R.string.male), getString(R.string.female))

        cloudLabels = arrayOf<String?>(
            getString(R.string.kg) + " / " + getString(R.string.km),
            getString(R.string.pounds_str) + " / " + getString(R.string.miles)
        )
        logoutLabels = arrayOf<String?>(getString(R.string.cancel))
        resourceLabels = resources.getStringArray(R.array.profile_options)
        resourceValues = resources.getStringArray(R.array.profile_option_values)

        // Forty entries holding whole thousands: index 0 gives "1000", index 1 gives "2000", and
        // index 39 gives "40000".
        intervalValues = arrayOfNulls<String>(40)
        for (i in 0..<intervalValues.size){
            intervalValues[i] = ((i+1)*1000).toString()
        }

        profileItems = ArrayList<ProfileAdapter.Item?>()
    }

    /**
     * Runs on Dispatchers.IO and rebuilds the list in a fixed order: name/gender, units, height,
     * weight, stride. Only the adapter call switches back to the main thread. If c is null,
     * nothing is added and the adapter receives null.
     */
    private fun loadProfileSettings(c: ArrayList<ProfileAdapter.Item?>?) {
        lifecycleScope.launch(context = Dispatchers.IO) {
            val context = this@NewMyProfileActivity
            val list = c
            list?.clear()

            // A stored gender of 1 shows the male label. Any other value, 0 included, shows the
            // female label.
            val item1: ProfileAdapter.Item = ProfileAdapter.Item(
                getString(R.string.name),
                getString(R.string.nick_number),
                if (NumberFormatter.getGender(context) == 1) getString(R.string.male) else getString(
                    R.string.female
                ),
                ProfileAdapter.ItemType.PROFILE_TWO_BUTTON
            )

            // A unit type of 0 shows kilograms/kilometres. Any other value shows pounds/miles,
            // matching the two labels built in initStrings.
            var units = ProfileAdapter.Item(
                getString(R.string.units),
                "",
                if (NumberFormatter.getUnitType(context) == 0) (getString(R.string.kg) + " / " + getString(
                    R.string.km
                )) else (getString(R.string.pounds_str) + " / " + getString(R.string.miles)),
                ProfileAdapter.ItemType.TWO_BUTTON
            )

            val heightItem: ProfileAdapter.Item = ProfileAdapter.Item(
                getString(R.string.height), "",
                NumberFormatter.getFormattedHeight(context),
                ProfileAdapter.ItemType.NUMBER_PICKER
            )

            // Weight
            val weightItem: ProfileAdapter.Item = ProfileAdapter.Item(
                getString(R.string.nh_weight),
                getString(R.string.weight_number),
                NumberFormatter.getFormattedWeight(context),
                ProfileAdapter.ItemType.VALUE_PICKER
            )

            // Stride Length
            val strideItem: ProfileAdapter.Item = ProfileAdapter.Item(
                getString(R.string.stride_length), getString(R.string.stride_length_number),
                NumberFormatter.getFormattedStride(context),
                ProfileAdapter.ItemType.STEP_LENGTH
            )

            list?.add(item1)
            list?.add(units)
            list?.add(heightItem)
            list?.add(weightItem)
            list?.add(strideItem)
            // The adapter touches views, so the update must run on the main thread and not on the
            // IO thread that built the list.
            withContext(Dispatchers.Main) {
                adapter?.setItems(c)
            }
        }
    }

    /**
     * One listener is shared by every row dialog. It only acts when isOpen is true: it refreshes
     * the account header and reloads the rows. When isChange is also true, it posts a Counter(109)
     * event on the default EventBus.
     */
    private val resultListener: BaseBindingDialog.ResultListener = object : BaseBindingDialog.ResultListener {
        override fun onResult(isOpen: Boolean, isChange: Boolean) {
            if (isOpen == true) {
                refreshAccountView()
                reloadProfile()
                if (isChange) {
                    EventBus.getDefault().post(Counter(109))
                }
            }
        }

        override fun onClose() {
        }
    }

    /**
     * Maps each row type to its editing dialog. Every type that loadProfileSettings creates has a
     * branch here, and each dialog reports back through resultListener.
     */
    private fun showItemDialog(item: ProfileAdapter.Item) {
        when (item.type) {
            ProfileAdapter.ItemType.PROFILE_TWO_BUTTON -> {
                val k1 = ProfileTwoButtonDialog(this@NewMyProfileActivity)
                k1.setListener(resultListener)
                k1.show()
            }

            ProfileAdapter.ItemType.TWO_BUTTON -> {
                val w1 = TwoButtonDialog(this@NewMyProfileActivity)
                w1.setListener(resultListener)
                w1.show()
            }

            ProfileAdapter.ItemType.NUMBER_PICKER -> {
                val o1 = ProfileNumberPickerDialog(this@NewMyProfileActivity)
                o1.setListener(resultListener)
                o1.show()
            }

            ProfileAdapter.ItemType.VALUE_PICKER -> {
                val a2 = ValuePickerDialog(this@NewMyProfileActivity)
                a2.setListener(resultListener)
                a2.show()
            }

            ProfileAdapter.ItemType.STEP_LENGTH -> {
                val t1 = StepLengthDialog(this@NewMyProfileActivity)
                t1.setListener(resultListener)
                t1.show()
            }

        }
    }

    /**
     * Sign-out completes first, and only in its callback are MainActivity finished and the delayed
     * process restart scheduled.
     */
    private fun restartAfterLogout() {
        AccountManager.signOutAndRun(this@NewMyProfileActivity) {
            finishMainThenRestart(this@NewMyProfileActivity)
        }
    }

    /**
     * Confirming in the Google login dialog goes through logoutFlow, which ends in logoutUser.
     */
    private fun showLogoutDialog() {
        GoogleLoginDialog.create(this@NewMyProfileActivity) {
            logoutFlow(this@NewMyProfileActivity)
        }.show()
    }

    private var loadingDialog: ProgressDialog? = null

    /**
     * The message is set only when z2 is true, and z then picks between the two strings. syncData
     * passes its isLogout as z with z2 true, so syncData(true) shows the loading text and
     * syncData(false) shows the restore-from-Google text. The dialog is stored so SyncCallback and
     * hideLoadingDialog can dismiss it. If showing throws, the exception is printed and
     * loadingDialog keeps its previous value.
     */
    private fun showLoadingDialog(z: Boolean, z2: Boolean) {
        try {
            val dialog = ProgressDialog(this)
            dialog.isIndeterminate = true
            dialog.setCancelable(false)
            if (z2) {
                dialog.setMessage(getString(if (z) R.string.loading else R.string.restore_from_google))
            }
            dialog.show()
            loadingDialog = dialog
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Confirming runs syncData(true), a sync followed by sign-out and restart. Failure or cancel
     * shows a toast and then signs out and restarts without syncing.
     */
    private fun showSignInDialog() {
        val q0 = LogoutDialog(this@NewMyProfileActivity)
        q0.setListener(object : LogoutDialog.LogoutListener {
            override fun onLogoutConfirmed() {
                syncData(true)
            }

            override fun onLogoutFailed(e2: Exception?) {
                // The callback can arrive after the activity is gone. In that case both the toast
                // and the restart are skipped.
                if (isDestroyed) {
                    return
                }
                Toast.makeText(
                    this@NewMyProfileActivity,
                    getString(R.string.sign_in_failed),
                    Toast.LENGTH_SHORT
                ).show()
                restartAfterLogout()
            }

            override fun onCancelled() {
                if (isDestroyed) {
                    return
                }
                Toast.makeText(
                    this@NewMyProfileActivity,
                    getString(R.string.sign_in_canceled),
                    Toast.LENGTH_SHORT
                ).show()
                restartAfterLogout()
            }
        })
        q0.show()
    }

    /**
     * Called from asynchronous login and sync callbacks, so it returns without showing anything
     * once the activity is no longer alive.
     */
    private fun showBackupDialog() {
        if (!ViewUtils.isActivityAlive(this)) {
            return
        }

        // The dialog's choice may be null; onBackupSelected turns it into an Int before branching.
        RestoreFailedDialog.companion.create(this@NewMyProfileActivity) { which: Int? ->
            onBackupSelected(which)
        }.show()
    }

    private fun showRestoreDialog() {
        FbRestoreSuccessDialog.create(this@NewMyProfileActivity) { which: Int? ->
            onRestoreSelected(which)
        }.show()
    }

    private var syncDialog: ProgressDialog? = null

    /**
     * Dismisses any dialog that is still showing first, so only one sync dialog is open at a time.
     * A null or empty message becomes an empty message.
     */
    private fun showSyncProgress(message: String?) {
        hideSyncDialog()
        syncDialog = ProgressDialog(this@NewMyProfileActivity)
        if (TextUtils.isEmpty(message)) {
            syncDialog?.setMessage("")
        } else {
            syncDialog?.setMessage(message)
        }
        syncDialog?.setCancelable(false)
        syncDialog?.show()
    }

    /**
     * Shows the loading dialog, asks SyncManager for a sync task and attaches a SyncCallback.
     * Everything after that happens in the callback, which dismisses the dialog, or on logout
     * signs out and restarts.
     */
    private fun syncData(isLogout: Boolean) {
        LogUtils.fine2("NewMyProfileActivity syncData isLogout:$isLogout")
        showLoadingDialog(isLogout, true)
        syncTask =
            SyncManager.getInstance().getSyncTask(this@NewMyProfileActivity, true)
        syncTask?.addListener(SyncCallback(isLogout, this))
    }

    /**
     * Restore sync started after account linking succeeds. Both outcomes dismiss the sync dialog
     * that restoreSyncIfPending opened: success leads to the restore-success dialog, and an error
     * leads to the restore-failed dialog.
     */
    private fun startSignInSync() {
        syncTask =
            SyncManager.getInstance().getDefaultSync(this@NewMyProfileActivity)
        syncTask?.addListener(object : SyncManager.SyncListener {
            override fun onProgress(i: Int, i2: Int) {
            }

            override fun onStatus(str: String) {
            }

            override fun onComplete() {
                Logger.log(
                    this@NewMyProfileActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                hideSyncDialog()
                this@NewMyProfileActivity.showRestoreDialog()
            }

            override fun onError(str: String) {
                Logger.log(
                    this@NewMyProfileActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                hideSyncDialog()
                this@NewMyProfileActivity.showBackupDialog()
            }
        })
    }

    /**
     * Shared exit path for toolbar home, the back key, the back icon and dialog choice 2. It
     * releases the sync handle and cancels WebLogin jobs before finishing, then plays the
     * slide-right exit transition.
     */
    private fun exitActivity() {
        if (syncTask != null) {
            syncTask?.release()
            syncTask = null
        }
        WebLogin.getInstance().cancelJobs()
        finish()
        ViewUtils.overrideTransition(
            this@NewMyProfileActivity,
            true,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    private fun reloadProfile() {
        loadProfileSettings(profileItems)
    }

    /**
     * A timestamp of 0, the stored default, means no sync was recorded and hides the subtitle. Any
     * other value is shown as a long date with a short time in the locale from NumberFormatter.
     */
    private fun showLastSyncTime(timestamp: Long) {
        val b = this.binding
        if (b == null) {
            return
        }

        if (timestamp == 0L) {
            b.tvSubtitle.visibility = View.GONE
        } else {
            val dateTimeInstance = DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.SHORT,
                NumberFormatter.getLocale(this@NewMyProfileActivity)
            )
            val formattedDate = dateTimeInstance.format(Date(timestamp))
            b.tvSubtitle.visibility = View.VISIBLE
            b.tvSubtitle.text = (getString(R.string.last_sync_time) + formattedDate)
        }
    }

    /**
     * Scans providerData when it is an ArrayList; any other list type makes the safe cast null,
     * and the icon is left unchanged. A match on the first id stops the scan at once. A match on
     * the second id is kept, but the scan goes on, so a later first-id match replaces it. The
     * Google check runs before the Facebook check and returns early when it matches.
     */
    private fun updateProviderIcon(firebaseUser: FirebaseUser) {
        val providers = firebaseUser.providerData as? ArrayList<UserInfo>
        if (providers != null) {
            var provider = ""
            for (i in 0..<providers.size) {
                val userInfo = providers[i]

                val providerId = userInfo.providerId
                if (TextUtils.equals(providerId, StringDecoder.decode("", ""))) {
                    provider = providerId
                    break
                }
                if (TextUtils.equals(providerId, StringDecoder.decode("", ""))) {
                    provider = providerId
                }
            }
            if (provider.contains(StringDecoder.decode("", ""))) {
                binding?.ivEdit?.setImageResource(R.drawable.ic_google_tips)
                return
            }
            if (provider.contains(StringDecoder.decode("", ""))) {
                binding?.ivEdit?.setImageResource(R.drawable.ic_facebook_tips)
            }
        }
    }

    /**
     * Signed in shows the content block with avatar, display name, provider icon and last sync
     * time. Signed out shows the stats block with the default small avatar and hides tvFollowing.
     */
    private fun refreshAccountView() {
        val b = this.binding ?: return
        val firebaseUser = AccountManager.getFirebaseUser(this)
        if (firebaseUser != null) {
            b.clStats.visibility = View.GONE
            b.clContent.visibility = View.VISIBLE
            b.tvFollowing.visibility = View.VISIBLE
            this.updateProviderIcon(firebaseUser)
            AppContexts.loadUserAvatar(
                this, ScreenUtils.dpToPx(this@NewMyProfileActivity, 60.0f),
                b.civAvatar
            )
            b.tvFollowers.text =
                AccountManager.getUserDisplayName(
                    firebaseUser,
                    this@NewMyProfileActivity
                )
            // Reads the value recordSyncTime stores under syncTimeKey. The default 0 makes
            // showLastSyncTime hide the subtitle.
            this.showLastSyncTime(
                SettingsStore.getLong(
                    this@NewMyProfileActivity,
                    NewMyProfileActivity.syncTimeKey,
                    0L
                )!!
            )
        } else {
            b.ivSettings.setImageResource(
                AppContexts.getDefaultAvatarSmallRes(this)
            )
            b.clStats.visibility = View.VISIBLE
            b.clContent.visibility = View.GONE
            b.tvFollowing.visibility = View.GONE
        }
    }

    /**
     * Entry point for building the screen. It fills the string arrays, binds the clicks, sets up
     * the list, the decoration and the app-bar fade, may schedule an automatic sync, and starts
     * the first row load.
     */
    override fun setupContent() {
        initStrings()

        val b = this.binding
        if (b != null) {
            ViewUtils.setDebouncedClickListener(b.ivIconA) { view: View? -> onBackClick(view) }
            ViewUtils.setDebouncedClickListener(b.tvFollowing) { view: View? -> onCloudClick(view) }
            ViewUtils.setDebouncedClickListener(b.llActions) { view: View? -> onSyncClick(view) }
            ViewUtils.setDebouncedClickListener(b.llInfo) { view: View? -> onBackupClick(view) }
            ViewUtils.setDebouncedClickListener(b.rlContainer) { view: View? -> onLogoutClick(view) }

            adapter = ProfileAdapter { item: ProfileAdapter.Item -> onItemClick(item) }
            b.rvSections.setNestedScrollingEnabled(false)
            b.rvSections.adapter = adapter
            b.rvSections.layoutManager = LinearLayoutManager(this@NewMyProfileActivity)
            // Adds a 20dp gap below every row except the last, so the list ends without trailing
            // space. The adapter is always set before this decoration runs.
            b.rvSections.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    if (parent.getChildAdapterPosition(view) != adapter!!.itemCount - 1) {
                        outRect.top = 0
                        outRect.bottom = ScreenUtils.dpToPx(this@NewMyProfileActivity, 20f)
                    } else {
                        outRect.top = 0
                        outRect.bottom = 0
                    }
                }
            })

            // Fades the toolbar in and the header out as the app bar collapses; see
            // updateToolbarAlpha.
            b.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
                updateToolbarAlpha(
                    b,
                    appBarLayout,
                    verticalOffset
                )
            })

            // The extra is the flag written by launch. When it is true, a plain sync starts 500 ms
            // later, and syncIfAlive drops it if the activity has begun finishing in the meantime.
            if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
                b.appBarLayout.postDelayed(
                    { syncIfAlive(this@NewMyProfileActivity) },
                    500L
                )
            }

            this.loadProfileSettings(profileItems)
        }

        UserProfile.clearInstance()
    }

    override fun isFullscreenInset(): Boolean {
        return true
    }

    override fun initData() {
    }

    /**
     * Sets the action bar title and enables the up arrow, which onOptionsItemSelected routes to
     * exitActivity.
     */
    override fun onAfterCreate() {
        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.profile))
        }
        val actionBar2 = getSupportActionBar()
        if (actionBar2 != null) {
            actionBar2.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_myprofile
    }

    /**
     * Inflates the binding and keeps it in the field that the rest of the class reads.
     */
    override fun getLayoutView(): View? {
        binding = NewMyProfileBinding.inflate(
            layoutInflater
        )
        return binding?.root
    }

    /**
     * Listener for syncData. It holds the activity directly so it can dismiss the activity's
     * loading dialog and call its private helpers.
     */
    class SyncCallback(
        private val isLogout: Boolean,
        private val activity: NewMyProfileActivity
    ) : SyncManager.SyncListener {
        override fun onProgress(i: Int, i2: Int) {
        }

        /**
         * Dismisses the loading dialog and shows the raw error text in a toast. The screen stays
         * open and no sync time is recorded.
         */
        override fun onError(str: String) {
            LogUtils.fine2("NewMyProfileActivity syncData error:$str")
            try {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog!!.dismiss()
                    activity.loadingDialog = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Toast.makeText(this.activity, "error:" + str, Toast.LENGTH_SHORT).show()
        }

        /**
         * On logout the loading dialog stays up until restartProcess hides it, just before the
         * process is killed. On a plain sync it dismisses the dialog, records the time, shows a
         * toast, posts Counter(101) and a WeightUpdateEvent on EventBus, and reloads the rows.
         */
        override fun onComplete() {
            if (isLogout) {
                AccountManager.signOutAndRun(
                    this.activity
                ) {
                    finishMainThenRestart(this.activity)
                }
            } else {
                try {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog!!.dismiss()
                        activity.loadingDialog = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.recordSyncTime()
                Toast.makeText(
                    this.activity, activity.getString(
                        R.string.str_sync_success
                    ), Toast.LENGTH_SHORT
                ).show()
                EventBus.getDefault().post(Counter(101))
                activity.reloadProfile()
                EventBus.getDefault().post(StatisticsWeightFragment.WeightUpdateEvent())
            }
        }

        override fun onStatus(str: String) {
        }
    }

    /**
     * Clears the flag before starting, so a later resume does not start the flow again. An empty
     * reply just closes the progress dialog. An error closes it, shows the message and offers the
     * restore-failed dialog. Success switches the message to restore_data and starts the restore
     * sync.
     */
    private fun restoreSyncIfPending() {
        if (pendingSync) {
            pendingSync = false
            showSyncProgress(getString(R.string.linking_account))
            WebLogin.getInstance().getUserInfo(this@NewMyProfileActivity, object : WebLogin.LoginListener {
                override fun onEmpty() {
                    hideSyncDialog()
                }

                override fun onError(msg: String) {
                    hideSyncDialog()
                    showToast(msg)
                    showBackupDialog()
                }

                override fun onSuccess(msg: String) {
                    showSyncProgress(getString(R.string.restore_data))
                    startSignInSync()
                }
            })
        }
    }

    /**
     * The pending restore is checked before the account header is refreshed, so a return from
     * ChangeBackupActivity starts linking straight away.
     */
    public override fun onResume() {
        super.onResume()
        restoreSyncIfPending()
        refreshAccountView()
    }

    /**
     * Dismisses both progress dialogs before the window goes away, so none stays attached to a
     * destroyed activity.
     */
    protected override fun onDestroy() {
        hideLoadingDialog()
        hideSyncDialog()
        super.onDestroy()
    }

    protected override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Request 77 only reloads the rows and returns without calling super.
        if (requestCode == 77) {
            reloadProfile()
            return
        }
        // Request 1 with result 2 starts a plain sync and also returns without calling super.
        if (requestCode == 1 && resultCode == 2) {
            syncData(false)
            return
        }
        // Any other result goes to AccountManager. When the user is signed in, both the callback
        // and the true-return branch log out of WebLogin, reset the home and week-plan animation
        // flags, refresh the header and start a plain sync.
        if (AccountManager.handleSignInResult(
                this@NewMyProfileActivity, requestCode, resultCode, data,
                object : AccountManager.SignInCallback {
                    override fun onSignedIn() {
                        if (AccountManager.isSignedIn(
                                this@NewMyProfileActivity
                            )
                        ) {
                            WebLogin.getInstance()
                                .logout(this@NewMyProfileActivity)
                            NumberFormatter.clearHomeProgressAnimatorSave(
                                this@NewMyProfileActivity
                            )
                            NumberFormatter.markWeekPlanDistanceAnimationShown(
                                this@NewMyProfileActivity
                            )
                            NumberFormatter.markWeekPlanAnimationShown(
                                this@NewMyProfileActivity
                            )
                            refreshAccountView()
                            syncData(false)
                        }
                    }

                    override fun onSignInFailed() {
                    }
                })
        ) {
            if (AccountManager.isSignedIn(this@NewMyProfileActivity)) {
                WebLogin.getInstance().logout(this@NewMyProfileActivity)
                NumberFormatter.clearHomeProgressAnimatorSave(this@NewMyProfileActivity)
                NumberFormatter.markWeekPlanDistanceAnimationShown(
                    this@NewMyProfileActivity
                )
                NumberFormatter.markWeekPlanAnimationShown(this@NewMyProfileActivity)
                refreshAccountView()
                syncData(false)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The toolbar up arrow uses exitActivity, so the sync handle is released and the exit
     * transition plays.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            exitActivity()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back key is consumed here and sent through exitActivity, not through the default back
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stores the current time under syncTimeKey and shows it at once, without waiting for the next
     * refreshAccountView.
     */
    private fun recordSyncTime() {
        val currentTimeMillis = System.currentTimeMillis()
        SettingsStore.putLong(
            this@NewMyProfileActivity,
            NewMyProfileActivity.syncTimeKey,
            currentTimeMillis
        )
        this.showLastSyncTime(currentTimeMillis)
    }

    /**
     * Restores pendingSync from a recreated instance. With no saved bundle the field keeps its
     * initial false.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            pendingSync = savedInstanceState.getBoolean(
                StringDecoder.decode("", ""), false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowHelper.onCreate(this@NewMyProfileActivity)
        WindowHelper.onCreate(this@NewMyProfileActivity)
        this.restoreState(savedInstanceState)
    }

    /**
     * Saves pendingSync under the same key that restoreState reads. Any failure is only logged,
     * and super still runs.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putBoolean(
                StringDecoder.decode("", ""),
                pendingSync
            )
        } catch (e2: Exception) {
            LogUtils.notice("NewMyProfileActivity onSaveInstanceState" + e2.message)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Empty or null messages are skipped, and any failure while showing the toast is printed.
     */
    private fun showToast(msg: String?) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    private fun onBackClick(v: View?) {
        exitActivity()
    }

    private fun onCloudClick(v: View?) {
        Logger.log(
            this@NewMyProfileActivity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        showSignInDialog()
    }

    private fun onSyncClick(v: View?) {
        Logger.log(
            this@NewMyProfileActivity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        syncData(false)
    }

    private fun onBackupClick(v: View?) {
        Logger.log(
            this@NewMyProfileActivity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        this.openChangeBackup()
    }

    private fun onLogoutClick(v: View?) {
        Logger.log(
            this@NewMyProfileActivity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        this.logoutUser()
    }

    private fun onItemClick(item: ProfileAdapter.Item) {
        showItemDialog(item)
    }

    /**
     * A null choice becomes 0, which onBackupChoice ignores.
     */
    private fun onBackupSelected(which: Int?) {
        onBackupChoice(which ?: 0)
    }

    private fun onRestoreSelected(which: Int?) {
        onRestoreChoice(which ?: 0)
    }

    /**
     * Always sets the field to null, even when it was already null, so later checks see no dialog.
     */
    private fun hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
            }
            loadingDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only dismisses and clears the field while the dialog is showing. A dialog that exists but is
     * not showing stays referenced until showSyncProgress replaces it.
     */
    private fun hideSyncDialog() {
        if (syncDialog != null && syncDialog?.isShowing() == true) {
            syncDialog?.dismiss()
            syncDialog = null
        }
    }

    companion object {
        private var settingType = SettingType.DEFAULT
        /**
         * Preference key shared by refreshAccountView, which reads the last sync time, and
         * recordSyncTime, which writes it.
         */
        private val syncTimeKey: String = StringDecoder.decode("", "")

        /**
         * Target of the delayed auto-sync from setupContent. It skips the sync when the activity
         * is finishing or already destroyed.
         */
        private fun syncIfAlive(activity: NewMyProfileActivity) {
            if (!activity.isDestroyed && !activity.isFinishing) {
                activity.syncData(false)
            }
        }

        /**
         * Finishes MainActivity if ActivityTaskManager still tracks it, then waits 1000 ms before
         * restarting. The delay is posted on rlContainer, so with a null binding nothing is posted
         * and no restart happens.
         */
        private fun finishMainThenRestart(activity: NewMyProfileActivity) {
            try {
                (ActivityTaskManager.getActivity(MainActivity::class.java))?.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity.binding?.rlContainer?.postDelayed({ restartProcess(activity) }, 1000L)
        }

        // Relaunches the start screen, then kills the current process
        private fun restartProcess(activity: NewMyProfileActivity) {
            // The loading dialog left open by a logout sync is dismissed before the start screen
            // is launched.
            activity.hideLoadingDialog()
            NewStartActivity.launch(activity, true)
            try {
                // killProcess normally ends the process, and System.exit(0) only runs if it
                // returns.
                Process.killProcess(Process.myPid())
                System.exit(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * dy is the collapsed fraction, which is also the toolbar alpha. The header alpha falls
         * twice as fast and is clamped at 0. For example, an offset of -60 with a range of 300
         * gives dy 0.2 and a header alpha of 0.6, while -150 gives dy 0.5 and a header alpha of 0.
         */
        private fun updateToolbarAlpha(
            binding: NewMyProfileBinding,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            val dy = abs(verticalOffset.toFloat() / appBarLayout.getTotalScrollRange())
            binding.toolbar.setAlpha(dy)
            val f2 = 1.0f - (dy * 2.0f)
            binding.clRoot.setAlpha(if (f2 < 0.0f) 0.0f else f2)
        }

        private fun logoutFlow(activity: NewMyProfileActivity) {
            Logger.log(
                activity, StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            activity.logoutUser()
        }

        /**
         * A null caller is ignored. z is written under the extra that setupContent reads to decide
         * whether to start the delayed automatic sync, and the slide-left enter transition is
         * played.
         */
        fun launch(activity: Activity?, z: Boolean) {
            if (activity == null) {
                return
            }
            val intent = Intent(
                activity,
                NewMyProfileActivity::class.java
            )
            intent.putExtra(StringDecoder.decode("", ""), z)
            activity.startActivity(intent)
            ViewUtils.overrideTransition(
                activity,
                false,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }
    }
}
