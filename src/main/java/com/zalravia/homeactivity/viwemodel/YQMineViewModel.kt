/*
 * ViewModel behind a screen of user menu entries, assessments, messages, tasks and the user's
 * courses. Most fetch methods start a repository call and return their YQSingleLiveData field at
 * once; the callback fills it later, so callers must observe the returned object rather than read
 * it right away. Failures go to one of several channels: the inherited errorLiveData, the
 * message-only errorMessage, or a dedicated error field. arrangeCourses is the one synchronous
 * step: it takes a YQUserCoursesModel and publishes groups, tabs, the ordered list and locked
 * courses together.
 */
package com.zalravia.homeactivity.viwemodel

import androidx.lifecycle.viewModelScope
import app.user.AppConfig
import app.user.UserSession
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.cache.AssessDao
import app.cache.CourseDatabase
import app.cache.MessageStore
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQMineFunctionBean
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.YQCourseTabBean
import com.zalravia.logicprocessor.model.course.YQGather
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.YQUserCourse
import com.zalravia.logicprocessor.model.course.YQCourseCheckMyCourseModel
import com.zalravia.logicprocessor.model.course.YQCourseReceiveModel
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel
import com.zalravia.logicprocessor.model.message.YQMessageRepository
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel
import com.zalravia.logicprocessor.model.user.YQCheckMyPending
import com.zalravia.logicprocessor.model.user.YQStartAssessModel
import com.zalravia.logicprocessor.model.user.YQUserAssessModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class YQMineViewModel : YQBaseViewModel() {

    /**
     * Set to true by fetchUserMessages on success; its failures go to messageError instead.
     */
    var messageSent = YQSingleLiveData<Boolean>()
    var messageError = YQSingleLiveData<ApiError>()
    var studyCount = YQSingleLiveData<Int>()
    var checkMyPending = YQSingleLiveData<YQCheckMyPending>()
    var functionBeans: YQSingleLiveData<ArrayList<YQMineFunctionBean>> = YQSingleLiveData()
    var metaAdsTargets: YQSingleLiveData<YQMetaAdsTargetsModel> = YQSingleLiveData()
    var assessResult: YQSingleLiveData<YQUserAssessModel> = YQSingleLiveData()
    var assessDetail: YQSingleLiveData<YQAssessDetailModel> = YQSingleLiveData()
    var assessError = YQSingleLiveData<ApiError>()
    var startAssessResult: YQSingleLiveData<YQStartAssessModel> = YQSingleLiveData()
    var taskMyResult: YQSingleLiveData<YQTaskMyModel> = YQSingleLiveData()
    var myCourses: YQSingleLiveData<YQUserCoursesModel> = YQSingleLiveData()
    var myCoursesError = YQSingleLiveData<ApiError>()
    var voucherReceived: YQSingleLiveData<Boolean> = YQSingleLiveData()
    var receiveError = YQSingleLiveData<ApiError>()
    var deleteResult: YQSingleLiveData<Boolean> = YQSingleLiveData()
    /**
     * Shared by fetchCourseQuery, deleteCourse3, refundWithdrawnOrder and fetchOfflineInfo, and it
     * carries only ApiError.message, so observers cannot tell which call failed.
     */
    var errorMessage: YQSingleLiveData<String> = YQSingleLiveData()
    var offlineInfo: YQSingleLiveData<YQCourseUserOfflineInfoModel> = YQSingleLiveData()
    /**
     * Emitted by arrangeCourses, true only when some courses were hidden as locked and the ordered
     * list still has at least one course.
     */
    var hasPendingCourses: YQSingleLiveData<Boolean> = YQSingleLiveData()
    var lockedCourses: YQSingleLiveData<ArrayList<YQUserCourse>> = YQSingleLiveData()
    var resortedCourses: YQSingleLiveData<ArrayList<YQUserCourse>> = YQSingleLiveData()
    var gathers: YQSingleLiveData<ArrayList<YQGather>> = YQSingleLiveData()
    var courseTabs: YQSingleLiveData<ArrayList<YQCourseTabBean>> = YQSingleLiveData()
    /**
     * Emitted only when arrangeCourses builds a non-empty live group; otherwise it keeps its
     * earlier value.
     */
    var liveCourseCount: YQSingleLiveData<Int> = YQSingleLiveData()
    var setTopResult: YQSingleLiveData<Boolean> = YQSingleLiveData()
    val checkMyCourse = YQSingleLiveData<YQCourseCheckMyCourseModel>()
    val withdrawRefundResult = YQSingleLiveData<Boolean>()
    val userCoursesLive = YQSingleLiveData<YQUserCoursesModel>()
    val userCoursesError = YQSingleLiveData<ApiError>()
    val courseQuery = YQSingleLiveData<YQMyCourseQuery>()
    /**
     * The last value arrangeCourses emits, so observers of it can read the other arrangeCourses
     * fields as already updated.
     */
    val loadingFinished = YQSingleLiveData<Boolean>()


    /**
     * Syncs the cached assessment history into preferences, then requests the user's assessment
     * from the user repository.
     */
    fun fetchAssessResult(): YQSingleLiveData<YQUserAssessModel> {
        val model: YQUserAssessModel? = AssessDao.getInstance().loadHistory()
        // The newest cached entry is taken as index 0. With an empty or missing history, the
        // ASSESS_CHANGE_ID preference is left as it was.
        if (model?.getAssessHistory() != null && model.getAssessHistory().size > 0) {
            PreferenceStore.getInstance().putString("ASSESS_CHANGE_ID",
                model.getAssessHistory()[0].id)
        }
        // The preference is written before the request starts, so it reflects the cache and not
        // the fresh server result.
        Injection.provideUserRepository().userMyAssess(object : YQICourseCallback<YQUserAssessModel> {
            override fun onSuccess(assess: YQUserAssessModel) {
                assessResult.value = assess
            }

            override fun onFailure(error: ApiError?) {
                // Failures go to the base class errorLiveData rather than a field of this class.
                errorLiveData.value = error
            }
        })
        return assessResult
    }

    fun fetchAssessDetail(): YQSingleLiveData<YQAssessDetailModel> {
        // Takes the assessment id from the USER_ASSESS_ID preference each time it is called, so
        // the id must be stored before this runs.
        Injection.provideUserRepository().userGetAssessDetail(PreferenceStore.getInstance()
            .getString2("USER_ASSESS_ID", ""), 0, object : YQICourseCallback<YQAssessDetailModel> {
            override fun onSuccess(model: YQAssessDetailModel?) {
                // A null model from the repository is passed straight to observers.
                assessDetail.setValue(model)
            }

            override fun onFailure(error: ApiError?) {
                assessError.value = error
            }
        })
        return assessDetail
    }

    fun fetchUserCourses(): YQSingleLiveData<YQUserCoursesModel> {
        // Shares the userCourses request with fetchMyCourses but writes to userCoursesLive and
        // userCoursesError. refundWithdrawnOrder calls this method to refresh the list.
        Injection.provideCourseRepository().userCourses(object : YQICourseCallback<YQUserCoursesModel> {
            override fun onSuccess(userCoursesModel: YQUserCoursesModel?) {
                var m: YQUserCoursesModel? = userCoursesModel
                userCoursesLive.setValue(m)
            }

            override fun onFailure(error: ApiError) {
                userCoursesError.setValue(error)
            }
        })
        return userCoursesLive
    }


    fun startAssess(assessId: String): YQSingleLiveData<YQStartAssessModel> {
        Injection.provideUserRepository().userStartAssess("", "", assessId, object : YQICourseCallback<YQStartAssessModel> {
            override fun onSuccess(startAssessModel: YQStartAssessModel) {
                startAssessResult.value = startAssessModel
            }

            override fun onFailure(error: ApiError?) {
            }
        })
        return startAssessResult
    }

    fun fetchReceiveNoviceVoucher(): YQSingleLiveData<Boolean> {
        Injection.provideCourseShowRepository().courseReceiveNovice(object : YQICourseCallback<YQCourseReceiveModel> {
            override fun onSuccess(courseReceiveModel: YQCourseReceiveModel) {
                // Reduces the response to a flag: true only when receiveVoucher is exactly 1, so 0
                // or 2 both give false.
                voucherReceived.setValue(courseReceiveModel.receiveVoucher==1)
            }

            override fun onFailure(error: ApiError?) {
                receiveError.value = error
            }
        })
        return voucherReceived
    }

    fun fetchCheckMyCourse(): YQSingleLiveData<YQCourseCheckMyCourseModel> {
        // Emits only on success; a failed request produces no value on any field.
        Injection.provideCourseShowRepository().courseCheckMyCourse(object : YQICourseCallback<YQCourseCheckMyCourseModel> {
            override fun onSuccess(courseCheckMyCourseModel: YQCourseCheckMyCourseModel) {
                checkMyCourse.value = courseCheckMyCourseModel
            }

            override fun onFailure(apiError: ApiError) {
            }
        })
        return checkMyCourse
    }

    /**
     * Stores a top time for a course. Without network the time is saved locally to CourseDatabase
     * and the result is emitted synchronously. With network the repository is called and the
     * result arrives later.
     */
    fun setCourseTop2(userCourse: YQUserCourse, specifiedTime: Long): YQSingleLiveData<Boolean> {
        if (!NetworkHelper.isNetworkAvailable()) {
            // The offline branch returns here, so no server request is made for this call.
            CourseDatabase.getInstance().saveSetTopTime(userCourse.courseData.getId(), specifiedTime)
            setTopResult.setValue(true)
            return setTopResult
        }
        Injection.provideCourseRepository().setCourseTop(userCourse.courseData.getId(), specifiedTime, object : YQResponseCallback {
            override fun onFailure(error: ApiError) {
                // setTopResult receives true on both success and failure, so observers learn only
                // that the call finished.
                setTopResult.setValue(true)
            }

            override fun onSuccess() {
                setTopResult.setValue(true)
            }
        })
        return setTopResult
    }

    /**
     * Builds the menu entries off the main thread and posts them. When AppConfig.isBookShow is
     * true there are ten entries, including BOOK_E; otherwise there are nine, with BOOK_E left out
     * and the other entries in the same order.
     */
    fun loadFunctions(): YQSingleLiveData<ArrayList<YQMineFunctionBean>> {
        viewModelScope.launch {
            // The flag read and list building run on Dispatchers.Default inside viewModelScope, so
            // the work is cancelled along with the ViewModel.
            launch(Dispatchers.Default) {
                val isBookShow: Boolean = AppConfig.getInstance().isBookShow()
                val functionBeans =
                    if (isBookShow) arrayListOf(
                        YQMineFunctionBean("错题集",
                            R.attr.my_icon_error_set_plan_b,
                            "ERROR_SET"),
                        YQMineFunctionBean("收藏夹",
                            R.attr.my_icon_favorites_plan_b,
                            "COLLECTIONS"),
                        YQMineFunctionBean("笔记本",
                            R.attr.my_icon_notebook_plan_b,
                            "NOTE_BOOK"),
                        YQMineFunctionBean("学练计划", R.attr.my_icon_plan_plan_b, "MY_PLAN"),
                        YQMineFunctionBean("学习资料", R.attr.my_icon_e_book_plan_b, "BOOK_E"),
                        YQMineFunctionBean("订单", R.attr.my_icon_order_plan_b, "MY_EXPRESS"),
                        YQMineFunctionBean("优惠券",
                            R.attr.my_icon_voucher_plan_b,
                            "COURSE_VOUCHER"),
                        YQMineFunctionBean("考试目标",
                            R.attr.my_icon_target_plan_b,
                            "EXAM_TARGET"),
                        YQMineFunctionBean("帮助中心",
                            R.attr.my_icon_group_consult_plan_b,
                            "HELP_CENTER"),
                        YQMineFunctionBean("离线下载",
                            R.attr.my_icon_offline_download_plan_b,
                            "OFFLINE_DOWNLOAD")
                    ) else
                        arrayListOf(
                            YQMineFunctionBean("错题集",
                                R.attr.my_icon_error_set_plan_b,
                                "ERROR_SET"),
                            YQMineFunctionBean("收藏夹",
                                R.attr.my_icon_favorites_plan_b,
                                "COLLECTIONS"),
                            YQMineFunctionBean("笔记本",
                                R.attr.my_icon_notebook_plan_b,
                                "NOTE_BOOK"),
                            YQMineFunctionBean("学练计划",
                                R.attr.my_icon_plan_plan_b,
                                "MY_PLAN"),
                            YQMineFunctionBean("订单", R.attr.my_icon_order_plan_b, "MY_EXPRESS"),
                            YQMineFunctionBean("优惠券",
                                R.attr.my_icon_voucher_plan_b,
                                "COURSE_VOUCHER"),
                            YQMineFunctionBean("考试目标",
                                R.attr.my_icon_target_plan_b,
                                "EXAM_TARGET"),
                            YQMineFunctionBean("帮助中心",
                                R.attr.my_icon_group_consult_plan_b,
                                "HELP_CENTER"),
                            YQMineFunctionBean("离线下载",
                                R.attr.my_icon_offline_download_plan_b,
                                "OFFLINE_DOWNLOAD")
                        )

                functionBeans.let {
                    // Uses postValue because this code runs on a background dispatcher. The
                    // qualified this is needed because the local val has the same name as the
                    // field.
                    this@YQMineViewModel.functionBeans.postValue(it)
                }

            }
        }
        return functionBeans
    }


    /**
     * Emits the unread user message count from a new MessageStore. The field is named studyCount,
     * but it holds that count.
     */
    fun loadStudyCount(): YQSingleLiveData<Int> {
        // viewModelScope runs on the main dispatcher, so setValue is called from the main thread
        // and the count is read on that thread too.
        viewModelScope.launch {
            val messageStore = MessageStore()
            studyCount.setValue(messageStore.getUnreadUserMessageCount())
        }
        return studyCount
    }

    fun fetchCheckMyPending(): YQSingleLiveData<YQCheckMyPending> {
        Injection.provideUserRepository().userCheckMyPending(object : YQICourseCallback<YQCheckMyPending> {
            override fun onSuccess(pending: YQCheckMyPending?) {
                // A null payload counts as success but emits nothing, so observers keep the
                // previous value.
                if (pending == null) return
                checkMyPending.setValue(pending)
            }

            override fun onFailure(error: ApiError?) {
                errorLiveData.setValue(error)
            }
        })
        return checkMyPending
    }


    /*
        课程查询
    */
    fun fetchCourseQuery(courseId: Int): YQSingleLiveData<YQMyCourseQuery> {
        // Requests the query for one course id with a false flag and emits the result, which may
        // be null. On failure only the error message text is published.
        Injection.provideCourseRepository().getCourseQuery(courseId, false,
            object : YQICourseCallback<YQMyCourseQuery> {
                override fun onSuccess(query: YQMyCourseQuery?) {
                    courseQuery.setValue(query)
                }

                override fun onFailure(error: ApiError) {
                    errorMessage.setValue(error.message)
                }
            })
        return courseQuery
    }

    //删除
    fun deleteCourse3(courseId: Int): YQSingleLiveData<Boolean> {
        // Emits true once the repository confirms the deletion. Nothing here removes the course
        // from lists already published by arrangeCourses.
        Injection.provideCourseRepository().deleteCourse(courseId,
            object : YQResponseCallback {
                override fun onSuccess() {
                    deleteResult.setValue(true)
                }

                override fun onFailure(error: ApiError) {
                    errorMessage.setValue(error.message)
                }
            })
        return deleteResult
    }

    fun fetchMetaAdsTargets(): YQSingleLiveData<YQMetaAdsTargetsModel> {
        val exam: String? = UserSession.getInstance().getExam()
        val testType: String? = UserSession.getInstance()
            .getTestType()
        // Kotlin string concatenation turns a null part into the text "null", so exam "A" with
        // testType null gives the position "Anull".
        val position = exam + testType
        YQMessageRepository.getInstance()
            .productGroupWord(position, object : YQICourseCallback<YQMetaAdsTargetsModel> {
                override fun onSuccess(model: YQMetaAdsTargetsModel) {
                    metaAdsTargets.setValue(model)
                }

                override fun onFailure(error: ApiError?) {
                    errorLiveData.setValue(error)
                }
            })
        return metaAdsTargets
    }


    /**
     * Splits the course model into display groups. It collects live, top and common courses, hides
     * locked VIP courses, assigns the remaining courses to groups, and publishes groups, tabs and
     * the flat list. It runs on the caller's thread and uses setValue for every output.
     */
    fun arrangeCourses(userCoursesModel: YQUserCoursesModel, isVipLocked: Boolean, productWord: String?, title: String?, flag: YQUserCourse?) {
        // The order in which courses are added to allCourses is live first, then top, then common.
        // Earlier courses are claimed by groups first.
        val allCourses = ArrayList<YQUserCourse>()
        val hideCourses = ArrayList<YQUserCourse>()
        val resortedCourses = ArrayList<YQUserCourse>()
        val gathers = ArrayList<YQGather>()
        val tabs = ArrayList<YQCourseTabBean>()
        //添加直播课程
        val liveCourse: List<YQUserCourse> = userCoursesModel.getLiveCourse(productWord, title)
        //剔除置顶和直播的课程
        val commonCoursesWithoutLiveNoTop = userCoursesModel.getCourseExceptTopAndLive(productWord, title, flag)
        //添加置顶课程(置顶分组
        val resortTopCourses: List<YQUserCourse> = userCoursesModel.getResortCourseTop(productWord, title, isVipLocked, flag)
        // 添加直播课程
        allCourses.addAll(liveCourse)
        //添加置顶课程
        allCourses.addAll(resortTopCourses)
        //添加普通课程
        allCourses.addAll(commonCoursesWithoutLiveNoTop)
        // 循环列表
        for (userCourse in allCourses) {
            // VIP courses that are not bought and have status 0 go to hideCourses.
            if (userCourse.getProgress() != null
                && userCourse.getProgress()!!.isBought != 1
                && userCourse.getProgress()!!.status == 0
                && userCourse.getProgress()!!.isVip) {
                hideCourses.add(userCourse)
            }
        }
        //移除隐藏的课程
        allCourses.removeAll(hideCourses)
        // 得到分组
        val gather: List<YQGather>? = userCoursesModel.getGather()
        // 创建直播中分组
        if (liveCourse.isNotEmpty()) {
            // The synthetic groups are placed first in gathers: live with id 100000000, then top
            // with Int.MAX_VALUE, then the model's own groups. Groups are processed in this order.
            val liveCourseGather = YQGather()
            liveCourseGather.setName("直播中")
            liveCourseGather.setId(100000000)
            gathers.add(liveCourseGather)
        }
        //只有置顶列表中有数据的时候才显示
        if (resortTopCourses.isNotEmpty()) {
            // 创建置顶课程分组
            val resortTopCoursesGather = YQGather()
            // 得到置顶Tab
            resortTopCoursesGather.setName("置顶")
            resortTopCoursesGather.setId(Int.MAX_VALUE)
            gathers.add(resortTopCoursesGather)
        }
        // 其他分组也添加
        if (gather != null) gathers.addAll(gather)
        // 将课程归位:
        // 循环分组，将对应的数据分归到分组中，被归到分组中的数据删除，剩下的就是未分组的课程。
        var i = 0
        // Each course is claimed by the first group that matches it. A group that claims nothing
        // is removed, and i steps back so that the next group, shifted into slot i, is not
        // skipped.
        while (i < gathers.size) {
            // 对应的课程集合
            val gatherCourses = ArrayList<YQUserCourse>()
            // 分组model
            val gatherItem = gathers[i]
            val gatherID = gatherItem.getId()
            val gatherName = gatherItem.getName()
            // 循环课程列表，取出对应数据。
            var j = 0
            while (j < allCourses.size) {
                val userCourse = allCourses[j]
                // && binds before ||. A course matches when its gatherId equals the group id; or
                // when its gatherId is at least 214748364 and the group is named "置顶", matched by
                // name and not by id; or when its gatherId lies in [100000000, 214748364). That
                // last clause does not test the group, so such a course goes to whichever group is
                // visited first.
                if (gatherID == userCourse.courseData!!.getGatherId()
                    || userCourse.courseData!!.getGatherId() >= 214748364 && gatherName == "置顶"
                    || userCourse.courseData!!.getGatherId() >= 100000000 && userCourse.courseData!!.getGatherId() < 214748364) {
                    // 添加进课程为分组中的数据
                    gatherCourses.add(userCourse)
                    //删除刚取出的课程
                    allCourses.remove(userCourse)
                    // allCourses减了一个，j就回退一个
                    --j
                }
                // After a removal, j-- followed by j++ keeps j on the same slot. For [a,b,c], if a
                // matches at j=0, j becomes -1 and then 0, which now holds b.
                j++
            }

            // 处理gatherCourses,如果allCourses中没有对应分组的课程，将gatherItem从集合中删除
            if (gatherCourses.size == 0) {
                gathers.remove(gatherItem)
                --i
            } else {
                // 分组集合中有数据，则根据对应的gatherId判断，根据不同的gatherId进行对应的处理
                if (gatherID == 100000000) {
                    // 直播中分组，将数据重新组装。
                    val liveCourses = userCoursesModel.resortLiveCourseExceptTop(gatherCourses)
                    // liveCourseCount uses the size of the resorted live list, not the size of
                    // gatherCourses.
                    liveCourseCount.setValue(liveCourses.size)//赋值直播课个数
                    resortedCourses.addAll(liveCourses)
                } else if (gatherID == Int.MAX_VALUE) {
                    // 置顶分组
                    resortedCourses.addAll(gatherCourses)
                } else {
                    // 非置顶、非直播中分组
                    val resortLiveCourseTop = userCoursesModel.resortLiveCourseTop(gatherCourses)
                    resortedCourses.addAll(resortLiveCourseTop)
                }
                // 将gatherItem保存到gatherCourses第一条数据的tag字段中
                gatherCourses[0].tag = gatherItem
                // 创建当前栏目的Tab插入 tabs
                tabs.add(
                    YQCourseTabBean(gatherName,
                        resortedCourses.size - gatherCourses.size,
                        i)
                )
            }
            i++
        }
        // 遍历完分组后，将未分组的课加入到resortedCourses
        resortedCourses.addAll(allCourses)
        // 是否有VIP锁定的课
        hasPendingCourses.setValue(!hideCourses.isEmpty() && !resortedCourses.isEmpty())
        //VIP锁定的课
        lockedCourses.setValue(hideCourses)
        // 分组
        this.gathers.setValue(gathers)
        // Tab
        courseTabs.value = (tabs)
        // 数据List
        this.resortedCourses.setValue(resortedCourses)
        loadingFinished.setValue(true)
    }


    fun fetchTaskMy(): YQSingleLiveData<YQTaskMyModel> {
        Injection.provideCrystalRepository().taskMy(object : YQICourseCallback<YQTaskMyModel> {
            override fun onSuccess(taskMyModel: YQTaskMyModel) {
                // The crystal count is written to UserSession before the model is emitted, so
                // observers already see the updated session.
                UserSession.getInstance().crystals = taskMyModel.crystals
                taskMyResult.setValue(taskMyModel)
            }

            override fun onFailure(error: ApiError?) {
            }
        })
        return taskMyResult
    }

    fun refundWithdrawnOrder(orderId: Int): YQSingleLiveData<Boolean> {
        // Sends a refund request for the order, passing a fixed value of 1. The response body is
        // not read.
        Injection.provideOrderRepository().setWithdrawnOrderRefund(orderId, 1, object : YQICourseCallback<ResponseBody> {
            override fun onSuccess(orderRefundModel: ResponseBody?) {
                // The course list reload starts before withdrawRefundResult is emitted. Its result
                // arrives later on userCoursesLive or userCoursesError.
                fetchUserCourses()
                withdrawRefundResult.setValue(true)
            }

            override fun onFailure(error: ApiError) {
                errorMessage.setValue(error.message)
            }
        })
        return withdrawRefundResult
    }

    fun fetchUserMessages(): YQSingleLiveData<Boolean> {
        // The callback carries no data, so success is reported only as true on messageSent.
        Injection.provideMessageRepository().userMessages(object : YQResponseCallback {
            override fun onFailure(error: ApiError?) {
                messageError.setValue(error)
            }

            override fun onSuccess() {
                messageSent.setValue(true)
            }
        })
        return messageSent
    }

    fun fetchMyCourses(): YQSingleLiveData<YQUserCoursesModel> {
        // Shares the userCourses request with fetchUserCourses but reports to myCourses and
        // myCoursesError. Callers pick a method by which pair of fields they observe.
        Injection.provideCourseRepository().userCourses(object : YQICourseCallback<YQUserCoursesModel> {
            override fun onSuccess(userCoursesModel: YQUserCoursesModel) {
                myCourses.setValue(userCoursesModel)
            }

            override fun onFailure(error: ApiError?) {
                myCoursesError.setValue(error)
            }
        })
        return myCourses
    }

    fun fetchOfflineInfo(courseId: Int): YQSingleLiveData<YQCourseUserOfflineInfoModel> {
        // Emits the offline info for one course id. Failures publish only the message text on the
        // shared errorMessage.
        Injection.provideCourseShowRepository().courseUserOfflineInfo(courseId, object : YQICourseCallback<YQCourseUserOfflineInfoModel> {
            override fun onSuccess(model: YQCourseUserOfflineInfoModel) {
                offlineInfo.value = model
            }

            override fun onFailure(e: ApiError) {
                errorMessage.setValue(e.message)
            }
        })
        return offlineInfo
    }
}
