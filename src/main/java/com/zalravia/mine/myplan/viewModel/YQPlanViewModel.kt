/*
 * Wraps the study plan screen's repository calls in single-event live data. Each public call
 * builds a new result holder, starts an asynchronous request through a repository from Injection,
 * and returns that holder right away for the callback to fill later. Loading, pinning and deleting
 * maps use the maps repository, and the voucher query uses the voucher repository. Load and
 * voucher errors go to long-lived holders that stay the same across requests, so an observer
 * attached to them once sees errors from every later call.
 */
package com.zalravia.mine.myplan.viewModel

import app.util.TimeUtils
import app.util.AppStateUtils
import app.config.AppConfig
import app.core2.error.ApiError
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel
import org.json.JSONArray

// 备考计划viewModel
class YQPlanViewModel : YQBaseViewModel() {

    /**
     * Replaced on each loadUserMaps call; because it is lateinit, reading it before the first call
     * throws.
     */
    lateinit var userMaps: YQSingleLiveData<List<YQMap>>//检索数据
    private lateinit var setTopTimeSuccess: YQSingleLiveData<Boolean>//置顶
    private lateinit var mVoucher: YQSingleLiveData<YQVoucherMyModel>//卡券
    private lateinit var deletMapSuccess: YQSingleLiveData<Boolean>//删除
    var userMapsError: YQSingleLiveData<ApiError> = YQSingleLiveData()//检索错误
    var voucherError: YQSingleLiveData<ApiError> = YQSingleLiveData()//卡券错误
    private var deleteError: YQSingleLiveData<ApiError> = YQSingleLiveData()//删除错误
    // 删Delete
    fun deleteMap3(mapId: Int): YQSingleLiveData<Boolean> {
        // Recreated on each call. The callbacks write through this field, so they fill whichever
        // holder the field holds when they run.
        deletMapSuccess = YQSingleLiveData()
        Injection.provideMapsRepository()
            .deleteMap(mapId, object : YQMapsDataSource.DeleteUserMapCallback {
                override fun onSuccess() {
                    deletMapSuccess.value = true
                }

                override fun onFailure(error: ApiError?) {
                    // Delete failures are stored in the private deleteError, which is recreated on
                    // every failure. The returned live data gets false when deletion fails.
                    deleteError = YQSingleLiveData()
                    deleteError.value = error
                    deletMapSuccess.value = false
                }
            })
        return deletMapSuccess
    }


    /**
     * Returns the same long-lived holder that loadUserMaps failures post to, unlike the success
     * holder, which is replaced on each call.
     */
    fun getMapsErrorLiveData(): YQSingleLiveData<ApiError> = userMapsError

    // 获取用户计划
    fun loadUserMaps(): YQSingleLiveData<List<YQMap>> {
        userMaps = YQSingleLiveData()
        // The filter sent to getMineUserMaps is a JSON array of the fixed values 4, 5 and 6,
        // passed on as given.
        val jsonArray = JSONArray()
        jsonArray.put(4)
        jsonArray.put(5)
        jsonArray.put(6)
        Injection.provideMapsRepository()
            .getMineUserMaps(jsonArray, object : YQMapsDataSource.LoadUserMapsCallback {
                override fun onUserMapsLoaded(maps: List<YQMap>) {
                    userMaps.value = maps
                }

                override fun onDataNotAvailable(error: ApiError?) {
                    // The error is posted on the same holder returned by getMapsErrorLiveData, so
                    // an observer attached to it will see this error.
                    userMapsError.value = error
                }

            })
        return userMaps
    }

    //置顶
    fun setTopTime(mapId: Int, isTop: Boolean): YQSingleLiveData<Boolean> {
        setTopTimeSuccess = YQSingleLiveData()
        Injection.provideMapsRepository()
            .userSetTopTime(
                mapId,
                if (isTop) 0 else TimeUtils.getInstance().currentServerTime,
                object : YQResponseCallback {
                    override fun onSuccess() {
                        setTopTimeSuccess.value = true
                    }

                    override fun onFailure(error: ApiError?) {
                        // The error object is dropped here, so callers only receive false.
                        setTopTimeSuccess.value = false
                    }
                })
        return setTopTimeSuccess
    }


    //获取优惠券
    fun loadVoucher(): YQSingleLiveData<YQVoucherMyModel> {
        mVoucher = YQSingleLiveData()
        Injection.provideVoucherRepository().voucherMy(
            0,
            0,
            AppConfig.MY_VOUCHER_QUERY,
            object : YQICourseCallback<YQVoucherMyModel> {
                override fun onSuccess(model: YQVoucherMyModel?) {
                    // The model may be null and is posted as is.
                    mVoucher.value = model
                }

                override fun onFailure(error: ApiError) {
                    // On failure the app-wide vouchMap is reset to an empty map before the error
                    // is posted, so later readers of that state get no stale vouchers.
                    AppStateUtils.getInstance().vouchMap = HashMap()
                    voucherError.value = error
                }
            })
        return mVoucher
    }
    
}
