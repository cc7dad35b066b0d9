/*
 * Downloads TTS audio zips and unpacks them, and queues batches of single audio files. For a zip,
 * downloadAndUnzip either reports success at once from the saved zip state or hands the download
 * to DownloadManager. The downloader reports back through UnzipDownloadCallback. That callback
 * runs a ZipExtractor inside an RxJava Single on the IO scheduler, and the extractor's
 * UnzipResultCallback finishes that Single. The Single's result is then passed to the caller on
 * the Android main thread. downloadMissions builds one DownloadMission per name and per tip in a
 * TipBundle and passes the whole list to BatchDownloader.
 */
package app.audio.download;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.rxjava3.functions.Consumer;

import app.audio.AudioConfig;
import app.tts.AudioParams;
import app.tts.TipBundle;

import core.AppContext;

import download.BatchDownloader;
import download.DownloadManager;
import listener.BunchDownloadListener;
import listener.DownloadCallback;
import model.DownloadMission;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import workout.audio.AudioLog;
import workout.audio.AudioPrefs;
import workout.audio.AudioZip;
import workout.audio.ExtractListener;
import workout.audio.ZipExtractor;

public final class AudioHelper {
    /**
     * Eager singleton with a private constructor, so this is the only instance; the static methods
     * reach the instance-only members through it.
     */
    public static final AudioHelper instance = new AudioHelper();

    private AudioHelper() {
    }

    /**
     * Throws when the configured download domain is an empty string, so path lookups fail at once
     * until the app has set the domain at startup.
     */
    private final void checkDomainConfigured() {
        if (AudioConfig.getDownloadDomain().length() == 0) {
            throw new RuntimeException("请在App初始化时通过 AudioHelperConfig 配置Audio下载域名，比如：AudioHelperConfig.setAudioDownloadDomain(AudioHelperConfig.AWS_LEAP_DOMAIN)");
        }
    }

    @SuppressLint("CheckResult")
    private final void downloadAudio(AudioParams audioParams, File destinationFile, AudioDownloadCallback callback) {
        // The URL comes from the params, while the name handed to the downloader comes from the
        // destination file's name through getRemoteFileName.
        String url = AudioConfig.getDownloadUrl(AppContext.getContext(), audioParams);
        DownloadManager downloadManager = DownloadManager.Companion.getInstance();
        String fileName = AudioConfig.instance.getRemoteFileName(destinationFile.getName());
        // The caller's callback is wrapped so that its onSuccess fires only after the downloaded
        // zip has been extracted, not when the bytes arrive.
        DownloadManager.downloadDefault(downloadManager, url, destinationFile, fileName,
                new UnzipDownloadCallback(destinationFile, callback), null, 0, "Audio", 48, null);
    }

    /**
     * 获取音频文件路径
     *
     * @param audioParams 音色参数
     * @return 音频文件路径
     */
    public final String getAudioFilePath(Context context, AudioParams audioParams) {
        // The domain check runs before any path is built, so every caller of this method,
        // including each mission in downloadMissions, gets the RuntimeException while the domain
        // is unset.
        checkDomainConfigured();
        return AudioConfig.getAudioFilePath(context, audioParams);
    }


    /**
     * download single one audio file
     */
    @SuppressLint("CheckResult")
    public static final void startDownload(final AudioParams audioParams,
                                           final AudioDownloadCallback callback) {
        // A fresh AudioParams is filled field by field and only that object goes on to
        // downloadAndUnzip; its text is the cleaned text, not the raw text.
        AudioParams audioParamsCopy = new AudioParams(null, null, false, 0, null, false, null, null, false, 511, null);
        audioParamsCopy.setAudioMan(audioParams.isAudioMan());
        audioParamsCopy.setText(audioParams.getCleanText());
        audioParamsCopy.setTtsType(audioParams.getTtsType());
        audioParamsCopy.setRate(audioParams.getRate());
        // baseDataVersion is carried over because downloadAndUnzip reads it for old-zip cleanup
        // and for saving the version.
        audioParamsCopy.setBaseDataVersion(audioParams.getBaseDataVersion());
        audioParamsCopy.setPitch(audioParams.getPitch());
        audioParamsCopy.setFileNameCommonRule(audioParams.isFileNameCommonRule());
        audioParamsCopy.setGeneratedSource(audioParams.getGeneratedSource());
        downloadAndUnzip(audioParamsCopy, callback, false);
    }

    /**
     * TTS Audio 文件下载并且自动解压
     *
     * @param force 为 false 时如果之前已经下载并解压过则不会重新下载；为 true 时强制重新下载
     */
    @SuppressLint("CheckResult")
    public static final void downloadAndUnzip(final AudioParams audioParams,
                                              final AudioDownloadCallback callback, boolean force) {
        // The URL is worked out first so that the early-exit and error paths can still report it
        // to the callback.
        String url = AudioConfig.getDownloadUrl(AppContext.getContext(), audioParams);
        // 当前已有zip包；如果已有文件，不会再下载
        if (!force && AudioPrefs.isZipOk(AppContext.getContext(), audioParams)) {
            // On the cached path, old zips are cleaned up only when baseDataVersion is above 0; at
            // 0 or below nothing is deleted.
            if (audioParams.getBaseDataVersion() > 0) {
                AudioZip.instance.deleteOldZip(AppContext.getContext(), audioParams);
            }
            AudioLog.logVerbose("BaseZip(" + AudioConfig.instance.getLanguage() + ") 已经下载并解压过了");
            if (callback != null) {
                // On the cached path, success is reported at once on the caller's thread, with no
                // onProgress calls beforehand.
                callback.onSuccess(url);
            }
            return;
        }

        File destinationFile = null;
        // If getZipFile throws, destinationFile stays null. The callback then gets onError with
        // the exception message, followed by the else branch's onError with the fixed text.
        try {
            destinationFile = AudioZip.instance.getZipFile(AppContext.getContext(), audioParams);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(url, e.getMessage());
            }
        }
        if (destinationFile != null) {
            AudioHelper.instance.downloadAudio(audioParams, destinationFile, new AudioDownloadCallback() {

                @Override
                public void onSuccess(String fbUrl) {
                    // The zip is marked as done before the caller hears of success, so a later
                    // call with force false takes the cached path.
                    AudioPrefs.markZipOk(AppContext.getContext(), audioParams);

                    if (audioParams.getBaseDataVersion() > 0) {
                        // The saved version only moves forward. For example, with baseDataVersion
                        // 5 and a saved 4 it saves; with a saved 5 or 6 it leaves the value as it
                        // is.
                        int oldVersion = AudioPrefs.getSavedVersion(AppContext.getContext(), audioParams);
                        if (audioParams.getBaseDataVersion() > oldVersion) {
                            AudioPrefs.saveVersion(AppContext.getContext(), audioParams);
                        }
                    }

                    // This runs on the main thread, because UnzipDownloadCallback observes the
                    // unzip result there.
                    if (callback != null) {
                        callback.onSuccess(fbUrl);
                    }
                    AudioLog.logVerbose( "BaseZip(" + AudioConfig.instance.getLanguage() + ") 下载并解压成功了");
                }

                @Override
                public void onProgress(String fbUrl, int progress) {
                    if (callback != null) {
                        callback.onProgress(fbUrl, progress);
                    }
                }

                @Override
                public void onError(String fbUrl, String errorMsg) {
                    if (callback != null) {
                        callback.onError(fbUrl, errorMsg);
                    }
                    AudioLog.logError$default("BaseZip(" + AudioConfig.instance.getLanguage() + ") 下载失败了", null, 2, null);
                }
            });
        } else {
            if (callback != null) {
                callback.onError(url, "destinationFile create Fail");
            }
        }
    }

    @SuppressLint("CheckResult")
    public static final void downloadMissions(final AudioParams audioParams, final TipBundle audioDownloadMissions,
                                              BunchDownloadListener downloadListener) {
        // This copy takes samplingRate in place of baseDataVersion. The single object is reused
        // for every mission and its text is overwritten each time, so each DownloadMission has to
        // take its path and file when it is built.
        AudioParams audioParamsCopy = new AudioParams(null, null, false, 0, null, false, null, null, false, 511, null);
        audioParamsCopy.setAudioMan(audioParams.isAudioMan());
        audioParamsCopy.setText(audioParams.getCleanText());
        audioParamsCopy.setTtsType(audioParams.getTtsType());
        audioParamsCopy.setRate(audioParams.getRate());
        audioParamsCopy.setSamplingRate(audioParams.getSamplingRate());
        audioParamsCopy.setPitch(audioParams.getPitch());
        audioParamsCopy.setFileNameCommonRule(audioParams.isFileNameCommonRule());
        audioParamsCopy.setGeneratedSource(audioParams.getGeneratedSource());
        List allMissions = new ArrayList();
        // Names are queued before tips, so the mission list holds every name first and then every
        // tip, each in its bundle's iteration order.
        for (Iterator it = audioDownloadMissions.getNames().iterator(); it.hasNext(); ) {
             String missionName = (String) it.next();
            audioParamsCopy.setText(missionName);
             try {
                // The output file and, below, the URL both depend on the text just set, so they
                // change with every mission.
                File outputFile = AudioZip.Companion.getOutputFile$default(AudioZip.instance, AppContext.getContext(), audioParamsCopy, false, 4, null);
                // getAudioFilePath runs checkDomainConfigured. With no domain set, it throws a
                // RuntimeException that the catch below takes, and the mission is left out.
                allMissions.add(new DownloadMission(
                        AudioHelper.instance.getAudioFilePath(AppContext.getContext(), audioParamsCopy),
                        outputFile,
                        AudioConfig.instance.getRemoteFileName(outputFile.getName()), missionName, 0, 16, null));
            } catch (Exception e) {
                // A mission whose file or path lookup throws is dropped without logging, and the
                // loop goes on with the next name.
                e.getMessage();
            }
        }
        for (Iterator it2 = audioDownloadMissions.getTips().iterator(); it2.hasNext(); ) {
             String missionName = (String) it2.next();
            audioParamsCopy.setText(missionName);
            try {
                 File outputFile = AudioZip.Companion.getOutputFile$default(AudioZip.instance, AppContext.getContext(), audioParamsCopy, false, 4, null);
                allMissions.add(new DownloadMission(
                        AudioHelper.instance.getAudioFilePath(AppContext.getContext(), audioParamsCopy),
                        outputFile,
                        AudioConfig.instance.getRemoteFileName(outputFile.getName()), missionName, 0, 16, null));
            } catch (Exception e2) {
                // Tips fail the same way as names, except that the stack trace is printed.
                e2.printStackTrace();
            }
        }
        // The batch starts even when the list is empty, for example when every lookup threw; it
        // carries the bundle's version.
        BatchDownloader.Companion.getInstance().startBatch(audioDownloadMissions.getVersion(), allMissions, downloadListener,
                "Audio");
    }

    private final Single<Boolean> createUnzipTask(String inputZip, String destination, String audioLang) {
        // Single.create is lazy, so nothing unzips until the Single is subscribed. subscribeOn
        // puts unzipInBackground, and the extractor start, on an IO thread.
        Single<Boolean> unzipTask = Single.<Boolean>create(emitter -> unzipInBackground(audioLang, inputZip, destination, emitter))
                .subscribeOn(Schedulers.io());
        return unzipTask;
    }

    private static final void unzipInBackground(String $audioLang, String $inputZip, String $destination, SingleEmitter<Boolean> it) {
        // The start event is tagged with the app language joined to the audioLang value passed in.
        AudioLog.reportEvent("audiofile_start_unzip", AudioConfig.instance.getLanguage() + "_" + $audioLang, true);
        // The Single completes only when the extractor calls UnzipResultCallback.onSuccess or
        // onError, which emit on the emitter passed here.
        new ZipExtractor($inputZip, $destination, new UnzipResultCallback($inputZip, $audioLang, it)).unzip();
    }


    public static final class UnzipDownloadCallback implements DownloadCallback {
        /**
         * The zip's destination file; its parent directory is where the zip is extracted.
         */
        final File file;
        final AudioDownloadCallback callback;

        UnzipDownloadCallback(File file, AudioDownloadCallback callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public void onProgress(String fbUrl, int progress) {
            if (this.callback != null) {
                this.callback.onProgress(fbUrl, progress);
            }
        }

        // 下载完成后解压，解压结果再通知回调
        @Override
        public void onSuccess(final String fbUrl, String filePath) {
            // The downloader's filePath fills the lang parameter, which only labels the reported
            // events. The zip is extracted into its own parent folder, and results are delivered
            // on the main thread.
            Single<Boolean> singleObserveUnzip = AudioHelper.observeUnzip(AudioHelper.instance,
                    this.file.getAbsolutePath(), this.file.getParent(), filePath)
                    .observeOn(AndroidSchedulers.mainThread());

            Consumer<Boolean> successConsumer = succ -> {
                if (UnzipDownloadCallback.this.callback != null) {
                    UnzipDownloadCallback.this.callback.onSuccess(fbUrl);
                }
            };
            Consumer<Throwable> errorConsumer = e -> {
                if (UnzipDownloadCallback.this.callback != null) {
                    // Unzip failures reach the caller with an empty message; the real exception is
                    // only logged and reported in UnzipResultCallback.onError.
                    UnzipDownloadCallback.this.callback.onError(fbUrl, "");
                }
            };
            // Subscribing here starts the unzip task built in createUnzipTask.
            singleObserveUnzip.subscribe(successConsumer, errorConsumer);
        }

        @Override
        public void onError(String fbUrl, String filePath, String errorMsg) {
            if (this.callback != null) {
                this.callback.onError(fbUrl, errorMsg);
            }
        }
    }

    /**
     * Static bridge that takes the instance explicitly and returns the lazy unzip Single from
     * createUnzipTask.
     */
    public static final Single<Boolean> observeUnzip(AudioHelper $this, String unZipFile, String destFileOutputPath, String lang) {
        return $this.createUnzipTask(unZipFile, destFileOutputPath, lang);
    }

    /**
     * Connects ZipExtractor's outcome to the Single's emitter, so that exactly the outcome the
     * extractor reports completes the Single.
     */
    public static final class UnzipResultCallback implements ExtractListener {
        final String zipPath;
        final String audioLang;
        final SingleEmitter<Boolean> emitter;

        UnzipResultCallback(String $inputZip, String $audioLang, SingleEmitter<Boolean> $receiver) {
            this.zipPath = $inputZip;
            this.audioLang = $audioLang;
            this.emitter = $receiver;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // The zip is deleted after a successful extraction, so only the unpacked files remain.
            // The AudioPrefs mark is what stops later calls from downloading again.
            File zipFile = new File(this.zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            AudioLog.logInfo( "zip success");
            AudioLog.reportEvent("audiofile_unzip_success", AudioConfig.instance.getLanguage() + "_" + this.audioLang, true);
            this.emitter.onSuccess(Boolean.TRUE);
        }

        @Override
        public void onError(Exception e) {
            AudioLog.logError( "zip fail", e);
            AudioLog.reportEvent$default("audiofile_unzip_error", AudioConfig.instance.getLanguage() + "_" + this.audioLang + "_" + e.getClass() + "_" + e.getMessage(), false, 4, null);
            // The zip is deleted on failure as well, so a retry has to download it again rather
            // than re-extract it.
            File zipFile = new File(this.zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            // The error travels to the errorConsumer in UnzipDownloadCallback.onSuccess, which
            // reports onError with an empty message.
            this.emitter.onError(e);
        }
    }

}
