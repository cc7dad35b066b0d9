/*
 * Shows one step fragment at a time in a container built in code. It keeps the step number so
 * onResume can tell what the user left to do. Step 1 sends the user to the store for an engine and
 * waits until a TTS service is found. Step 2 opens the engine's voice install screen and, on
 * return, starts a TextToSpeech instance to test the default locale. The fragments drive the flow
 * through the public methods downloadEngine, nextStep, downloadLanguage and testSpeech.
 */
package com.google.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import tts.notfound.Step1CompleteFragment;
import tts.notfound.Step1Fragment;
import tts.notfound.Step1WaitingFragment;
import tts.notfound.Step2CompleteFragment;
import tts.notfound.Step2Fragment;
import tts.notfound.Step2WaitingFragment;

/**
 * Guides the user when no text-to-speech engine works: step 1 installs an engine, step 2 its
 * voice data for the current language. The steps are the fragments of tts.notfound.
 */
public class TTSNotFoundActivity extends AppCompatActivity {
    private static final String ENGINE_PACKAGE = "com.google.android.tts";
    private static final int STEP_ENGINE = 1;
    private static final int STEP_ENGINE_WAITING = 2;
    /**
     * 6 is only a label: showStep matches by value, so the order of the numbers has no effect.
     */
    private static final int STEP_ENGINE_DONE = 6;
    private static final int STEP_LANGUAGE = 3;
    private static final int STEP_LANGUAGE_WAITING = 4;
    private static final int STEP_DONE = 5;

    private int containerId;
    private int step;
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The step is not saved in the bundle, so a recreated activity restarts at step 1 or step
        // 2, chosen by whether an engine is installed now.
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        showStep(hasEngine() ? STEP_LANGUAGE : STEP_ENGINE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the store or the engine's settings: move on when the step is done.
        if (step == STEP_ENGINE_WAITING && hasEngine()) {
            showStep(STEP_ENGINE_DONE);
        } else if (step == STEP_LANGUAGE_WAITING) {
            // The check answers asynchronously, and the waiting fragment stays until it reports
            // the language ready.
            checkLanguage();
        }
    }

    @Override
    protected void onDestroy() {
        // Shutting down first sets tts to null, so a check still pending finds null and changes
        // nothing.
        releaseTts();
        super.onDestroy();
    }

    public void downloadEngine() {
        try {
            // Tries the store app, then the web page. The flow moves to waiting even if neither
            // opens, and onResume keeps it there until an engine appears.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ENGINE_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ENGINE_PACKAGE)));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        showStep(STEP_ENGINE_WAITING);
    }

    public void nextStep() {
        showStep(STEP_LANGUAGE);
    }

    public void downloadLanguage() {
        try {
            // NEW_TASK opens the install screen in its own task. A failure to open it still moves
            // on to the waiting step.
            startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        showStep(STEP_LANGUAGE_WAITING);
    }

    public void testSpeech() {
        // Releases any earlier engine so only one instance lives. The speech waits for the init
        // callback to report SUCCESS.
        releaseTts();
        tts = new TextToSpeech(this, status -> {
            // tts is null here if the activity released it before init finished, and then nothing
            // is spoken.
            if (status == TextToSpeech.SUCCESS && tts != null) {
                tts.setLanguage(Locale.getDefault());
                tts.speak(Locale.getDefault().getDisplayLanguage(), TextToSpeech.QUEUE_FLUSH, null, "tts_test");
            }
        });
    }

    private void checkLanguage() {
        releaseTts();
        tts = new TextToSpeech(this, status -> {
            // Ready means isLanguageAvailable returns at least LANG_AVAILABLE (0), which includes
            // a country or variant match. Missing data and an unsupported language are negative.
            boolean ready = status == TextToSpeech.SUCCESS && tts != null
                    && tts.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE;
            // The init callback may run off the UI thread, so the step change is posted to it, and
            // a finishing activity is left alone. When the language is not ready nothing changes,
            // and the next onResume checks again.
            runOnUiThread(() -> {
                if (ready && !isFinishing()) {
                    showStep(STEP_DONE);
                }
            });
        });
    }

    private boolean hasEngine() {
        // An engine is any installed app offering a service for the TTS service action; an empty
        // list means step 1 is needed.
        return !getPackageManager().queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isEmpty();
    }

    private void releaseTts() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * step is set before the switch, so onResume acts on the newest step. An unmatched value,
     * STEP_ENGINE included, shows the first fragment.
     */
    private void showStep(int newStep) {
        step = newStep;
        Fragment fragment;
        switch (newStep) {
            case STEP_ENGINE_WAITING:
                fragment = Step1WaitingFragment.factory.create();
                break;
            case STEP_ENGINE_DONE:
                fragment = Step1CompleteFragment.factory.create();
                break;
            case STEP_LANGUAGE:
                fragment = Step2Fragment.factory.create();
                break;
            case STEP_LANGUAGE_WAITING:
                fragment = Step2WaitingFragment.factory.create();
                break;
            case STEP_DONE:
                fragment = Step2CompleteFragment.factory.create();
                break;
            default:
                fragment = Step1Fragment.factory.create();
                break;
        }
        // commitAllowingStateLoss lets a step change from a callback go through after state was
        // saved. That change can then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
