/*
 * Lifecycle callbacks with two jobs. On each resume they compare the installed signing
 * certificate's MD5 and SHA-256 digests with values from AppConfig, and on a mismatch they show a
 * warning whose button ends the app's processes. On start and stop they count visible activities
 * to detect foreground and background transitions, refreshing user data on return and saving
 * screen state and clearing caches on leave. A signature check passes whenever either side of its
 * comparison is empty.
 */
package app.core

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import app.user.AppConfig
import app.util.AppRuntime
import app.util.HelpCenterNavigator
import app.util.MissionSession
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailActivity
import com.zalravia.map.exercise.YQExerciseActivity
import com.zalravia.map.missionmap.YQRandomExerciseTestActivity
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.system.exitProcess

/**
 * 伪造应用程序保护类
 *
 * 实现了一系列安全检查机制来防止应用程序被篡改或运行在非官方签名的环境中
 */
class FakeAppGuard : Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; going from 0 to 1 marks foreground entry,
     * and from 1 to 0 marks background entry.
     */
    var activityCount: Int = 0


    //签名数据的MD5计算
    private fun getFileMD5(bytes: ByteArray): String {
        // Builds lowercase hex with each byte zero-padded to two digits, so byte 0x0A gives "0a"
        // and a full MD5 gives 32 characters; if MD5 is unavailable the result is empty.
        val md5StrBuff = StringBuffer()
        try {
            val m = MessageDigest.getInstance("MD5")
            m.reset()
            m.update(bytes)
            val tmp = m.digest()
            for (i in tmp.indices) {
                val hex = Integer.toHexString(tmp[i].toInt() and 0xFF)
                if (hex.length == 1) {
                    md5StrBuff.append("0")
                    md5StrBuff.append(hex)
                } else {
                    md5StrBuff.append(hex)
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return md5StrBuff.toString()
    }

    private fun getSHAResult(app: Context, type: String): String {
        try {
            //获取应用程序签名，取第一个即可
            val cert = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray()
            val publicKey = MessageDigest.getInstance(type).digest(cert)
            // Digest bytes become uppercase two-digit hex joined by colons: bytes 0x0A and 0xFF
            // give "0A:FF:", and the substring below drops the last colon to give "0A:FF".
            val hexString = StringBuffer()
            for (i in publicKey.indices) {
                // 字节转化为字符
                val str2 = Integer.toHexString(0xFF and publicKey[i].toInt()).uppercase(Locale.ROOT)
                if (str2.length == 1) {
                    hexString.append("0")
                }
                hexString.append(str2).append(":")
            }
            val tmp = hexString.toString()
            return tmp.substring(0, tmp.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // A missing package or an unknown algorithm name yields an empty string, which checkSha256
        // treats as passing.
        return ""
    }

    private fun getMd5Signature(activity: Activity): String {
        try {
            //获取应用程序签名
            val signatures = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures
            // 签名信息 获得一个即可
            val cert = signatures[0].toByteArray()
            return getFileMD5(cert)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun checkMd5(activity: Activity): Boolean {
        val remoteMd5: String = AppConfig.getInstance().getAndroidSignatureMd5() ?: ""
        val currentMd5 = getMd5Signature(activity)
        // Either value empty skips the check and returns true; otherwise the remote and local
        // lowercase hex strings must match exactly.
        return if (remoteMd5.length == 0 || currentMd5.length == 0) true else remoteMd5 == currentMd5
    }

    private fun checkSha256(activity: Activity): Boolean {
        // The value read here is compared with the colon-separated uppercase text from
        // getSHAResult, so it only matches when stored in that exact form.
        val remoteSha256: String = AppConfig.getInstance().getAndroidCertificateFingerprintMd5() ?: ""
        val currentSha256 = getSHAResult(activity, "SHA256")
        return if (remoteSha256.length > 0 && currentSha256.length > 0) remoteSha256 == currentSha256 else true
    }

    private fun killAllProcesses(activity: Activity) {
        val mActivityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procList = mActivityManager.runningAppProcesses
        // Each listed process other than the current one is killed first, then the current
        // process, then exitProcess runs.
        for (proc in procList) {
            if (proc.pid != Process.myPid()) {
                Process.killProcess(proc.pid)
            }
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun onActivityResumed(activity: Activity) {
        val classNameChecked = checkMd5(activity)
        val md5sumChecked = checkSha256(activity)
        // Runs on every resume; only a YQBaseActivity can show the warning, so other activity
        // types get no reaction even on a mismatch.
        if (!(classNameChecked && md5sumChecked)) {
            if (activity is YQBaseActivity) {
                activity.showAlertWithListener(activity, R.string.warm_prompt, activity.getString(R.string.fake_app_warning), DialogInterface.OnClickListener { dialog, which -> killAllProcesses(activity) })
            }
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // On foreground entry, user data is refreshed only if a previous background transition set
        // the flag; the flag is then cleared.
        if (this.activityCount == 0) {//进入前台
            if (AppRuntime.getInstance().isAppInTheBackground) {
                AppRuntime.getInstance().refreshUserData()
            }
            AppRuntime.getInstance().setAppInTheBackground(false)
        }
        this.activityCount++
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        this.activityCount--
        if (this.activityCount == 0) {//进入后台
            AppRuntime.getInstance().setAppInTheBackground(true)
            if (activity is YQChallengeDetailActivity) {
                MissionSession.getInstance().saveLevelSubmitId()
            }
            if (activity is YQRandomExerciseTestActivity) {
                MissionSession.getInstance().saveLevelSubmitId()
            }

            if (activity is YQHomeActivity) {
                AppRuntime.getInstance().setHomeMapInBackground(true)
            }
            if (activity is YQExerciseActivity) {
                activity.submitBatch()
            }
            HelpCenterNavigator.getInstance().onAppBackground(activity)
            AppRuntime.getInstance().resetAppCaches()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
