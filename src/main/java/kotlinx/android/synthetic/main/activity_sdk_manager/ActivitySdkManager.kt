// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/activity_sdk_manager.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.activity_sdk_manager

import com.zalravia.R

/**
 * Looks the view up in the activity's window on every read. Nothing is cached, so repeated reads
 * repeat the tree search. The property is declared non-null: when the layout set by setContentView
 * has no view with this id, the read throws instead of giving null. When the id belongs to a view
 * of another class, the cast in the getter fails.
 */
val android.app.Activity.tvContent: android.widget.TextView
    get() = findViewById(R.id.tvContent)

/**
 * The Fragment form searches only the fragment's root view, which it fetches through requireView()
 * on each read. It works only while the fragment has a view, from onCreateView returning one until
 * onDestroyView; outside that span requireView() throws IllegalStateException.
 */
val androidx.fragment.app.Fragment.tvContent: android.widget.TextView
    get() = requireView().findViewById(R.id.tvContent)

/**
 * The getter names its R.id constant directly, so the property name plays no part in the lookup.
 * Renaming the id in activity_sdk_manager.xml removes the old constant from the generated R class,
 * and this file stops compiling until both getters are updated.
 */
val android.app.Activity.tvContentOpen: android.widget.TextView
    get() = findViewById(R.id.tvContentOpen)

val androidx.fragment.app.Fragment.tvContentOpen: android.widget.TextView
    get() = requireView().findViewById(R.id.tvContentOpen)

/**
 * Switch properties are typed as AppCompat's SwitchCompat, so the element in the layout must be
 * SwitchCompat or a subclass of it. A framework Switch under the same id compiles, but the first
 * read then throws ClassCastException.
 */
val android.app.Activity.switchGensee: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchGensee)

/**
 * Each read returns the live widget, so isChecked and any listener read or set through this
 * property act on the view on screen, not on a copy. After the fragment's view is recreated, reads
 * find the new widget.
 */
val androidx.fragment.app.Fragment.switchGensee: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchGensee)

val android.app.Activity.switchPolyv: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchPolyv)

val androidx.fragment.app.Fragment.switchPolyv: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchPolyv)

val android.app.Activity.switchEasemob: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchEasemob)

val androidx.fragment.app.Fragment.switchEasemob: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchEasemob)

val android.app.Activity.switchOss: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchOss)

val androidx.fragment.app.Fragment.switchOss: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchOss)

val android.app.Activity.switchWechatShare: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchWechatShare)

val androidx.fragment.app.Fragment.switchWechatShare: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchWechatShare)

val android.app.Activity.switchWeiboShare: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchWeiboShare)

val androidx.fragment.app.Fragment.switchWeiboShare: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchWeiboShare)

val android.app.Activity.switchPay: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchPay)

val androidx.fragment.app.Fragment.switchPay: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchPay)

val android.app.Activity.switchBugly: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchBugly)

val androidx.fragment.app.Fragment.switchBugly: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchBugly)

val android.app.Activity.switchOaid: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchOaid)

val androidx.fragment.app.Fragment.switchOaid: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchOaid)

val android.app.Activity.switchMob: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchMob)

val androidx.fragment.app.Fragment.switchMob: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchMob)

val android.app.Activity.switchFenronia: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchFenronia)

val androidx.fragment.app.Fragment.switchFenronia: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchFenronia)

val android.app.Activity.switchCSJ: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.switchCSJ)

val androidx.fragment.app.Fragment.switchCSJ: androidx.appcompat.widget.SwitchCompat
    get() = requireView().findViewById(R.id.switchCSJ)

/**
 * The *PolicyLook properties are plain TextView lookups with the same Activity and Fragment pair
 * as the switches. Nothing in this file attaches text or click handling to them.
 */
val android.app.Activity.tvGenseePolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvGenseePolicyLook)

val androidx.fragment.app.Fragment.tvGenseePolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvGenseePolicyLook)

val android.app.Activity.tvPolyvPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvPolyvPolicyLook)

val androidx.fragment.app.Fragment.tvPolyvPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvPolyvPolicyLook)

val android.app.Activity.tvEasemobPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvEasemobPolicyLook)

val androidx.fragment.app.Fragment.tvEasemobPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvEasemobPolicyLook)

val android.app.Activity.tvOssPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvOssPolicyLook)

val androidx.fragment.app.Fragment.tvOssPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvOssPolicyLook)

val android.app.Activity.tvWeChatPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvWeChatPolicyLook)

val androidx.fragment.app.Fragment.tvWeChatPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvWeChatPolicyLook)

val android.app.Activity.tvWeiboPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvWeiboPolicyLook)

val androidx.fragment.app.Fragment.tvWeiboPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvWeiboPolicyLook)

val android.app.Activity.tvPayPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvPayPolicyLook)

val androidx.fragment.app.Fragment.tvPayPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvPayPolicyLook)

val android.app.Activity.tvBuglyPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvBuglyPolicyLook)

val androidx.fragment.app.Fragment.tvBuglyPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvBuglyPolicyLook)

val android.app.Activity.tvMobPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvMobPolicyLook)

val androidx.fragment.app.Fragment.tvMobPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvMobPolicyLook)

val android.app.Activity.tvFenroniaPolicyLook: android.widget.TextView
    get() = findViewById(R.id.tvFenroniaPolicyLook)

/**
 * Like every Fragment form here, it can be read on a fragment hosted in any activity, but the
 * lookup succeeds only when that fragment's own layout contains the id.
 */
val androidx.fragment.app.Fragment.tvFenroniaPolicyLook: android.widget.TextView
    get() = requireView().findViewById(R.id.tvFenroniaPolicyLook)
