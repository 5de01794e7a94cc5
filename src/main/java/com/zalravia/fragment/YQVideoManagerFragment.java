/*
 * Shows downloaded videos in an expandable list, grouped as the adapter builds them from the
 * injected course queries, and opens players, course details or dialogs for the entries. A caller
 * makes it with newInstance(type), then gives it the course queries, downloaded videos and two
 * CcDownloadManager objects through the setters before the view is created, since onCreateView
 * builds the adapter from them at once. The "type" argument picks one of two adapters, which share
 * the same child and group listeners. Videos started from here use request code 22, and the result
 * marks the matching lesson as finished or commented in the course adapter and in
 * CourseCacheManager.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.activity.course.YQMediaPlayerActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.activity.course.YQVideoTransitionActivity;
import app.pelrovia.PelroViaAdapter;
import com.zalravia.media.download.manager.CcDownloadManager;
import com.zalravia.cache.course.CourseCacheManager;
import com.zalravia.core.manager.SessionManager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.NightModeManager;
import com.zalravia.util.EventTracker;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQVideoManagerFragment extends YQBaseFragment {

	/**
	 * Fixed at 0 and compared with the "type" argument: an argument of 0 selects the video adapter
	 * path, any other value selects the course adapter.
	 */
	private int type = 0;
	private ExpandableListView expandableListView;
	/**
	 * Passed to the adapter along with courseQueries; setupAdapter treats either list being empty
	 * as nothing to show.
	 */
	List<List<YQDownloadedVideo>> downloadedVideos;
	List<YQMyCourseQuery> courseQueries;
	/**
	 * Both download managers are handed to whichever adapter setupAdapter creates, so they must be
	 * set before onCreateView.
	 */
	private CcDownloadManager courseAdapterListener;
	private CcDownloadManager videoAdapterListener;
	private PelroViaAdapter videoAdapter;
	PelroViaAdapter courseAdapter;
	YQLesson lesson;
	View rootView;
	/**
	 * Created with the fragment itself so that list clicks and group options can call back into
	 * its methods.
	 */
	PelroViaAdapter.VideoAdapterListener childListener = new ChildActionListener(this);
	PelroViaAdapter.VideoAdapterOptionListener groupListener = new GroupActionListener(this);

	/**
	 * load data of the course
	 *
	 * @param courseId int
	 */
	final void loadCourse(int courseId) {
		// The loading state is shown before the repository call; CourseQueryCallback gets the
		// result and holds a reference to this fragment.
		showLoading();
		Injection.provideCourseShowRepository().getCourseQuery(courseId, new CourseQueryCallback(this));
	}

	/**
	 * show tip dialog with options :remove and cancel
	 */
	final void showRemoveCourseDialog(int courseId) {
		((BaseActivity)getActivity()).showConfirmDialog(0, getString(R.string.course_beyond_expiration_off_sale), R.string.remove_course, R.string.cancel,new RemoveCourseConfirmListener(this,courseId), null);
	}

	private void initListView() {
		expandableListView = (ExpandableListView) rootView.findViewById(R.id.video_manager_expandable_list_view);
	}

	private void setupAdapter() {
		try {
			// An empty list only swaps in the empty view; the adapter is still built below. If
			// either list was never set, the exception is caught at the end and no adapter is
			// attached.
			if(courseQueries.size() == 0 || downloadedVideos.size() == 0) {
				expandableListView.setVisibility(View.GONE);
				rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.VISIBLE);
			}
			// getArguments() is only set by newInstance, so a fragment created another way fails
			// here and ends in the catch.
			if (getArguments().getInt("type") == type) {
				videoAdapter = createAdapter(type, courseQueries, downloadedVideos);
				videoAdapter.setVideoAdapterListener(childListener);
				videoAdapter.setVideoDownloadManager(videoAdapterListener);
				videoAdapter.setCourseDownloadManager(courseAdapterListener);
				videoAdapter.setVideoAdapterOptionListener(groupListener);
				expandableListView.setAdapter(videoAdapter);
				// Every group is expanded so that all downloaded entries show without a tap.
				for (int i = 0; i < videoAdapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
			} else {
				// This path alone sets a child click handler on the list; the video path relies on
				// the adapter listeners.
				courseAdapter = createAdapter(1, courseQueries, downloadedVideos);
				courseAdapter.setVideoAdapterListener(childListener);
				courseAdapter.setVideoAdapterOptionListener(groupListener);
				expandableListView.setAdapter(courseAdapter);
				courseAdapter.setVideoDownloadManager(videoAdapterListener);
				courseAdapter.setCourseDownloadManager(courseAdapterListener);
				expandableListView.setOnChildClickListener(new ChildClickHandler(this));
				for (int i = 0; i < courseAdapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reflects whichever of setupAdapter or setEmptyState last changed the empty view.
	 */
	public boolean isEmptyViewShown(){
		return rootView.findViewById(R.id.empty_view_downloading).getVisibility() == View.VISIBLE;
	}

	/**
	 * Uses the same test as setupAdapter, so it returns null until that branch has built its
	 * adapter.
	 */
	public PelroViaAdapter getCurrentAdapter() {
		if (getArguments().getInt("type") == type) {
			return videoAdapter;
		}
		return courseAdapter;
	}

	public ExpandableListView getExpandableListView() {
		return expandableListView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 22 is the request code that openVideoPlayer passes to startActivityForResult.
		if (requestCode == 22) {
			if (resultCode == Activity.RESULT_OK) {
				// A missing lesson id defaults to 0, which updateLessonState only matches if a
				// lesson has id 0.
				updateLessonState(data.getIntExtra("INTENT_LESSON_ID", 0), false);
			}
			// Both checks can pass on one result, so a lesson can be marked finished and then
			// commented in the same call.
			if (data != null && data.hasExtra("comment")) {
				updateLessonState(data.getIntExtra("INTENT_LESSON_ID", 0), true);
			}
		}
		// Refreshes the course list after any result, not just request 22.
		if (courseAdapter != null) {
			courseAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adapter setup runs inside view creation, so the setters must be called before the fragment
	 * is shown.
	 */
	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_video_manager, container, false);
		initListView();
		setupAdapter();
		return rootView;
	}

	/**
	 * Joins the ids of the lesson's teachers with commas and skips id 0; for example ids 3, 0, 7
	 * give "3,7". Returns an empty string when there is no lesson or no teacher list.
	 */
	public String getTeacherIds() {
		if (lesson == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if (lesson.getTeacherInfo() == null) {
				return stringBuilder.toString();
			}
			int count = lesson.getTeacherInfo().size();
			for (int i = 0; i < count; i++) {
				if (lesson.getTeacherInfo().get(i).getId() != 0) {
					stringBuilder.append(lesson.getTeacherInfo().get(i).getId());
					if (i != count - 1) {
						stringBuilder.append(",");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Builds the names the same way as getTeacherIds and skips null names instead of zero ids.
	 */
	public String getTeacherNames() {
		if (lesson == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if (lesson.getTeacherInfo() == null) {
				return stringBuilder.toString();
			}
			int count = lesson.getTeacherInfo().size();
			for (int i = 0; i < count; i++) {
				if (lesson.getTeacherInfo().get(i).getName() != null) {
					stringBuilder.append(lesson.getTeacherInfo().get(i).getName());
					if (i != count - 1) {
						stringBuilder.append(",");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Builds the photo values the same way as getTeacherIds and skips null entries.
	 */
	public String getTeacherPhotos() {
		if (lesson == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if (lesson.getTeacherInfo() == null) {
				return stringBuilder.toString();
			}
			int count = lesson.getTeacherInfo().size();
			for (int i = 0; i < count; i++) {
				if (lesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
					stringBuilder.append(lesson.getTeacherInfo().get(i).getProfilePhoto());
					if (i != count - 1) {
						stringBuilder.append(",");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * The type is stored in the arguments so that it is still there after the fragment is
	 * recreated; setupAdapter and getCurrentAdapter read it.
	 */
	public static YQVideoManagerFragment newInstance(int type) {
		YQVideoManagerFragment videoManagerFragment = new YQVideoManagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		videoManagerFragment.setArguments(bundle);
		return videoManagerFragment;
	}

	/**
	 * Reports event 138 with course id, lesson id, video id and a flag that is 0 when pdfType is 1
	 * and 1 otherwise.
	 */
	private void sendDownloadEvent(YQDownloadedVideo downloadedVideo) {
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(downloadedVideo.getCourseId());
		jsonArray.put(downloadedVideo.getLessonId());
		jsonArray.put(downloadedVideo.getVideoId());
		jsonArray.put(downloadedVideo.getPdfType() == 1 ? 0 : 1);
		reportActiveLog(138, jsonArray);
	}

	public void setCourseAdapterListener(CcDownloadManager courseAdapterListener) {
		this.courseAdapterListener = courseAdapterListener;
	}

	public void setCourseQueries(List<YQMyCourseQuery> courseQueries) {
		this.courseQueries = courseQueries;
	}

	/**
	 * Course and lesson come from the cache by the video's ids; a missing lesson gives an empty
	 * lesson name, and pdfType 1 picks the lecture-notes label, any other value the second notes
	 * label.
	 */
	private void trackVideoEntry(YQDownloadedVideo videoInfo) {
		YQCourse courseInfo = CourseCacheManager.getInstance().getCourse(videoInfo.getCourseId());
		YQLesson lessonInfo = CourseCacheManager.getInstance().getLesson(videoInfo.getCourseId(), videoInfo.getLessonId());
		SessionManager.getInstance().getUserInfo();
		EventTracker.trackNoteAction(String.valueOf(videoInfo.getCourseId()), String.valueOf(courseInfo.getCourseData().getName()), String.valueOf(videoInfo.getLessonId()), lessonInfo == null ? "" : lessonInfo.getName(), String.valueOf(videoInfo.getVideoId()), videoInfo.getName(), videoInfo.getPdfType() == 1 ? getString(R.string.lecture_notes) : getString(R.string.learning_tyrant_notes), getString(R.string.sensors_video_manager_page), courseInfo.isVipFreeEntranceShow(), getString(R.string.open), false);
	}

	public void setVideoAdapterListener(CcDownloadManager videoAdapterListener) {
		this.videoAdapterListener = videoAdapterListener;
	}

	public void setDownloadedVideos(List<List<YQDownloadedVideo>> downloadedVideos) {
		this.downloadedVideos = downloadedVideos;
	}

	/**
	 * Copies the ids, type and name of a downloaded entry into a new YQPdfInfo; the video id
	 * becomes the PDF id.
	 */
	private YQPdfInfo toPdfInfo(YQDownloadedVideo videoInfo) {
		YQPdfInfo pdfInfo = new YQPdfInfo();
		pdfInfo.setCourseId(videoInfo.getCourseId());
		pdfInfo.setLessonId(videoInfo.getLessonId());
		pdfInfo.setId(videoInfo.getVideoId());
		pdfInfo.setType(videoInfo.getPdfType());
		pdfInfo.setName(videoInfo.getName());
		return pdfInfo;
	}

	/**
	 * AlertDialog show that the course is out of expiration date
	 */
	private void showExpirationDialog(final int courseId,int CourseTitleRid) {
		// Each item of the resource array is a choice that ExpirationChoiceListener handles for
		// the given course; the dismiss listener is added after show().
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(CourseTitleRid);
		builder.setItems(R.array.choose_beyond_expiration, new ExpirationChoiceListener(this,courseId));
		AlertDialog dialog = builder.create();
		dialog.show();
		ClickTracker.getInstance().track("showExpirationEndDialog");
		dialog.setOnDismissListener(new ExpirationDialogDismissListener(this));
	}

	@SuppressLint("NewApi") private void openCourseDetails(YQCourseQuery course) {
		Object clonedCourse = null;
		try {
			// A round trip through JSON gives the details screen a separate YQCourseQuery
			// instance, so changes there do not touch the adapter's object. If parsing fails,
			// clonedCourse stays null.
			clonedCourse = YQGsonUtils.fromJson(new JSONObject(YQGsonUtils.toJson(course)), YQCourseQuery.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setClass(getActivity(), YQCourseDetailsActivity.class);
		intent.putExtra("INTENT_COURSE_DETAILS", (YQCourseQuery) clonedCourse);
		intent.putExtra("INTENT_COURSE_ID", ((YQCourseQuery) clonedCourse).getCourseData().getId());
		intent.putExtra("INTENT_FORWARD_TAG", "YQVideoManagerFragment");
		startActivity(intent);
	}

	/**
	 * Reports event 36 with the lesson id as a string, the course id, and "1" for after-sale
	 * courses or "2" otherwise, then sets the course as current in NightModeManager.
	 */
	@SuppressLint("NewApi") protected void openVideoPlayer(int courseId, YQLesson lesson, YQRoom room, YQMyCourseQuery courseQuery) {
		JSONArray json = new JSONArray();
		json.put(String.valueOf(lesson.getId()));
		json.put(courseId);
		courseQuery.getStatus();
		if (courseQuery.isAfterSale()) {
			json.put(String.valueOf(1));
		} else {
			json.put(String.valueOf(2));
		}

		((BaseActivity) getActivity()).reportActiveLog(36, json);
		NightModeManager.getInstance().setCurrentCourse(courseQuery);
		Intent intent;
		YQVideoIntentMessage videoMessage = new YQVideoIntentMessage();
		// CC-driver lessons go through the transition activity and the rest open the video
		// activity directly; each gets its own forward tag.
		if (lesson.isCCDriver()) {
			intent = new Intent(getActivity(), YQVideoTransitionActivity.class);
			videoMessage.setForwardTag("YQVideoManagerFragment_YQVideoTransitionActivity");
		} else {
			intent = new Intent(getActivity(), YQVideoActivity.class);
			videoMessage.setForwardTag("YQVideoManagerFragment");
		}
		videoMessage.setLesson(lesson);
		videoMessage.setRoom(room);
		// Playback is marked as offline, downloaded, not live and, further on, not a preview.
		videoMessage.setOfflinePlay(true);
		videoMessage.setDownloaded(true);
		videoMessage.setLive(false);
		// teacher info is only passed along while the lesson has not been commented on
		if (!lesson.isCommented()) {
			videoMessage.setTeacherIds(getTeacherIds());
			videoMessage.setTeacherNames(getTeacherNames());
			videoMessage.setTeacherPhotos(getTeacherPhotos());
		}
		videoMessage.setPreview(false);
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoMessage);
		intent.putExtras(bundle);
		// The result comes back to onActivityResult under request code 22.
		startActivityForResult(intent, 22);
	}

	/**
	 * Opens the media player for a homework item with its video file path, not as a preview.
	 */
	protected void openMediaPlayer(YQHomework playerBean, String url) {
		Intent intent = new Intent(getContext(), YQMediaPlayerActivity.class);
		intent.putExtra("HOMEWORK_DETAIL", playerBean);
		intent.putExtra("VIDEO_FILE_PATH", url);
		intent.putExtra("IS_PREVIEW", false);
		intent.putExtra("INTENT_FORWARD_TAG", "YQVideoManagerFragment");
		startActivity(intent);
	}

	private PelroViaAdapter createAdapter(int type, List<YQMyCourseQuery> courseQueryList, List<List<YQDownloadedVideo>> videoInfoList) {
		return new PelroViaAdapter(getActivity(), type, courseQueryList, videoInfoList);
	}

	/**
	 * Searches every group and child of the course adapter for the lesson id, sets it commented or
	 * finished, and writes the lesson back to the cache under the group's course id. The video
	 * adapter is not searched.
	 */
	private void updateLessonState(int lessonId, boolean comment) {
		try {
			if (courseAdapter != null && courseAdapter.getGroupCount() > 0) {
				for (int i = 0; i < courseAdapter.getGroupCount(); i++) {
					for (int j = 0; j < courseAdapter.getChildrenCount(i); j++) {
						if (lessonId == courseAdapter.getChild(i, j).getLesson().getId()) {
							if (comment) {
								courseAdapter.getChild(i, j).getLesson().setCommented(true);
							} else {
								courseAdapter.getChild(i, j).getLesson().setFinished(true);
							}
							courseAdapter.notifyDataSetChanged();
							CourseCacheManager.getInstance().updateLesson(courseAdapter.getChild(i, j).getLesson(), courseAdapter.getGroup(i).getCourseData().getId());
							// break leaves only the inner loop, so the same lesson id in a later
							// group is updated as well.
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Showing the list again calls setupAdapter, which builds a new adapter and may show the empty
     * view again if the lists are still empty.
     */
    public void setEmptyState(boolean isEmpty) {
        if(isEmpty){
            rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.empty_view_downloading).setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            setupAdapter();
        }
    }
}
