package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.RestoreFailedDialog;
import app.util.WaterGoalStore;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.ChangeBackupActivity;
import running.tracker.gps.map.activity.LoginActivity;
import running.tracker.gps.map.activity.NewMyProfileActivity;

/**
 * Signing in from the profile shows the account; a restore through the backup page, with no backup server
 * to answer, ends in the restore-failed dialog, whose retry opens the backup page again. The login screen's
 * email sign-in is reported as signed in; server data whose history holds an unreadable entry keeps the local one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signInFromTheProfileThenRestoreWithoutTheBackupServer() throws InterruptedException {
        StartTest.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewMyProfileActivity.Companion.launch(host, false);
        ActivityController<NewMyProfileActivity> screen = Robolectric.buildActivity(NewMyProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        NewMyProfileActivity profile = screen.get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.no_login_cl).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the clicks are debounced against the uptime
        profile.findViewById(R.id.login_bg).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(7701, signIn.requestCode);
        FirebaseAuth.getInstance().signInTestAccount(); // the sign-in stand-in's fixed local account
        try {
            signedIn(screen, profile, signIn);
        } finally {
            FirebaseAuth.getInstance().signOut(); // the account would stay signed in for later test classes
        }
    }

    private static void signedIn(ActivityController<NewMyProfileActivity> screen, NewMyProfileActivity profile,
                                 ShadowActivity.IntentForResult signIn) throws InterruptedException {
        shadowOf(profile).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.login_cl).getVisibility());
        assertEquals("Test User", ((TextView) profile.findViewById(R.id.name_tv)).getText().toString());

        profile.findViewById(R.id.facebook_login_bg).performClick();
        Intent backup = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangeBackupActivity.class.getName(), backup.getComponent().getClassName());
        ChangeBackupActivity page = Robolectric.buildActivity(ChangeBackupActivity.class, backup).setup().get();
        page.findViewById(R.id.tv_restore).performClick();
        screen.pause().stop().restart().start().resume(); // back on the profile, which asks the backup server
        Dialog failed = null;
        for (int wait = 0; wait < 200 && !(failed instanceof RestoreFailedDialog); wait++) {
            Thread.sleep(25); // the request runs on the IO dispatcher
            ShadowLooper.idleMainLooper();
            failed = ShadowDialog.getLatestDialog();
        }
        assertTrue(String.valueOf(failed), failed instanceof RestoreFailedDialog);
        assertTrue(failed.isShowing());

        failed.findViewById(R.id.tv_retry).performClick();
        assertEquals(ChangeBackupActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailSignInFromTheLoginScreenIsReportedAsSignedIn() {
        StartTest.prepareDevice();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_bg).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        FirebaseAuth.getInstance().signInTestAccount(); // the email flow signs in to Firebase itself
        try {
            shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, null);
            assertEquals(login.getString(R.string.account_manager_2), ShadowToast.getTextOfLatestToast());
        } finally {
            FirebaseAuth.getInstance().signOut();
        }
    }

    @Test
    public void serverWaterHistoryWithAnUnreadableEntryKeepsTheLocalEntry() {
        Context context = RuntimeEnvironment.getApplication();
        String local = "[{\"1700000000000\":[]}]"; // a day's cups, under the day's time
        WaterGoalStore.getInstance().setHistory(context, local);
        // the hidden keys are empty strings, so the server's data object holds its history under ""
        CloudSync.applyServerData(context, "{\"\":{\"\":\"[\\\"unreadable\\\"]\"}}", "", null);
        assertEquals(local, WaterGoalStore.getInstance().getHistoryJson(context));
    }
}
