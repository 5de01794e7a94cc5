/*
 * Extends the base fragment with the classroom loading and payment steps for playing a lesson.
 * checkWifiAndLoad requests the classroom from the lesson repository at once on Wi-Fi, and
 * otherwise asks the user first. setRoomAndContinue stores a room and then calls either
 * onPurchaseNeeded or submitPayment. classIndex, lesson, course and needsPurchase are only read
 * here, so they must be set before these steps. The teacher helpers join fields of the lesson's
 * teachers with the comma string.
 */
package com.zalravia.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalravia.activity.BaseActivity;
import com.zalravia.dialog.YQPayChannelDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository;
import com.zalravia.R;

public abstract class YQBasePlayerFragment extends YQBaseFragment {

    protected boolean needsPurchase;
    protected int classIndex;
    protected YQCourse course;
    protected YQLesson lesson;
    protected YQRoom room;
    private YQLessonRepository lessonRepository;

    /**
     * A repository is fetched on each call. The request uses classIndex and lesson and reports
     * back through ClassroomLoadCallback.
     */
    private void loadCourseClassroom(){
        lessonRepository = Injection.provideLessonRepository();
        lessonRepository.getCourseClassroom(classIndex, lesson, new ClassroomLoadCallback(this));
    }

    /**
     * Only an active Wi-Fi connection loads at once. No network or mobile data hides the loading
     * view and shows a dialog: its continue button loads anyway, and cancel has no listener.
     */
    public void checkWifiAndLoad() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            loadCourseClassroom();
        } else {
            ((BaseActivity) getActivity()).hideLoading();
            ((BaseActivity) getActivity()).showChoiceDialog(0, getString(R.string.not_wifi_handle), R.string.continue_watch, R.string.cancel, view -> loadCourseClassroom(), null);
        }
    }

    /**
     * Joins the non-zero teacher ids with the comma string; a null teacher list gives an empty
     * string. A comma follows every kept entry except the one at the last index, so ids 3 and 5
     * give 3, comma, 5.
     */
    public String getTeacherIds() {
        StringBuilder sb = new StringBuilder();
        if(lesson.getTeacherInfo() == null){
            return sb.toString();
        }

        int teacherCount = lesson.getTeacherInfo().size();
        for (int i = 0; i < teacherCount; i++) {
            if (lesson.getTeacherInfo().get(i).getId() != 0) {
                sb.append(lesson.getTeacherInfo().get(i).getId());

                if (i != teacherCount - 1) {
                    sb.append(getString(R.string.comma));
                }
            }

        }
        return sb.toString();
    }

    /**
     * Same joining scheme as getTeacherIds, keeping the names that are not null. getTeacherPhotos
     * below does the same with profile photos.
     */
    public String getTeacherNames() {
        StringBuilder sb = new StringBuilder();

        if(lesson.getTeacherInfo() == null){
            return sb.toString();
        }

        int teacherCount = lesson.getTeacherInfo().size();
        for (int i = 0; i < teacherCount; i++) {
            if (lesson.getTeacherInfo().get(i).getName() != null) {
                sb.append(lesson.getTeacherInfo().get(i).getName());

                if (i != teacherCount - 1) {
                    sb.append(getString(R.string.comma));
                }
            }

        }
        return sb.toString();
    }

    public String getTeacherPhotos(){
        StringBuilder sb = new StringBuilder();

        if(lesson.getTeacherInfo() == null){
            return sb.toString();
        }

        int teacherCount = lesson.getTeacherInfo().size();
        for (int i = 0; i < teacherCount; i++) {
            if (lesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
                sb.append(lesson.getTeacherInfo().get(i).getProfilePhoto());

                if (i != teacherCount - 1) {
                    sb.append(getString(R.string.comma));
                }
            }

        }
        return sb.toString();
    }

    /**
     * showPayChannel builds its dialog through this method, so a subclass can override it to
     * supply another one.
     */
    public YQPayChannelDialog createPayChannelDialog(){

        return new YQPayChannelDialog();
    }

    /**
     * Chooses the payment hook by whether a course is set and passes the joined teacher names,
     * then hides the loading view. startPaymentWithoutCourse forwards with a null course, so both
     * branches reach startPaymentWithCourse unless a subclass overrides one of them.
     */
    public void submitPayment() {
        if (this.course == null) {
            startPaymentWithoutCourse(classIndex,lesson,room,getTeacherNames());
        } else {
            startPaymentWithCourse(classIndex,lesson,room,getTeacherNames(),course);
        }

        ((BaseActivity) getActivity()).hideLoading();
    }

    /**
     * The room is stored first, so either branch can read it.
     */
    public void setRoomAndContinue(YQRoom room) {

        this.room = room;

        if (needsPurchase) {
            onPurchaseNeeded();
        } else {
            submitPayment();
        }
    }

    /**
     * Does nothing here. Like startPaymentWithCourse, it is a hook for subclasses to override.
     */
    protected void onPurchaseNeeded() {
    }

    protected void startPaymentWithoutCourse(int classIndex,YQLesson lesson,YQRoom room,String teachers) {
        startPaymentWithCourse(classIndex,lesson,room,teachers,null);
    }

    protected void startPaymentWithCourse(int classIndex,YQLesson lesson,YQRoom room,String teachers, YQCourse course){

    }

    /**
     * Needs a BaseActivity context. The listener is passed through together with the dialog from
     * createPayChannelDialog.
     */
    public void showPayChannel(YQPayChannelDialog.PayChannelListener listener){

        ((BaseActivity) getContext()).showPayChannelDialog(createPayChannelDialog(), listener);
    }
}
