/*
 * Assembles the YQVideoIntentMessage used to open a lesson's video. It picks a forward tag from
 * click-versus-continue and VIP status, then copies in the lesson, room and offline flag. It
 * builds a reduced YQMyCourseQuery carrying names, ids, VIP settings, teachers, end time, price
 * and progress, and copies ad, consult, exam and teacher details. lessonsDataModel and vipCourse
 * come from the constructor's course query, while buildVideoIntent reads every other course field
 * from its own courseQuery argument.
 */
package app.course.lesson;

import android.content.Context;
import android.text.TextUtils;

import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入教室构建
 */
public class VideoIntentBuilder {

    /**
     * Supplies teacher ids, names and photos, plus the protocol-number flag.
     */
    private YQLessonsDataModel lessonsDataModel;

    /**
     * True for status 4 or 2, the same codes LessonPermissionChecker tests for VIP expiry.
     */
    private boolean vipCourse;

    public VideoIntentBuilder(YQMyCourseQuery courseQuery, Context context) {
        this.lessonsDataModel = courseQuery.getLessonsDataModel();
        this.vipCourse = (courseQuery.getUserCourseStatus() == 4 || courseQuery.getUserCourseStatus() == 2);
    }

    public YQVideoIntentMessage buildVideoIntent(YQLesson currentLesson,
                                                 YQRoom progressRoom,
                                                 boolean isOffline,
                                                 boolean videoIsLive,
                                                 boolean isClickItem,
                                                 YQMyCourseQuery courseQuery) {
        YQVideoIntentMessage intentMessage = new YQVideoIntentMessage();

        // Four possible tags: item or Continue, each with or without the _vip suffix.
        if (isClickItem) {
            if (vipCourse) {
                intentMessage.setForwardTag("YQLessonFragment_item_vip");
            } else intentMessage.setForwardTag("YQLessonFragment_item");
        } else {
            if (vipCourse) {
                intentMessage.setForwardTag("YQLessonFragment_Continue_vip");
            } else intentMessage.setForwardTag("YQLessonFragment_Continue");
        }
        intentMessage.setLesson(currentLesson);
        intentMessage.setRoom(progressRoom);
        intentMessage.setOffline(isOffline);
        // Both progress flags are set to true on every message.
        intentMessage.setUseProgress(true);
        intentMessage.setSendProgressRequest(true);

        //courseData
        YQMyCourseQuery myCourseQuery = new YQMyCourseQuery();
        // The fresh query carries only the fields set below; the name comes from getOriginName,
        // and the id comes from the lesson's course id rather than from the course data.
        myCourseQuery.getCourseData().setName(courseQuery.getCourseData().getOriginName());
        myCourseQuery.getCourseData().setAfterName(courseQuery.getCourseData().getAfterName());
        myCourseQuery.getCourseData().setId(currentLesson.getCourseId());
        myCourseQuery.getCourseData().setVip(courseQuery.getCourseData().isVip());
        myCourseQuery.getCourseData().setAllowedVips(courseQuery.getCourseData().getAllowedVips());

        // Each lesson teacher is copied field by field, with profile photo mapped to photoUrl; an
        // empty teacher array gives an empty list.
        List<YQTeacherInfo> list = new ArrayList<>();
        for (YQTeacherInfoInLesson lesson1 : currentLesson.getTeacherInfo()) {
            YQTeacherInfo info = new YQTeacherInfo();
            info.setName(lesson1.getName());
            info.setId(lesson1.getId());
            info.setPhotoUrl(lesson1.getProfilePhoto());
            list.add(info);
        }
        myCourseQuery.getCourseData().setTeacherInfo(list);
        // The course end time is narrowed to int before being stored.
        myCourseQuery.getCourseData().setEndTime((int) currentLesson.getCourseEndTime());
        myCourseQuery.getCourseData().setCurrentPrice(currentLesson.getCoursePrice());
        myCourseQuery.setProgress(courseQuery.getProgress());

        // The ClassIn progress is left unset when the course has no progress.
        if (courseQuery.getProgress() != null) {
            intentMessage.setClassInCourseProgress(courseQuery.getProgress().getClassInCourseProgress());
        }
        // The contacts are chosen by the bought flag and stored as a JSON string.
        intentMessage.setCourseContracts(YQGsonUtils.toJson(courseQuery.getCourseData().getContacts(courseQuery.isBought())));

        //课程评价广告图片及链接
        if (!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdImg())) {
            // The ad image and link are set only when non-empty, so otherwise the message keeps
            // its own defaults.
            intentMessage.setImageUrl(courseQuery.getCourseData().getAppraisalAdImg());
        }
        if (!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdLink())) {
            intentMessage.setAdLink(courseQuery.getCourseData().getAppraisalAdLink());
        }
        if (courseQuery.getCourseData().getMetadata() != null) {
            // The consult tab settings are read only when metadata exists.
            intentMessage.setConsultTabName(courseQuery.getCourseData().getMetadata().getConsultTabName());
            intentMessage.setConsultTabNeedBg(courseQuery.getCourseData().getMetadata().getConsultTabNeedBg());
        }
        intentMessage.setExam(courseQuery.getCourseData().getExam());
        intentMessage.setTestType(courseQuery.getCourseData().getTestType());
        intentMessage.setCourseQuery(myCourseQuery);

        //teacher list
        intentMessage.setTeacherId(lessonsDataModel.getTeacherIds(currentLesson));
        // Names and photos are derived from the current lesson by the data model, like the ids
        // above.
        intentMessage.setTeacherName(lessonsDataModel.getTeacherNames(currentLesson));
        intentMessage.setTeacherPhoto(lessonsDataModel.getTeacherPhotos(currentLesson));

        //设置视频是否直播
        if (videoIsLive) {
            intentMessage.setVideoIsLive(true);
        } else intentMessage.setVideoIsLive(false);
        intentMessage.setBought(courseQuery.isBought());
        intentMessage.setFromVip(vipCourse);
        intentMessage.setProtocolNumber(lessonsDataModel.hasProtocolNumber());
        // The protocol number takes precedence: bought with a protocol number gives "2", bought
        // alone gives "1", and neither gives "".
        intentMessage.setGroupId(getCourseTypeCode(courseQuery.isBought(), lessonsDataModel.hasProtocolNumber()));

        return intentMessage;
    }


    /**
     * 获取课程类型
     *
     * @param isBought       是否购买
     * @param isProtocolNumber 是否有协议号
     * @return 2=有协议号，1=已购买，其他为空字符串
     */
    private String getCourseTypeCode(boolean isBought, boolean isProtocolNumber) {
        // 有协议号
        if (isProtocolNumber) {
            return "2";

            // 已购买
        } else if (isBought) {
            return "1";

            // 其他
        } else return "";
    }

}
