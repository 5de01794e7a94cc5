/*
 * Configures the live-streaming SDK client from a LiveSdkConfig. Callers set options through
 * chained setters, usually on the shared instance from getOrCreate, then pass the config to
 * initialize. It applies log output, attaches the application context, sets network options and,
 * if asked, enables crash reporting.
 */
package live.sdk.init

import android.app.Application
import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient
import com.plv.foundationsdk.log.PLVCommonLog

/**
 * 直播SDK初始化工具
 */
class LiveSdkInitializer {
    companion object {
        fun initialize(parameter: LiveSdkConfig) {
            // 设置日志打印控制
            PLVCommonLog.setDebug(parameter.debugEnabled)

            // 直播间SDK初始化
            val liveSdkClient = PolyvLiveSDKClient.getInstance()
            // The application context is attached before the network and crash-report settings are
            // applied.
            liveSdkClient.initContext(parameter.application)

            // 设置httpdns
            liveSdkClient.enableHttpDns(parameter.httpDnsEnabled)

            // 设置IPV6访问，默认禁用
            liveSdkClient.enableIPV6(parameter.ipv6Enabled)

            // 初始化异常捕获、上报
            if (parameter.crashReportEnabled) {
                liveSdkClient.initCrashReport(parameter.application)
            }
        }
    }

    /**
     * Defaults: debug logging on; HTTP DNS, IPv6 and crash reporting off. Each setter returns this
     * for chaining.
     */
    open class LiveSdkConfig(var application: Application) {
        var debugEnabled = true
        var httpDnsEnabled = false
        var ipv6Enabled = false
        var crashReportEnabled = false

        fun setDebug(debugEnabled: Boolean): LiveSdkConfig {
            this.debugEnabled = debugEnabled
            return this
        }

        fun enableHttpDns(httpDnsEnabled: Boolean): LiveSdkConfig {
            this.httpDnsEnabled = httpDnsEnabled
            return this
        }

        fun enableIpv6(ipv6Enabled: Boolean): LiveSdkConfig {
            this.ipv6Enabled = ipv6Enabled
            return this
        }

        fun enableCrashReport(crashReportEnabled: Boolean): LiveSdkConfig {
            this.crashReportEnabled = crashReportEnabled
            return this
        }

        companion object {
            @Volatile
            private var instance: LiveSdkConfig? = null

            fun getOrCreate(application: Application): LiveSdkConfig = instance ?: synchronized(this){
                instance ?: LiveSdkConfig(application).also { instance = it }
            }
        }
    }
}
