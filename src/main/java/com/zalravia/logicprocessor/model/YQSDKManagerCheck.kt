/*
 * Keeps per-SDK on/off switches as integers in MmkvPrefs and answers whether each SDK may be used.
 * Each setter writes USER_OPEN (2) or USER_CLOSE (1) under its own key, and the matching reader
 * reads that key back, so a setter and its reader must use the same key string. Most readers first
 * check the PREFERENCE_HAS_DISAGREE_PRO flag in LocalStore and return false when it reads true,
 * before any stored switch is read. A stored DEFAULT_OPEN (0) counts as open for most SDKs, but
 * Mob and Pay open only on USER_OPEN.
 */
package com.zalravia.logicprocessor.model

import app.user.UserSession
import app.util.LocalStore
import app.util.MmkvPrefs

/**
 * Holds no state itself; every call reads or writes the shared stores, so a value written by one
 * setter is seen by any later reader of that key.
 */
class YQSDKManagerCheck {
    companion object {
        /**
         * 不配置参数
         */
        const val DEFAULT_OPEN = 0
        /**
         * 用户配置后关闭
         */
        const val USER_CLOSE = 1
        /**
         * 用户配置后开启
         */
        const val USER_OPEN = 2


        /**
         * mob是否被用户主动管理
         */
        @JvmStatic
        fun isMobClosedByUser(): Boolean {
            // A true disagree flag overrides the stored value and reports Mob as closed, so this
            // returns true even after setMobSwitch(true).
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return true
            }
            // Only USER_CLOSE counts as closed here; a stored 0 or 2 returns false. This is not
            // the exact inverse of isMobSwitchOpen, since a stored 0 gives false from both
            // methods.
            return MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_MOB_OPEN") == USER_CLOSE
        }

        /**
         * Setters write only USER_OPEN or USER_CLOSE; no method here writes DEFAULT_OPEN, so once
         * set, a switch cannot go back to the unconfigured state through this class.
         */
        fun setChuanShanJiaSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_CHUANSHANJIA_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setGenseeSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_GENSEE_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        @JvmStatic
        fun setMobSwitch(isOpen: Boolean) {
            // Both isMobSwitchOpen and isMobClosedByUser read this key.
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_MOB_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setShanYanSwitch(isOpen: Boolean) {
            // ShanYan's switch is stored under the FENRONIA key, and isShanYanSwitchOpen reads the
            // same key.
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_FENRONIA_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        @JvmStatic
        fun setWechatSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_WECHAT_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setWeiboSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_WEIBO_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setPolyvSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_POLYV_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setOssSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_OSS_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setBuglySwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_BUGLY_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setEaseMobSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_EASEMOB_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }


        fun setPaySwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_PAY_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }

        fun setOaidSwitch(isOpen: Boolean) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_SDK_MANAGER_OAID_OPEN", if (isOpen) USER_OPEN else USER_CLOSE)
        }


        @JvmStatic
        fun isChuanShanJiaSwitchOpen(): Boolean {
            // The disagree check runs first, so a stored USER_OPEN is ignored while that flag
            // reads true.
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_CHUANSHANJIA_OPEN")
                // Open unless the user closed it: stored 0 or 2 returns true, stored 1 or any
                // other value returns false.
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        fun isGenseeSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_GENSEE_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        @JvmStatic
        fun isMobSwitchOpen(): Boolean {
            // Unlike most readers, Mob is opt-in: a stored 0 returns false, so Mob counts as open
            // only after setMobSwitch(true).
            return if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                false
            } else MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_MOB_OPEN") == USER_OPEN
        }

        @JvmStatic
        fun isShanYanSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_FENRONIA_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        @JvmStatic
        fun isWechatSwitchOpen(): Boolean {
            // No disagree check here: the result depends only on the stored value, so WeChat reads
            // as open whatever that flag holds, as long as its key holds 0 or 2.
            val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_WECHAT_OPEN")
            return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
        }

        @JvmStatic
        fun isWeiboSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_WEIBO_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        fun isPolyvSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_POLYV_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        fun isOssSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_OSS_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        fun isBuglySwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_BUGLY_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        fun isEaseMobSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_EASEMOB_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }

        /**
         * Pay has two gates before the stored value, the disagree flag and then a session with no
         * phone; either one returns false.
         */
        fun isPaySwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else if (UserSession.getInstance().hasNoPhone()) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_PAY_OPEN")
                // Opt-in like Mob: a stored 0 returns false, and only 2 opens Pay.
                return isOpen == USER_OPEN
            }
        }

        fun isOaidSwitchOpen(): Boolean {
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                return false
            } else {
                val isOpen = MmkvPrefs.getInstance().getInt("PREFERENCE_SDK_MANAGER_OAID_OPEN")
                return isOpen == DEFAULT_OPEN || isOpen == USER_OPEN
            }
        }
    }
}
