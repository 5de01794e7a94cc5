/*
 * Models one homework assignment, read from JSON through Gson's SerializedName keys and passed
 * between Android components as a Parcelable. Lists of it sort by sort and then by sequence.
 * getCurrentStatus works out a display status from the server clock, the type, the finish and
 * comment flags, and the local upload state. The refresh methods overwrite those finish and upload
 * fields from local caches, so a status read after a refresh reflects them. The question getters
 * also change their stored lists: they drop render-mode-6 entries and number the questions that
 * share a material.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkComment;
import com.zalravia.logicprocessor.model.course.homework.YQPlanResult;
import com.zalravia.logicprocessor.model.course.homework.YQSubmitResult;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.chat.role.RecordStatusChecker;
import app.homework.cache.UploadRecord;
import app.homework.cache.VideoHomeworkDatabase;
import app.cache.CourseDatabase;
import app.cache.HomeworkDao;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Comparable is used in its raw form, so compareTo receives an Object and has to check the type
 * itself.
 */
public class YQHomework implements Comparable,Parcelable{
    private int id;
    @SerializedName("lesson_id")
    private int lessonId;

    @SerializedName("course_id")
    private int courseId;
    private String name;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("task_end_time")
    private long taskEndTime;
    @SerializedName("finish_time")
    private long finishTime;
    @SerializedName("is_commented")
    private int isCommented;
    @SerializedName("is_finished")
    private int isFinished;
    private int type;
    private String contents;
    private String remark;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("submit_result")
    private YQSubmitResult submitResult;
    @SerializedName("question_count")
    private int questionCount;
    /**
     * Gson fills this field from either the "question" key or the "questions" key.
     */
    @SerializedName(value = "question",alternate = "questions")
    private ArrayList<YQQuestion> question;
    private List<YQHomeworkComment>comments;

    /**
     * Only stored and parceled here; no status logic in this class reads it.
     */
    private int status;

    /**
     * getCurrentStatus computes its result on every call and neither reads nor writes this field;
     * this field is only parceled.
     */
    private int currentStatus;
    @SerializedName("target_accuracy")
    private String targetAccuracy;
    @SerializedName("target_elapsed_time")
    private String targetElapsedTime;
    @SerializedName("is_comment")
    private int isComment;
    @SerializedName("user_homework_status")
    private int userHomeworkStatus;
    /**
     * Only RecordStatusChecker interprets this value; the refresh methods copy it from
     * VideoHomeworkDatabase or reset it to 0.
     */
    private int uploadStatus;
    private String localFilePath;
    private int length;
    private int percent;
    private int sort;
    private int sequence;
    private boolean isRelevance;
    @SerializedName("class_id")
    private int classId;
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("validate_length")
    private int validateLength;
    private int parentId;
    private boolean isTarget;
    private String courseName;
    @SerializedName("max_accuracy_task")
    private int maxAccuracyTask;
    @SerializedName("max_accuracy")
    private int maxAccuracy;
    /**
     * Kept apart from question and filtered and numbered the same way by getOuestionOnly.
     */
    private ArrayList<YQQuestion> questionsOnly;
    private ArrayList<YQPdfInfo> pdfs;
    @SerializedName("knowledge_tree")
    private YQHomeworkKnowledgeTree knowledgeTree;
    private YQHomeworkMetadata metadata;
    private int courseType;
    /**
     * Values 0 to 3 are compared with commentStatus; the literal 3 used later in this class is the
     * same value as COMMENT_STATUS_RETURN_COMMENT.
     */
    public final static int COMMENT_STATUS_NOT_COMMENT=0;//未批改
    public final static int COMMENT_STATUS_HAVE_COMMENTS=1;//已批改
    public final static int COMMENT_STATUS_COMMENTING=2;//批改中
    public final static int COMMENT_STATUS_RETURN_COMMENT=3;

    /**
     * Both this value and 14 are returned by getCurrentStatus as display statuses, and they sit
     * above the STATUS_ constants, which stop at 12, so callers can tell them apart.
     */
    public final static int COMMENT_STATUS_ALWAYS=13;//特权作业

    public final static int COMMENT_STATUS_ALWAYS_OVERDUE = 14;//特权作业超期状态

    /**
     * -1 is the starting value and stays when nothing sets the field; isCanEdit reads -1 as having
     * no comment status and allows editing.
     */
    @SerializedName("comment_status")
    private int commentStatus=-1;
    @SerializedName("return_reason")
    private String returnReason;
    @SerializedName("submit_time")
    private long submitTime;
    private long localUseTime;//离线状态下刷题用时
    private int modifyHomework=0;//修改
    /**
     * The isCommented and isFinished fields are int flags, and only the value 1 counts as true.
     */
    private final static int HAS_COMMENTED = 1;
    private final static int HAS_FINISHED = 1;

    @SerializedName("plan_result")
    private ArrayList<YQPlanResult> planResult;

    /**
     * Only the ordinal of each constant is used, matched against the int type field: objective 0,
     * video 1, subject 2, exam 3. Reordering the constants would change how every type value is
     * read.
     */
    public enum HomeworkType {
        objective,
        video,
        subject,
        exam
    }

    /**
     * Orders by sort ascending, then by sequence ascending when sort is equal. Equal sort and
     * equal sequence returns 0, and a non-YQHomework argument returns 0.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        if(another instanceof YQHomework){
            // Example: sort 1 with sequence 5 against sort 1 with sequence 3 fails the two -1
            // tests and the 0 test, so it falls through to 1.
            if(this.getSort()<((YQHomework)another).getSort()){
                return -1;
            }else if(this.getSort()==((YQHomework)another).getSort()&&this.getSequence()<((YQHomework)another).getSequence()){
                return -1;
            }else if(this.getSort()==((YQHomework)another).getSort()&&this.getSequence()==((YQHomework)another).getSequence()){
                return 0;
            }
            return 1;
        }
        // A non-YQHomework argument compares as equal to anything.
        return 0;
    }

    /**
     * The STATUS_ display codes run from 0 to 12 and are returned by getCurrentStatus,
     * getCurrentStatus2 and getCurrentStatusForVideoHomework.
     */
    public static final int STATUS_NORMAL = 0;//普通
    public static final int STATUS_WAIT_COMMENTED = 1;//待批改
    public static final int STATUS_WAIT_TO_DO = 2;//待处理
    public static final int STATUS_HAS_COMMENTED = 3;//已批改（完成），包括补交，订正
    public static final int STATUS_HAS_TIME_OUT = 4;//已结束
    public static final int STATUS_NOT_START = 5;//未开始
    public static final int STATUS_LOOK_PROGRESS = 6;//下载中，转码中，上传中
    public static final int STATUS_CONTINUE_UPLOAD = 7;//暂停继续上传进度
    public static final int STATUS_OSS_UPLOAD_SUCCESS = 8;//视频作业上传已经完成等待提交阶段
    public static final int STATUS_HAS_DRAFT = 9;//已暂存作业状态

    public static final int STATUS_HAS_TIME_OUT_NOT_EVALUATED = 10;//已过期，未批改的状态

    public static final int STATUS_LOOK=11;//查看按钮

    public static final int STATUS_BACK_CAN_BE_RESUBMITTED=12;//退回，修改再次提交(批改不通过，老师要求修改再次提交)

    //当前作业时间状态
    public int getCurrentStatus(){
        // The not-started check runs first, so a start time in the future hides every finish,
        // comment and upload state.
        if(startTime> TimeUtils.getInstance().getCurrentServerTime()){//未开始
            return STATUS_NOT_START;
        }else if(isTypeObjective()&& (isFinished()||RecordStatusChecker.isSubmitted(uploadStatus))){//客观题做题状态
            // Homework that needs no teacher review returns 13, or 14 once the server time is past
            // endTime.
            if(!isComment()){//不需要老师批改的客观题
                if(TimeUtils.getInstance().getCurrentServerTime()>endTime){
                   return COMMENT_STATUS_ALWAYS_OVERDUE;//超期
                }else{
                  return COMMENT_STATUS_ALWAYS;//未超期
                }

            }else if(isComment()&&!isCommented()&& TimeUtils.getInstance().getCurrentServerTime()>endTime){
                return STATUS_HAS_TIME_OUT_NOT_EVALUATED;
            }else if(isComment()&&!isCommented()&&TimeUtils.getInstance().getCurrentServerTime()<endTime&&getCommentStatus()!= COMMENT_STATUS_RETURN_COMMENT && getCommentStatus() != COMMENT_STATUS_HAVE_COMMENTS){
                return STATUS_WAIT_COMMENTED;
            }else if(getCommentStatus()==COMMENT_STATUS_RETURN_COMMENT){
                return STATUS_BACK_CAN_BE_RESUBMITTED;
            }else if(isComment()){
                return STATUS_HAS_COMMENTED;
            }else {
                return STATUS_LOOK;
            }
        }else if(!isComment()&&(isFinished()||RecordStatusChecker.isSubmitted(uploadStatus))){//不需要批改的已完成作业
            if(TimeUtils.getInstance().getCurrentServerTime() > endTime){
               return COMMENT_STATUS_ALWAYS_OVERDUE;//超期
            }else{
               return COMMENT_STATUS_ALWAYS;//未超期
            }
        }else if(isComment()&&(isFinished()||RecordStatusChecker.isSubmitted(uploadStatus))){//需要批改的已完成作业，才有批改相关的显示
            if(getCommentStatus()==COMMENT_STATUS_RETURN_COMMENT){//退回（有退回，有补交，有订正，补交重做）
                return STATUS_BACK_CAN_BE_RESUBMITTED;
            }else if(!isCommented()&&getCommentStatus()!=COMMENT_STATUS_HAVE_COMMENTS&&TimeUtils.getInstance().getCurrentServerTime()>endTime&&(isTypeObjective()||isTypeVideo())){//老师批改超时，并且是客观题或视频作业
                return STATUS_HAS_TIME_OUT_NOT_EVALUATED;
            }else if(!isCommented()&&getCommentStatus()!=COMMENT_STATUS_HAVE_COMMENTS&&TimeUtils.getInstance().getCurrentServerTime()<endTime){//未批改且未超期
                return STATUS_WAIT_COMMENTED;
            }else if(isCommented()){
                return STATUS_HAS_COMMENTED;
            }else{
                return STATUS_LOOK;
            }
        }else if(endTime<TimeUtils.getInstance().getCurrentServerTime()){//已结束的作业
            return STATUS_HAS_TIME_OUT;
        }else if(getUserHomeworkStatus()==1){//草稿状态
            return STATUS_HAS_DRAFT;
        }else if(RecordStatusChecker.isTranscoding(uploadStatus)||RecordStatusChecker.isUploading(uploadStatus)){//下载转码进行中
            return STATUS_LOOK_PROGRESS;
        }else if(RecordStatusChecker.isUploadSucceeded(uploadStatus)){//已经上传成功
            return STATUS_OSS_UPLOAD_SUCCESS;
        }else if(RecordStatusChecker.isUploadFailed(uploadStatus)||RecordStatusChecker.isPaused(uploadStatus)){//继续上传,人工暂停
            return STATUS_CONTINUE_UPLOAD;
        }else {

            // An unfinished homework that was sent back shows as resubmittable instead of to-do.
            if(getCommentStatus()==COMMENT_STATUS_RETURN_COMMENT){//退回的作业
                return STATUS_BACK_CAN_BE_RESUBMITTED;
            }

            return STATUS_WAIT_TO_DO;
        }
    }


    public int getCurrentStatus2(){
        // The clock is read once and compared against local copies of the start and end times, so
        // all branches use the same instant.
        long time = TimeUtils.getInstance().getCurrentServerTime();
        long startTime = getStartTime();
        long endTime = getEndTime();
        if(startTime > time){
            return STATUS_NOT_START;
        }

        // Only finished objective homework is settled inside this block; unfinished objective
        // homework falls through to the shared checks below.
        if (isTypeObjective()){
            if (isFinished()){
                if(isComment()){
                    if(!isCommented()&& time > endTime){
                        return STATUS_HAS_TIME_OUT_NOT_EVALUATED;
                    }else if(!isCommented()&& time < endTime && getCommentStatus() != 3 && getCommentStatus() != COMMENT_STATUS_HAVE_COMMENTS){
                        return STATUS_WAIT_COMMENTED;
                    }else if (getCommentStatus() == 3)
                        return STATUS_BACK_CAN_BE_RESUBMITTED;
                    else {
                        return STATUS_HAS_COMMENTED;
                    }
                }else{
                    // Finished objective homework that needs no review returns 14 past endTime,
                    // and otherwise 12 or 11 depending on whether it was returned.
                    if (time > endTime)
                        return COMMENT_STATUS_ALWAYS_OVERDUE;
                    else {
                        if (getCommentStatus() == COMMENT_STATUS_RETURN_COMMENT)
                            return STATUS_BACK_CAN_BE_RESUBMITTED;
                        else
                            return STATUS_LOOK;
                    }
                }
            }
        }else if(isTypeSubjective()){
            if(isFinished()){

            }

        }else if(isTypeVideo()){
            if(isFinished()){

            }
        }

        // Unlike getCurrentStatus, this shared review block does not look at endTime, so a
        // submitted homework awaiting review stays in STATUS_WAIT_COMMENTED after the deadline.
        if(isComment() && (isFinished() || RecordStatusChecker.isSubmitted(uploadStatus))){
            if (getCommentStatus() == 3)
                return STATUS_BACK_CAN_BE_RESUBMITTED;
            else if(!isCommented() && getCommentStatus() != COMMENT_STATUS_HAVE_COMMENTS)
                return STATUS_WAIT_COMMENTED;
            else if (isCommented())
                return STATUS_HAS_COMMENTED;
            else
                return STATUS_LOOK;
        }else {
            // This uses the field endTime, which holds the same value as the local copy declared
            // above.
            if(this.endTime < TimeUtils.getInstance().getCurrentServerTime()){
                return STATUS_HAS_TIME_OUT;
            }
            //草稿状态
            if(getUserHomeworkStatus()==1){
                return STATUS_HAS_DRAFT;
            }

            if(RecordStatusChecker.isTranscoding(uploadStatus)||RecordStatusChecker.isUploading(uploadStatus)){//下载转码进行中
                return STATUS_LOOK_PROGRESS;
            }else if(RecordStatusChecker.isUploadSucceeded(uploadStatus)){//已经上传成功
                return STATUS_OSS_UPLOAD_SUCCESS;
            }else if(RecordStatusChecker.isUploadFailed(uploadStatus)||RecordStatusChecker.isPaused(uploadStatus)){//继续上传,人工暂停
                return STATUS_CONTINUE_UPLOAD;
            }else {
                if (getCommentStatus() == 3)
                    return STATUS_BACK_CAN_BE_RESUBMITTED;
                else
                    return STATUS_WAIT_TO_DO;
            }
        }
    }

    /**
     * Looks only at uploadStatus and ignores times, type and comment flags; any state that is not
     * in progress, uploaded, failed or paused counts as to-do.
     */
    public int getCurrentStatusForVideoHomework(){//判断视频类作业的状态

        if(RecordStatusChecker.isTranscoding(uploadStatus)||RecordStatusChecker.isUploading(uploadStatus)){//下载转码进行中
            return STATUS_LOOK_PROGRESS;
        }else if(RecordStatusChecker.isUploadSucceeded(uploadStatus)){//已经上传成功
            return STATUS_OSS_UPLOAD_SUCCESS;
        }else if(RecordStatusChecker.isUploadFailed(uploadStatus)||RecordStatusChecker.isPaused(uploadStatus)){//继续上传,人工暂停
            return STATUS_CONTINUE_UPLOAD;
        }else {
            return STATUS_WAIT_TO_DO;
        }

    }

    /**
     * Returns true only for exam or subjective homework that getCurrentStatus reports as ended
     * without being finished or submitted; objective and video types always give false.
     */
    public boolean isObjectiveExamOverTime(){
        if((isTypeExam()||isTypeSubjective())&&getCurrentStatus()==STATUS_HAS_TIME_OUT){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 是否可以继续做题
     */
    public boolean isCanEdit() {

        boolean canEdit;

        // The field's starting value of -1 means no comment status has been set, which allows
        // editing on its own.
        boolean noCommentStatus = getCommentStatus() == -1;
        // A draft counts only when its saved contents are non-null.
        boolean hasDraft = getUserHomeworkStatus() == 1 && getContents() != null;

        // 2*24*60*60 is 172800, which is two days when createTime and the server time are in
        // seconds. For example, createTime 1000 gives an edit end of 173800.
        long editEndTime = getCreateTime() + 2*24*60*60;

        // This calls getCurrentStatus, so all of that method's time and upload checks feed into
        // this flag.
        boolean notCommented = getCommentStatus() == 0  && getCurrentStatus() == STATUS_WAIT_COMMENTED && (TimeUtils.getInstance().getCurrentServerTime() > editEndTime || isComment());
        boolean hasReturn = getCommentStatus() == 3;

        boolean isCanAlways = isCanAlways();
        // Any one of the five conditions allows editing.
        canEdit = notCommented || hasReturn || noCommentStatus || hasDraft || isCanAlways;

        return canEdit;

    }

    /**
     * 是否可以提交作业 (用于判断显示不显示 『提交作业』按钮)
     */
    public boolean isSubmitHomework() {

        boolean canEdit;

        // Same rule as isCanEdit, except that a missing comment status and a saved draft do not
        // show the submit button.
        long editEndTime = getCreateTime() + 2*24*60*60;

        boolean notCommented = getCommentStatus() == 0  && getCurrentStatus() == STATUS_WAIT_COMMENTED && (TimeUtils.getInstance().getCurrentServerTime() > editEndTime || isComment());
        boolean hasReturn = getCommentStatus() == 3;

        boolean isCanAlways = isCanAlways();

        canEdit = notCommented || hasReturn || isCanAlways;

        return canEdit;

    }
    /**
     * Compares the raw type with an enum ordinal, so a type value of 0 means objective.
     */
    public boolean isTypeObjective(){
        return getType()==HomeworkType.objective.ordinal();
    }
    public boolean isTypeSubjective(){
        return getType()==HomeworkType.subject.ordinal();
    }
    public boolean isTypeExam(){
        return getType()==HomeworkType.exam.ordinal();
    }
    public boolean isTypeVideo(){
        return getType()==HomeworkType.video.ordinal();
    }
    public int getType() {
        return type;
    }
    public int getId() {
        return id;
    }
    public int getLessonId() {
        return lessonId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
    public long getTaskEndTime() {
        return taskEndTime;
    }

    public long getFinishTime() {
        return finishTime;
    }
    public long getSubmitTime() {
        return submitTime;
    }

    /**
     * Any value other than 1, including 0 and unexpected codes, reads as not commented.
     */
    public boolean isCommented() {
        return getIsCommented() == HAS_COMMENTED;
    }

    public boolean isFinished() {
        return getIsFinished() == HAS_FINISHED;
    }


    public String getContents() {
        return contents;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Creates and stores an empty result when none exists, so this getter never returns null.
     */
    public YQSubmitResult getSubmitResult() {
        if(submitResult==null){
            submitResult=new YQSubmitResult();
        }
        return submitResult;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Each call changes the stored list in place: render-mode-6 entries are removed for good, and
     * material grouping fields are set on the questions that remain.
     */
    public ArrayList<YQQuestion> getQuestion() {
        if(question==null){
            question=new ArrayList<>();
        }
        try{
            //过滤渲染模式等于6的数据
            Iterator<YQQuestion> it = question.iterator();
            while (it.hasNext()){
                if(it.next().getRenderMode()==6){
                    it.remove();
                }
            }
            // Runs after the filtering, so the material indices count only the questions that were
            // kept.
            combineSameMaterial(question);
        }catch (Exception e){
            e.printStackTrace();
        }
        return question;
    }

    /**
     * Also filters and numbers like getQuestion, and in addition copies each question's answer,
     * correctness, photos and elapsed time from the submit result where questionId equals the
     * question's id.
     */
    public ArrayList<YQQuestion> getQuestionAndUserAnswer() {
        if(question==null){
            question=new ArrayList<>();
        }
        try{
            //过滤渲染模式等于6的数据
            Iterator<YQQuestion> it = question.iterator();
            while (it.hasNext()){

                YQQuestion yqQuestion = it.next();
                if(yqQuestion.getRenderMode()==6){
                    it.remove();
                }

                    // getSubmitResult never returns null here, because it creates an empty result
                    // when needed.
                    for (YQSubmitResult.Questions questions : getSubmitResult().getQuestions()) {
                        if (questions.getQuestionId() == yqQuestion.getId()){
                            yqQuestion.setCorrect(questions.getCorrect());
                            yqQuestion.getUser_answer().setUser_answer(questions.getUserAnswer());
                            yqQuestion.getUser_answer().setLongAnswer((questions.getLongAnswer()));
                            if(questions.getMetadata() != null){
                            List<String> selectPhotos = questions.getMetadata().getImgs();
                            List<LocalMedia> selectPhotos2 = new ArrayList<>();
                            // Each stored image path becomes a LocalMedia object holding only that
                            // path.
                            for (int i = 0; i < selectPhotos.size(); i++) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(selectPhotos.get(i));
                                selectPhotos2.add(localMedia);

                            }
                            yqQuestion.getUser_answer().setSelectPhoto(selectPhotos2);
                            }
                            yqQuestion.getUser_answer().setCorrect(questions.getCorrect());

                            // An empty or null elapsed time gives 0. Otherwise the string is
                            // parsed as a float and truncated, so "12.7" becomes 12.
                            if(TextUtils.isEmpty(questions.getElapsedTime())){
                                yqQuestion.getUser_answer().setElapsedTime(0);
                            }else{
                                // A string that does not parse throws NumberFormatException; the
                                // catch below then skips the remaining questions and the material
                                // numbering.
                                yqQuestion.getUser_answer().setElapsedTime((int) Float.parseFloat(questions.getElapsedTime()));
                            }

                            yqQuestion.setUserAnswer(questions.getUserAnswer());


                        }
                    }

            }
            combineSameMaterial(question);
        }catch (Exception e){
            e.printStackTrace();
        }
        return question;
    }

    /**
     * Only the value 1 counts as a user try.
     */
    public boolean isUserTry() {
        return isUserTry == 1;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    /**
     * True when the comment status is 1 (commented) or 2 (commenting).
     */
    public boolean isCommenting() {
        return getCommentStatus() == COMMENT_STATUS_HAVE_COMMENTS || getCommentStatus() == COMMENT_STATUS_COMMENTING;
    }


    /**
     * Creates and stores an empty list when none exists, so items added to the returned list are
     * kept.
     */
    public List<YQHomeworkComment> getComments() {
        if(comments==null){
            comments=new ArrayList<>();
        }
        return comments;
    }

    public void setQuestion(ArrayList<YQQuestion> question) {
        this.question = question;
    }

    public void setComments(List<YQHomeworkComment> comments) {
        this.comments = comments;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetAccuracy() {
        return targetAccuracy;
    }

    public String getTargetElapsedTime() {
        return targetElapsedTime;
    }

    public int getIsComment() {
        return isComment;
    }

    public int getUserHomeworkStatus() {
        return userHomeworkStatus;
    }

    public void setUserHomeworkStatus(int userHomeworkStatus) {
        this.userHomeworkStatus = userHomeworkStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getLength() {
        return length;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Reloads local progress like refreshCurrentStatus, except that a video upload record is kept
     * only if its path equals filePath. Otherwise the record is deleted and the upload state is
     * reset, which includes a null filePath.
     */
    public void refreshCurrentStatusForVideo(String filePath){//刷新当前作业状态
        if(isTypeObjective()){
            // Objective homework is read from CourseDatabase; the submit result is replaced only
            // when the cached copy has one.
            YQHomework cacheHomework1 = CourseDatabase.getInstance().getHomework(getId());
            if(cacheHomework1!=null){
                setIsFinished(cacheHomework1.getIsFinished());
                setCreateTime(cacheHomework1.getCreateTime());
                setContents(cacheHomework1.getContents());
                if(cacheHomework1.getSubmitResult()!=null){
                    setSubmitResult(cacheHomework1.getSubmitResult());
                }
            }
        }else if(isTypeSubjective()){
            // Subjective homework is read through a new HomeworkDao, and its submit result is left
            // unchanged.
            HomeworkDao homeworkDao = new HomeworkDao();
            YQHomework cacheHomework1 = homeworkDao.getHomework(getId());
            if(cacheHomework1!=null){
                setIsFinished(cacheHomework1.getIsFinished());
                setCreateTime(cacheHomework1.getCreateTime());
                setContents(cacheHomework1.getContents());
            }
        }else {
            // Every other type, exam included, takes its upload state from VideoHomeworkDatabase.
            UploadRecord uploadRecord = VideoHomeworkDatabase.getUploadInfo(getId());
            if(uploadRecord!=null){

                if(filePath!=null && filePath.equals(uploadRecord.getFilePath())){
                    setUploadStatus(uploadRecord.getStatus());
                    setLocalFilePath(uploadRecord.getFilePath());
                    setPercent(uploadRecord.getPercent());
                }else {
                    // A record for a different file is removed, so the homework goes back to to-do
                    // until a new upload starts.
                    VideoHomeworkDatabase.deleteUpload(getId());
                    setUploadStatus(0);
                    setLocalFilePath("");
                    setPercent(0);
                }
            }else {
                setUploadStatus(0);
                setLocalFilePath("");
                setPercent(0);
            }
        }
    }

    /**
     * Same sources as refreshCurrentStatusForVideo, but an existing upload record is always kept,
     * whatever its file path.
     */
    public void refreshCurrentStatus(){//刷新当前作业状态
       if(isTypeObjective()){
           YQHomework cacheHomework1 = CourseDatabase.getInstance().getHomework(getId());
           if(cacheHomework1!=null){
               setIsFinished(cacheHomework1.getIsFinished());
               setCreateTime(cacheHomework1.getCreateTime());
               setContents(cacheHomework1.getContents());
               if(cacheHomework1.getSubmitResult()!=null){
                   setSubmitResult(cacheHomework1.getSubmitResult());
               }
           }
       }else if(isTypeSubjective()){
           HomeworkDao homeworkDao = new HomeworkDao();
           YQHomework cacheHomework1 = homeworkDao.getHomework(getId());
           if(cacheHomework1!=null){
               setIsFinished(cacheHomework1.getIsFinished());
               setCreateTime(cacheHomework1.getCreateTime());
               setContents(cacheHomework1.getContents());
           }
       }else {
           UploadRecord uploadRecord = VideoHomeworkDatabase.getUploadInfo(getId());
           if(uploadRecord!=null){
               setUploadStatus(uploadRecord.getStatus());
               setLocalFilePath(uploadRecord.getFilePath());
               setPercent(uploadRecord.getPercent());
           }else {
               setUploadStatus(0);
               setLocalFilePath("");
               setPercent(0);
           }
       }
    }

    public boolean isCanAlways() {

        boolean canAlways = false;

        try{
            // Needs a finished homework that needs no teacher review and a server time strictly
            // before endTime; anything else returns false.
            if(isFinished() && !isComment() && TimeUtils.getInstance().getCurrentServerTime() < endTime){

                // Empty text contents are accepted only when the submit result has at least one
                // image. Null contents throw inside the try, and the catch leads to false.
                if(getContents().isEmpty()){
                    if(getSubmitResult() == null || getSubmitResult().getImages() == null){
                        return canAlways;
                    }else if(getSubmitResult().getImages().size() == 0){
                        return canAlways;
                    }
                }


            }else{
                return canAlways;
            }

            // Reached when the contents are non-empty or images exist.
            canAlways = true;


        }catch (Exception e){
            e.printStackTrace();
        }

        return canAlways;
    }

    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }


    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isRelevance() {
        return isRelevance;
    }

    public int getClassId() {
        return classId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getValidateLength() {
        return validateLength;
    }

    public boolean isTarget() {
        return isTarget;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getMaxAccuracyTask() {
        return maxAccuracyTask;
    }

    public int getMaxAccuracy() {
        return maxAccuracy;
    }

    public int getIsCommented() {
        return isCommented;
    }

    public int getIsFinished() {
        return isFinished;
    }

    /**
     * Filters and numbers questionsOnly in place, the same way getQuestion handles question.
     */
    public ArrayList<YQQuestion> getOuestionOnly() {

        if(questionsOnly==null){
            questionsOnly=new ArrayList<>();
        }
        try{
            //过滤渲染模式等于6的数据
            Iterator<YQQuestion> it = questionsOnly.iterator();
            while (it.hasNext()){
                if(it.next().getRenderMode()==6){
                    it.remove();
                }
            }
            combineSameMaterial(questionsOnly);
        }catch (Exception e){
            e.printStackTrace();
        }
        return questionsOnly;
    }

    /**
     * 客观题里面的综合题，属于同一素材合并
     */
    private void combineSameMaterial(ArrayList<YQQuestion> questions) {
        // Material ids start at 0 and only ids greater than 0 are grouped, so the first material
        // question can never match. When a later one matches, i-1 is therefore at least 0.
        int currentMaterialId=0;
        List<YQQuestion> sameMaterials=new ArrayList<>();

        //遍历分组找出同一素材
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion yqQuestion = questions.get(i);
            int meterId = yqQuestion.getMaterialId();
            // Questions with material id 0 or less are skipped and neither start nor end a group.
            if(meterId>0){

                if(meterId==currentMaterialId){
                    // On the first repeat, the entry at i-1 is added as the group's first member.
                    // Example: ids 5,5,7,7,7 form a group of two and a group of three.
                    if(sameMaterials.isEmpty()){
                        sameMaterials.add(questions.get(i-1));
                    }
                    sameMaterials.add(yqQuestion);

                }else {

                    //给前一分组题目赋标示数据
                    for (int j = 0; j < sameMaterials.size(); j++) {
                        // Numbers the finished group from 1. In the example, the two questions
                        // with id 5 get index 1 and 2, each with total 2. A material that appears
                        // only once gets no numbers.
                        sameMaterials.get(j).setMaterialCurrentIndex(j+1);
                        sameMaterials.get(j).setMaterialTotalCount(sameMaterials.size());
                    }
                    //清空分组
                    sameMaterials.clear();

                    // A new id starts a new group. Its first question is added only when the next
                    // question repeats the id.
                    currentMaterialId=meterId;
                }
            }
        }

        //给最后一组赋标示数据
        for (int j = 0; j < sameMaterials.size(); j++) {
            // The last group never meets a differing id, so it is numbered here; in the example
            // the three questions with id 7 get 1 to 3, each with total 3.
            sameMaterials.get(j).setMaterialCurrentIndex(j+1);
            sameMaterials.get(j).setMaterialTotalCount(sameMaterials.size());
        }

    }

    public ArrayList<YQPdfInfo> getPdfs() {
        return pdfs;
    }

    public YQHomeworkKnowledgeTree getKnowledgeTree() {
        return knowledgeTree;
    }

    public boolean isComment() {
        return isComment==1;
    }

    public int getHomeworkAccuracy(){
        // getSubmitResult never returns null, so only an empty or null accuracy string gives 0.
        // Otherwise the string must be a whole number: "85" gives 85, while "85.5" throws
        // NumberFormatException to the caller.
        if(getSubmitResult()==null||TextUtils.isEmpty(getSubmitResult().getAccuracy()))
            return 0;
        else
            return Integer.parseInt(getSubmitResult().getAccuracy());
    }

    public int getCourseType() {
        return courseType;
    }

    public int getModifyHomework() {
        return modifyHomework;
    }

    public void setModifyHomework(int modifyHomework) {
        this.modifyHomework = modifyHomework;
    }

    public long getLocalUseTime() {
        return localUseTime;
    }

    public void setLocalUseTime(long localUseTime) {
        this.localUseTime = localUseTime;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setSubmitResult(YQSubmitResult submitResult) {
        this.submitResult = submitResult;
    }

    public void setPdfs(ArrayList<YQPdfInfo> pdfs) {
        this.pdfs = pdfs;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public YQHomeworkMetadata getMetadata() {
        // Creates and stores a default metadata object when none exists, so callers always get an
        // instance.
        if(metadata == null){
            metadata = new YQHomeworkMetadata();
        }
        return metadata;
    }

    public void setMetadata(YQHomeworkMetadata metadata) {
        this.metadata = metadata;
    }

    public ArrayList<YQPlanResult> getPlanResult() {
        // When the field is null, a new empty list is returned on each call and is not stored, so
        // items added to it are lost.
        return planResult == null ? new ArrayList<>() : planResult;
    }

    public void setPlanResult(ArrayList<YQPlanResult> planResult) {
        this.planResult = planResult;
    }
    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setTaskEndTime(long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }
    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
    public void setTarget(boolean target) {
        isTarget = target;
    }
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    public void setMaxAccuracyTask(int maxAccuracyTask) {
        this.maxAccuracyTask = maxAccuracyTask;
    }
    public void setMaxAccuracy(int maxAccuracy) {
        this.maxAccuracy = maxAccuracy;
    }
    public void setQuestionsOnly(ArrayList<YQQuestion> questionsOnly) {
        this.questionsOnly = questionsOnly;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }
    public void setRelevance(boolean relevance) {
        isRelevance = relevance;
    }
    public void setClassId(int classId) {
        this.classId = classId;
    }
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
    public void setValidateLength(int validateLength) {
        this.validateLength = validateLength;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public void setIsUserTry(int isUserTry) {
        this.isUserTry = isUserTry;
    }

    public YQHomeworkUserSubmitLog getUserSubmitLog() {
        return userSubmitLog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parcel holds no field names, only positions, so the write order here has to match
        // the read order in the Parcel constructor exactly. Adding a field means adding it at the
        // same position in both.
        parcel.writeInt(this.id);
        parcel.writeInt(this.lessonId);
        parcel.writeInt(this.courseId);
        parcel.writeString(this.name);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.taskEndTime);
        parcel.writeLong(this.finishTime);
        parcel.writeInt(this.isCommented);
        parcel.writeInt(this.isFinished);
        parcel.writeInt(this.type);
        parcel.writeString(this.contents);
        parcel.writeString(this.remark);
        parcel.writeLong(this.createTime);
        // Nested objects are written with writeParcelable and read back with their own class
        // loader; typed lists are rebuilt through each element type's CREATOR.
        parcel.writeParcelable(this.submitResult,i);
        parcel.writeInt(this.questionCount);
        parcel.writeTypedList(this.question);
        parcel.writeTypedList(this.comments);
        parcel.writeInt(this.status);
        parcel.writeInt(this.currentStatus);
        parcel.writeString(this.targetAccuracy);
        parcel.writeString(this.targetElapsedTime);
        parcel.writeInt(this.isComment);
        parcel.writeInt(this.userHomeworkStatus);
        parcel.writeInt(this.uploadStatus);
        parcel.writeString(this.localFilePath);
        parcel.writeInt(this.length);
        parcel.writeInt(this.percent);
        parcel.writeInt(this.sort);
        parcel.writeInt(this.sequence);
        // Booleans are written as a single byte, 1 or 0, and read back as non-zero meaning true.
        parcel.writeByte(this.isRelevance?(byte)1:(byte)0);
        parcel.writeInt(this.classId);
        parcel.writeInt(this.questionId);
        parcel.writeInt(this.validateLength);
        parcel.writeInt(this.parentId);
        parcel.writeByte(isTarget?(byte) 1: (byte) 0);
        parcel.writeString(this.courseName);
        parcel.writeInt(this.maxAccuracyTask);
        parcel.writeInt(this.maxAccuracy);
        parcel.writeTypedList(this.questionsOnly);
        parcel.writeTypedList(this.pdfs);
        parcel.writeParcelable(metadata,i);
        parcel.writeInt(this.courseType);
        parcel.writeInt(this.commentStatus);
        parcel.writeString(returnReason);
        parcel.writeLong(submitTime);
        parcel.writeInt(this.modifyHomework);
        parcel.writeTypedList(planResult);
        // userSubmitLog and isUserTry are declared at the end of the class but are still written
        // here, last, to match the end of the constructor.
        parcel.writeParcelable(userSubmitLog,i);
        parcel.writeInt(isUserTry);
    }

    /**
     * Used for empty instances and available to Gson, which then keeps the field initializers such
     * as commentStatus = -1.
     */
    public YQHomework(){}
    /**
     * Reads every value in the order writeToParcel writes them; a missing or misplaced read shifts
     * every later field.
     */
    public YQHomework(Parcel in) {
        this.id = in.readInt();
        this.lessonId = in.readInt();
        this.courseId = in.readInt();
        this.name = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.taskEndTime = in.readLong();
        this.finishTime = in.readLong();
        this.isCommented = in.readInt();
        this.isFinished = in.readInt();
        this.type = in.readInt();
        this.contents = in.readString();
        this.remark = in.readString();
        this.createTime = in.readLong();
        this.submitResult = in.readParcelable(YQSubmitResult.class.getClassLoader());
        this.questionCount = in.readInt();
        this.question = in.createTypedArrayList(YQQuestion.CREATOR);
        this.comments = in.createTypedArrayList(YQHomeworkComment.CREATOR);
        this.status = in.readInt();
        this.currentStatus = in.readInt();
        this.targetAccuracy = in.readString();
        this.targetElapsedTime = in.readString();
        this.isComment = in.readInt();
        this.userHomeworkStatus = in.readInt();
        this.uploadStatus = in.readInt();
        this.localFilePath = in.readString();
        this.length = in.readInt();
        this.percent = in.readInt();
        this.sort = in.readInt();
        this.sequence = in.readInt();
        this.isRelevance = in.readByte() != 0;
        this.classId = in.readInt();
        this.questionId = in.readInt();
        this.validateLength = in.readInt();
        this.parentId = in.readInt();
        this.isTarget = in.readByte() != 0;
        this.courseName = in.readString();
        this.maxAccuracyTask = in.readInt();
        this.maxAccuracy = in.readInt();
        this.questionsOnly = in.createTypedArrayList(YQQuestion.CREATOR);
        this.pdfs = in.createTypedArrayList(YQPdfInfo.CREATOR);
        this.metadata = in.readParcelable(YQHomeworkMetadata.class.getClassLoader());
        this.courseType = in.readInt();
        this.commentStatus = in.readInt();
        this.returnReason = in.readString();
        this.submitTime = in.readLong();
        this.modifyHomework = in.readInt();
        this.planResult = in.createTypedArrayList(YQPlanResult.CREATOR);
        this.userSubmitLog = in.readParcelable(YQHomeworkUserSubmitLog.class.getClassLoader());
        this.isUserTry = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<YQHomework> CREATOR = new Creator<YQHomework>() {
        @Override
        public YQHomework createFromParcel(Parcel in) {
            return new YQHomework(in);
        }

        @Override
        public YQHomework[] newArray(int size) {
            return new YQHomework[size];
        }
    };

    /**
     * Read through getUserSubmitLog, with no setter in this class; it is also parceled.
     */
    @SerializedName("user_submit_log")
    private YQHomeworkUserSubmitLog userSubmitLog;

    /**
     * Set by setIsUserTry or by Gson from "is_user_try"; isUserTry() treats only 1 as true.
     */
    @SerializedName("is_user_try")
    private int isUserTry;
}
