/*
 * Backs a course-detail screen: public methods start a repository request and return a new
 * YQSingleLiveData that the callback fills, while most failures go to the shared error channel
 * instead. The class keeps one current course query, set by loadCourseQuery or
 * loadCourseQueryWithVouchers through the callback classes. Several later calls (VIP purchase, try
 * lessons, lesson lists, combine category) read or update that query, so one of the loads must
 * finish first. Loaded queries are cached per id in memory, and lesson lists are cached inside the
 * query per target info.
 */
package com.zalravia.coursedetails.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalravia.base.viewmodel.YQBaseViewModel;
import com.zalravia.base.viewmodel.YQSingleLiveData;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourseQueryLessonsModel;
import com.zalravia.logicprocessor.model.course.YQProductCombineObjectCategoryModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipListModel;
import com.zalravia.logicprocessor.model.user.YQMyAddress;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.voucher.YQObjectVouchers;

import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.CourseState;
import app.util.MmkvPrefs;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YQBaseCourseDetailsViewModel extends YQBaseViewModel {
    /**
     * Maps course id to loaded query. Filled by CachedCourseQueryCallback and
     * CachedCourseVouchersCallback, and, for combine courses, under a product id in
     * getProductCombineObjectCategory, so both kinds of id share one key space.
     */
    private Map<Integer, YQCourseQuery> courseQueryCache = new HashMap<>();
    /**
     * The query most later calls act on; null until a load succeeds or a cache hit in
     * loadCourseQuery sets it.
     */
    private YQCourseQuery courseQuery;
    /**
     * Last combine category fetched, copied into each newly loaded query by the callbacks; null
     * until getProductCombineObjectCategory succeeds.
     */
    private YQProductCombineObjectCategoryModel combineCategory;
    /**
     * Mirrors the combine flag of the last fetched category and decides whether that fetch caches
     * the query under the product id.
     */
    private boolean combineCourse = false;
    /** The error channel of the base view model, under the name this class uses. */
    private final MutableLiveData<ApiError> errorData = getErrorLiveData();

    /**
     * Obtained once at construction and reused by all course-show requests.
     */
    private final YQCourseShowRepository courseShowRepository = Injection.provideCourseShowRepository();

    /**
     * 获取用户线下课信息
     *
     * @param courseId 课程的 id
     * @return 用户线下课信息
     */
    public LiveData<YQCourseUserOfflineInfoModel> getCourseUserOfflineInfo(final int courseId) {
        final YQSingleLiveData<YQCourseUserOfflineInfoModel> liveData = new YQSingleLiveData<>();
        // A failure leaves liveData unset; observers see it only through errorData.
        courseShowRepository.courseUserOfflineInfo(courseId, new YQICourseCallback<YQCourseUserOfflineInfoModel>() {
            @Override
            public void onSuccess(YQCourseUserOfflineInfoModel offlineInfo) {
                liveData.setValue(offlineInfo);
            }

            @Override
            public void onFailure(ApiError error) {
                errorData.setValue(error);
            }
        });
        return liveData;
    }

    /**
     * 获取组合商品的分类
     *
     * @param productId 组合商品的 id
     */
    public LiveData<YQProductCombineObjectCategoryModel> getProductCombineObjectCategory(final int productId) {
        final YQSingleLiveData<YQProductCombineObjectCategoryModel> liveData = new YQSingleLiveData<>();
        courseShowRepository.productCombineGetObjectCategory(productId, new YQICourseCallback<YQProductCombineObjectCategoryModel>() {
            @Override
            public void onSuccess(YQProductCombineObjectCategoryModel model) {
                // Flag and category are stored before the current query is touched, so
                // getCombineCategory returns the new model just below.
                setCombineCourse(model.isCombineCourse());
                setCombineCategory(model);
                // Requires an earlier load to have set courseQuery, since it is used directly
                // here.
                courseQuery.setCombineInfo(getCombineCategory());

                if (isCombineCourse()) {
                    // Stores the current query under the product id, so a later
                    // loadCourseQuery(productId) returns it without a request.
                    courseQueryCache.put(productId, courseQuery);
                }

                liveData.setValue(model);
            }

            @Override
            public void onFailure(ApiError error) {
                errorData.setValue(error);
            }
        });

        return liveData;
    }

    public LiveData<YQExpress> getUserAddressExpress() {
        final YQSingleLiveData<YQExpress> liveData = new YQSingleLiveData<>();
        Injection.provideUserRepository().userMyAddress(new YQICourseCallback<YQMyAddress>() {
            @Override
            public void onSuccess(YQMyAddress yqMyAddress) {
                YQExpress express = null;
                // Takes only the first express entry; a null or empty list posts null, so
                // observers must handle a null value.
                if (yqMyAddress.getExpress() != null && yqMyAddress.getExpress().size() > 0) {
                    express = yqMyAddress.getExpress().get(0);
                }
                liveData.setValue(express);
            }

            @Override
            public void onFailure(ApiError error) {
                errorData.setValue(error);
            }
        });
        return liveData;
    }

    //VIP
    public LiveData<YQVipListModel> getVipList() {
        final YQSingleLiveData<YQVipListModel> singleLiveData = new YQSingleLiveData<>();
        final YQVipListModel vipListModel = YQUserPrivilege.getInstance().getVipListModel();
        // A cached VIP list is posted at once, and the request below may post a second, fresher
        // value to the same LiveData.
        if (vipListModel != null) {
            singleLiveData.setValue(vipListModel);
        }

        Injection.providePrivilegeRepository().getVipLists(new YQICourseCallback<YQVipListModel>() {
            @Override
            public void onSuccess(YQVipListModel vipListModel) {
                singleLiveData.setValue(vipListModel);
            }

            @Override
            public void onFailure(ApiError error) {
                errorData.setValue(error);
            }
        });
        return singleLiveData;
    }

    /**
     * 获取收件人地址状态，并保存到本地
     */
    public LiveData<Boolean> fetchAddressState() {
        final YQSingleLiveData<Boolean> singleLiveData = new YQSingleLiveData<>();
        Injection.provideOrderRepository().orderGetAddressState(new YQICourseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                // An unreadable or unparseable body gives null, and then nothing is stored or
                // posted.
                JSONObject jsonObject = parseJson(body);
                if (jsonObject != null) {

                    String addressJsonString = jsonObject.toString();
                    // The key is scoped per user by appending the session's user id, so switching
                    // accounts reads a different entry.
                    MmkvPrefs.getInstance().putString("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().getId(), addressJsonString);
                    // Reset only once the JSON has been stored.
                    AppStateUtils.getInstance().setNeedRequestGetAddressState(false);
                    singleLiveData.setValue(true);
                }
            }

            // A failed request posts nothing and does not touch errorData.
            @Override
            public void onFailure(ApiError error) {

            }
        });
        return singleLiveData;
    }


    public LiveData<YQResponseSuccessModel> buyCourseByVip() {
        final YQSingleLiveData<YQResponseSuccessModel> responseSuccessModel = new YQSingleLiveData<>();
        // Needs a loaded courseQuery. The VIP used is whatever bean the course query picks; null
        // means none applies.
        final YQVIPStatusModel.VIPBean vipBean = courseQuery.getUserValidMaxEndTimeVipBeanInCourseVips();

        if (vipBean == null) {
            // With no usable VIP an empty ApiError is posted and no request is made.
            errorData.setValue(new ApiError());
            return responseSuccessModel;
        }

        YQTargetInfoInProgress targetInfoInProgress = null;
        // Target info is sent only when the course data lists at least one target entry; otherwise
        // null goes to the request.
        if (courseQuery.getCourseData().getTargetInfo().getSize() > 0) {
            targetInfoInProgress = courseQuery.getTargetInfo();
        }

        Injection.provideBuyGoodsRespoitory().userAddCourseByVip(courseQuery.getCourseId(),
                0, vipBean.getVid(), targetInfoInProgress, new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        errorData.setValue(error);
                    }

                    @Override
                    public void onSuccess() {
                        // Success carries no payload, so observers get null as the signal.
                        responseSuccessModel.setValue(null);
                    }
                });

        return responseSuccessModel;

    }

    public LiveData<YQResponseSuccessModel> setCourseRemind(final int targetId, final boolean isRemind, int type) {
        final YQSingleLiveData<YQResponseSuccessModel> responseSuccessModel = new YQSingleLiveData<>();
        // Type 1 sets a course reminder; any other value, including 0, sets an activity reminder
        // for the same target id.
        if (type == 1) {
            courseShowRepository.userSetCourseRemind(targetId, isRemind, new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    errorData.setValue(error);
                }

                @Override
                public void onSuccess() {
                    responseSuccessModel.setValue(null);
                }
            });
        } else {
            courseShowRepository.setCourseActivityRemind(targetId, isRemind, new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    errorData.setValue(error);
                }

                @Override
                public void onSuccess() {
                    responseSuccessModel.setValue(null);
                }
            });
        }
        return responseSuccessModel;
    }

    public LiveData<YQObjectVouchers> getProtocolVouchers(final int objectId, final int protocolId) {
        final YQSingleLiveData<YQObjectVouchers> liveData = new YQSingleLiveData<>();
        // Plain pass-through: no current query is read or changed, unlike the voucher step of the
        // course loads.
        Injection.provideVoucherRepository().voucherObjectVouchersCourseProtocol(objectId, protocolId, new YQICourseCallback<YQObjectVouchers>() {
            @Override
            public void onSuccess(YQObjectVouchers yqObjectVouchers) {
                liveData.setValue(yqObjectVouchers);
            }

            @Override
            public void onFailure(ApiError error) {
                errorData.setValue(error);
            }
        });
        return liveData;
    }

    public LiveData<YQObjectVouchers> getObjectVouchers(final int objectId, int codeType) {
        final YQSingleLiveData<YQObjectVouchers> liveData = new YQSingleLiveData<>();
        // Same as getProtocolVouchers, but keyed by a code type instead of a protocol id.
        Injection.provideVoucherRepository().voucherObjectVouchers(objectId, codeType, new YQICourseCallback<YQObjectVouchers>() {
            @Override
            public void onSuccess(YQObjectVouchers yqObjectVouchers) {
                liveData.setValue(yqObjectVouchers);
            }

            @Override
            public void onFailure(ApiError error) {
                errorData.setValue(error);
            }
        });
        return liveData;
    }

    /**
     * 获取课程详情（带优惠券信息）
     *
     * @param courseId 课程的 id
     * @return 课程详情（带优惠券信息）
     */
    public LiveData<YQCourseQuery> loadCourseQuery(final int courseId) {
        final YQSingleLiveData<YQCourseQuery> liveData = new YQSingleLiveData<>();

        // Both checks are needed: an id mapped to null falls through to a network load instead of
        // posting null.
        if (courseQueryCache.containsKey(courseId)) {
            final YQCourseQuery courseQuery = courseQueryCache.get(courseId);
            if (courseQuery != null) {
                // A cache hit must still replace the current query, so later calls act on this
                // course.
                this.courseQuery = courseQuery;
                liveData.setValue(courseQuery);
                return liveData;
            }
        }

        // The callback sets courseQuery, caches it and posts to liveData asynchronously; until
        // then courseQuery still holds the previous course, if any.
        courseShowRepository.getCourseQuery(courseId, new CachedCourseQueryCallback(this, liveData, courseId));

        return liveData;

    }

    /**
     * 加载课程详情（每次都获取最新的带优惠券信息的课程详情）
     *
     * @param courseId 课程的 id
     * @return 课程详情
     */
    public LiveData<YQCourseQuery> loadCourseQueryWithVouchers(final int courseId) {
        final YQSingleLiveData<YQCourseQuery> liveData = new YQSingleLiveData<>();
        // Always requests, even when cached, and its callback never writes the cache, so a cached
        // entry from loadCourseQuery is not refreshed by this call.
        courseShowRepository.getCourseQuery(courseId, new CourseQueryVoucherCallback(this, liveData, courseId));
        return liveData;
    }

    public LiveData<ArrayList<YQLesson>> getCanTryLessons() {
        final YQSingleLiveData<ArrayList<YQLesson>> canTryLessonsLiveData = new YQSingleLiveData<>();
        // Try lessons are fetched once per query and then kept on it; a null list triggers the
        // request.
        if (courseQuery.getCanTryLessons() != null) {
            canTryLessonsLiveData.setValue(courseQuery.getCanTryLessons());
        } else {
            courseShowRepository.getCourseQueryCanTryLessons(courseQuery.getCourseId(), new YQICourseCallback<ArrayList<YQLesson>>() {
                @Override
                public void onSuccess(ArrayList<YQLesson> canTryLessons) {
                    // courseQuery here is the field, read when the response arrives, not when the
                    // request was made.
                    courseQuery.setCanTryLessons(canTryLessons);
                    canTryLessonsLiveData.setValue(canTryLessons);
                }

                @Override
                public void onFailure(ApiError error) {
                    errorData.setValue(error);
                }
            });
        }
        return canTryLessonsLiveData;
    }

    public LiveData<YQCourseQueryLessonsModel> getCourseQueryLessons(YQTargetInfoInProgress targetInfo) {
        String segment = null;
        String course = null;
        String province = null;
        String city = null;
        // A null target info leaves all four parts null.
        if (targetInfo != null) {
            segment = targetInfo.getSegment();
            course = targetInfo.getCourse();
            province = targetInfo.getProvince();
            city = targetInfo.getCity();
        }

        final YQSingleLiveData<YQCourseQueryLessonsModel> liveData = new YQSingleLiveData<>();

        // For after-sale teacher courses, and below for courses without lessons, the lists already
        // on the query are wrapped and posted with no request or caching.
        if (courseQuery.isAfterSaleForTeacher()) {
            YQCourseQueryLessonsModel courseQueryLessonsModel = new YQCourseQueryLessonsModel();
            courseQueryLessonsModel.setLessons(courseQuery.getCourseQueryLessons());
            courseQueryLessonsModel.setLessonFolderGroup(courseQuery.getCourseQueryLessonFolderGroups());
            liveData.setValue(courseQueryLessonsModel);
        } else {
            // Returns early; the after-sale branch instead falls through to the shared return.
            if (!courseQuery.isHasLesson()) {
                YQCourseQueryLessonsModel courseQueryLessonsModel = new YQCourseQueryLessonsModel();
                courseQueryLessonsModel.setLessons(courseQuery.getCourseQueryLessons());
                courseQueryLessonsModel.setLessonFolderGroup(courseQuery.getCourseQueryLessonFolderGroups());
                liveData.setValue(courseQueryLessonsModel);
                return liveData;
            }

            // 按目标信息缓存课时列表
            final Map<String, YQCourseQueryLessonsModel> lessonsMap = courseQuery.getLessonsMap();
            // Concatenation turns null parts into the text null, e.g. segment "s1" with the rest
            // null gives "s1nullnullnull"; parts are joined with no separator.
            final String key = segment + course + province + city;
            if (lessonsMap.containsKey(key)) {
                YQCourseQueryLessonsModel courseQueryLessonsModel = lessonsMap.get(key);
                // A cache hit still makes this model the query's current lesson model.
                courseQuery.setmCourseQueryLessonsModel(courseQueryLessonsModel);
                liveData.setValue(courseQueryLessonsModel);
                return liveData;
            }

            courseShowRepository.getCourseQueryLessons(courseQuery.getCourseId(), segment, course, province, city, new YQICourseCallback<YQCourseQueryLessonsModel>() {
                @Override
                public void onSuccess(YQCourseQueryLessonsModel courseQueryLessonsModel) {
                    // Try counts from each fresh response are recorded per course id in
                    // CourseState before caching.
                    CourseState.Companion.getInstance().putCourseTryCount(courseQuery.getCourseId(), courseQueryLessonsModel.getUserCourseTryCount());
                    CourseState.Companion.getInstance().putPdfTryCount(courseQuery.getCourseId(), courseQueryLessonsModel.getUserCoursePdfTryCount());

                    // lessonsMap was captured from the query at call time, so the result is cached
                    // on that query even if the current one has changed since.
                    lessonsMap.put(key, courseQueryLessonsModel);
                    courseQuery.setmCourseQueryLessonsModel(courseQueryLessonsModel);

                    liveData.setValue(courseQueryLessonsModel);
                }

                @Override
                public void onFailure(ApiError error) {
                    errorData.setValue(error);
                }
            });
        }

        return liveData;
    }

    /**
     * Reads the whole body as a string, which OkHttp allows once; a read or parse error is printed
     * and null returned.
     */
    private JSONObject parseJson(ResponseBody body) {
        JSONObject jsonObject = null;
        try {
            String bodyStr = body.string();
            jsonObject = new JSONObject(bodyStr);
        } catch (IOException | JSONException ignore) {
            ignore.printStackTrace();
        }
        return jsonObject;
    }

    private boolean isCombineCourse() {
        return combineCourse;
    }

    private void setCombineCourse(final boolean combineCourse) {
        this.combineCourse = combineCourse;
    }

    /**
     * Package-private accessors below let the callback classes in this package read and replace
     * the current query, combine category, cache and error channel.
     */
    YQProductCombineObjectCategoryModel getCombineCategory() {
        return combineCategory;
    }

    private void setCombineCategory(YQProductCombineObjectCategoryModel combineCategory) {
        this.combineCategory = combineCategory;
    }

    YQCourseQuery getCourseQuery() {
        return courseQuery;
    }

    void setCourseQuery(YQCourseQuery courseQuery) {
        this.courseQuery = courseQuery;
    }

    Map<Integer, YQCourseQuery> getCourseQueryCache() {
        return courseQueryCache;
    }

    /**
     * Same object as errorData, returned as a raw MutableLiveData.
     */
    MutableLiveData getErrorData() {
        return errorData;
    }
}
