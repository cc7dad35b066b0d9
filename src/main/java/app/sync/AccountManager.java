/*
 * Handles account sign-in and sign-out on top of Firebase Auth. The start methods launch Google or
 * FirebaseUI email sign-in for a result under two private request codes, and the host must then
 * pass the matching onActivityResult values to handleSignInResult, which finishes the flow and
 * notifies a SignInCallback. Google results are exchanged for a Firebase credential built from the
 * account's ID token, while email results are only checked against the current Firebase user.
 * Signing out clears a cached bitmap and disables the step controller, then wipes workout records,
 * plan state and many preference and memory stores on a background thread before calling back on
 * the UI thread. Other helpers read the current user, its id and display name, and show a login
 * prompt once the workout count passes a stored threshold.
 */
package app.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import app.dialog2.LoginLeadDialog;
import startup.FirebaseInitializer;
import app.lorlavel.Logger;
import app.lorlavel.StepUtils;
import app.history.HistoryStore;
import app.history.ItemListCache;
import app.home.HomeFragment;
import app.init.StepController;
import app.music.StatusStore;
import app.pedometer.StepInfoDao;
import app.plan.PlanCompletionStore;
import app.route.cache.RouteMapCache;
import app.session.PlanScheduleManager;
import app.util.ChartDataCache;
import app.util.JsonPrefs;
import app.util.PreloadManager;
import app.util.SettingsStore;
import app.util.TemperatureStore;
import app.util.AppContexts;
import app.util.UsageStats;
import app.util.WaterGoalStore;
import app.util2.StringDecoder;
import app.water.WaterStore;
import app.workout.WorkoutRecordDao;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;
import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.NewMyProfileActivity;
import running.tracker.gps.map.plan.status.PlanStatusManager;

/**
 * Firebase 회원 관리 유틸리티.
 * Firebase 사용자 정보, 구글/이메일 로그인, 프로필 안내, 데이터 삭제를 담당합니다.
 */
public class AccountManager {
    /**
     * startGoogleSignIn and startEmailSignIn pass these codes to startActivityForResult, and
     * handleSignInResult matches on them, so they must stay distinct from any other request codes
     * the host activity uses.
     */
    private static final int RC_SIGN_IN = 7701;
    private static final int RC_EMAIL_SIGN_IN = 7702;

    /**
     * Google Sign-In 결과를 Firebase에 전달하고 콜백을 호출합니다. Email Sign-In은 이미 Firebase에 로그인한 결과를 알립니다.
     * @param context 앱 컨텍스트
     * @param requestCode startActivityForResult에서 받은 requestCode
     * @param resultCode startActivityForResult에서 받은 resultCode
     * @param data startActivityForResult에서 받은 data Intent
     * @param callback 로그인 결과 콜백
     * @return RC_SIGN_IN 또는 RC_EMAIL_SIGN_IN이면 true, 아니면 false
     */
    public static boolean handleSignInResult(@NonNull final Context context,
                                             int requestCode, int resultCode, @Nullable Intent data,
                                             @NonNull final SignInCallback callback) {
        // In the email flow FirebaseUI has already signed in by the time the result arrives, so
        // success needs both RESULT_OK and a current Firebase user; RESULT_OK with no user still
        // counts as failure.
        if (requestCode == RC_EMAIL_SIGN_IN) {
            boolean signedIn = resultCode == Activity.RESULT_OK && isSignedIn(context);
            // The toast resource is picked by the outcome, and the Google branch below reuses the
            // same two resources for its success and failure.
            android.widget.Toast.makeText(context,
                    context.getString(signedIn ? 2131821234 : 2131821231),
                    android.widget.Toast.LENGTH_SHORT).show();
            if (signedIn) callback.onSignedIn(); else callback.onSignInFailed();
            return true;
        }
        // Any other request code returns false, so the caller can route that result elsewhere.
        if (requestCode != RC_SIGN_IN) {
            return false;
        }
        ProgressDialog progress = null;
        try {
            // The spinner cannot be cancelled and stays up across the asynchronous Firebase call;
            // every later exit path closes it through hideProgressDialog.
            progress = new ProgressDialog(context);
            progress.setMessage(context.getString(2131821233));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            // getResult throws ApiException when the Google step did not produce an account, which
            // jumps to the catch block without contacting Firebase.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);
            // Final copy of the dialog so that the anonymous listeners can capture it.
            final ProgressDialog shownProgress = progress;
            // Uses the ID token that startGoogleSignIn requested with the web client id; the
            // listeners run later, after this method has already returned true.
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            hideProgressDialog(shownProgress);
                            android.widget.Toast.makeText(context,
                                    context.getString(2131821234),
                                    android.widget.Toast.LENGTH_SHORT).show();
                            callback.onSignedIn();
                            StringDecoder.decode("", "");
                            new StringBuilder().append(StringDecoder.decode("", "")).append(authResult.toString());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            hideProgressDialog(shownProgress);
                            android.widget.Toast.makeText(context,
                                    context.getString(2131821231),
                                    android.widget.Toast.LENGTH_SHORT).show();
                            callback.onSignInFailed();
                            StringDecoder.decode("", "");
                            new StringBuilder().append(StringDecoder.decode("", "")).append(e);
                        }
                    });
        } catch (ApiException e) {
            // On this path the SignInCallback is not called; the caller sees only the failure
            // toast and the true return value.
            hideProgressDialog(progress);
            android.widget.Toast.makeText(context,
                    context.getString(2131821231),
                    android.widget.Toast.LENGTH_SHORT).show();
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(e);
            e.printStackTrace();
        }
        // True means the request code belonged to this class, whether or not sign-in succeeded.
        return true;
    }

    /**
     * 안전하게 ProgressDialog를 닫습니다.
     */
    private static void hideProgressDialog(@Nullable ProgressDialog progress) {
        // Accepts null or an already-closed dialog; any exception thrown while dismissing is
        // printed instead of being propagated.
        try {
            if (progress != null && progress.isShowing()) progress.dismiss();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * 로그인 유도 안내 다이얼로그 표시 (운동 기록 수 기반 임계치)
     */
    public static void showProfilePrompt(@NonNull final AppCompatActivity host) {
        // Reads settings and counts workout records on a new thread, then switches to the UI
        // thread to show the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (host == null) return;
                // reached is a stored counter that defaults to 1. The prompt appears once the
                // record count reaches ten times that value: with reached at 1 it shows at 10
                // records, and after the bump to 2 it next shows at 20.
                int reached = SettingsStore.getInt(host, StringDecoder.decode("", ""), 1);
                int total = WorkoutRecordDao.countRecords(host);
                if (total < 10 * reached) return;
                Activity activity = host;
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the activity again because it may have been destroyed while the
                        // count ran in the background.
                        if (host == null || host.isDestroyed()) return;
                        final LoginLeadDialog dialog = new LoginLeadDialog();
                        dialog.setCallback(new LoginLeadDialog.Callback() {
                            @Override
                            public void cancel() { if (dialog != null) dialog.dismiss(); }
                            @Override
                            public void onConfirm() {
                                if (host == null) return;
                                if (dialog != null) dialog.dismiss();
                                // Confirming dismisses the dialog and launches
                                // NewMyProfileActivity through its companion, passing false.
                                NewMyProfileActivity.Companion.launch(host, false);
                            }
                            @Override
                            public void dismiss() {}
                        });
                        dialog.show(host.getSupportFragmentManager(), StringDecoder.decode("", ""));
                        // Raising the counter after the dialog is shown moves the next prompt to
                        // the next multiple of ten records.
                        SettingsStore.putInt(host, StringDecoder.decode("", ""), reached + 1);
                    }
                });
            }
        }).start();
    }

    /**
     * Google Sign-In 플로우 시작
     */
    public static void startGoogleSignIn(@NonNull Activity host) {
        // requestIdToken with the web client id asks Google for the ID token that
        // handleSignInResult passes to GoogleAuthProvider; requestEmail adds the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(host.getString(R.string.default_web_client_id))
                .requestEmail().build();
        try {
            GoogleSignInClient client = GoogleSignIn.getClient(host, gso);
            // The result returns to the host's onActivityResult under RC_SIGN_IN, and the host
            // must forward it to handleSignInResult.
            host.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Email Sign-In 플로우 시작
     */
    public static void startEmailSignIn(@NonNull Activity host) {
        try {
            // FirebaseUI sign-in is limited to the email provider and uses the launcher icon as
            // its logo.
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build()
            );
            Intent intent = AuthUI.getInstance().createSignInIntentBuilder()
                    .setLogo(R.mipmap.ic_launcher)
                    .setAvailableProviders(providers)
                    .build();
            // handleSignInResult completes this flow under RC_EMAIL_SIGN_IN; if the launch fails,
            // the exception is only printed and no callback fires.
            host.startActivityForResult(intent, RC_EMAIL_SIGN_IN);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * handleSignInResult reports the outcome through either onSignedIn or onSignInFailed.
     */
    public interface SignInCallback { void onSignInFailed(); void onSignedIn(); }

    /**
     * 계정 로그아웃 후, 캐시/설정/데이터 전체 초기화
     */
    public static void signOutAndRun(@NonNull final Activity host, @Nullable final ActionCallback callback) {
        try {
            // The task result is not checked, so the local wipe runs whether or not signOut
            // succeeded.
            AuthUI.getInstance().signOut(host).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    AppContexts.clearCachedBitmap();
                    // The bitmap clear and the step controller shutdown run on the listener's
                    // thread before the background wipe starts.
                    StepController.setEnabled(host, false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // clearSession deletes records and clears stores synchronously, so
                                // it runs on a new thread; the callback is posted only if the wipe
                                // finishes without throwing.
                                clearSession(host);
                                host.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The callback is optional, and a null callback simply
                                        // skips the notification.
                                        if (callback != null) callback.onComplete2();
                                    }
                                });
                            } catch (Throwable t) { t.printStackTrace(); }
                        }
                    }).start();
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Invoked on the UI thread after signOutAndRun has cleared local data.
     */
    public interface ActionCallback { void onComplete2(); }

    /**
     * 모든 운동, 설정, 캐시, 계획 등 로컬 데이터 완전 초기화
     */
    static void clearSession(@NonNull Context context) {
        // Package-visible wrapper around clearAllCaches that runs the full wipe synchronously on
        // the calling thread.
        clearAllCaches(context);
    }

    /**
     * 프로필 유도 팝업이 이미 표시된 적이 있는지 확인/저장
     */
    public static void markPromptShown(@NonNull Context context, @NonNull String prefKey) {
        // Loads a JSON object of already-processed keys from settings; an empty string or
        // malformed JSON falls back to an empty object, so every key then looks unprocessed.
        String prefs = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
        org.json.JSONObject obj = new org.json.JSONObject();
        if (!TextUtils.isEmpty(prefs)) {
            try { obj = new org.json.JSONObject(prefs); } catch (org.json.JSONException e) { e.printStackTrace(); }
        }
        // A key that is already present returns early, so repeated calls with the same key do
        // nothing.
        if (obj.has(prefKey)) return;
        // The key is recorded, and an integer setting is set to 1, only when
        // WorkoutRecordDao.updateAll reports success, so a failed update is attempted again on the
        // next call.
        if (WorkoutRecordDao.updateAll(context, prefKey)) {
            try { obj.put(prefKey, ""); } catch (org.json.JSONException e) { e.printStackTrace(); }
            SettingsStore.putString(context, StringDecoder.decode("", ""), obj.toString());
            SettingsStore.putInt(context, StringDecoder.decode("", ""), 1);
        }
    }

    /**
     * 현재 로그인된 Firebase 사용자 정보 반환
     */
    @Nullable
    public static FirebaseUser getFirebaseUser(@NonNull Context context) {
        // If FirebaseAuth throws IllegalStateException or NullPointerException, Firebase is
        // initialized through FirebaseInitializer and the lookup is tried once more; any failure
        // on that retry yields null.
        try {
            return FirebaseAuth.getInstance().getCurrentUser();
        } catch (IllegalStateException | NullPointerException e) {
            try {
                FirebaseInitializer.initialize(context);
                return FirebaseAuth.getInstance().getCurrentUser();
            } catch (Exception ignore) { ignore.printStackTrace(); }
        }
        return null;
    }

    /**
     * Firebase 계정 디스플레이 네임을 반환
     */
    @NonNull
    public static String getUserDisplayName(@Nullable FirebaseUser user, @NonNull Context context) {
        // Prefers the display name of the last Google sign-in and falls back to the Firebase
        // user's name; a null user or context returns an empty string.
        if (user == null || context == null) return "";
        // 먼저 Google 계정에서 표시 이름을 시도
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(context);
        String name = "";
        if (googleAccount != null && !TextUtils.isEmpty(googleAccount.getDisplayName())) {
            name = googleAccount.getDisplayName();
        }
        // Google에서 이름을 얻지 못하면 Firebase 사용자 이름을 사용
        if (name == null || name.isEmpty()) {
            name = user.getDisplayName();
        }
        return name;
    }

    /**
     * Firebase 계정의 userId 반환 (실패시 "")
     */
    @NonNull
    public static String getUserId(@NonNull Context context) {
        try {
            FirebaseUser user = getFirebaseUser(context);
            // An empty string stands for no signed-in user, and any unexpected exception also
            // yields an empty string.
            return user != null ? user.getUid() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Firebase에 로그인된 계정이 있는지 여부 반환
     */
    public static boolean isSignedIn(@NonNull Context context) {
        // Goes through getFirebaseUser, so this check may initialize Firebase as a side effect.
        return getFirebaseUser(context) != null;
    }

    private static void clearAllCaches(@NonNull Context context) {
        // Workout records are deleted first and the result is logged. The remaining stores are
        // then cleared in sequence, and nothing is restored if a later step fails.
        boolean deleted = WorkoutRecordDao.deleteAll(context);
        String prefix = StringDecoder.decode("", "");
        Logger.logError(prefix + deleted, StringDecoder.decode("", ""));

        // Each plan manager has its own catch, so a failure in one does not stop the rest of the
        // wipe.
        try { PlanScheduleManager.Companion.getInstance(context).reset(true, null); }
        catch (Exception e) { e.printStackTrace(); }
        try { PlanStatusManager.INSTANCE.clearAll(context); }
        catch (Exception e) { e.printStackTrace(); }
        StepInfoDao.deleteAll(context);
        WaterGoalStore.clearPrefs(context);
        SettingsStore.clearAll(context);
        StatusStore.Prefs.clear3(context);
        StepController.StepPrefs.clearPrefs(context);
        StepUtils.resetTodayData(context, false);
        // commit writes the cleared counter preferences synchronously on this background thread.
        StepUtils.getCounterPrefs(context).edit().clear().commit();
        HistoryStore.PrefsCache.clearPrefs(context);
        TemperatureStore.clear2(context);
        UsageStats.PrefsHelper.clearAll(context);
        WaterStore.clearAll(context);
        RouteMapCache.PreferenceStore.clearAll(context);
        JsonPrefs.clear();
        // The in-memory singleton caches are cleared last under one shared catch, so a Throwable
        // from any of them skips the caches after it in this block.
        try {
            PlanCompletionStore.instance.clearAll();
            ChartDataCache.INSTANCE.clearAll();
            ItemListCache.resetCache();
            PreloadManager.Companion.getOrCreate().clear();
            HomeFragment.Companion.clearAll();
        } catch (Throwable ignore) { ignore.printStackTrace(); }
    }
}
