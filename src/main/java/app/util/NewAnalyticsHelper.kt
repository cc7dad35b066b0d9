/*
 * Builds analytics event names from a base name plus suffixes, and sends them through
 * Analytics.track with logging. Many senders log an "_all" variant right away. They then launch a
 * coroutine on Dispatchers.Default that reads an install record from AdUrlBuilder prefs and a
 * stored long from SettingsStore, and add "_new"/"_old" or "_share"/"_notshare" variants. Install
 * and event days are compared as yyyyMMdd integers in GMT+8. Every logEvent call also triggers
 * sendShareNotShareDau, which lastShareSendTime throttles.
 */
package app.util

import android.content.Context
import app.ads.AdUrlBuilder
import app.util2.StringDecoder
import core.Analytics
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import log.Logger

object NewAnalyticsHelper {
  // Time of the last share/not-share DAU report, used to throttle it to once per ten minutes
  private var lastShareSendTime: Long = 0

  /**
   * Tracks the event with an empty value. A "share_success" event first zeroes the throttle, so
   * the DAU report runs at once, even within ten minutes of the last one.
   */
  @JvmStatic
  fun sendCoreEvent(context: Context?, eventName: String) {
    if (context == null) return
    try {
      Logger.d("AnalyticsEventLog NewAnalyticsHelper sendCoreEvent", "eventName: $eventName")
      if (eventName == "share_success") {
        lastShareSendTime = 0L
        sendShareNotShareDau(context)
      }
      Analytics.track(context, eventName, "")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * A null or empty suffix sends nothing, not even the "_total" event. When total is set, "_total"
   * goes out before the suffixed name.
   */
  @JvmStatic
  fun sendEventWithSuffix(context: Context?, eventName: String, suffix: String?, total: Boolean) {
    if (context == null) return
    try {
      if (suffix != null && suffix.isNotEmpty()) {
        if (total) {
          sendCoreEvent(context, "${eventName}_total")
        }
        sendCoreEvent(context, "${eventName}_$suffix")
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * "_all" is sent on the caller's thread. The rest runs in the context's own coroutine scope if
   * it has one, otherwise in a new MainScope. It reaches the Default dispatcher so the prefs reads
   * stay off the calling thread.
   */
  @JvmStatic
  fun sendCoreEventWithShareStatus(context: Context?, eventName: String) {
    if (context == null) return
    try {
      sendCoreEvent(context, "${eventName}_all")
      (context as? CoroutineScope ?: MainScope()).launch(Dispatchers.Default) {
        try {
          val installUid = AdUrlBuilder.getPrefs(context).getString(StringDecoder.decode("", ""), "")
          val nativeCoreFailTimes = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L)
          if (!installUid.isNullOrEmpty()) {
            // The install record's first segment must parse as a yyyyMMdd integer. Text that does
            // not parse throws NumberFormatException, which the surrounding catch absorbs, so no
            // split event is sent.
            val installDate = installUid.split(StringDecoder.decode("", ""))[0].toInt()
            if (installDate != -1) {
              val today = todayDate()
              // Users installed today get neither "_share" nor "_notshare". Only installs at least
              // one GMT+8 day old are split.
              if (daysBetween(installDate, today) >= 1) {
                // The stored long is read as a timestamp. With the 0L default it maps to the epoch
                // day, which will not equal a real install date, so it falls to "_notshare".
                val nativeFailDate = dateOf(nativeCoreFailTimes!!)
                if (isSameDate(installDate, nativeFailDate)) {
                  sendCoreEvent(context, "${eventName}_share")
                } else {
                  sendCoreEvent(context, "${eventName}_notshare")
                }
              }
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @JvmStatic
  fun sendEvent(context: Context?, eventName: String, value: String?) {
    try {
      logEvent(context, eventName, value)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * valKey starts as "value_all_total". If the install record is missing or holds -1, it keeps
   * that value, and the later share keys become "value_all_total_share" or
   * "value_all_total_notshare".
   */
  @JvmStatic
  fun sendShareStatusEvent(context: Context?, eventName: String, value: String?) {
    if (context == null) return
    try {
      var valKey = "${value}_all_total"
      logEvent(context, eventName, valKey)
      (context as? CoroutineScope ?: MainScope()).launch(Dispatchers.Default) {
        try {
          val installUid = AdUrlBuilder.getPrefs(context).getString(StringDecoder.decode("", ""), "") ?: return@launch
          if (installUid.isEmpty()) return@launch
          val installDate = installUid.split(StringDecoder.decode("", ""))[0].toInt()
          if (installDate != -1) {
            val today = dateOf(System.currentTimeMillis())
            valKey = if (isSameDate(installDate, today)) {
              "${value}_new"
            } else {
              "${value}_old"
            }
            logEvent(context, eventName, "${valKey}_total")
          }

          // Only a stored value of exactly zero counts as not shared. Any non-zero value, or a
          // null result, takes the share branch. Each branch logs both the "_all" key and valKey.
          val nativeCoreFailTimes = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L)
          val allKey = "${value}_all"
          if (nativeCoreFailTimes != null && nativeCoreFailTimes.toInt() == 0) {
            logEvent(context, eventName, "${allKey}_notshare")
            logEvent(context, eventName, "${valKey}_notshare")
          } else {
            logEvent(context, eventName, "${allKey}_share")
            logEvent(context, eventName, "${valKey}_share")
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Logs "value_all" at once, then "value_new" if the install date is today in GMT+8, or
   * "value_old" if it is not.
   */
  @JvmStatic
  fun sendEventWithUserStatus(context: Context?, eventName: String, value: String?) {
    if (context == null) return
    try {
      logEvent(context, eventName, "${value}_all")
      (context as? CoroutineScope ?: MainScope()).launch(Dispatchers.Default) {
        try {
          val installUid = AdUrlBuilder.getPrefs(context).getString(StringDecoder.decode("", ""), "")
            ?: return@launch

          if (installUid.isNotEmpty()) {
            val installDate = installUid.split(StringDecoder.decode("", ""))[0].toInt()
            if (installDate != -1) {
              val today = dateOf(System.currentTimeMillis())
              val valKey = if (isSameDate(installDate, today)) {
                "${value}_new"
              } else {
                "${value}_old"
              }
              logEvent(context, eventName, valKey)
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @JvmStatic
  fun sendEventWithUserStatusDetail(
    context: Context?,
    eventName: String,
    value: String?,
    detail: String?,
    total: Boolean
  ) {
    // Returns before logging anything when detail is null or empty, so no "_all" event is sent
    // either.
    if (context == null || detail == null || detail.isEmpty()) return
    try {
      if (total) {
        logEvent(context, eventName, "${value}_all_total")
      }
      logEvent(context, eventName, "${value}_all_$detail")
      (context as? CoroutineScope ?: MainScope()).launch(Dispatchers.Default) {
        try {
          val installUid = AdUrlBuilder.getPrefs(context).getString(
            StringDecoder.decode("", ""),
            ""
          ) ?: return@launch
          
          if (installUid.isNotEmpty()) {
            val installDate = installUid.split(StringDecoder.decode("", ""))[0].toInt()
            if (installDate != -1) {
              val today = dateOf(System.currentTimeMillis())
              // The pair picks the per-detail key and the matching "_total" key together, so both
              // follow the same new/old decision.
              val (valKey, allKey) = if (isSameDate(installDate, today)) {
                "${value}_new_$detail" to "${value}_new_total"
              } else {
                "${value}_old_$detail" to "${value}_old_total"
              }

              if (total) {
                logEvent(context, eventName, allKey)
              }
              logEvent(context, eventName, valKey)
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * For example, content "x" with isPlan false sends "x_home" and then "x_all", both under
   * "plan_page".
   */
  @JvmStatic
  fun sendPlanPageEvent(
    context: Context?,
    content: String,
    isPlan: Boolean = true
  ) {
    val sources = if (isPlan) "plan" else "home"
    sendEvent(context, "plan_page", "${content}_$sources")
    sendEvent(context, "plan_page", "${content}_all")
  }

  @JvmStatic
  fun sendShareNotShareDau(context: Context?) {
    try {
      // The timestamp is stored before launching the coroutine. The sendEvent calls inside reach
      // logEvent, which calls back into this method, and that re-entry returns here instead of
      // recursing.
      if (lastShareSendTime > 0 && System.currentTimeMillis() - lastShareSendTime < 10 * 60 * 1000L) {
        return
      }
      lastShareSendTime = System.currentTimeMillis()

      (context as? CoroutineScope ?: MainScope()).launch(Dispatchers.Default) {
        try {
          sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
          sendEventWithUserStatus(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
          val installUid = AdUrlBuilder.getPrefs(context).getString(StringDecoder.decode("", ""), "")
          val nativeCoreFailTimes = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L)

          if (!installUid.isNullOrEmpty()) {
            val installDate = installUid.split(StringDecoder.decode("", ""))[0].toInt()
            if (installDate != -1) {
              val today = todayDate()
              // A stored non-zero value compares its date with the install date. A zero value only
              // reports installs at least one day old.
              if (nativeCoreFailTimes != 0L) {
                val nativeFailDate = dateOf(nativeCoreFailTimes!!)
                if (isSameDate(installDate, nativeFailDate)) {
                  sendCoreEvent(context, StringDecoder.decode("", ""))
                } else {
                  sendCoreEvent(context, StringDecoder.decode("", ""))
                }
              } else {
                if (daysBetween(installDate, today) >= 1) {
                  sendCoreEvent(context, StringDecoder.decode("", ""))
                }
              }
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // Dates are yyyyMMdd integers evaluated in GMT+8
  fun daysBetween(date1: Int, date2: Int): Int {
    val tz = TimeZone.getTimeZone("GMT+8")
    val cal1 = Calendar.getInstance(tz).apply {
      set(date1 / 10000, (date1 % 10000 / 100) - 1, date1 % 100, 0, 0, 0)
      set(Calendar.MILLISECOND, 0)
    }
    val cal2 = Calendar.getInstance(tz).apply {
      set(date2 / 10000, (date2 % 10000 / 100) - 1, date2 % 100, 0, 0, 0)
      set(Calendar.MILLISECOND, 0)
    }
    val diff = cal2.timeInMillis - cal1.timeInMillis
    return (diff / (24 * 3600 * 1000)).toInt()
  }

  fun todayDate(): Int {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
    // Encodes the current GMT+8 day as year*10000 + month*100 + day. The month is raised back to
    // one-based.
    return calendar.get(Calendar.YEAR) * 10000 +
      (calendar.get(Calendar.MONTH) + 1) * 100 +
      calendar.get(Calendar.DAY_OF_MONTH)
  }

  /**
   * Produces the same yyyyMMdd integer as todayDate, but for an arbitrary epoch-millisecond
   * timestamp. Both can be compared directly with an install date.
   */
  fun dateOf(timestamp: Long): Int {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
    calendar.timeInMillis = timestamp
    return calendar.get(Calendar.YEAR) * 10000 +
      (calendar.get(Calendar.MONTH) + 1) * 100 +
      calendar.get(Calendar.DAY_OF_MONTH)
  }

  fun isSameDate(date1: Int, date2: Int): Boolean {
    return date1 == date2
  }

  @JvmStatic
  fun logEvent(context: Context?, eventName: String, value: String?) {
    if (context == null || value == null) return
    try {
      Logger.e("AnalyticsEventLog NewAnalyticsHelper sendEvent, eventName: $eventName, value: $value")
      sendShareNotShareDau(context)
      Analytics.track(context, eventName, value)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
