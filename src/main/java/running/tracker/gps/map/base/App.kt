/*
 * Sets up the application's libraries, speech and audio settings, and keeps the resource locale in
 * line with the app settings. attachBaseContext wraps the base context in the chosen locale and
 * then runs the startup installer; initExtra then sets up libraries, then speech settings, then
 * the speaker and TTS preload, in that order. getResources reapplies the settings locale on every
 * call, but only in the main process. onConfigurationChanged applies the new configuration and
 * rebuilds library, label, TTS and audio state.
 */
package running.tracker.gps.map.base

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import app.audio.AudioConfig
import app.lorlavel.TaskAsyncManager
import app.history.WorkoutLabels
import app.util.LocaleUtil
import app.voice.AudioStringsCache
import app.voice.TTSEngineUtils
import app.voice.VoiceSpeaker
import build.BuildChecker
import core.AppContext
import core.BaseFullDialog
import download.CoverItem
import java.util.Locale
import settings.AppSettings
import speaker.SpeakerManager
import startup.StartupInstaller
import core.Analytics
import tts.LibraryInit
import tts.TtsSettings
import verify.Md5Verifier
import workout.audio.AudioListener

open class App : BaseApplication() {

    /**
     * Lazy, so the process name is looked up at most once and then reused by every getResources
     * call.
     */
    private val mainProcessLazy = lazy { computeMainProcess() }

    private fun initTts() {
        // Any build that is not a release build runs audio in test mode.
        AudioConfig.setTestMode(!BuildChecker.isRelease())
        AudioConfig.setVoiceEnabled(true)

        Md5Verifier.setTestUrl("https://speech-check.example/tts/test/md5verify")
        Md5Verifier.setReleaseUrl("https://speech-check.example/tts/release/md5verify")

        AudioConfig.setResourceHost("media.content-store.example")

        AudioConfig.setLocale(AppSettings.getCurrentLocale())

        AudioConfig.setEventListener(object : AudioListener {
            override fun onEvent(eventName: String, fileName: String) {
                // Each audio event goes to analytics, with the file name as its extra value.
                core.Analytics.logEvent(this@App, eventName, fileName)
            }
        })
        CoverItem.setFeedbackUrl("https://speech-check.example/tts/feedback")
    }

    private fun initLibraries() {
        LibraryInit.init(this)
        TtsSettings.setTtsEnabled(true)
        AppContext.setContext(applicationContext)
    }

    private fun initAnalytics() {
        SpeakerManager.setSpeaker(VoiceSpeaker())
        TTSEngineUtils.preLoadTTS(this)
    }

    companion object {
        val context: Context
            get() = instance.applicationContext

        // The main process is the one whose name has no ":" suffix.
        private fun computeMainProcess(): Boolean = try {
            // Application.getProcessName exists only from API 28 (P), so older releases fall back
            // to the base class helper.
            val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                BaseApplication.getProcessName()
            }
            // For example, "pkg:remote" is a secondary process and gives false, while "pkg" gives
            // true; a null or empty name, or any exception, also counts as not main.
            !processName.isNullOrEmpty() && !processName.contains(':')
        } catch (e: Throwable) {
            false
        }
    }

    private fun isMainProcess(): Boolean = mainProcessLazy.value

    override fun attachBaseContext(base: Context) {
        BaseFullDialog.setEnabled(true)

        val lang = LocaleUtil.getLanguageIndex(base)
        val locale = AppSettings.getLocale(base, lang)
        // The context is wrapped before super.attachBaseContext, so the context the app attaches
        // already carries the chosen locale.
        val newContext = AppSettings.wrapContext(base, "", locale)
        super.attachBaseContext(newContext)
        StartupInstaller.install(this)
    }

    override fun initExtra() {
        super.initExtra()

        initLibraries()
        initTts()
        initAnalytics()
    }

    override fun getResources(): Resources {
        val resources = super.getResources()

        // Skipped while instance is null, and never done in secondary processes, which keep their
        // own resource locale.
        if (instance != null && isMainProcess()) {
            updateLocale(resources, AppSettings.getCurrentLocale())
        }
        return resources
    }

    private fun updateLocale(resources: Resources?, locale: Locale?) {
        try {
            // The configuration is only rewritten when the settings locale differs from the
            // current one, so repeated calls do little work; the default LocaleList is changed for
            // the whole process.
            if (locale != resources!!.configuration.locale) {
                resources.configuration.setLocale(locale)
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                resources.configuration.setLocales(localeList)
                resources.updateConfiguration(resources.configuration, resources.displayMetrics)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)

        LocaleUtil.applyConfiguration(this, newConfig)
        initLibraries()
        try {
            Analytics.getInstance().onLocaleChanged(this, AppSettings.getCurrentLocale())
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Labels and the TTS preload run as an IO task, so they may finish after the cache clear
        // and audio reload below; failures are only printed.
        TaskAsyncManager.launchIO {
            try {
                WorkoutLabels.instance.loadLabels()
                TTSEngineUtils.preLoadTTS(applicationContext)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        AudioStringsCache.clearCache()
        AudioConfig.reload()
    }
}
