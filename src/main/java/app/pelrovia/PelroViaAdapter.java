/*
 * Backs a two-level expandable list of downloaded course material, where each group row is a
 * course and each child row is one downloaded video, homework, PDF or other item. courseList and
 * videoLists are parallel lists: index i of each refers to the same course, so every removal takes
 * the same index from both. Child rows read VIP and expiry state and grey out expired items, then
 * route taps to download control, document viewing or expiry dialogs. Edit mode shows checkboxes
 * that fill selectedVideos and selectedCourses. DeleteVideosTask then clears local files in the
 * background and prunes the lists on the main thread.
 */
package app.pelrovia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQVipOutDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.setting.modulemanager.YQPelroViaActivity;

import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.ViewStyler;
import app.util.SdkInitHelper;
import app.homework.cache.OssDownloader;
import app.homework.cache.DownloadTaskRegistry;
import app.cache.CourseDatabase;
import app.download.HomeworkDownloadManager;
import app.download.PdfDownloadManager;
import app.download.PdfDownloadHelper;
import app.download.playback.BasePlayer;
import app.image.glide.GlideImageLoader;
import app.user.UserSession;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions double as ids, and most public methods edit the backing lists in place and then call
 * notifyDataSetChanged. Several listeners and the delete task cast activity to YQPelroViaActivity,
 * so the adapter expects to be hosted by that activity.
 */
public class PelroViaAdapter extends BaseExpandableListAdapter {
    private YQBaseActivity activity;
    private int mode;
    /**
     * One entry per group row; must stay the same length and order as videoLists.
     */
    private List<YQMyCourseQuery> courseList;
    /**
     * Children of each group, indexed like courseList; an empty inner list is pruned together with
     * its course after deletions.
     */
    private List<List<YQDownloadedVideo>> videoLists;
    /**
     * Courses whose checkbox is ticked; getGroupView reads it to restore group checkbox state on
     * recycled rows.
     */
    private HashSet<YQMyCourseQuery> selectedCourses;
    /**
     * Ticked child rows. DeleteVideosTask receives this same list, and its contains checks decide
     * which rows get pruned after deletion.
     */
    private ArrayList<YQDownloadedVideo> selectedVideos;
    private LayoutInflater inflater;
    private BasePlayer videoDownloader;
    private BasePlayer polyvDownloader;
    /**
     * Total number of child rows across all groups, compared against selectedVideos.size() to
     * decide whether everything is selected.
     */
    private int videoCount = 0;
    private TypedValue labelBackground, accentTextColor, vipFreeIcon, vipFreeOutIcon;
    private boolean canEdit = false;
    private DeleteVideoClickListener deleteListener;
    private DownloadStatusClickListener downloadStatusListener;
    private ExpirationEndListener expirationListener;
    /**
     * Set from the background thread when any deletion throws; onPostExecute reads it to pick
     * between the success toast and reopening the screen.
     */
    private boolean deleteFailed = false;
    private YQVIPStatusModel vipStatusModel;
    private final TypedValue normalTextColor;

    private final TypedValue grayTextColor;
    private final TypedValue darkTextColor;
    /**
     * When vipStatusModel is null the current model from YQUserPrivilege is used. Theme attributes
     * are resolved once here, so a theme change needs a new adapter to take effect in these cached
     * values.
     */
    public PelroViaAdapter(YQBaseActivity activity, int mode, List<YQMyCourseQuery> courseList,
                                  List<List<YQDownloadedVideo>> videoLists, YQVIPStatusModel vipStatusModel) {
        this.activity = activity;
        this.mode = mode;
        if (vipStatusModel != null) {
            this.vipStatusModel = vipStatusModel;
        } else {
            this.vipStatusModel = YQUserPrivilege.getInstance().getModel();
        }
        this.courseList = courseList;
        this.videoLists = videoLists;
        selectedCourses = new HashSet<>();
        selectedVideos = new ArrayList<>();
        // Seeds videoCount; for example, groups of 3, 0 and 2 children give 5.
        for (List<YQDownloadedVideo> list : videoLists) {
            videoCount += list.size();
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        normalTextColor = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_d7d7d7_7c7c7c);
        grayTextColor = ViewStyler.getInstance().resolveAttrValue(activity,R.attr.color_9b9b9b_7c7c7c);
        darkTextColor = ViewStyler.getInstance().resolveAttrValue(activity,R.attr.color_222222_a0a0a0);
        labelBackground = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.fra_download_manager_label, labelBackground, true);
        accentTextColor = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_4bcbbe_27c2b2_38b0fb_44b6fe, accentTextColor, true);
        vipFreeIcon = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.course_list_vip_right_free, vipFreeIcon, true);
        vipFreeOutIcon = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.course_list_vip_right_free_out, vipFreeOutIcon, true);
    }

    /**
     * Caches the child row's views so a recycled convertView skips findViewById; stored as the row
     * view's tag.
     */
    public class VideoViewHolder {
        public ImageView vipTagIcon;

        public CheckBox checkBox;

        public ImageView pdfForwardIcon;

        public TextView sizeText;

        public TextView nameText;

        public TextView teacherText;

        public TextView speedText;

        public TextView almostDoneText;

        public ProgressBar progressBar;

        public TextView playText;

        public View itemView;

        public ImageView progressImage;

        public RelativeLayout progressLayout;
    }

    /**
     * Cached views for a course header row, stored as the row view's tag.
     */
    public class CourseViewHolder {
        public CheckBox checkBox;

        public TextView nameText;

        public View itemView;

        public ImageView arrowIcon;
    }


    /**
     * Puts a finished-lesson icon to the left of the teacher text, or clears it so a recycled row
     * does not keep a previous lesson's icon; isBev selects the expired-style icon.
     */
    private void updateFinishedIcon(VideoViewHolder holder, YQLesson lesson, boolean isBev){
        if (lesson.isFinished()) {
            TypedValue value;
            if(isBev){
                value = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.com_fra_video_management_lesson_finished_icon);
            }else{
                value = ViewStyler.getInstance().resolveAttrValue(activity,R.attr.act_common_lesson_finished_icon);
            }
            holder.teacherText.setCompoundDrawablesWithIntrinsicBounds(value.resourceId, 0, 0, 0);
        } else {
            holder.teacherText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Serializes the course to JSON and parses it back as YQCourseQuery. It then navigates through
     * ARouter to the path the activity returns for the course id, passing the object, a forward
     * tag and the id as extras.
     */
    private void openCourseDetail(YQCourseQuery course) {
        YQCourse yqCourse = null;
        try {
            JSONObject jsonObject = new JSONObject(YQGsonUtils.toJson(course));
            yqCourse = YQGsonUtils.fromJson(jsonObject, YQCourseQuery.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ARouter.getInstance().build(activity.getCourseDetailPath(yqCourse.getCourseData().getId())).withParcelable("INTENT_COURSE_DETAILS",yqCourse).withString("INTENT_FORWARD_TAG", "YQPelroViaAdapter").withInt("INTENT_COURSE_ID", yqCourse.getCourseData().getId()).navigation();
    }

    /**
     * Computes whether a row is past its access window and writes that flag onto both the video
     * and its course data, so the click handler can later test the course flag. getChildView calls
     * it with a non-null progress and ignores the return value.
     */
    private boolean updateExpiration(YQProgressInCourse progress, YQDownloadedVideo video, int groupPosition) {
        // Latest end time across the user's VIP memberships, compared with server time rather than
        // the device clock.
        long leftTime = YQUserPrivilege.getInstance().getModel().getVipsMaxEndTime();
        long now = TimeUtils.getInstance().getCurrentServerTime();
        if(progress == null){
            video.setExpirationEnd(false);
            courseList.get(groupPosition).getCourseData().setExpirationEnd(false);
            return false;
        }
        // A bought course expires only when both its own expiration and every VIP end time are
        // past. For example, with now 2000, expiration 1000 and VIP end 1500 the result is true;
        // with VIP end 3000 it is false.
        if (progress.getIsBought() == 1 &&
                progress.getExpiration() < now && leftTime < now) {
            courseList.get(groupPosition).getCourseData().setExpirationEnd(true);
            video.setExpirationEnd(true);
            return true;
        }
        // An unbought course is usable only while the user holds a valid VIP.
        if (progress.getIsBought() == 0 && !YQUserPrivilege.getInstance().getModel().isHasValidVip()) {
            courseList.get(groupPosition).getCourseData().setExpirationEnd(true);
            video.setExpirationEnd(true);

            return true;
        }
        // Any other combination clears the flag, so a course that regains access is un-greyed on
        // the next bind.
        courseList.get(groupPosition).getCourseData().setExpirationEnd(false);
        video.setExpirationEnd(false);

        return false;
    }

    /**
     * Removes local data by type: homework files, PDFs (an active PDF download is removed, a
     * finished one goes through PdfDownloadHelper), otherwise it unbinds the room (bindRoom) on the Polyv or
     * default downloader. Both downloaders must be set through their setters before a video row
     * reaches here.
     */
    private void dispatchVideoAction(YQDownloadedVideo video) {
        if (video.isHomework()) {
            HomeworkDownloadManager.getInstance().deleteHomework(video.getFilePath(),video.getVideoId());
        } else if (video.isPdf()) {
            if (video.isDownloading()) {
                PdfDownloadManager.getInstance().removePdf(video.getPdfInfo());
            } else {
                PdfDownloadHelper pdfDownloadHelper = new PdfDownloadHelper();
                pdfDownloadHelper.recordDownload(video.getFilePath(), video.getCourseId(), video.getLessonId(), video.getPdfType(), video.getVideoId());
            }
        } else if (video.isPolyvDriver()) {
            polyvDownloader.bindRoom(video.getSdkId(), video.getRoomId());
        } else {
            videoDownloader.bindRoom(video.getSdkId(), video.getRoomId());
        }
    }

    /**
     * Callers pass the row's expiration flag as isBev, which picks the deadline-styled drawable
     * instead of the normal one.
     */
    private void setProgressDrawable(Context context, ProgressBar progressBar, boolean isBev) {
        TypedValue value;
        if(isBev){
            value = ViewStyler.getInstance().resolveAttrValue(context, R.attr.com_fra_video_manager_progress_bar_deadline_drawable);
        }else{
            value = ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_video_manager_progress_bar_color_drawable);
        }
        Drawable progressDrawable = ContextCompat.getDrawable(context, value.resourceId);
        progressBar.setProgressDrawable(progressDrawable);
    }

    /**
     * Returns the attribute for the play-button background in the second list mode, with the
     * deadline variant for expired rows.
     */
    private TypedValue getStatusIcon(Context context, boolean isBev) {
        if (isBev) {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_video_manager_play_deadline_status_icon);

        } else {
            return ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_video_manager_play_status_icon);
        }
    }

    /**
     * Shows a loading indicator, fetches the full course by id and opens its detail screen on
     * success; failures go to the activity's shared error handler.
     */
    private void fetchCourse(final int courseId) {
        activity.showLoading();
        Injection.provideCourseShowRepository().getCourseQuery(courseId, new YQICourseCallback<YQCourseQuery>() {
            @Override
            public void onSuccess(YQCourseQuery data) {
                activity.hideLoading();
                openCourseDetail(data);
            }

            @Override
            public void onFailure(ApiError error) {
                activity.handleRequestError(activity, error);
            }
        });
    }

    /**
     * Converts a byte count to megabytes with at most one decimal and no unit. For example,
     * 1,572,864 bytes gives "1.5" and 1,048,576 gives "1".
     */
    private String formatSize(long byteSize) {
        DecimalFormat df = new DecimalFormat("#.#");
        double convertedSize = (double) byteSize / 1024.0 / 1024.0;
        // A negative size is shown by its magnitude instead of with a minus sign.
        if (convertedSize < 0) {
            convertedSize = -convertedSize;
        }
        return df.format(convertedSize);
    }

    // Moves the progress marker to the bar's progress; waits for layout when the width is unknown or the edit mode changed
    private void updateProgressMargin(final VideoViewHolder holder) {
        // A zero width means the bar has not been laid out yet. A change of edit mode toggles the
        // checkbox, which changes the bar width, so the marker position is computed after the next
        // layout pass instead of from the old width.
        if(holder.progressBar.getWidth() == 0 || wasEditable != canEdit){
            holder.progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.e("======", "width = " + holder.progressBar.getWidth() + "height = " + holder.progressBar.getHeight());
                    int progressBarWidth = holder.progressBar.getWidth();
                    // Marker offset is the progress fraction of the bar width; for example, a 300
                    // px bar at progress 40 gives 120 px, less 1 dp so the marker sits centred on
                    // the filled edge.
                    int marginStart = progressBarWidth * holder.progressBar.getProgress() / 100;
                    RelativeLayout.LayoutParams relativeLayoutPara = (RelativeLayout.LayoutParams) holder.progressImage.getLayoutParams();
                    relativeLayoutPara.leftMargin = marginStart - AppStateUtils.getSharedInstance().dpToPxFromApp(1.0F);
                    holder.progressImage.setLayoutParams(relativeLayoutPara);
                    // The listener removes itself after one run so later layout passes do not keep
                    // moving the marker.
                    holder.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            // Syncing here means the next call takes the direct path unless the width is still
            // zero.
            wasEditable = canEdit;

            return;
        }
        int progressBarWidth = holder.progressBar.getWidth();
        int marginStart = progressBarWidth * holder.progressBar.getProgress() / 100;
        RelativeLayout.LayoutParams relativeLayoutPara = (RelativeLayout.LayoutParams) holder.progressImage.getLayoutParams();
        relativeLayoutPara.leftMargin = marginStart - AppStateUtils.getSharedInstance().dpToPxFromApp(1.0F);
        holder.progressImage.setLayoutParams(relativeLayoutPara);
    }

    /**
     * Edit flag as it was before the last setEditable call; updateProgressMargin compares it with
     * canEdit to detect a mode switch.
     */
    private boolean wasEditable = false;

    /**
     * Places the status icon above the text of the play button, replacing any drawable a recycled
     * row had.
     */
    private void setStatusIcon(Context context, TextView view, TypedValue value) {
        Drawable downloadErrorDrawable = ContextCompat.getDrawable(context, value.resourceId);
        view.setCompoundDrawablesWithIntrinsicBounds(null, downloadErrorDrawable, null, null);
    }

    /**
     * The item indices must match the order in R.array.choose_beyond_expiration: index 0 reopens
     * the course detail and index 1 deletes the course from the account.
     */
    private void showChoiceDialog(final int courseId, final int titleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 设置对话框标题
        builder.setTitle(titleId);
        builder.setItems(R.array.choose_beyond_expiration, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        fetchCourse(courseId);
                        break;
                    case 1:
                        deleteCourse4(courseId);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offered for expired courses that are no longer on sale; the positive button deletes the
     * course, and no cancel handler is set.
     */
    private void showRemoveCourseDialog(final int courseId) {
        activity.showAlertDialog(0, activity.getString(R.string.course_beyond_expiration_off_sale), R.string.remove_course, R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCourse4(courseId);
                    }
                },
                null);
    }


    /**
     * Switches the play button between its paused and downloading looks. The progress marker is
     * shown and repositioned only while downloading.
     */
    private void updateDownloadState(VideoViewHolder holder, boolean isHomework, boolean isPaused) {
        if (isPaused) {
            String playText;
            // Homework rows show the download_space text padded with a space on each side in place
            // of the paused text.
            if (isHomework) {
                playText = " " + activity.getString(R.string.download_space) + " " ;
            } else {
                playText = activity.getString(R.string.have_been_paused);
            }
            holder.playText.setText(playText);
            holder.playText.setTextColor(ContextCompat.getColor(activity, ViewStyler.getInstance().resolveAttrValue(activity,R.attr.color_9b9b9b_7c7c7c).resourceId));
            TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(activity,R.attr.com_fra_video_management_lesson_download_icon);
            setStatusIcon(activity, holder.playText, typedValue);
            holder.progressImage.setVisibility(View.GONE);
        } else {
            holder.playText.setText(R.string.downloading);
            holder.playText.setTextColor(ContextCompat.getColor(activity, ViewStyler.getInstance().resolveAttrValue(activity,R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0).resourceId));
            TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(activity,R.attr.fra_video_manager_downloading_status_icon);
            Drawable notStartDrawable = ContextCompat.getDrawable(activity, typedValue.resourceId);
            holder.playText.setCompoundDrawablesWithIntrinsicBounds(null, notStartDrawable, null, null);
            updateProgressMargin(holder);
            holder.progressImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloader used for rows whose isPolyvDriver is true; it must be set before such rows are
     * bound or deleted, since it is dereferenced without a null check.
     */
    public void setPolyvDownloader(BasePlayer pvDownloader) {
        polyvDownloader = pvDownloader;
    }

    /**
     * Removes every group whose course id matches from both parallel lists. It recounts, then
     * tells deleteListener when nothing is left so the host can show its empty state.
     */
    public void removeCourse(int courseId) {
        for (int i = 0; i < courseList.size(); i++) {
            if (courseId == courseList.get(i).getCourseData().getId()) {
                videoLists.remove(i);
                courseList.remove(i);
            }
        }
        updateVideoCount();
        if (courseList.size() == 0 || videoLists.size() == 0) {
            if (deleteListener != null) {
                deleteListener.onDeleteClick();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True while the list shows selection checkboxes instead of play buttons.
     */
    public boolean isEditable() {
        return canEdit;
    }

    /**
     * Runs deletion of the current selection off the main thread; the task reads selectedVideos
     * directly, so the selection should not change until it finishes.
     */
    public void deleteSelectedVideos() {
        new DeleteVideosTask().execute(selectedVideos);
    }

    /**
     * Only updates the flags and does not redraw; rows pick up the new value on their next bind.
     */
    public void setEditable(boolean hasEdit) {
        wasEditable = canEdit;
        canEdit = hasEdit;
    }

    /**
     * courseList is replaced without touching videoLists, so the caller must supply lists of
     * matching length and order.
     */
    public void setCourseList(List<YQMyCourseQuery> courseList) {
        this.courseList = courseList;
    }

    public void setDeleteListener(DeleteVideoClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDownloadStatusListener(DownloadStatusClickListener downloadStatusListener) {
        this.downloadStatusListener = downloadStatusListener;
    }

    public void setExpirationListener(ExpirationEndListener expirationListener) {
        this.expirationListener = expirationListener;
    }

    /**
     * Recomputes the child total after the lists change; select-all comparisons are wrong until
     * this runs.
     */
    public void updateVideoCount() {
        videoCount = 0;
        for (List<YQDownloadedVideo> list : videoLists) {
            videoCount += list.size();
        }
    }

    /**
     * Default downloader for rows that are not isPolyvDriver; it must be set before such rows are
     * bound, clicked or deleted.
     */
    public void setVideoDownloader(BasePlayer videoDownloader) {
        this.videoDownloader = videoDownloader;
    }

    /**
     * videoCount keeps its old value until updateVideoCount runs.
     */
    public void setVideoLists(List<List<YQDownloadedVideo>> videoLists) {
        this.videoLists = videoLists;
    }

    /**
     * Shown for courses marked deleted elsewhere. On confirm the course is deleted on the server,
     * and only on success are expirationListener and removeCourse called; expirationListener must
     * be set first. Failure leaves the list unchanged.
     */
    public void showCourseInvalidDialog(final int courseId) {
        activity.showAlertDialog(0, activity.getString(R.string.course_invalid), R.string.known, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Injection.provideCourseRepository().deleteCourse(courseId, new YQResponseCallback() {
                            @Override
                            public void onSuccess() {
                                expirationListener.onExpirationEnd(courseId);
                                removeCourse(courseId);
                            }

                            @Override
                            public void onFailure(ApiError error) {

                            }
                        });
                    }
                },
                null);
    }

    /**
     * Removes one individually deleted item: local data is cleared through dispatchVideoAction,
     * then every row sharing its sdk id is pruned from all groups.
     */
    public void showVideoDeleteDialog(final YQDownloadedVideo video) {
        activity.showAlertDialog(0, activity.getString(R.string.course_invalid), R.string.known, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //清理文件等
                        dispatchVideoAction(video);
                        // Indices are stepped back after each in-place removal so the element that
                        // slid into the freed slot is still checked.
                        for (int courseIndex = 0; courseIndex < videoLists.size(); courseIndex++) {
                            List<YQDownloadedVideo> list = videoLists.get(courseIndex);
                            for (int videoIndex = 0; videoIndex < list.size(); videoIndex++) {
                                YQDownloadedVideo listedVideo = list.get(videoIndex);
                                // Matches by sdk id rather than object identity, so duplicate rows
                                // for the same item in other groups are removed too.
                                if (video.getSdkId().equals(listedVideo.getSdkId())) {
                                    list.remove(videoIndex);
                                    videoIndex--;
                                }
                            }
                            // A group left empty is removed from both parallel lists at the same
                            // index.
                            if (list.isEmpty()) {
                                videoLists.remove(courseIndex);
                                courseList.remove(courseIndex);
                                courseIndex--;
                            }
                        }
                        // Recount and redraw before notifying deleteListener, so the host sees the
                        // final state.
                        updateVideoCount();
                        notifyDataSetChanged();
                        if (courseList.size() == 0 || videoLists.size() == 0) {
                            if (deleteListener != null) {
                                deleteListener.onDeleteClick();
                            }
                        }
                        Toast.makeText(activity, R.string.delete_complete, Toast.LENGTH_SHORT).show();

                    }
                },
                null);
    }

    /**
     * Group checkbox handler. The checkbox tag holds the group position set in getGroupView, and
     * the tick cascades to every child of that group.
     */
    private CompoundButton.OnCheckedChangeListener groupCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            try {
                // Any failure here, including a stale position or a host activity of another type,
                // is caught and printed, leaving the selection partly updated.
                int groupPosition = (int) compoundButton.getTag();
                if (b) {
                    selectedCourses.add(courseList.get(groupPosition));
                } else {
                    selectedCourses.remove(courseList.get(groupPosition));
                }
                // Checking a course adds only its videos that are not already selected; unchecking
                // removes each of them.
                List<YQDownloadedVideo> list = videoLists.get(groupPosition);
                for (YQDownloadedVideo video : list) {
                    if (b) {
                        if (!selectedVideos.contains(video)) {
                            selectedVideos.add(video);
                        }
                    } else {
                        selectedVideos.remove(video);
                    }
                }
                // Select-all text follows whether every child in the list is now selected.
                if (selectedVideos.size() == videoCount) {
                    ((YQPelroViaActivity) activity).updateSelectAllText(true);
                } else {
                    ((YQPelroViaActivity) activity).updateSelectAllText(false);
                }
                // Redraws so the child checkboxes of this group reflect the cascaded state.
                notifyDataSetChanged();
                ((YQPelroViaActivity) activity).updateDeleteButton(selectedVideos.size() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Child checkbox handler. The video and group position come from keyed tags set in
     * getChildView, and the parent course's tick follows whether all its children are selected.
     */
    private CompoundButton.OnCheckedChangeListener childCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            try {
                // A failed cast or lookup throws into the catch block below, so no selection
                // change is applied.
                YQDownloadedVideo video = (YQDownloadedVideo) compoundButton.getTag(R.id.tag_video);
                int groupPosition = (int) compoundButton.getTag(R.id.tag_group_position);
                // The video is added without a contains check; the checkbox only fires on a real
                // state change because its listener is detached while getChildView sets the
                // initial state.
                if (b) {
                    selectedVideos.add(video);
                    if (selectedVideos.size() == videoCount) {
                        ((YQPelroViaActivity) activity).updateSelectAllText(true);
                    }
                    // The course is marked only when every child of this group is in
                    // selectedVideos; for example, ticking the last of 3 children marks the
                    // course.
                    boolean isAllChecked = true;
                    List<YQDownloadedVideo> courseVideoList = videoLists.get(groupPosition);
                    for (YQDownloadedVideo ccVideo : courseVideoList) {
                        if (!selectedVideos.contains(ccVideo)) {
                            isAllChecked = false;
                            break;
                        }
                    }
                    if (isAllChecked) {
                        selectedCourses.add(courseList.get(groupPosition));
                        notifyDataSetChanged();
                    }
                } else {
                    // Unticking any child also unticks its course and clears the select-all text.
                    selectedVideos.remove(video);
                    ((YQPelroViaActivity) activity).updateSelectAllText(false);
                    if (selectedCourses.contains(courseList.get(groupPosition))) {
                        selectedCourses.remove(courseList.get(groupPosition));
                        notifyDataSetChanged();
                    }
                }
                // Repeats the select-all check for both branches, so the final text always
                // reflects the current count.
                if (selectedVideos.size() == videoCount) {
                    ((YQPelroViaActivity) activity).updateSelectAllText(true);
                } else {
                    ((YQPelroViaActivity) activity).updateSelectAllText(false);
                }
                ((YQPelroViaActivity) activity).updateDeleteButton(selectedVideos.size() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Lets the host trigger the same empty-state callback used after deletions.
     */
    public void notifyDeleteListener() {
        if (deleteListener != null) {
            deleteListener.onDeleteClick();
        }
    }

    /**
     * Inner task that holds a reference to the adapter and through it to the activity for the
     * duration of the deletion.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteVideosTask extends AsyncTask<List<YQDownloadedVideo>, Void, Void> {
        /**
         * Runs dispatchVideoAction for each selected item on a worker thread, using only the first
         * argument list. It then sets status 400 on each linked lesson and passes it to
         * CourseDatabase.restoreLessonLog. The first exception stops the loop and sets
         * deleteFailed, so later items are not processed.
         */
        @SafeVarargs
        @Override
        public final Void doInBackground(List<YQDownloadedVideo>... lists) {
            try {
                for (YQDownloadedVideo video : lists[0]) {
                    dispatchVideoAction(video);
                    YQLesson lesson = video.getLesson();
                    if (lesson != null) {
                        lesson.setDownloadStatus(400);
                        CourseDatabase.getInstance().restoreLessonLog(lesson);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo("Downloaded===删除异常");
                // Items before the failure are already removed locally, but all selected rows are
                // still pruned in onPostExecute.
                deleteFailed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                ((YQPelroViaActivity) activity).hideLoading();
                // Prunes every selected row and any group left empty, stepping indices back after
                // each in-place removal as in showVideoDeleteDialog.
                for (int courseIndex = 0; courseIndex < videoLists.size(); courseIndex++) {
                    List<YQDownloadedVideo> list = videoLists.get(courseIndex);
                    for (int videoIndex = 0; videoIndex < list.size(); videoIndex++) {
                        YQDownloadedVideo video = list.get(videoIndex);
                        if (selectedVideos.contains(video)) {
                            list.remove(videoIndex);
                            videoIndex--;
                        }
                    }
                    if (list.isEmpty()) {
                        videoLists.remove(courseIndex);
                        courseList.remove(courseIndex);
                        courseIndex--;
                    }
                }
                updateVideoCount();
                selectedVideos.clear();
                selectedCourses.clear();
                notifyDataSetChanged();
                // Runs after counts and selections are reset, so the host sees an empty adapter
                // when it is notified.
                if (courseList.size() == 0 || videoLists.size() == 0) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick();
                    }
                }
                // On failure the activity finishes and the video management route is reopened with
                // no transition animations, rebuilding the list from stored data.
                if (deleteFailed) {
                    Toast.makeText(activity, "删除失败啦", Toast.LENGTH_SHORT).show();
                    ((YQPelroViaActivity)activity).overridePendingTransition(0, 0);
                    ((YQPelroViaActivity) activity).finish();
                    ARouter.getInstance().build("/setting/video_management").withString("INTENT_FORWARD_TAG", "YQBatchDownloadDialogFragment").navigation();
                    ((YQPelroViaActivity)activity).overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(activity, R.string.delete_complete, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the blocking deleting message on the main thread before the background work
         * starts; onPostExecute hides it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ((YQPelroViaActivity) activity).showLoadingDialogWithMessage(activity.getString(R.string.deleting));
        }
    }

    /**
     * Toggles between selecting everything and clearing everything, and returns the new state
     * (true when all are now selected).
     */
    public boolean selectAll() {
        boolean result;
        // Treated as all selected when the selection size equals videoCount, so videoCount must be
        // current for the toggle to go the right way.
        if (selectedVideos.size() == videoCount) {
            selectedVideos.clear();
            selectedCourses.clear();
            result = false;
        } else {
            selectedVideos.clear();
            selectedCourses.clear();
            // Uses the same index for both parallel lists, so every course with children is
            // marked.
            for (int i = 0; i < videoLists.size(); i++) {
                List<YQDownloadedVideo> list = videoLists.get(i);
                selectedVideos.addAll(list);
                selectedCourses.add(courseList.get(i));
            }
            result = true;
        }
        notifyDataSetChanged();
        return result;
    }

    /**
     * Binds one downloaded item. It first decides whether the row is expired and colours it, then
     * fills name, teacher and checkbox. Next it fills progress or type labels by mode, and finally
     * installs the play-button click handler.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        View view;
        // Inflates and caches views only for a new row; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            VideoViewHolder holder = new VideoViewHolder();
            view = inflater.inflate(R.layout.item_video_management, parent, false);
            holder.nameText = view.findViewById(R.id.download_video_name);
            holder.sizeText = view.findViewById(R.id.video_size);
            holder.teacherText = view.findViewById(R.id.teacher_name);
            holder.speedText = view.findViewById(R.id.video_download_speed);
            holder.almostDoneText = view.findViewById(R.id.video_download_almost_success);
            holder.progressBar = view.findViewById(R.id.video_progress);
            holder.playText = view.findViewById(R.id.video_play);
            holder.pdfForwardIcon = view.findViewById(R.id.pdf_forward);
            holder.checkBox = view.findViewById(com.zalravia.R.id.checkbox);
            holder.progressImage = view.findViewById(R.id.video_progress_image);
            holder.progressLayout = view.findViewById(R.id.video_progress_rl);
            holder.vipTagIcon = view.findViewById(R.id.vip_tag);
            holder.itemView = view;
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // Any exception during binding is caught so a bad row still returns its view, possibly
        // showing stale content from recycling.
        try {
            VideoViewHolder holder = (VideoViewHolder) view.getTag();
            CheckBox checkBox = holder.checkBox;
            // Edit mode swaps the play button for the checkbox in the same row.
            checkBox.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            holder.playText.setVisibility(canEdit ? View.GONE : View.VISIBLE);
            YQDownloadedVideo video = videoLists.get(groupPosition).get(childPosition);
            YQMyCourseQuery course = courseList.get(groupPosition);
            // Refreshes the VIP model on every bind so changes in membership show without
            // rebuilding the adapter.
            vipStatusModel = YQUserPrivilege.getInstance().getModel();
            // Refreshes the video and course expiration flags before they are read below.
            if (video.getProgressInCourse() != null) {
                updateExpiration(video.getProgressInCourse(), video, groupPosition);
            }
            boolean expiration;
            // Items deleted elsewhere, expired or individually deleted are greyed out; otherwise
            // the course's VIP-expiry flag decides.
            if (video.isDeleteByOthers() || video.isExpirationEnd() || video.isSingleDelete()) {
                expiration = true;
            } else {
                expiration = courseList.get(groupPosition).isAddCourseByVipExpirationEnd();
            }

            // Expired rows use the dimmed colour for every text; active rows use the dark colour
            // for the name and grey for the rest.
            if (expiration) {
                holder.teacherText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
                holder.nameText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
                holder.sizeText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
                holder.speedText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
                holder.almostDoneText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
            } else {
                holder.nameText.setTextColor(ContextCompat.getColor(activity, darkTextColor.resourceId));
                holder.teacherText.setTextColor(ContextCompat.getColor(activity, grayTextColor.resourceId));
                holder.sizeText.setTextColor(ContextCompat.getColor(activity, grayTextColor.resourceId));
                holder.speedText.setTextColor(ContextCompat.getColor(activity, grayTextColor.resourceId));
                holder.almostDoneText.setTextColor(ContextCompat.getColor(activity, grayTextColor.resourceId));
            }
            // Returns the id of the lesson last watched in this course; 0 means none is recorded,
            // and the name is then shown plainly.
            int lastLessonId = CourseDatabase.getInstance().getLastWatchLessonId(course.getCourseData().getId());
            // Homework and PDF are tested before getLesson().getId(), so those rows never reach
            // the lesson lookup.
            if (lastLessonId == 0 || video.isHomework() || video.isPdf() || lastLessonId != video.getLesson().getId()) {
                holder.nameText.setText(video.getName());
            } else {
                if (expiration) {
                    holder.nameText.setText(activity.getString(R.string.last_time_i_heard) + video.getName());
                    holder.nameText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
                } else {
                    String text = activity.getString(R.string.last_time_i_heard) + video.getName();
                    AppStateUtils utils = AppStateUtils.getSharedInstance();
                    // Colours the first five characters of the combined text, which begins with
                    // the last_time_i_heard prefix.
                    SpannableString textSpan = utils.createRangeColorSpan(activity, text, 0, 5, ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ff8f64_fd6060_f8726c_fd6060).resourceId);
                    holder.nameText.setText(textSpan);
                }
            }
            // The teacher line and finished icon are set only when a lesson is attached; otherwise
            // a recycled row keeps its previous teacher text.
            YQLesson lesson = video.getLesson();
            if (lesson != null) {
                updateFinishedIcon(holder, video.getLesson(), expiration);
                String teachers = TextSpanUtils.getInstance().joinTeacherNames(video.getLesson());
                holder.teacherText.setText(teachers);
            }

            // Keyed tags carry the row identity to childCheckListener, since recycled checkboxes
            // are shared across rows.
            holder.checkBox.setTag(R.id.tag_group_position, groupPosition);
            holder.checkBox.setTag(R.id.tag_video, video);
            // The listener is detached while the checked state is restored, so binding does not
            // fire selection changes.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedVideos.contains(video));
            holder.checkBox.setOnCheckedChangeListener(childCheckListener);
            // In mode 0 rows show progress, size so far over total size, and pause or resume
            // control; any other mode shows total size and a type label.
            if (mode == 0) {
                holder.sizeText.setText(formatSize(video.getCurrentSize()) + "M");
                // Expired rows in mode 0 are forced into status 300 and their download is paused
                // on the matching downloader during binding.
                if (expiration) {
                    holder.playText.setText(R.string.have_been_paused);
                    holder.playText.setTextColor(ContextCompat.getColor(activity, normalTextColor.resourceId));
                    TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(activity,R.attr.com_fra_video_management_download_deadline_icon);
                    setStatusIcon(activity, holder.playText, typedValue);
                    // Rows from the polyv downloader are paused by sdk id, the others by download
                    // id.
                    video.setDownloadStatus(300);
                    if (video.isPolyvDriver()) {
                        polyvDownloader.pauseDownload(video.getSdkId());
                    } else {
                        videoDownloader.pauseDownload(video.getDownloadId());
                    }
                } else {
                    updateDownloadState(holder, video.isHomework(), video.isDownloadPause());
                }
                // The progress marker image follows the activity's night mode flag.
                if (activity.isNightMode) {
                    GlideImageLoader.loadResourceImage(activity, R.drawable.video_manager_downloading_point_day_night, holder.progressImage);
                } else {
                    GlideImageLoader.loadResourceImage(activity, R.drawable.video_manager_downloading_point_day, holder.progressImage);
                }
                holder.speedText.setText(formatSize(video.getFileSize()) + "M");
                holder.speedText.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.VISIBLE);
                setProgressDrawable(activity, holder.progressBar, expiration);
                // Skipped when the total size is zero, which avoids a division by zero; the bar
                // then keeps whatever progress the recycled view had.
                if (video.getFileSize() != 0) {
                    // Integer percentage; for example, 45 MB of 50 MB gives 90, and with isVideo
                    // and showSuccessTip both true this reveals the almost-done text.
                    int progress = (int) (video.getCurrentSize() * 100 / video.getFileSize());
                    holder.almostDoneText.setVisibility(video.isVideo() && progress >= 90 && video.isShowSuccessTip() ? View.VISIBLE : View.GONE);
                    holder.progressBar.setProgress(progress);
                    updateProgressMargin(holder);
                }
            } else {
                // Outside mode 0 the size shown is the full file size, and the almost-done view is
                // reused as a type label.
                holder.sizeText.setText(formatSize(video.getFileSize()) + "M");
                // PDF rows hide the teacher line and play button and show a forward arrow instead.
                if (video.isPdf()) {
                    holder.teacherText.setVisibility(View.GONE);
                    holder.pdfForwardIcon.setVisibility(View.VISIBLE);
                    holder.playText.setVisibility(View.GONE);
                } else {
                    holder.pdfForwardIcon.setVisibility(View.GONE);
                    holder.playText.setVisibility(View.VISIBLE);
                    holder.playText.setBackground(ContextCompat.getDrawable(activity, getStatusIcon(activity, expiration).resourceId));
                }
                // Restyles the almost-done text as a small label with themed background and accent
                // colour.
                holder.almostDoneText.setVisibility(View.VISIBLE);
                holder.almostDoneText.setTextSize(10);
                holder.almostDoneText.setBackgroundResource(labelBackground.resourceId);
                holder.almostDoneText.setTextColor(ContextCompat.getColor(activity, accentTextColor.resourceId));
                // PDF type 1 shows the lecture_lesson label; other PDF types show lecture_note.
                if (video.isPdf()) {
                    if (video.getPdfType() == 1) {
                        holder.almostDoneText.setText(R.string.lecture_lesson);
                    } else {
                        holder.almostDoneText.setText(R.string.lecture_note);
                    }
                } else if (video.isVideo()) {
                    holder.almostDoneText.setText(R.string.course);
                } else if (video.isHomework()) {
                    holder.almostDoneText.setText(R.string.tab_homework);
                } else {
                    holder.almostDoneText.setText(R.string.other);
                }
            }
            // A new click listener is installed on each bind, capturing this row's video and
            // positions.
            holder.playText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeated taps are rejected with a toast before any dialog or download
                    // action.
                    if (FastClickChecker.isFastClick()) {
                        activity.showToast(R.string.fast_text);
                        return;
                    }
                    // The order of checks decides which dialog wins. Deleted-elsewhere comes
                    // first, then expired and off-sale, individually deleted, VIP-expired, plain
                    // expiry, and only then the normal per-mode action.
                    if (video.isDeleteByOthers()) {
                        showCourseInvalidDialog(courseList.get(groupPosition).getCourseData().getId());
                    } else if (courseList.get(groupPosition).getCourseData().isExpirationEnd() &&
                            !courseList.get(groupPosition).getCourseData().isOnSale()) {
                        showRemoveCourseDialog(courseList.get(groupPosition).getCourseData().getId());
                    } else if (video.isSingleDelete()) {
                        showVideoDeleteDialog(video);
                    } else if (courseList.get(groupPosition).isAddCourseByVipExpirationEnd()) {
                        FragmentManager fm = ((YQPelroViaActivity) activity).getSupportFragmentManager();
                        YQVipOutDialog dialog = new YQVipOutDialog();
                        dialog.setTitle(activity.getString(R.string.vip_offline_title));
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(dialog, "vipOutDialog");
                        ft.commitAllowingStateLoss();
                    } else if (courseList.get(groupPosition).getCourseData().isExpirationEnd()) {
                        showChoiceDialog(courseList.get(groupPosition).getCourseData().getId(), R.string.course_beyond_expiration);
                    } else {
                        // Mode 0 actions require a network connection and stop with a toast
                        // otherwise.
                        if (mode == 0) {
                            if (!NetworkHelper.isNetworkAvailable()) {
                                activity.showNoNetworkToast();
                                return;
                            }
                            // A homework download already in progress only shows a hint; otherwise
                            // a permission request with code 3 runs first and the download starts
                            // from its callback.
                            if (video.isHomework()) {
                                if (video.isDownloading()){
                                    Toast.makeText(activity, R.string.video_homework_hint, Toast.LENGTH_SHORT).show();
                                }else {
                                    // startHomeworkDownload runs only from the permission
                                    // callback.
                                    SdkInitHelper.requestPermission(3, activity, () -> {
                                        startHomeworkDownload(holder,video);
                                    });
                                }
                            } else if (video.isPdf()) {
                                if (video.isDownloading()){
                                    Toast.makeText(activity, R.string.video_pdf_hint, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                    // The UI is flipped before the state change. A paused item
                                    // shows downloading, gets status 200 and is started; a running
                                    // item shows paused, gets status 300 and is paused, each on
                                    // its own downloader.
                                    updateDownloadState(holder, false, !video.isDownloadPause());
                                    if (video.isDownloadPause()) {
                                        video.setDownloadStatus(200);
                                        if (video.isPolyvDriver()) {
                                            polyvDownloader.startDownload(video.getSdkId());
                                        } else {
                                            videoDownloader.startDownload(video.getDownloadId());
                                        }
                                    } else {
                                        video.setDownloadStatus(300);
                                        if (video.isPolyvDriver()) {
                                            polyvDownloader.pauseDownload(video.getSdkId());
                                        } else {
                                            videoDownloader.pauseDownload(video.getDownloadId());
                                        }
                                    }
                            }
                        } else if (mode == 1) {
                            // Mode 1 opens a PDF in the scanner route with a YQPdfInfo built from
                            // the row's ids, type, name and download flag. Other items are handed
                            // to downloadStatusListener with their positions.
                            if (video.isPdf()) {
                                YQPdfInfo info = new YQPdfInfo();
                                info.setCourseId(video.getCourseId());
                                info.setLessonId(video.getLessonId());
                                info.setId(video.getVideoId());
                                info.setType(video.getPdfType());
                                info.setName(video.getName());
                                info.setCanDownload(video.getPdfCanDownload());
                                ARouter.getInstance().build("/pdf/scanner").withParcelable("INTENT_PDF_INFO", info).withString("INTENT_FORWARD_TAG", "YQPelroViaActivity").withString("TITLE_NAME",video.getName()).navigation();
                            } else {
                                if (downloadStatusListener != null) {
                                    downloadStatusListener.onDownloadStatusClick(groupPosition, childPosition);
                                }
                            }
                        }
                    }
                }

                // Shows the downloading state first. It then starts a download of the homework's
                // download id into a temp file named from the user id and homework id.
                private void startHomeworkDownload(VideoViewHolder holder,YQDownloadedVideo mVideo) {
                    updateDownloadState(holder,true,false);
                    File tempFile = DownloadTaskRegistry.createTempFile(UserSession.getInstance().getId(),mVideo.getHomework().getId());
                    OssDownloader task = new OssDownloader(mVideo.getDownloadId(), tempFile.getAbsolutePath());
                    task.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Returns 0 when the lists are null or empty or the group's entry is null, so headers can
     * render before child data exists.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (videoLists == null || videoLists.size() == 0 || videoLists.get(groupPosition) == null) {
            return 0;
        }
        return videoLists.get(groupPosition).size();
    }

    /**
     * A null courseList is treated as no groups.
     */
    @Override
    public int getGroupCount() {
        if (courseList != null) {
            return courseList.size();
        } else {
            return 0;
        }
    }

    /**
     * Notified with a course id after that course is deleted on the server, before it is removed
     * from the adapter.
     */
    public interface ExpirationEndListener {
        void onExpirationEnd(int courseId);
    }

    /**
     * Called when deletions leave no groups, so the host can react to an empty list.
     */
    public interface DeleteVideoClickListener {
        void onDeleteClick();
    }

    /**
     * Receives the group and child positions of a tapped non-PDF row in mode 1.
     */
    public interface DownloadStatusClickListener {
        void onDownloadStatusClick(int groupId, int childId);
    }

    /**
     * Binds a course header: the checkbox with its selection state, the name with an optional VIP
     * icon, and an arrow reflecting expansion.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        CourseViewHolder holder;
        TypedValue typedValue = new TypedValue();
        if (convertView == null) {
            holder = new CourseViewHolder();
            view = inflater.inflate(R.layout.item_video_management_course, parent, false);
            holder.checkBox = view.findViewById(com.zalravia.R.id.checkbox);
            holder.nameText = view.findViewById(R.id.course_name);
            holder.arrowIcon = view.findViewById(R.id.arrow);
            holder.itemView = view;
            view.setTag(holder);
        } else {
            view = convertView;
        }
        try {
            holder = (CourseViewHolder) view.getTag();
            holder.checkBox.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            // The tag gives groupCheckListener the position; the listener is detached while the
            // stored state is applied so binding fires no change.
            holder.checkBox.setTag(groupPosition);
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedCourses.contains(courseList.get(groupPosition)));
            holder.checkBox.setOnCheckedChangeListener(groupCheckListener);
            YQCourseData courseData = courseList.get(groupPosition).getCourseData();

            // The VIP icon drawable is resolved and sized on every bind; CenteredImageSpan reads
            // its bounds, so setBounds must run before drawing.
            TypedValue vipRightFree = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_list_vip_right_free_tip, vipRightFree, true);
            Drawable res = ContextCompat.getDrawable(activity,vipRightFree.resourceId);

            res.setBounds(0, 0, res.getIntrinsicWidth(), res.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(res);
            // Two trailing spaces leave a gap before the icon, which replaces the last space. For
            // example, "Math" becomes "Math  ", length 6, and the span covers index 5 to 6.
            String name = courseData.getName() +"  ";
            // The icon appears only when progress exists, both the progress and the course are
            // VIP, and the course is not bought.
            if (courseList.get(groupPosition).getProgress() != null &&
                    courseList.get(groupPosition).getProgress().isVip() &&
                    courseData.isVip() &&
                    courseList.get(groupPosition).getProgress().getIsBought()!=1
                    ) {
                SpannableString spannableString = new SpannableString(name);
                int length = name.length();
                spannableString.setSpan(span,length-1,length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.nameText.setText(spannableString);
            } else {
                holder.nameText.setText(name);
            }

            // A collapsed group shows the open arrow and an expanded one shows the close arrow.
            if (!isExpanded) {
                activity.getTheme().resolveAttribute(R.attr.com_common_course_desc_open_icon,typedValue,true);
                holder.arrowIcon.setImageResource(typedValue.resourceId);
            } else {
                activity.getTheme().resolveAttribute(R.attr.com_common_course_desc_close_icon,typedValue,true);
                holder.arrowIcon.setImageResource(typedValue.resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * ImageSpan variant that centres its drawable vertically on the text line instead of sitting
     * on the baseline.
     */
    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        public CenteredImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Offset is the midpoint between ascent and descent minus half the drawable height.
            // For example, baseline y 100, ascent -30, descent 8 and drawable height 20 give (108
            // + 70) / 2 - 10 = 79.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom/2;
            // save and restore keep the translation from affecting text drawn after the span.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
    /**
     * Deletes the course from the account on the server. On success expirationListener, which must
     * be set, is notified and the course is removed locally; on failure the server's message is
     * toasted.
     */
    public void deleteCourse4(final int courseId) {
        Injection.provideCourseRepository().deleteCourse(courseId, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                expirationListener.onExpirationEnd(courseId);
                removeCourse(courseId);
            }
        });
    }

    /**
     * Returns null instead of throwing when either position is out of range.
     */
    @Override
    public YQDownloadedVideo getChild(int groupPosition, int childPosition) {
        try {
            return videoLists.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Child ids are positions within the group, so they shift when earlier children are removed.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public YQMyCourseQuery getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    /**
     * Group ids are positions, so removing a group renumbers every later one.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the adapter's own selection list, so changes made through it alter the selection
     * directly.
     */
    public ArrayList<YQDownloadedVideo> getSelectedVideoList() {
        if (selectedVideos == null) {
            selectedVideos = new ArrayList<>();
        }
        return selectedVideos;
    }

    /**
     * Drops every selection and redraws so all checkboxes appear unticked.
     */
    public void clearSelection() {
        selectedVideos.clear();
        selectedCourses.clear();
        notifyDataSetChanged();
    }
}
