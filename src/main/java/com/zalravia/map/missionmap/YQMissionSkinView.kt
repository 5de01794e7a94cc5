/*
 * Turns a text view into a button that, when tapped, gathers a list of decorations and opens
 * YQMissionSkinDialog so one can be picked. The tap handler calls loadSkins, which seeds the list
 * with a locally built default entry. fetchMyGoods then appends the user's own items and always
 * hands off to fetchShopGoods, which appends shop items and calls back with the list whether or
 * not either request succeeded. The handler then marks an entry as in use if needed, notifies
 * useSkin and shows the dialog, whose integer results go to useSkin.onProgress. useSkin is
 * optional, and every use first checks that it has been assigned.
 */
package com.zalravia.map.missionmap

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.core2.error.ApiError
import app.decoration.callback.ActionCallback
import app.decoration.callback.DecorationCallback
import app.decoration.callback.IntCallback
import app.user.UserSession
import app.util.TimeUtils
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.decoration.YQDecorationGoodsList
import com.zalravia.logicprocessor.model.user.ProfileUrls
import com.zalravia.logicprocessor.model.user.YQUserDecoration

class YQMissionSkinView : AppCompatTextView {

    /**
     * Set by setupClickListener from every constructor; the click handler itself uses the context
     * parameter captured in its closure, not this field.
     */
    private var context: Context? = null
    /**
     * Assigned by the host; onComplete fires each time the list is ready, just before the dialog
     * is added, and onProgress receives each value the dialog reports.
     */
    lateinit var useSkin: ActionCallback

    constructor(context: Context) : super(context) {
        setupClickListener(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupClickListener(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupClickListener(context)
    }

    fun setupClickListener(context: Context) {
        this.context = context
        // Each tap rebuilds the list from scratch with new requests and adds a new dialog
        // instance.
        setOnClickListener { _: View? ->
            loadSkins(object : DecorationCallback {
                override fun onDecorations(skinList: ArrayList<YQUserDecoration>) {
                    // Index 0 is always the default entry added by loadSkins, so it exists even
                    // when both requests fail. It is marked used when it is the only entry or when
                    // no entry reports isUse(); for example, default plus two owned skins, none in
                    // use, ends with the default selected.
                    skinList.any { it.isUse() }.let {
                        if (skinList.size == 1 || !it) {
                            skinList[0].isUsed = 1
                            skinList[0].userStatus = 1
                        }
                    }
                    if (this@YQMissionSkinView::useSkin.isInitialized) {
                        useSkin.onComplete()
                    }
                    // The hosting context must be a YQBaseActivity, because any other host makes
                    // this cast throw ClassCastException.
                    val fragmentManager = (context as YQBaseActivity).supportFragmentManager
                    val dialog = YQMissionSkinDialog()
                    val bundle = Bundle()
                    // The list is passed as a parcelable array list, so YQUserDecoration must be
                    // Parcelable for this call to compile.
                    bundle.putParcelableArrayList("INTENT_SKIN_LIST", skinList)
                    dialog.arguments = bundle
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(dialog, "YQMissionSkinDialog")
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, but that transaction is then lost if the state is restored.
                    fragmentTransaction.commitAllowingStateLoss()
                    dialog.callback = object : IntCallback {
                        override fun onValue(i: Int) {
                            if (this@YQMissionSkinView::useSkin.isInitialized) {
                                useSkin.onProgress(i)
                            }
                        }
                    }
                }
            })
        }
    }

    // Default skin first, then the user's own skins, then the shop's skins
    private fun loadSkins(callback: DecorationCallback) {
        val localSkin = java.util.ArrayList<YQUserDecoration>()
        localSkin.add(createDefaultSkin())
        fetchMyGoods(localSkin, callback)
    }

    /**
     * Builds the entry shown first in every list: free (price 0), with empty image URLs and times,
     * id -100 and weight 99999. Its userStatus is 1 but isUsed is 0, so only the click handler
     * marks it used.
     */
    private fun createDefaultSkin(): YQUserDecoration {
        var defaultSkin = YQUserDecoration()
        defaultSkin.id = -100
        defaultSkin.name = "默认皮肤"
        defaultSkin.type = 1
        defaultSkin.price = 0
        val profileUrls = ProfileUrls()
        profileUrls.bgImg = ""
        profileUrls.coverImg = ""
        profileUrls.headImg = ""
        profileUrls.previewImg = ""
        defaultSkin.profileUrls = profileUrls
        defaultSkin.startTime = ""
        defaultSkin.endTime = ""
        defaultSkin.weight = 99999
        defaultSkin.length = 0L
        defaultSkin.lengthType = 3
        defaultSkin.isUsed = 0
        defaultSkin.expiration = 0L
        defaultSkin.exchangeTime = 0L
        defaultSkin.userStatus = 1
        defaultSkin.exchangeCount = 0
        return defaultSkin
    }

    /**
     * Requests shop decorations with fixed arguments and appends them after the entries already in
     * skins, newest startTime first; startTime is a string here, so the order is lexicographic.
     */
    private fun fetchShopGoods(skins: java.util.ArrayList<YQUserDecoration>, callback: DecorationCallback) {
        val repository = Injection.provideDecorationRepository()
        repository.decorationGoods(1, 500, 1, 1, object :
            YQICourseCallback<YQDecorationGoodsList> {

            override fun onSuccess(goodsList: YQDecorationGoodsList?) {
                if (goodsList?.goods != null) {
                    val sortedGoods = goodsList.goods.sortedWith(compareByDescending { it.startTime })
                    skins.addAll(sortedGoods)
                }
                // Success and failure each invoke callback exactly once, so the click handler
                // always runs; on failure it gets only what was collected so far.
                callback.onDecorations(skins)
            }

            override fun onFailure(error: ApiError?) {
                callback.onDecorations(skins)
            }
        })
    }

    /**
     * Appends the user's own decorations to skins in three groups and then always chains to
     * fetchShopGoods, so the shop request never starts before this one returns.
     */
    private fun fetchMyGoods(skins: java.util.ArrayList<YQUserDecoration>, callback: DecorationCallback) {
        val repository = Injection.provideDecorationRepository()
        repository.decorationMyGoods(1, object : YQICourseCallback<YQDecorationGoodsList> {
            override fun onSuccess(goodsList: YQDecorationGoodsList?) {
                if (goodsList?.goods != null) {
                    val curSkin =
                        UserSession.getInstance().skinDecoration
                    val curIdList = java.util.ArrayList<YQUserDecoration>()
                    val normalList = java.util.ArrayList<YQUserDecoration>()
                    val expiredList = java.util.ArrayList<YQUserDecoration>()

                    // Current skin first, then status 1 skins, then status 0 skins whose end time has not passed
                    for (goods in goodsList.goods) {
                        // An item matching the current skin's id goes first whatever its
                        // userStatus, and items with a userStatus other than 0 or 1 are dropped.
                        if (goods.id == curSkin.id) {
                            curIdList.add(goods)
                            continue
                        }

                        if (goods.userStatus == 1) {
                            normalList.add(goods)
                        } else if (goods.userStatus == 0) {
                            // Status 0 skins appear only while their endTime, in server time, is
                            // still in the future; a null endTime counts as 0 and is dropped. An
                            // endTime that is not numeric also counts as 0.
                            if ((goods.endTime?.toLongOrNull() ?: 0L) >
                                TimeUtils.getInstance().currentServerTime) {
                                expiredList.add(goods)
                            }
                        }
                    }
                    // Within each group the most recent exchangeTime comes first; the current-skin
                    // group keeps the server's order.
                    normalList.sortWith(compareByDescending { it.exchangeTime })
                    expiredList.sortWith(compareByDescending { it.exchangeTime })
                    skins.addAll(curIdList)
                    skins.addAll(normalList)
                    skins.addAll(expiredList)
                }
                // The shop list is fetched on every success, with or without goods.
                fetchShopGoods(skins, callback)
            }

            override fun onFailure(error: ApiError?) {
                fetchShopGoods(skins, callback)
            }
        })
    }

}
