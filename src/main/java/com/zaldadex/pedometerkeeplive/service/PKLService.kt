/*
 * A started service that keeps itself running and re-arms two alarm checks through AlarmScheduler.
 * startService passes an optional custom-action extra, and onStartCommand reads it. On the first
 * start, or when the extra matches one of the two alarm values, onStartCommand posts a delayed
 * handler message. Each message clears that check's pending alarm and sets it again. On Android O
 * and later the service also promotes itself to the foreground on a low-importance channel, and
 * onDestroy clears queued messages and sends a package-prefixed restart broadcast.
 */
package com.zaldadex.pedometerkeeplive.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import androidx.core.app.NotificationCompat
import steptracker.stepcounter.pedometer.pkl.AlarmScheduler
import steptracker.stepcounter.pedometer.pkl.PklHelper
import steptracker.stepcounter.pedometer.pkl.PklRestarter

class PKLService : Service() {

    companion object {

        /**
         * On O and later, startForegroundService obliges the service to call startForeground soon
         * after starting, which onStartCommand does. A null bundleValue simply adds no extra.
         */
        fun startService(context: Context, bundleValue: String?) {
            val intent = Intent(context, PKLService::class.java)
            if (bundleValue != null) {
                intent.putExtra("bundle_key_custom_action", bundleValue)
            }
            PklRestarter.log("PKLService startService")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent)
            }
        }

        /**
         * Any exception from stopService is swallowed, so the caller gets no signal when stopping
         * fails.
         */
        fun stopService(context: Context) {
            try {
                val intent = Intent(context, PKLService::class.java)
                intent.setPackage(PklHelper.getPackageName())
                context.stopService(intent)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * This is set in onCreate and cleared at the end of the first onStartCommand, so the first
     * start schedules both checks whatever its extra says.
     */
    private var firstLaunch = true

    private var notificationChannel: NotificationChannel? = null

    /**
     * Returns the given channel unchanged when it is non-null or below O. Otherwise it creates and
     * registers a new channel, and the caller caches the result so this happens once per service
     * instance.
     */
    private fun ensureNotificationChannel(context: Context, channel: NotificationChannel?, channelId: String): NotificationChannel? {

        var channelNew = channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channelNew == null) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager != null) {
                    channelNew = NotificationChannel(channelId, "PKLService", NotificationManager.IMPORTANCE_LOW)
                    notificationManager.createNotificationChannel(channelNew)
                }
            }
        }
        return channelNew
    }

    private val checkAliveWhat = 280
    private val checkAliveFreqWhat = 281
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the service.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == checkAliveFreqWhat) {
                doCheckAliveFreq()
            } else if (msg.what == checkAliveWhat) {
                doCheckAlive()
            }
        }
    }

    /**
     * The hasMessages guard folds repeated starts within the 100 ms delay into one pending check.
     */
    private fun postCheckAlive() {
        PklRestarter.log("PKLService delayCheckAlive")
        if (!handler.hasMessages(checkAliveWhat)) {
            handler.sendEmptyMessageDelayed(checkAliveWhat, 100)
        }
    }

    private fun postCheckAliveFreq() {
        PklRestarter.log("PKLService delayCheckAliveFreq")
        if (!handler.hasMessages(checkAliveFreqWhat)) {
            handler.sendEmptyMessageDelayed(checkAliveFreqWhat, 200)
        }
    }

    /**
     * Removes any queued message and calls cancelAll for id 11 before setAlarm uses that same id.
     */
    private fun doCheckAlive() {
        PklRestarter.log("PKLService doCheckAlive")
        cancelCheckAlive()
        AlarmScheduler.setAlarm(this, 11, 1800000L)
    }

    private fun doCheckAliveFreq() {
        PklRestarter.log("PKLService doCheckAliveFreq")
        cancelCheckAliveFreq()
        AlarmScheduler.setAlarmFreq(this, 12, 60000L)
    }

    private fun cancelCheckAlive() {
        handler.removeMessages(checkAliveWhat)
        AlarmScheduler.cancelAll(this, 11)
    }

    private fun cancelCheckAliveFreq() {
        handler.removeMessages(checkAliveFreqWhat)
        AlarmScheduler.cancelAll(this, 12)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        PklRestarter.log("PKLService onCreate")
        firstLaunch = true
    }

    override fun onDestroy() {
        super.onDestroy()
        PklRestarter.log("PKLService onDestroy")
        // Passing null removes every queued check, so none runs after destruction.
        handler.removeCallbacksAndMessages(null)
        val intent = Intent()
        intent.action = PklHelper.getPackageName() + ".PKL_ACTION_BROADCAST_RESTART"
        // This flag lets the broadcast reach receivers in packages that are in the stopped state.
        intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        sendBroadcast(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PklRestarter.log("PKLService onStartCommand")
        // The super result is returned unchanged at the end, so the default Service restart mode
        // applies.
        val start = super.onStartCommand(intent, flags, startId)

        val bundleValue = intent?.getStringExtra("bundle_key_custom_action")
        var isFromAlarm = false
        var isFromAlarmFreq = false
        if (bundleValue != null) {
            if ("bundle_value_alive_alarm".equals(bundleValue)) {
                isFromAlarm = true
            } else if ("bundle_value_alive_alarm_freq".equals(bundleValue)) {
                isFromAlarmFreq = true
            }
        }

        // For example, a first start with no extra posts both checks, while a later start carrying
        // "bundle_value_alive_alarm" posts only this one.
        if (isFromAlarm || firstLaunch) {
            postCheckAlive()
        }
        if (isFromAlarmFreq || firstLaunch) {
            postCheckAliveFreq()
        }
        firstLaunch = false

        // Failures in creating the channel or calling startForeground are printed and swallowed,
        // leaving the service running without a foreground notification.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started with startForegroundService must call startForeground
                notificationChannel = ensureNotificationChannel(this, notificationChannel, "pkl_id_notification")
                val notification = NotificationCompat.Builder(this, "pkl_id_notification")
                        .build()
                startForeground(11141, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return start
    }
}
