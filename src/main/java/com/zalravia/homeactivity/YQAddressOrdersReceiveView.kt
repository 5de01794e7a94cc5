/*
 * Shows a slide-up tip for one address order. The order data comes from the order repository or
 * from a JSON copy cached per user. loadOrders checks the A/B switch, chooses cache or network,
 * and passes the JSON to loadFromJson, which picks one order into bean and then either schedules
 * show or calls hide. show and hide only set viewStatus and start the same translation animation;
 * its end listener reads viewStatus to set visibility and report the hidden state to callback.
 * loadOrders must run first, because a tap reports the click to callback and routes to the
 * order-set screen with bean and activity.
 */
package com.zalravia.homeactivity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import app.abtest.AbTestManager
import app.user.UserSession
import app.util.AppRuntime
import app.util.MmkvPrefs
import app.home.AddressOrdersListener
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutAddressOrderReceiveBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.order.YQAddressOrders
import com.zalravia.logicprocessor.model.order.YQOrderGetAddressState
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class YQAddressOrdersReceiveView : FrameLayout, View.OnClickListener {
    companion object {
        const val STATUS_HIDDEN = 0
        const val STATUS_VISIBLE = 1
    }

    /**
     * The animation end listener reads this, so whichever of show or hide ran last decides the
     * final visibility.
     */
    var viewStatus = STATUS_HIDDEN

    var callback: AddressOrdersListener? = null
    var bean: YQAddressOrders? = null
    /**
     * Zero means the home case; any other value is an objectId to match. It is set in loadOrders
     * and read by show.
     */
    private var orderId = 0
    var activity: YQBaseActivity? = null

    private val binding: LayoutAddressOrderReceiveBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_address_order_receive,
        this,
        true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context, attr, defStyleAttr
    )

    /**
     * Reads the body through string(), so the body can be read only once; returns null when
     * reading or JSON parsing fails.
     */
    private fun parseJson(body: ResponseBody): JSONObject? {
        try {
            val stringJson = body.string()
            return JSONObject(stringJson)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    private val animatorListener: Animator.AnimatorListener =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Visibility is set when the animation ends, not when it starts, so the panel stays on
            // screen while sliding out. Only the hidden outcome is reported here, because
            // loadFromJson reports the visible one before it posts show.
            override fun onAnimationEnd(animation: Animator) {
                binding.clAddressState.clearAnimation()
                binding.clAddressState.visibility = if (viewStatus == STATUS_VISIBLE) VISIBLE else GONE
                this@YQAddressOrdersReceiveView.visibility = if (viewStatus == STATUS_VISIBLE) VISIBLE else GONE
                if (viewStatus == STATUS_HIDDEN) {
                    callback?.onOrdersLoaded(YQAddressOrdersReceiveView.STATUS_HIDDEN)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }

    private fun animateTranslation() {
        val objectAnimator = ObjectAnimator.ofFloat(
            binding.clAddressState,
            "translationY",
            if (viewStatus == STATUS_VISIBLE) 0f else 242f
        )
        objectAnimator.addListener(animatorListener)
        objectAnimator.duration = 300
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.start()
    }

    private fun loadFromJson(json: String?, orderId: Int) {
        // Makes the whole view clickable, so a tap anywhere goes through onClick.
        setOnClickListener(this)
        try {
            if (TextUtils.isEmpty(json) || json == null) {
                callback?.onOrdersLoaded(STATUS_HIDDEN)
                hide()
                return
            }
            val yqOrderGetAddressState: YQOrderGetAddressState? =
                YQGsonUtils.fromJson(JSONObject(json), YQOrderGetAddressState::class.java)

            val yqAddressOrders = yqOrderGetAddressState?.addressOrders
            // With no orders this only calls hide; callback learns the hidden status when the
            // slide-out animation ends.
            if (yqAddressOrders == null || yqAddressOrders.size <= 0) {
                hide()
                return
            }
            val isCourseDetailToHome = orderId != 0
            binding.tvCouseName.visibility = if (isCourseDetailToHome) GONE else VISIBLE

            // Course-detail case: keeps the order whose objectId equals orderId; if several match,
            // the last one in the list wins.
            if (isCourseDetailToHome) {
                for (yqAddressOrder in yqAddressOrders) {
                    if (yqAddressOrder.objectId == orderId) {
                        bean = yqAddressOrder
                    }
                }
            } else {
                // Home case: takes the newest order by orderId. For example, orderIds 3, 7, 5 sort
                // to 7, 5, 3, so bean becomes the order with 7.
                val sortedOrders = yqAddressOrders.sortedWith(compareByDescending<YQAddressOrders> { it.orderId })
                bean = sortedOrders[0]
            }
            if (bean != null) {
                binding.tvCouseName.text = if (bean != null) bean!!.subject else null
                binding.flOrderAddress.visibility = VISIBLE
                callback?.onOrdersLoaded(STATUS_VISIBLE)
                // The visible status is reported at once, while the slide-in starts 300 ms later
                // on the main thread.
                Handler(Looper.getMainLooper()).postDelayed({ show() }, 300)
            }
        } catch (e: Exception) {
            // Any parse or mapping failure reports hidden without running hide.
            e.printStackTrace()
            callback?.onOrdersLoaded(STATUS_HIDDEN)
        }
    }

    override fun onClick(v: View?) {
        callback?.onOrderClicked()
        navigateToOrderSet()
    }

    private fun navigateToOrderSet() {
        ARouter.getInstance().build("/myaddress/order_set")
            .withParcelable("ARG_PARAM1", bean)
            .navigation(activity, 115);
    }

    /**
     * Picks the exposure flag by orderId, so the home tip and the course-detail tip are each
     * reported only while their own flag is unset.
     */
    private fun show() {
        // Notify the callback only the first time the tip is shown
        if (orderId == 0) {
            if (!AppRuntime.getInstance().isAddressHomeTipExpose) {
                callback?.onOrderShown()
                AppRuntime.getInstance().isAddressHomeTipExpose = true
            }
        } else {
            if (!AppRuntime.getInstance().isAddressCourseDetailTipExpose) {
                callback?.onOrderShown()
                AppRuntime.getInstance().isAddressCourseDetailTipExpose = true
            }
        }
        viewStatus = STATUS_VISIBLE
        animateTranslation()
    }

    fun hide() {
        viewStatus = STATUS_HIDDEN
        animateTranslation()
    }

    fun loadOrders(activity: YQBaseActivity, orderId: Int, callback: AddressOrdersListener) {
        this.callback = callback
        this.orderId = orderId
        this.activity = activity
        // With the A/B scene off, nothing is loaded and callback is told hidden at once.
        if (!AbTestManager.isScene48On()) {
            callback.onOrdersLoaded(STATUS_HIDDEN)
            return
        }

        val isNeedRequestInterface = AppRuntime.getInstance().isNeedRequestGetAddressState
        // The cache key includes the user id, so each account reads only its own stored orders.
        val localAddressState =
            MmkvPrefs.getInstance().getStringOrDefault("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().id, "")
        // Goes to the network when AppRuntime asks for a refresh or nothing is cached; otherwise
        // it parses the cached JSON directly.
        if (isNeedRequestInterface || localAddressState.isEmpty()) {
            val yqIOrderRepository = Injection.provideOrderRepository()
            yqIOrderRepository.orderGetAddressState(object : YQICourseCallback<ResponseBody> {
                override fun onSuccess(data: ResponseBody) {
                    val jsonObject = parseJson(data)
                    jsonObject?.let {
                        MmkvPrefs.getInstance()
                            .putString("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().id, it.toString())
                        // Clearing the flag after caching makes later loads use the stored copy
                        // until something sets the flag again.
                        AppRuntime.getInstance().isNeedRequestGetAddressState = false
                        loadFromJson(it.toString(), orderId)
                    }
                }
                override fun onFailure(exception: ApiError?) {}
            })
        } else {
            loadFromJson(localAddressState, orderId)
        }
    }
}
