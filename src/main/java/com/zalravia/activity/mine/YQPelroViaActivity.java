/*
 * Shows a two-page download manager where one page lists videos still downloading and the other
 * lists finished ones, each grouped by course. After the course request (for logged-in users) and
 * a YQCourseDownloadVideoModel load, setupPages builds both fragments over the model's group and
 * child lists. Download, copy and network callbacks then change those same lists and redraw the
 * adapters, and updateVideoList moves a finished or copied video from the downloading lists to the
 * downloaded lists. Tapping the side title toggles an edit mode for selecting and deleting videos,
 * and that title's text is also how the code tells whether the mode is on.
 */
package com.zalravia.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import app.pelrovia.PelroViaAdapter;
import app.util.CacheManager;
import com.zalravia.core.copy.CopyTask;
import com.zalravia.core.record.CopyRecorder;
import com.zalravia.dialog.Confirmable;
import com.zalravia.dialog.CopyDialog;
import com.zalravia.fragment.YQVideoManagerFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQBaseRepository;
import com.zalravia.logicprocessor.model.YQHttpResponseObject;
import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.api.YQCourseDownloadVideoModel;
import com.calvivo.civilserviceexam.receiver.NetworkChangeReceiver;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.LoginChecker;
import app.util.FileCacheManager;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.util.permission.MorePermissionsResultListener;
import app.course.player.permission.PermissionManager;
import com.zalravia.video.download.callback.DownloadCallback;
import com.zalravia.media.download.manager.CcDownloadManager;
import com.zalravia.video.download.manager.DownloadManagerBuilder;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YQPelroViaActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, DownloadCallback, CopyTask.CopyListener {

  /**
   * Page position of the downloading list, and also its index in fragments, because setupPages
   * adds that fragment first.
   */
  int downloadingIndex = 0;

  /**
   * Page position and fragments index of the downloaded list, which setupPages adds second.
   */
  int downloadedIndex = 1;

  private TextView leftSpaceText;

  TextView downloadingTab;
  TextView downloadedTab;

  View downloadingLine;
  View downloadedLine;

  private RelativeLayout saveLayout;
  private LinearLayout deleteLayout;
  private TextView sideTitle;
  private TextView deleteButton;
  private YQViewPager mViewPager;

  /**
   * Built by setupPages, so it stays null until the model reports data; callbacks that may run
   * earlier either check it or sit inside a catch.
   */
  List<YQVideoManagerFragment> fragments;

  /**
   * Index of the page the user is acting on. Tab clicks and onPageSelected keep it in step with
   * the pager, and edit, select-all and delete actions all go to this fragment's adapter.
   */
  int currentPosition;

  /**
   * Holds parallel lists: group i of a group list owns child list i of the matching child list,
   * for both the downloading and the downloaded side.
   */
  YQCourseDownloadVideoModel videoModel;

  /**
   * Time of the previous speed sample, shared by all videos; initVideoModel seeds it and each
   * progress update that computes a speed moves it forward.
   */
  private long lastTime;
  NetworkChangeReceiver networkReceiver;

  /**
   * pauseDownloads sends videos whose isCCDriver is true to this manager and all other videos to
   * downloadManager.
   */
  private CcDownloadManager ccDownloadManager;
  private CcDownloadManager downloadManager;

  boolean pending;

  /**
   * Created lazily and then kept, so isCopying can report a copy that an earlier request started.
   */
  CopyTask copyTask;

  private FileCacheManager memoryChecker;

  private TypedValue typedValue;

  /**
   * Model callback; onDataChanged is the only place that calls setupPages, so the pages exist only
   * after the model has data.
   */
  private YQCourseDownloadVideoModel.OnDataLoadListener dataLoadListener =
          new YQCourseDownloadVideoModel.OnDataLoadListener() {
    @Override
    public void onDataChanged() {
      hideLoading();
      setupPages();
    }

    @Override
    public void onError(String errMsg) {
      hideLoading();
      showToast(errMsg);
    }
  };

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
          @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarded so PermissionManager can finish the request started in requestStoragePermission
    // and call its listener.
    PermissionManager.getInstance().onRequestResult(permissions, grantResults);
  }

  private void loadCourses() {
    // The loading state shown here stays until the model listener or the error branch hides it.
    showLoading();
    //未登录
    if (!LoginChecker.isLoggedIn()) {
      // Guests build the model straight away; logged-in users build it only after their courses
      // load, and a failed request leaves no model.
      initVideoModel();
      return;
    }
    Injection.provideCourseRepository().getUserCourses(new YQBaseRepository.DataLoadListener() {
      @Override
      public void onDataLoaded(YQHttpResponseObject responseObject) {
        initVideoModel();
      }

      @Override
      public void onError() {
        showToast(getString(R.string.load_error_hint));
        hideLoading();
      }
    });
  }

  /**
   * Runs when an adapter reports a selection change: delete is enabled while at least one video is
   * selected, and the select-all label follows isAllSelected.
   */
  private PelroViaAdapter.GroupListener groupListener =
          new PelroViaAdapter.GroupListener() {
    @Override
    public void onGroupItemSelected() {
      if (fragments.get(currentPosition).getCurrentAdapter().getSelectedVideos().size() != 0) {
        setDeleteEnabled(true);
      } else {
        setDeleteEnabled(false);
      }

      setSelectAllText(fragments.get(currentPosition).getCurrentAdapter().isAllSelected());
    }
  };

  /**
   * The save location can change only when the downloading page has no groups; storage permission
   * is then requested and, on grant, startCopy runs. Otherwise a hint is shown.
   */
  private void changeSaveLocation() {
    if (fragments.get(downloadingIndex) != null &&
            fragments.get(downloadingIndex).getCurrentAdapter() != null &&
            fragments.get(downloadingIndex).getCurrentAdapter().getGroupCount() == 0) {
      requestStoragePermission();
    } else {
      showToastResource(R.string.video_move_hint);
    }
  }

  /**
   * Creates both download managers, both fragments and the pager adapter. Any exception is printed
   * and swallowed, so a failure here leaves the pager without an adapter.
   */
  final void setupPages() {
    try {
      downloadManager = new DownloadManagerBuilder().build("", this);
      ccDownloadManager = new DownloadManagerBuilder().build(this);

      fragments = new ArrayList<>();

      List<String> titles = new ArrayList<>();
      titles.add(getString(R.string.downloading));
      titles.add(getString(R.string.already_download));

      // Fragments must be added in index order below, since downloadingIndex and downloadedIndex
      // double as list indices.
      YQVideoManagerFragment downloadingFragment = getFragment(downloadingIndex);//下载列表
      YQVideoManagerFragment downloadedFragment = getFragment(downloadedIndex);//已下载列表

      downloadingFragment.setCourseQueries(videoModel.getListGroupDownloading());
      downloadingFragment.setDownloadedVideos(videoModel.getListChildDownloading());
      downloadingFragment.setVideoAdapterListener(ccDownloadManager);
      downloadingFragment.setCourseAdapterListener(downloadManager);

      downloadedFragment.setCourseQueries(videoModel.getListGroupDownloaded());
      downloadedFragment.setDownloadedVideos(videoModel.getListChildDownloaded());
      downloadedFragment.setVideoAdapterListener(ccDownloadManager);
      downloadedFragment.setCourseAdapterListener(downloadManager);

      fragments.add(downloadingFragment);
      fragments.add(downloadedFragment);

      YQBasePagerAdapter mAdapter = new YQBasePagerAdapter(getSupportFragmentManager(),
              fragments, titles);
      // A limit of 5 keeps both pages alive, so the callbacks can reach the adapter of the page
      // that is not on screen.
      mViewPager.setOffscreenPageLimit(5);
      mViewPager.setAdapter(mAdapter);
      mViewPager.addOnPageChangeListener(this);
      mViewPager.setCurrentItem(currentPosition);

      // The adapter can still be null if the fragment has not built its view; that page then gets
      // no group listener.
      if (fragments.get(downloadingIndex).getCurrentAdapter() != null) {
        fragments.get(downloadingIndex).getCurrentAdapter().setGroupListener(groupListener);
      }
      if (fragments.get(downloadedIndex).getCurrentAdapter() != null) {
        fragments.get(downloadedIndex).getCurrentAdapter().setGroupListener(groupListener);
      }

      // Guests get every running download paused once the pages exist.
      if (!LoginChecker.isLoggedIn()) {
        //未登录
        pauseDownloads();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //暂停所有下载
  final void pauseDownloads() {
    // Walks every child list of the downloading side, skips videos already paused, sets the rest
    // to status 300 and sends the pause to the manager that owns each one; the list is redrawn
    // once at the end.
    if (videoModel != null &&
            videoModel.getListChildDownloading() != null) {

      for (int i = 0; i < videoModel.getListChildDownloading().size(); i++) {
        for (YQDownloadedVideo video : videoModel.getListChildDownloading().get(i)) {
          if (video.isDownloadPause()) {
            continue;
          }
          video.setDownloadStatus(300);
          if (video.isCCDriver()) {
            ccDownloadManager.pause(video.getDownloadId());
          } else {
            downloadManager.pause(video.getDownloadId());
          }
        }
      }

      if (fragments.get(downloadingIndex).getCurrentAdapter() != null) {
        fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();
      }
    }
  }

  @SuppressLint("HandlerLeak")
  Handler ahandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };

  /**
   * Redraws the downloading list on each download-request broadcast; the null check covers a
   * broadcast that arrives before setupPages has run.
   */
  private BroadcastReceiver downloadRequestReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      try {
        if (fragments != null && fragments.get(downloadingIndex).getCurrentAdapter() != null) {
          fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  //注册接收下载网络请求
  private void registerDownloadReceiver() {
    // Registered in onCreate and unregistered in onDestroy, so refreshes arrive for the whole life
    // of the activity, not only while it is visible.
    try {
      IntentFilter filter = new IntentFilter();

      filter.addAction("action_oss_download_request");

      registerReceiver(downloadRequestReceiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void initVideoModel() {
    // Resets the speed baseline, then hands the model the listener that later triggers setupPages.
    lastTime = TimeUtils.getInstance().getTime();
    videoModel = new YQCourseDownloadVideoModel();
    videoModel.setListener(dataLoadListener);
  }

  //执行拷贝
  final void startCopy() {
    // One CopyTask is reused, so a second request while a copy runs only shows a hint.
    if (copyTask == null) {
      copyTask = new CopyTask();
    }

    if (copyTask.isCopying()) {
      showToastResource(R.string.video_is_copying);
      return;
    }

    // Confirming dismisses the dialog and copies every downloading child list; the loading state
    // shown here is hidden again in onFinish, onError and onCopyFailed.
    CopyDialog dialog = new CopyDialog(getLayoutInflater(), this);
    dialog.setOnConfirmListener(new Confirmable.YQDialogConfirmListener() {
      @Override
      public void onConfirm() {
        dialog.dismiss();
        showLoading();
        copyTask.copyList(videoModel.getListChildDownloading());
      }
    });
  }

  private YQVideoManagerFragment getFragment(int position) {
    // Makes a new fragment on each call; nothing is cached here.
    return YQVideoManagerFragment.newInstance(position);
  }

  public void initViews() {

    try {
      // Finds the views, shows the save-location row only when an SD card is present, starts
      // loading and shows free space for the current save path.
      forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

      leftSpaceText = (TextView) findViewById(R.id.text_left_space);

      sideTitle = (TextView) findViewById(R.id.side_text_title);
      sideTitle.setText(R.string.manage);
      sideTitle.setVisibility(View.VISIBLE);

      deleteButton = (TextView) findViewById(R.id.delete);

      deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);

      saveLayout = (RelativeLayout) findViewById(R.id.layout_save);

      downloadingTab = (TextView) findViewById(R.id.tab_downloading);
      downloadingLine = findViewById(R.id.tab_downloading_line);

      downloadedTab = (TextView) findViewById(R.id.tab_already_download);
      downloadedLine = findViewById(R.id.tab_already_download_line);

      mViewPager = (YQViewPager) findViewById(R.id.video_management_view_pager);

      typedValue = new TypedValue();

      memoryChecker = new FileCacheManager();
      saveLayout.setVisibility(memoryChecker.hasSdCard() ? View.VISIBLE : View.GONE);

      loadCourses();

      updateLeftSpace(CacheManager.getInstance().getSavePath());

      downloadingTab.setOnClickListener(this);
      downloadedTab.setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void requestStoragePermission() {
    PermissionManager manager = PermissionManager.getInstance();

    // Asks for both write and read storage; startCopy runs only when every requested permission is
    // granted.
    manager.request(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE }, new MorePermissionsResultListener(true) {

        @Override public void onResultEveryGranted(@NonNull String[] permissions,
                @NonNull int[] grantResults, @NonNull String rationale) {
          super.onResultEveryGranted(permissions, grantResults, rationale);
          startCopy();
        }
      }
    );
  }

  public void updateSaveLocation() {
    CacheManager manager = CacheManager.getInstance();

    List<String> savePaths = manager.getSavePaths();
    // The second path is used only when secondary storage is enabled and a second entry exists;
    // otherwise the first entry is used.
    if (manager.isSecondaryEnabled() && savePaths.size() > 1) {
      updateLeftSpace(savePaths.get(1));
    } else {
      updateLeftSpace(savePaths.get(0));
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);

    // Fast repeat taps are rejected before the click is tracked.
    if (isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }

    ClickTracker.getInstance().trackClick(v);

    int id = v.getId();
    if (id == R.id.delete) {
      //删除视频
      YQPelroViaActivity activity = YQPelroViaActivity.this;
      // After confirmation the current page deletes its selected videos, then the delete button,
      // selection and select-all label are reset.
      showConfirmDialog(0, activity.getString(R.string.sure_to_delete_videos), R.string.yes, R.string.no, new Confirmable.YQDialogConfirmListener() {
        @Override
        public void onConfirm() {
          fragments.get(currentPosition).getCurrentAdapter().deleteVideosSelected();

          setDeleteEnabled(false);
          fragments.get(currentPosition).getCurrentAdapter().clearSelection();

          setSelectAllText(false);
        }
      }, null);

    } else if (id == R.id.side_text_title) {
      // With no fragments or no groups, a tap while the title reads complete still leaves manage
      // mode; otherwise a no-video hint is shown.
      if (fragments == null ||
              fragments.get(currentPosition).getCurrentAdapter() == null ||
              fragments.get(currentPosition).getCurrentAdapter().getGroupCount() == 0) {

        if (!sideTitle.getText().equals(getString(R.string.complete))) {
          showToastResource(R.string.no_downloading_video);
        } else {
          setManageMode(false);
        }
        return;
      }

      // Toggles edit mode on the current adapter together with the bottom bars; entering starts
      // with delete disabled, leaving clears the selection.
      if (!fragments.get(currentPosition).getCurrentAdapter().isEditMode()) {
        fragments.get(currentPosition).getCurrentAdapter().setEditMode(true);
        setManageMode(true);
        setDeleteEnabled(false);
      } else {
        fragments.get(currentPosition).getCurrentAdapter().setEditMode(false);

        setManageMode(false);
        fragments.get(currentPosition).getCurrentAdapter().clearSelection();
      }

      // The title reads complete here only if manage mode was just entered, so the select-all
      // label and delete button start fresh.
      if (sideTitle.getText().equals(getString(R.string.complete))) {
        TextView selectAllView = (TextView) findViewById(R.id.select_all);

        selectAllView.setText(R.string.select_all);
        setDeleteEnabled(false);
      }

      fragments.get(currentPosition).getCurrentAdapter().notifyDataSetChanged();
    } else if (id == R.id.select_all) {

      if (fragments.get(currentPosition).getCurrentAdapter() == null) {return;}

      // An empty child or group list on the current side shows the no-video hint instead of
      // changing anything.
      if (currentPosition == downloadingIndex) {
        if (videoModel.getListChildDownloading().size() == 0 ||
                videoModel.getListGroupDownloading().size() == 0) {
          showToastResource(R.string.no_downloading_video);
          return;
        }
      } else {
        if (videoModel.getListChildDownloaded().size() == 0 ||
                videoModel.getListGroupDownloaded().size() == 0) {
          showToastResource(R.string.no_downloading_video);
          return;
        }
      }

      // Only the label and delete button change here, based on the adapter's current isAllSelected
      // result; the selection itself is left as it is.
      boolean isSelectAll = fragments.get(currentPosition).getCurrentAdapter().isAllSelected();

      if (isSelectAll) {
        TextView selectAllView = (TextView) findViewById(R.id.select_all);
        selectAllView.setText(R.string.cancle_select_all);

        setDeleteEnabled(true);
      } else {
        TextView selectAllView = (TextView) findViewById(R.id.select_all);
        selectAllView.setText(R.string.select_all);

        setDeleteEnabled(false);
      }
    } else if (id == R.id.update_save_location) {
      changeSaveLocation();
    } else if (id == R.id.tab_downloading) {
      // Tab clicks move the pager and set currentPosition; onPageSelected also runs for the move
      // and sets it again.
      mViewPager.setCurrentItem(0);
      currentPosition = downloadingIndex;
    } else if (id == R.id.tab_already_download) {
      mViewPager.setCurrentItem(1);
      currentPosition = downloadedIndex;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_management);

    // Order matters: the layout must be set before initViews looks up views, and the receiver is
    // registered last.
    initView();
    initData();
    initListener();
    initViews();
    registerDownloadReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    try {
      unregisterReceiver(downloadRequestReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onDownloadError(String errorMsg, int statusCode) {
    // Shows a generic failure toast, then resetDownloadStatus looks up a downloading video to
    // reset.
    Toast.makeText(this, R.string.download_fail, Toast.LENGTH_SHORT).show();
    resetDownloadStatus(errorMsg);
  }

  @Override
  public void onError(String errorMsg) {
    // Hides the loading state that loadCourses or startCopy may have shown and shows the message.
    hideLoading();
    showToast(errorMsg);
  }

  @Override
  public void onFileCopied(String sdkId, String path) {
    // The copy is recorded before any list checks, so it is kept even when the model or lists are
    // missing.
    new CopyRecorder().recordCopy(sdkId, path);
    if (videoModel == null) {
      return;
    }
    if (videoModel.getListGroupDownloading().size() == 0) {
      return;
    }

    // Finds the last downloading child whose sdkId matches; with no match both stay -1 and
    // updateVideoList returns at once.
    int groupPosition = -1, childPosition = -1;
    try {
      for (int i = 0; i < videoModel.getListGroupDownloading().size(); i++) {
        if (videoModel.getListChildDownloading().size() == 0) {
          return;
        }

        for (int j = 0; j < videoModel.getListChildDownloading().get(i).size(); j++) {
          if (sdkId.equals(videoModel.getListChildDownloading().get(i).get(j).getSdkId())) {
            groupPosition = i;
            childPosition = j;
          }
        }
      }

      // Passes sorted as false, so updateVideoList sorts the downloaded group that receives the
      // video.
      updateVideoList(groupPosition, childPosition, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFinish() {
    hideLoading();
    showToastResource(R.string.video_copy_success);
  }

  public boolean isWifiConnected(Context context) {
    WifiManager wifiManager =
            (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // Returns what isWifiEnabled reports, and false when no WifiManager is available.
    if (wifiManager != null) {
      if (wifiManager.isWifiEnabled()) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override public void onDownloadStart(String sdkId, int courseId) {
    
  }

  /**
   * Updates size, speed and status for each downloading child whose sdkId matches, then redraws
   * the downloading list.
   */
  @Override
  public void onDownloadProgress(String id, int progress) {
    if (videoModel == null) {
      return;
    }
    if (videoModel.getListGroupDownloading().size() == 0) {
      return;
    }

    try {
      for (int i = 0; i < videoModel.getListGroupDownloading().size(); i++) {
        if (videoModel.getListChildDownloading().size() == 0) {
          break;
        }

        for (int j = 0; j < videoModel.getListChildDownloading().get(i).size(); j++) {
          if (!id.equals(videoModel.getListChildDownloading().get(i).get(j).getSdkId())) {continue;}

          YQDownloadedVideo video = videoModel.getListChildDownloading().get(i).get(j);

          // Progress is a percentage of file size: a 10,000,000-byte file at progress 40 gives
          // 4,000,000 bytes.
          long downloadSize = video.getFileSize() * progress / 100;
          long time = TimeUtils.getInstance().getTime();
          if (lastTime != time) {
            // Skipped when the time has not moved, which avoids dividing by zero. Example:
            // 4,000,000 minus a current size of 3,000,000 over 1 time unit gives 1,000,000, which
            // is 976.5625 after dividing by 1024.
            long speed = (downloadSize - video.getCurrentSize()) / (time - lastTime);
            double speedInKb = speed / 1024.0;
            lastTime = time;

            // A size smaller than the stored one gives a negative speed, so the sign is flipped
            // before it is stored.
            if (speedInKb < 0) {speedInKb = -speedInKb;}

            video.setDownloadSpeed(speedInKb);
          }

          video.setCurrentSize(downloadSize);

          // A paused video that still reports progress is given status 200.
          if (video.isDownloadPause()) {
            video.setDownloadStatus(200);
          }

          fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the first downloading child with this sdkId to status 300, hands the child lists back to
   * the adapter, redraws and stops.
   */
  private void resetDownloadStatus(String id) {
    if (videoModel == null) {
      return;
    }
    if (videoModel.getListGroupDownloading().size() == 0) {
      return;
    }

    try {
      for (int i = 0; i < videoModel.getListGroupDownloading().size(); i++) {
        if (videoModel.getListGroupDownloading().size() == 0) {
          break;
        }
        for (int j = 0; j < videoModel.getListChildDownloading().get(i).size(); j++) {
          if (videoModel.getListChildDownloading().get(i).get(j).getSdkId().equals(id)) {
            videoModel.getListChildDownloading().get(i).get(j).setDownloadStatus(300);
            fragments.get(downloadingIndex).getCurrentAdapter()
                    .setChildren(videoModel.getListChildDownloading());
            fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();
            return;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same reset as resetDownloadStatus, keyed by videoId, with the message shown first; this one
   * has no catch around the loop.
   */
  public void onDownloadFailed(int videoId, String errorMsg) {
    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    if (videoModel == null) {
      return;
    }
    if (videoModel.getListGroupDownloading().size() == 0) {
      return;
    }

    for (int i = 0; i < videoModel.getListGroupDownloading().size(); i++) {
      if (videoModel.getListGroupDownloading().size() == 0) {
        break;
      }

      for (int j = 0; j < videoModel.getListChildDownloading().get(i).size(); j++) {
        if (videoModel.getListChildDownloading().get(i).get(j).getVideoId() == videoId) {
          videoModel.getListChildDownloading().get(i).get(j).setDownloadStatus(300);
          fragments.get(downloadingIndex).getCurrentAdapter()
                  .setChildren(videoModel.getListChildDownloading());
          fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();
          return;
        }
      }
    }
  }

  @Override public void onCopyStart() {
    // Shows a loading message for the copy; onFinish or onCopyFailed hides it.
    showLoadingMessage(getString(R.string.video_is_copying));
  }

  @Override
  public void onCopyProgress(long copiedSize) {

  }

  @Override
  public void onCopyCancel() {

  }

  @Override
  public void onCopyError(String fileSdkId, String errorMsg) {
    // A failed file shows its error and has its video's download status reset.
    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    resetDownloadStatus(fileSdkId);
  }

  @Override
  public void onCopyFailed(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    hideLoading();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPointerCaptureChanged(boolean hasCapture) {

  }

  /**
   * On entry currentPosition still names the page being left, so its edit mode is turned off
   * first; then the new tab is highlighted, the other page's selection cleared and currentPosition
   * updated.
   */
  @Override
  public void onPageSelected(int position) {

    try {
      //复位
      if (fragments.get(currentPosition).getCurrentAdapter() != null &&
              fragments.get(currentPosition).getCurrentAdapter().isEditMode()) {

        fragments.get(currentPosition).getCurrentAdapter().setEditMode(false);
        setManageMode(false);
      }

      // Any position above 0 is treated as the downloaded page.
      if (position > 0) {
        updateTabStyle(downloadedTab, downloadingTab, downloadedLine, downloadingLine);

        fragments.get(downloadingIndex).getCurrentAdapter().clearSelection();
        currentPosition = downloadedIndex;
      } else {
        updateTabStyle(downloadingTab, downloadedTab, downloadingLine, downloadedLine);

        fragments.get(downloadedIndex).getCurrentAdapter().clearSelection();
        currentPosition = downloadingIndex;
      }

      // Reports the shown page by fragment class name and position.
      ClickTracker.getInstance().trackPage(fragments.get(position).getClass().getSimpleName(), position);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPause() {
    // The network receiver is registered in onResume and unregistered here, so it listens only
    // while the activity is in the foreground.
    try {
      if (networkReceiver != null) {
        unregisterReceiver(networkReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onPause();
  }

  boolean networkChanged = false;

  /**
   * Losing the network pauses all downloads; regaining it starts nothing again.
   */
  NetworkChangeReceiver.NetworkChangeListener networkListener =
          new NetworkChangeReceiver.NetworkChangeListener() {
    @Override public void onEnabled() {

    }

    @Override public void onDisabled() {
      pauseDownloads();
    }
  };

  @Override public void onResume() {

    // One receiver instance is kept and registered again on every resume with the listener set.
    if (networkReceiver == null) {
      networkReceiver = new NetworkChangeReceiver();
    }

    networkReceiver.setListener(networkListener);

    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

    registerReceiver(networkReceiver, filter);
    super.onResume();
  }

  /**
   * Enables or disables delete and colours its text from a theme attribute that depends on the
   * enabled state.
   */
  public void setDeleteEnabled(boolean enabled) {
    deleteButton.setEnabled(enabled);

    int attr = enabled ? R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4 : R.attr.color_9b9b9b_425371;
    typedValue = ViewStyler.getInstance().resolveAttr(this, attr);
    deleteButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
  }

  public void updateLeftSpace(String path) {

    // Free space is computed from StatFs for the given path.
    StatFs statFs = new StatFs(path);
    // The cast makes the multiplication long before it can overflow int, and the two integer
    // divisions drop any fraction of a MB: 4096-byte blocks times 262,144 free gives 1024.
    double leftSpace = (long) statFs.getBlockSize() * statFs.getFreeBlocks() / 1024 / 1024;

    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    String space;
    // Above 512 MB the value is shown in GB, so 1024 becomes 1.00 GB while 300 stays 300.00 MB.
    if (leftSpace > 512) {
      leftSpace /= 1024;
      space = decimalFormat.format(leftSpace) + " GB";
      leftSpaceText.setText(getString(R.string.left_space, space));
    } else {
      space = decimalFormat.format(leftSpace) + " MB";
      leftSpaceText.setText(getString(R.string.left_space, space));
    }
  }

  /**
   * True shows the cancel-all label, false the select-all label.
   */
  public void setSelectAllText(boolean add) {
    if (add) {
      TextView selectAllView = (TextView) findViewById(R.id.select_all);
      selectAllView.setText(R.string.cancle_select_all);
    } else {
      TextView selectAllView = (TextView) findViewById(R.id.select_all);
      selectAllView.setText(R.string.select_all);
    }
  }

  /**
   * Finds the last downloading child with this videoId, stores its file path and moves it to the
   * downloaded side without sorting.
   */
  public void setVideoFilePath(int videoId, String path) {
    if (videoModel == null) {
      return;
    }
    if (videoModel.getListChildDownloading() == null) {
      return;
    }
    if (videoModel.getListGroupDownloading().size() == 0) {
      return;
    }

    int groupPosition = -1, childPosition = -1;
    try {
      for (int i = 0; i < videoModel.getListGroupDownloading().size(); i++) {
        if (videoModel.getListChildDownloading().size() == 0) {
          return;
        }

        for (int j = 0; j < videoModel.getListChildDownloading().get(i).size(); j++) {
          if (videoId == videoModel.getListChildDownloading().get(i).get(j).getVideoId()) {
            groupPosition = i;
            childPosition = j;
          }
        }
      }
      // With no match the indices stay -1, the lookup throws, and the catch leaves the lists
      // unchanged.
      videoModel.getListChildDownloading().get(groupPosition).get(childPosition)
              .setFilePath(path);

      updateVideoList(groupPosition, childPosition, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Highlights tab A and its underline and shows tab B in the normal colour with its underline
   * hidden.
   */
  final void updateTabStyle(TextView tabA, TextView tabB, View lineA, View lineB) {
    tabA.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttr(this,
            R.attr.color_27c2b2_4c6382_38b0fb_4c6382).resourceId));

    tabB.setTextColor(ContextCompat.getColor(this,
            ViewStyler.getInstance().resolveAttr(this, R.attr.color_222222_425371).resourceId));

    // View.setBackground exists only from API 16, so older devices keep the line's current
    // background.
    if (Build.VERSION.SDK_INT >= 16) {
      lineA.setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttr(this,
              R.attr.act_video_management_tab_line_drawable).resourceId));
    }

    lineA.setVisibility(View.VISIBLE);
    lineB.setVisibility(View.GONE);
  }

  /**
   * Same size, speed and status update as onDownloadProgress, keyed by videoId; the redraw is
   * guarded because this can be called before the pages exist.
   */
  public void updateDownloadProgress(int videoId, int progress) {
    if (videoModel == null || videoModel.getListGroupDownloading() == null) {
      return;
    }
    if (videoModel.getListGroupDownloading().size() == 0) {
      return;
    }

    try {
      for (int i = 0; i < videoModel.getListGroupDownloading().size(); i++) {
        if (videoModel.getListChildDownloading().size() == 0) {
          break;
        }

        for (int j = 0; j < videoModel.getListChildDownloading().get(i).size(); j++) {
          if (videoId == videoModel.getListChildDownloading().get(i).get(j).getVideoId()) {
            long downloadSize =
                    videoModel.getListChildDownloading().get(i).get(j).getFileSize() * progress / 100;
            long time = TimeUtils.getInstance().getTime();
            if (lastTime != time) {
              long speed = (downloadSize - videoModel.getListChildDownloading().get(i).get(j)
                      .getCurrentSize()) / (time - lastTime);
              double speedInKb = speed / 1024.0;
              lastTime = time;

              if (speedInKb < 0) {speedInKb = -speedInKb;}

              videoModel.getListChildDownloading().get(i).get(j).setDownloadSpeed(speedInKb);
            }

            videoModel.getListChildDownloading().get(i).get(j).setCurrentSize(downloadSize);

            if (videoModel.getListChildDownloading().get(i).get(j).isDownloadPause()) {
              videoModel.getListChildDownloading().get(i).get(j).setDownloadStatus(200);
            }
            if (fragments != null && fragments.get(downloadingIndex) != null &&
                    fragments.get(downloadingIndex).getCurrentAdapter() != null) {
              fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setManageMode(boolean aboutToManage) {
    // The save-location row shows only with an SD card and outside manage mode; the delete row
    // shows only in manage mode.
    saveLayout.setVisibility(memoryChecker.hasSdCard() && !aboutToManage ? View.VISIBLE :
            View.GONE);
    deleteLayout.setVisibility(aboutToManage ? View.VISIBLE : View.GONE);

    sideTitle.setText(aboutToManage ? R.string.complete : R.string.manage);
  }

  /**
   * Moves one video from the downloading lists to the downloaded lists and refreshes both pages;
   * negative positions mean no match and do nothing.
   */
  private void updateVideoList(int groupPosition, int childPosition, boolean sorted) {
    if (groupPosition < 0 || childPosition < 0) {
      return;
    }

    try {
      //查找是否已经存在于已下载下载列表中
      int exitIndex = -1;

      // Looks for a downloaded group with the same course id, and the last match wins; this reads
      // the downloading group before it can be removed below.
      for (int i = 0; i < videoModel.getListGroupDownloaded().size(); i++) {
        if (videoModel.getListGroupDownloading().get(groupPosition).getCourseData().getId() ==
                videoModel.getListGroupDownloaded().get(i).getCourseData().getId()) {
          exitIndex = i;
        }
      }

      YQDownloadedVideo downloadedVideo = videoModel.getListChildDownloading().get(groupPosition).get(childPosition);
      //若不存在于已下载下载列表，创建新的
      if (exitIndex >= 0) {
        videoModel.getListChildDownloaded().get(exitIndex).add(downloadedVideo);
      } else {
        videoModel.getListGroupDownloaded().add(0, videoModel.getListGroupDownloading().get(groupPosition));

        List<YQDownloadedVideo> temp = new ArrayList<>();
        temp.add(downloadedVideo);

        videoModel.getListChildDownloaded().add(0, temp);
        exitIndex = 0;
      }

      // The last video of a course removes both its child list and its group, keeping the two
      // lists in step.
      if (videoModel.getListChildDownloading().get(groupPosition).size() > 1) {
        videoModel.getListChildDownloading().get(groupPosition).remove(childPosition);
      } else {
        videoModel.getListChildDownloading().remove(groupPosition);
        videoModel.getListGroupDownloading().remove(groupPosition);
      }

      // Only the receiving downloaded list is sorted, and only when the caller passes false.
      if (!sorted) {
        videoModel.sortChilds(videoModel.getListChildDownloaded().get(exitIndex));
      }

      // Both adapters get the updated lists and recompute their selection state before redrawing.
      fragments.get(downloadingIndex).getCurrentAdapter()
              .setGroups(videoModel.getListGroupDownloading());
      fragments.get(downloadingIndex).getCurrentAdapter()
              .setChildren(videoModel.getListChildDownloading());
      fragments.get(downloadingIndex).getCurrentAdapter().updateSelectionState();
      fragments.get(downloadingIndex).getCurrentAdapter().notifyDataSetChanged();

      fragments.get(downloadedIndex).getCurrentAdapter()
              .setGroups(videoModel.getListGroupDownloaded());
      fragments.get(downloadedIndex).getCurrentAdapter()
              .setChildren(videoModel.getListChildDownloaded());
      fragments.get(downloadedIndex).getCurrentAdapter().updateSelectionState();
      fragments.get(downloadedIndex).getCurrentAdapter().notifyDataSetChanged();

      // An emptied downloading side switches to its empty state, and the downloaded page drops its
      // empty view now that it holds a video.
      if (videoModel.getListGroupDownloading().size() == 0) {
        fragments.get(downloadingIndex).getCurrentAdapter().onEmpty();
      }
      if (fragments.get(downloadedIndex).isEmptyViewShown()) {
        fragments.get(downloadedIndex).setEmptyState(false);
      }
      // The moved video no longer belongs to the downloading page, so it is removed from that
      // page's selection.
      if (fragments.get(downloadingIndex).getCurrentAdapter().getSelectedVideos()
              .contains(downloadedVideo)) {
        fragments.get(downloadingIndex).getCurrentAdapter().getSelectedVideos()
                .remove(downloadedVideo);
      }

      // Every downloaded group is expanded, including one just inserted.
      for (int i = 0; i < fragments.get(downloadedIndex).getCurrentAdapter().getGroupCount(); i++) {
        fragments.get(downloadedIndex).getExpandableListView().expandGroup(i);
      }

      // In manage mode, if the move left nothing selected, the selection and select-all label are
      // reset, and delete is disabled when the downloading page is shown.
      if (sideTitle.getText().equals(getString(R.string.complete))) {
        if (fragments.get(downloadingIndex).getCurrentAdapter().getSelectedVideos().size() == 0) {
          fragments.get(downloadingIndex).getCurrentAdapter().clearSelection();

          setSelectAllText(false);
          if (currentPosition == downloadingIndex) {
            setDeleteEnabled(false);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
