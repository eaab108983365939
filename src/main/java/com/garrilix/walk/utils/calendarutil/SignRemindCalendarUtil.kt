/*
 * Writes two titled withdrawal-reminder events per day for seven days into the device calendar and
 * reports the outcome through a callback, an EventBus post or a settings tip. setupSignReminder is
 * the only instance entry point: it checks both calendar permissions, and on an io thread checks
 * for a calendar account before handing off to saveReminders or checkAndAddReminders. Each of
 * those runs its own io-to-main Observable chain. Each such chain calls prepareEvent for both
 * titles before it adds events or checks for them. Results come back on the main thread through
 * callBack, a SignCalendarRemindEvent or a tip.
 */
package com.garrilix.walk.utils.calendarutil

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garrilix.common.bean.SignCalendarRemindEvent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import unnamed.DateFormatUtil

/**
 * An instance holds only callBack as state, so one instance can run several reminder chains that
 * all report to the same callback.
 */
class SignRemindCalendarUtil {

    companion object {
        /**
         * Builds the time from a local-time Calendar, so the result depends on the device time
         * zone. Seconds and milliseconds are zeroed so that every event starts exactly on the
         * minute.
         */
        fun toMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month) //月份是从0开始的
            calendar.set(Calendar.DAY_OF_MONTH, day)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        /**
         * 两个提醒事件都不存在时返回 true
         */
        fun needsReminderSetup(mContext: Context): Boolean {
            // Both lookups use the application context. One title found on its own is enough to
            // make this false.
            return !hasEvent(
                mContext.applicationContext,
                "【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少"
            ) && !hasEvent(mContext.applicationContext, "【精灵计步器】⚠️紧急提醒，您有金额未提现，将在24时失效！")
        }
    }

    /**
     * Receives 0 when either calendar permission is missing, and 1 after saving when both titled
     * events with the link detail are found.
     */
    var callBack: (Int) -> Unit = {}

    private fun showCalendarPermissionTip(context: Context) {
        showTip(context, "请前往设置打开日历权限，否则将无法设置签到提现提醒。")
    }

    @SuppressLint("CheckResult")
    private fun checkAndAddReminders(context: Context?) {
        // A null context ends the call silently, with no callback and no tip.
        if (context == null) {
            return
        }
        // Runs prepareEvent for both titles before the check. Only the first title is checked, and
        // the check is skipped when no calendar account exists.
        Observable.create(ObservableOnSubscribe<Boolean> {
            prepareEvent(context, "【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少")
            prepareEvent(context, "【精灵计步器】⚠️紧急提醒，您有金额未提现，将在24时失效！")
            // True only when hasCalendarAccount is true and the first title exists.
            val hasEvent1 =
                hasCalendarAccount(context.applicationContext) && hasEvent(
                    context.applicationContext,
                    "【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少"
                )
            it.onNext(hasEvent1)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // On success the event is posted with false and callBack is not called; any other
                // result shows the permission tip.
                if (it) {
                    EventBus.getDefault().post(SignCalendarRemindEvent(false))
                } else {
                    showCalendarPermissionTip(context)
                }
            }
    }

    /**
     * 保存日历事件提醒
     */
    @SuppressLint("CheckResult")
    private fun saveReminders(context: Context) {
        Observable.create(ObservableOnSubscribe<Boolean> {
            prepareEvent(context, "【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少")
            prepareEvent(context, "【精灵计步器】⚠️紧急提醒，您有金额未提现，将在24时失效！")
            // The date is formatted as yyyyMMdd so that it can be handled both as an integer and
            // as fixed-width substrings below.
            val date = DateFormatUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd")

            val days = arrayOfNulls<String>(7)
            for (i in 0..6) {
                // Each day string is built by integer addition on today's yyyyMMdd value, so day i
                // is today's number plus i.
                days[i] = "${date.toInt() + i}"
            }
            for (i in 0..6) {
                // Slices the yyyyMMdd string as 0–4 year, 4–6 month, 6–8 day. The month is reduced
                // by one because Calendar months start at 0, so a month of 03 becomes index 2.
                val morningMillis = toMillis(
                    days[i]!!.substring(0, 4).toInt(),
                    days[i]!!.substring(4, 6).toInt() - 1,
                    days[i]!!.substring(6, 8).toInt(),
                    9,
                    30
                )
                val eveningMillis = toMillis(
                    days[i]!!.substring(0, 4).toInt(),
                    days[i]!!.substring(4, 6).toInt() - 1,
                    days[i]!!.substring(6, 8).toInt(),
                    20,
                    30
                )
                // Each day gets a 9:30 event under the first title and a 20:30 event under the
                // second. Both events carry the same detail text, and both calls pass 0 as their
                // last argument.
                addEvent(
                    context,
                    "【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少", "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://walk.example/index.html",
                    morningMillis,
                    0
                )
                addEvent(
                    context,
                    "【精灵计步器】⚠️紧急提醒，您有金额未提现，将在24时失效！",
                    "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://walk.example/index.html",
                    eveningMillis,
                    0
                )
            }
            // True when either title cannot be found together with that detail, so success needs
            // both events to be present.
            val remindersMissing = (!hasEventWithDetail(
                context.applicationContext,
                "【精灵计步器】🧧可以登录提现啦~最高5元，看你能提多少",
                "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://walk.example/index.html"
            ) || !hasEventWithDetail(
                context.applicationContext,
                "【精灵计步器】⚠️紧急提醒，您有金额未提现，将在24时失效！",
                "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://walk.example/index.html"
            ))
            it.onNext(remindersMissing)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // callBack(1) fires only when both checks passed; a missing event shows the tip
                // and does not call back.
                if (!it) {
                    callBack(1)
                } else {
                    showCalendarPermissionTip(context)
                }
            }
    }

    @SuppressLint("CheckResult")
    fun setupSignReminder(mContext: Activity, shouldSave: Boolean) {
        // If the permission check throws, the method returns after printing the trace, with no
        // callback and no tip.
        val writePermission = try {
            ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_CALENDAR
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        val readPermission = try {
            ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.READ_CALENDAR
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        // Both permissions must be granted; missing either one goes to callBack(0).
        if (writePermission == PackageManager.PERMISSION_GRANTED
            && readPermission == PackageManager.PERMISSION_GRANTED
        ) {

            // The helper calls below start their own io chains. This one shows the tip only when
            // hasCalendarAccount is false.
            Observable.create(ObservableOnSubscribe<Boolean> {
                // shouldSave chooses between writing all fourteen events and the lighter
                // check-and-prepare path. Both branches emit true as soon as the hand-off starts,
                // not when the work has finished.
                if (shouldSave) {
                    if (hasCalendarAccount(mContext)) {
                        saveReminders(mContext)
                        it.onNext(true)
                    } else {
                        it.onNext(false)
                    }
                } else {
                    if (hasCalendarAccount(mContext)) {
                        checkAndAddReminders(mContext)
                        it.onNext(true)
                    } else {
                        it.onNext(false)
                    }
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!it) {
                        showCalendarPermissionTip(mContext)
                    }
                }
        } else {
            // No permission request is made here, so the caller must handle the 0 result.
            callBack(0)
        }
    }

}
