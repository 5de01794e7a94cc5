/*
 * Holds the course screen's LiveData and fills it from repository callbacks and from sortCourses.
 * sortCourses flattens live, pinned and remaining courses and pulls out the offline VIP ones. It
 * then builds groups in the order live, pinned, server categories, moving each matching course out
 * of the flat list into its group, and appends whatever is left after the last group. It publishes
 * the ordered list, the non-empty groups, one tab per group with its start offset, the offline
 * list and a flag.
 */
package com.zalravia.homeactivity.viwemodel;

import androidx.lifecycle.MutableLiveData;

import com.zalravia.base.viewmodel.YQBaseViewModel;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQCourseTabBean;
import com.zalravia.logicprocessor.model.course.YQGather;
import com.zalravia.logicprocessor.model.course.YQUserCourse;
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.LocalStore;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

public class YQCourseViewModel extends YQBaseViewModel {
    public MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();
    public MutableLiveData<ArrayList<YQUserCourse>> offlineInfo = new MutableLiveData<>();
    public MutableLiveData<ArrayList<YQUserCourse>> courses = new MutableLiveData<>();
    public MutableLiveData<ArrayList<YQGather>> gathers = new MutableLiveData<>();
    public MutableLiveData<ArrayList<YQCourseTabBean>> tabBeans = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<YQCourseUserOfflineInfoModel> offlineInfoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteSuccess = new MutableLiveData<>();

    /**
     * 删除课程
     */
    public MutableLiveData<Boolean> deleteCourse2(int courseId) {
        // The returned LiveData only receives true on success; a failure sets errorMessage
        // instead, so callers observe both.
        Injection.provideCourseRepository().deleteCourse(courseId, new YQResponseCallback(){

            @Override
            public void onFailure(ApiError error) {
                errorMessage.setValue(error.getMessage());
            }

            @Override
            public void onSuccess() {
                deleteSuccess.setValue(true);
            }
        });
        return deleteSuccess;
    }

    /**
     * courseID 课程ID */
    public MutableLiveData<YQCourseUserOfflineInfoModel> loadCourseUserOfflineInfo(int courseID) {
         // Same pattern: data lands in offlineInfoData and errors in errorMessage.
         Injection.provideCourseShowRepository().courseUserOfflineInfo(courseID, new YQICourseCallback<YQCourseUserOfflineInfoModel>() {
             @Override
             public void onSuccess(final YQCourseUserOfflineInfoModel data) {
                offlineInfoData.setValue(data);
             }

             @Override
             public void onFailure(ApiError error) {
                 errorMessage.setValue(error.getMessage());

             }
         });
        return offlineInfoData;
    }
    // 按分类整理课程并更新各列表
    public void sortCourses(YQUserCoursesModel courses, Boolean isClickTop, String currentExam, String currentCourseType, YQUserCourse oldTopCourse) {
        // 全部课程--平铺
        ArrayList<YQUserCourse> actualContainer = new ArrayList<>();
        // 离线课程
        ArrayList<YQUserCourse> offlineContainer = new ArrayList<>();
        // 按分类排序后的课程
        ArrayList<YQUserCourse> itemCourses = new ArrayList<>();
        // 存储分类对象
        ArrayList<YQGather> itemGroup = new ArrayList<>();
        // 分类选项卡
        ArrayList<YQCourseTabBean> itemTab = new ArrayList<>();
        // 直播课程
        ArrayList<YQUserCourse> sortLiveCourse = courses.getLiveCourse(currentExam, currentCourseType);
        // 除置顶和直播外的课程
        ArrayList<YQUserCourse> otherCourses = courses.getCourseExceptTopAndLive(currentExam, currentCourseType, oldTopCourse);
        // 置顶课程
        List<YQUserCourse> tops = courses.getResortCourseTop(currentExam, currentCourseType, isClickTop, oldTopCourse);

        // This fixes the flat order: live first, then pinned, then the rest.
        actualContainer.addAll(sortLiveCourse);
        actualContainer.addAll(tops);
        actualContainer.addAll(otherCourses);
        // 取出离线课程
        for (YQUserCourse course : actualContainer) {
            // A course counts as offline only when its course data is VIP, it has progress,
            // isBought is not 1, status is 0 and the progress is VIP; these are taken out before
            // grouping.
            if (course.getCourseData().isVip() &&
                    course.getProgress() != null &&
                    course.getProgress().getIsBought() != 1 &&
                    course.getProgress().getStatus() == 0 &&
                    course.getProgress().isVip()) {
                offlineContainer.add(course);
            }
        }
        actualContainer.removeAll(offlineContainer);
        // 后台下发的课程分类
        List<YQGather> gatherss = courses.getGather();
        // The synthetic live and pinned groups go before the server categories, so they are
        // matched first and their tabs come first.
        if (!sortLiveCourse.isEmpty()) {
            // 直播分类
            YQGather partner = new YQGather();
            partner.setName("直播中");
            partner.setId(100000000);
            itemGroup.add(partner);
        }

        // 置顶分类
        if (!tops.isEmpty()) {
            YQGather top = new YQGather();
            top.setName("置顶");
            top.setId(Integer.MAX_VALUE);
            itemGroup.add(top);
            // Any pinned course sets this stored flag to true.
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_LONG_CLICK_MY_COURSE", true);
        }

        if (gatherss != null) {
            itemGroup.addAll(gatherss);
        }


        // 没有任何分类时直接追加全部课程
        if (itemGroup.isEmpty()) {
            itemCourses.addAll(actualContainer);
        }
        // i and j step back after each removal so the element that slides into the same index is
        // not skipped. Example: for pinned with 2 courses, category A with none and B with 3,
        // pinned is index 0 with offset 0, A is removed, and B becomes index 1 with offset 2.
        for (int i = 0; i < itemGroup.size(); i++) {
            ArrayList<YQUserCourse> group = new ArrayList<>();
            YQGather gather = itemGroup.get(i);
            int gatherID = itemGroup.get(i).getId();
            String title = itemGroup.get(i).getName();
            for (int j = 0; j < actualContainer.size(); j++) {
                YQUserCourse course = actualContainer.get(j);
                // A course joins when its gatherId equals the group id, or is at least 214748364
                // and the group is titled 置顶, or lies from 100000000 to 214748363; that last test
                // ignores the group, so such a course goes to whichever group is processed first.
                if (course.getCourseData().getGatherId() == gatherID ||
                        (course.getCourseData().getGatherId() >= 214748364 && title.equals("置顶")) ||
                        (course.getCourseData().getGatherId() >= 100000000 && course.getCourseData().getGatherId() < 214748364)) {
                    group.add(course);
                    // 取出来之后在原数组移除
                    actualContainer.remove(course);
                    // 循环中的集合变化之后此值记得 -1
                    j--;
                }
            }
            // Pinned courses keep their order; the live group goes through
            // resortLiveCourseExceptTop and every other group through resortLiveCourseTop.
            if (group.size() != 0) {
                if (gatherID == Integer.MAX_VALUE) {
                    itemCourses.addAll(group);
                } else if (gatherID == 100000000) {
                    itemCourses.addAll(courses.resortLiveCourseExceptTop(group));
                } else {
                    itemCourses.addAll(courses.resortLiveCourseTop(group));
                }
                // 分组第一门课程标记所属分类
                group.get(0).setTag(gather);
                // The tab offset is where this group begins in itemCourses, and i is its index in
                // the pruned itemGroup.
                itemTab.add(new YQCourseTabBean(title, itemCourses.size() - group.size(), i));
            } else {
                // 没有课程的分类移除
                itemGroup.remove(gather);
                // 对 集合变化之后此值记得 -1
                i--;
            }
            // 最后一个分类之后追加剩余课程
            if (i == itemGroup.size() - 1) {
                // Runs after the last remaining group; if every group was empty, i ends at -1
                // against a size of 0, so the leftovers are still appended.
                itemCourses.addAll(actualContainer);
            }
        }

        // True only when there are offline courses and at least one course to show.
        deleteResult.setValue(offlineContainer.isEmpty() || itemCourses.isEmpty() ? false : true);
        offlineInfo.setValue(offlineContainer);
        gathers.setValue(itemGroup);
        tabBeans.setValue(itemTab);
        this.courses.setValue(itemCourses);
    }
}
