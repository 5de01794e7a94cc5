/*
 * Lists course download items on two pages, downloading and downloaded, and keeps both pages in
 * step with download events. onCreate runs init, which loads the user's courses and then creates
 * YQCourseDownloadVideoModel. The model's load callback then picks the first tab and builds the
 * two YQVideoManagerFragment pages, plus two downloaders that both pages share. Progress,
 * completion and failure arrive from a local broadcast, from RoomEventListener callbacks keyed by
 * sdk id, and from PdfDownloadTask callbacks keyed by item id. Each callback searches the
 * downloading lists, updates size, speed or status, and moveToDownloaded moves finished items
 * across. A connectivity receiver, registered in onResume, pauses active items through
 * downloadHandler.
 */
package com.zalravia.setting.modulemanager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.base.recieve.YQNetworkStateReceiver;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.api.YQCourseDownloadVideoModel;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.abtest.AbTestManager;
import app.pelrovia.PelroViaAdapter;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.download.playback.BasePlayer;
import app.download.playback.PlayerFactory;
import app.vod.listener.RoomEventListener;
import app.cache.RoomCache;
import app.download.PdfDownloadTask;
import app.download.PdfDownloadManager;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 视频管理模块
 *
 */
@Route(path = "/setting/video_management")
public class YQPelroViaActivity extends YQBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RoomEventListener, PdfDownloadTask.PdfDownloadListener {

    private TextView deleteView;//删除按钮
    private TextView selectAllView;//全选按钮
    private TextView downloadingTab;//正在缓存
    private TextView downloadedTab;//已经缓存
    private LinearLayout deleteLayout;//删除布局
    private YQViewPager viewPager;//Viewpager控件，实现左右滑动切换

    /**
     * Created lazily in onResume and reused on later resumes; onDestroy unregisters it only when
     * it is non-null, and the network listener ignores events while it is null.
     */
    private YQNetworkStateReceiver networkReceiver;//网络变化广播

    /**
     * Stays null until initDownloadModel runs, which never happens when the course request fails,
     * so every download callback checks it for null before touching its lists.
     */
    private YQCourseDownloadVideoModel downloadModel;//数据模型类
    /**
     * Index 0 holds the downloading page and index 1 the downloaded page, matching
     * downloadingTabIndex and downloadedTabIndex; the list stays null until setupFragmentsAndPager
     * runs after the model load.
     */
    private List<YQVideoManagerFragment> fragments;

    private int currentTab;//0表示正在缓存 1表示已经缓存
    private View downloadingTabLine;
    private View downloadedTabLine;
    /**
     * Overwritten by each updateDeleteButton call with the resolved color attribute for the
     * enabled or disabled state.
     */
    private TypedValue colorValue;

    /**
     * Both downloaders are built in setupFragmentsAndPager and handed to both fragments, so
     * pausing here affects the same objects the pages use.
     */
    private BasePlayer downloader;//普通下载
    private BasePlayer polyvDownloader;//保利威下载

    /**
     * One sample time is shared by all items and all three progress paths, so a speed is measured
     * against the last sample of whichever item reported before it.
     */
    private long lastSampleTime;//记录上次计算下载速度的时间
    /**
     * Set when a Wi-Fi state arrives; a later mobile-data state only triggers the pause message
     * while this is true, and downloadHandler clears it.
     */
    private boolean networkRetryPending;//网络状态变化标记

    /**
     * Used only to post and cancel showSuccessTipRunnable, so a newer progress event can replace a
     * pending tip.
     */
    private final Handler uiHandler = new Handler();

    //数据加载成功的回调
    private final YQCourseDownloadVideoModel.OnDataLoadListener dataLoadListener = new YQCourseDownloadVideoModel.OnDataLoadListener() {

        // Called by the model once its lists are filled; the model sorts items into downloading
        // and downloaded lists of course groups and per-course item lists.
        @Override
        public void onLoadFinished() {
            hideLoading();
            // Example: 0 downloading groups, or 0 downloading child lists, opens the downloaded
            // tab first; with at least one of each, the downloading tab opens first.
            if (downloadModel.getListGroupDownloading().size() == 0 || downloadModel.getListChildDownloading().size() == 0) {
                //如果没有下载中课程
                currentTab = downloadedTabIndex;
                //高亮显示已经缓存标签
                highlightTab(downloadedTab, downloadingTab, downloadedTabLine, downloadingTabLine);
            } else {
                currentTab = downloadingTabIndex;
                //高亮显示正在缓存标签
                highlightTab(downloadingTab, downloadedTab, downloadingTabLine, downloadedTabLine);
            }
            // The pages are built only here, so fragments is null and no page exists until the
            // data has loaded.
            setupFragmentsAndPager();
        }
    };

    /**
     * Set as the expiration listener on both pages' adapters; when one page's adapter reports that
     * a course has expired, the course is also removed from the other page.
     */
    private final PelroViaAdapter.ExpirationEndListener courseChangeListener = new PelroViaAdapter.ExpirationEndListener() {
        @Override
        public void onExpirationEnd(int courseXdId) {
            try {
                // Removes the course from the page that is not the current tab, assuming the
                // current page's adapter has already dropped it itself; for example, on tab 0 the
                // removal goes to page 1.
                if (currentTab == downloadingTabIndex) {
                    fragments.get(downloadedTabIndex).getCurrentAdapter().removeCourse(courseXdId);
                    fragments.get(downloadedTabIndex).getCurrentAdapter().notifyDataSetChanged();
                } else {
                    fragments.get(downloadingTabIndex).getCurrentAdapter().removeCourse(courseXdId);
                    fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                // A page whose adapter is not yet created throws here, and the removal is dropped
                // without further handling.
                e.printStackTrace();
            }
        }
    };

    //正在缓存Viewpager在初始index是0
    private final int downloadingTabIndex = 0;

    //已经缓存Viewpager在初始index是1
    private final int downloadedTabIndex = 1;

    /**
     * Last item matched by sdk id in onError2; showSuccessTipRunnable flags it later, so it can
     * point to an item that has since moved to the downloaded lists.
     */
    private YQDownloadedVideo currentVideo;
    /**
     * Set by message 1002 so that the next message 1003 skips its no-network toast once and resets
     * the flag.
     */
    private boolean downloadPaused;

    /**
     * Snapshot of completed PDFs taken when the pages are built; onSuccess uses it to find a
     * second item to move along with the finished one.
     */
    private List<YQPdfInfo> pdfInfos;//讲义信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking values attached to this page through the base activity; they do not affect the
        // download logic.
        setTrackParam("page_id",8800);
        setTrackParam("my_ab_test", AbTestManager.getScene19Value());
        // The layout must be set before init, which looks up every view by id.
        setContentView(R.layout.activity_video_management);
        initToolbar();
        showHomeAsUp();
        showTitleDivider();//显示标题栏分隔线

        //初始化界面
        init();
        //注册下载广播
        registerDownloadReceiver();
    }

    /**
     * 初始化界面
     */
    public void init() {
        // Any exception while finding views or starting the load is printed and swallowed, which
        // would leave later clicks working on null views.
        try {
            // Stores the forward tag from the launching Intent; a missing extra yields null.
            emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
            sideTitleView = (TextView) findViewById(R.id.side_text_title);//编辑按钮
            // The title button's text doubles as the edit-mode flag: other methods compare it with
            // the complete string to tell whether editing is on.
            sideTitleView.setText(R.string.manage);
            sideTitleView.setVisibility(View.VISIBLE);

            deleteView = (TextView) findViewById(R.id.delete);
            deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
            downloadingTab = (TextView) findViewById(R.id.tab_downloading);
            downloadingTabLine = findViewById(R.id.tab_downloading_line);
            downloadedTab = (TextView) findViewById(R.id.tab_already_download);
            downloadedTabLine = findViewById(R.id.tab_already_download_line);
            viewPager = (YQViewPager) findViewById(R.id.video_management_view_pager);
            selectAllView = (TextView) findViewById(R.id.select_all);
            colorValue = new TypedValue();

            //请求我的课程列表
            loadUserCourses();

            //给正在缓存和已经缓存选项卡设置点击事件
            downloadingTab.setOnClickListener(this);
            downloadedTab.setOnClickListener(this);

            //初始化全选按钮和删除按钮
            drawableValue = new TypedValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end-init

    /**
     * Shows the loading indicator, which dataLoadListener hides on success and onFailure hides on
     * error.
     */
    private void loadUserCourses() {
        showLoading();
        // Offline, the course request is skipped and the local download model is built straight
        // away, so downloads can still be listed.
        if (!NetworkHelper.isNetworkAvailable()) {
            initDownloadModel();
            return;
        }
        // The returned course data is not read here; success only lets the download model be built
        // afterwards.
        Injection.provideCourseRepository().userCourses(new YQICourseCallback<YQUserCoursesModel>() {
            @Override
            public void onSuccess(YQUserCoursesModel data) {
                initDownloadModel();
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure the model is never created, so downloadModel stays null and every
                // download callback returns early.
                hideLoading();
                handleRequestError(YQPelroViaActivity.this, error);
            }
        });
    }



    /**
     * 高亮某一个选项卡
     * currentTabIndex表示要高亮显示的选项卡文字
     * lastTabIndex表示要取消高亮的选项卡文字
     * currentTabLine表示要高亮显示的选项卡下面的线
     * lastTabLine是要取消高亮的选项卡下面的线
     */
    private void highlightTab(TextView currentTabIndex, TextView lastTabIndex, View currentTabLine, View lastTabLine) {
        //将要高亮的选项卡文字设置为高亮颜色
        currentTabIndex.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe).resourceId));
        //将取消高亮的选项卡文字设置为普通颜色
        lastTabIndex.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_222222_7c7c7c).resourceId));
        //将要高亮切换选项卡下面的线显示
        currentTabLine.setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_video_management_tab_line_drawable).resourceId));
        currentTabLine.setVisibility(View.VISIBLE);
        //取消高亮切换选项卡下面的线
        lastTabLine.setVisibility(View.GONE);
    }

    /**
     * 底部删除按钮的文字可否点击
     */
    private TypedValue drawableValue;
    /**
     * Enables or disables the delete button and swaps both its text color and its top icon to the
     * matching themed resources.
     */
    public void updateDeleteButton(boolean isEnable) {
        deleteView.setEnabled(isEnable);
        colorValue=ViewStyler.getInstance().resolveAttrValue(this, isEnable?R.attr.color_222222_e0e0e0:R.attr.color_d7d7d7_242424);
        deleteView.setTextColor(ContextCompat.getColor(this, colorValue.resourceId));
        // The true flag resolves attribute references, so drawableValue.resourceId holds a
        // drawable id; the second argument sets it as the top icon.
        getTheme().resolveAttribute(isEnable? R.attr.act_topic_icon_delete_record:R.attr.act_topic_icon_delete_record_disable, drawableValue,true);
        deleteView.setCompoundDrawablesWithIntrinsicBounds(0, drawableValue.resourceId, 0, 0);
    }

    /**
     * 全选按钮的文字
     */
    public void updateSelectAllText(boolean isSelectAll) {
        // The label reads as cancel-select-all when everything is selected, and as select-all
        // otherwise.
        if (isSelectAll) {
            selectAllView.setText(R.string.cancle_select_all);
        } else {
            selectAllView.setText(R.string.select_all);
        }
    }

    /**
     * 加载ViewPager
     */
    private void setupFragmentsAndPager() {
        // Any exception during setup is printed and swallowed, so a failed build leaves no pages
        // and the callbacks that need them throw and catch on their own.
        try {
            // New downloaders are created on every call; this activity is passed to both, and the
            // same pair is shared by both pages.
            downloader = new PlayerFactory().createPlayer("", this);
            polyvDownloader = new PlayerFactory().createPolyvDownload(this);

            //设置PDF下载回调监听
            PdfDownloadManager.getInstance().setDownloadListener(this);

            fragments = new ArrayList<YQVideoManagerFragment>();
            // The tab index also serves as the fragment type, so page 0 is built as the
            // downloading page and page 1 as the downloaded page.
            YQVideoManagerFragment downloadingRecordFragment = createFragment(downloadingTabIndex);
            YQVideoManagerFragment downloadedRecordFragment = createFragment(downloadedTabIndex);


            // Each page receives the model's own group and child lists, which later callbacks
            // change in place before refreshing the adapters.
            downloadingRecordFragment.setGroupDownloadList(downloadModel.getListGroupDownloading());
            downloadingRecordFragment.setChildDownloadList(downloadModel.getListChildDownloading());
            downloadingRecordFragment.setPolyvDownload(polyvDownloader);
            downloadingRecordFragment.setVideoDownload(downloader);

            downloadedRecordFragment.setGroupDownloadList(downloadModel.getListGroupDownloaded());
            downloadedRecordFragment.setChildDownloadList(downloadModel.getListChildDownloaded());
            downloadedRecordFragment.setVideoDownload(downloader);
            downloadedRecordFragment.setPolyvDownload(polyvDownloader);

            // Read once here; PDFs completed after this point are not in pdfInfos.
            pdfInfos = PdfDownloadManager.getInstance().getCompletedPdfs();

            fragments.add(downloadingRecordFragment);
            fragments.add(downloadedRecordFragment);

            List<String> listTitles = new ArrayList<String>();
            listTitles.add(getString(R.string.downloading));
            listTitles.add(getString(R.string.already_download));

            YQBasePagerAdapter fragmentAdapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, listTitles);
            // A limit of 5 is more than the 2 pages, so neither page is destroyed when off screen
            // and both adapters stay reachable from the callbacks.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setAdapter(fragmentAdapter);
            viewPager.addOnPageChangeListener(this);
            // Opens the tab chosen in onLoadFinished; the page-change listener is added first, so
            // this selection also reaches onPageSelected.
            viewPager.setCurrentItem(currentTab);

            //课程变更
            if (fragments.get(downloadingTabIndex).getCurrentAdapter() != null) {
                fragments.get(downloadingTabIndex).getCurrentAdapter().setExpirationListener(courseChangeListener);
            }
            if (fragments.get(downloadedTabIndex).getCurrentAdapter() != null) {
                fragments.get(downloadedTabIndex).getCurrentAdapter().setExpirationListener(courseChangeListener);
            }

            // Offline, the items that were not paused are set to status 300 and paused through
            // their downloader.
            if (!NetworkHelper.isNetworkAvailable()) {
                //无网络时处理未暂停的下载
                pauseDownloads();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns early without a model or a downloading list; otherwise it walks every course in the
     * downloading lists.
     */
    private void pauseDownloads() {
        if (downloadModel == null || downloadModel.getListChildDownloading() == null) return;
        //遍历正在缓存
        for (int i = 0; i < downloadModel.getListChildDownloading().size(); i++) {
            // 遍历当前课程正在缓存的课件
            for (YQDownloadedVideo video : downloadModel.getListChildDownloading().get(i)) {
                // 只处理未暂停的课件
                if (video.isDownloadPause() == false) {
                    // Status 300 is set before pausing, whichever downloader handles the item.
                    video.setDownloadStatus(300);
                    // Items flagged by isPolyvDriver are paused by sdk id through the second
                    // downloader, and all others by download id.
                    if (video.isPolyvDriver()) {
                        polyvDownloader.pauseDownload(video.getSdkId());  // 保利威课件
                    } else {
                        downloader.pauseDownload(video.getDownloadId());  // 普通课件
                    }
                }
            }
        }
        // 通知UI更新下载状态
        if (fragments.get(downloadingTabIndex).getCurrentAdapter() != null) {
            fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Moves one item from the downloading lists into the downloaded lists and refreshes both
     * pages; negative indices, as left by a failed search, make it return without change.
     */
    private void moveToDownloaded(int groupPosition, int childPosition, boolean isOnlyRead) {
        if (groupPosition < 0 || childPosition<0) return;
        int samePosition = -1;
        try {
            // Finds the downloaded course with the same course id; if duplicates exist, the last
            // one found wins.
            for (int i = 0; i < downloadModel.getListGroupDownloaded().size(); i++) {
                if (downloadModel.getListGroupDownloading().get(groupPosition).getCourseData().getId() == downloadModel.getListGroupDownloaded().get(i).getCourseData().getId()) {
                    samePosition = i;
                }
            }

            YQDownloadedVideo downloadedVideo = downloadModel.getListChildDownloading().get(groupPosition).get(childPosition);
            // Status 600 is set on the item before it is moved.
            downloadedVideo.setDownloadStatus(600);

            //如果已经缓存中包含该课程将其下面的课件添加到该课程的课件中
            if (samePosition >= 0) {
                downloadModel.getListChildDownloaded().get(samePosition).add(downloadedVideo);
            } else {
                //如果不存在该课程则将该课程添加到集合中
                downloadModel.getListGroupDownloaded().add(0, downloadModel.getListGroupDownloading().get(groupPosition));
                List<YQDownloadedVideo> tempList = new ArrayList<YQDownloadedVideo>();
                tempList.add(downloadedVideo);
                downloadModel.getListChildDownloaded().add(0, tempList);
                samePosition = 0;
            }

            //如果正在缓存中该课程下面的课件数量大于1，则将视频直接删除不需要删除该课程
            if (downloadModel.getListChildDownloading().get(groupPosition).size() > 1) {
                downloadModel.getListChildDownloading().get(groupPosition).remove(childPosition);
            } else {
                //当前缓存中该课程下面只剩下当前的课件就要把该课程删除
                downloadModel.getListChildDownloading().remove(groupPosition);
                downloadModel.getListGroupDownloading().remove(groupPosition);
            }

            // 只读资料不需要排序
            if (isOnlyRead == false)
                downloadModel.sortChilds(downloadModel.getListChildDownloaded().get(samePosition));
            //刷新界面转移
            fragments.get(downloadingTabIndex).getCurrentAdapter().setCourseList(downloadModel.getListGroupDownloading());
            fragments.get(downloadingTabIndex).getCurrentAdapter().setVideoLists(downloadModel.getListChildDownloading());
            fragments.get(downloadingTabIndex).getCurrentAdapter().updateVideoCount();
            fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
            fragments.get(downloadedTabIndex).getCurrentAdapter().setCourseList(downloadModel.getListGroupDownloaded());
            fragments.get(downloadedTabIndex).getCurrentAdapter().setVideoLists(downloadModel.getListChildDownloaded());
            fragments.get(downloadedTabIndex).getCurrentAdapter().updateVideoCount();
            fragments.get(downloadedTabIndex).getCurrentAdapter().notifyDataSetChanged();

            // When no downloading course is left, the downloading page's delete listener is
            // notified.
            if (downloadModel.getListGroupDownloading().size() == 0) {
                fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDeleteListener();
            }

            //已经缓存界面如显示空界面则更新其状态
            if (fragments.get(downloadedTabIndex).isEmptyViewShown()) {
                fragments.get(downloadedTabIndex).setDownloadingState(false);
            }
            //当缓存完成后判断删除视频集合中是否包含该课件如果包含将其删除
            if (fragments.get(downloadingTabIndex).getCurrentAdapter().getSelectedVideoList().contains(downloadedVideo)) {
                fragments.get(downloadingTabIndex).getCurrentAdapter().getSelectedVideoList().remove(downloadedVideo);
            }

            //将已经缓存所有课程展开
            for (int i = 0; i < fragments.get(downloadedTabIndex).getCurrentAdapter().getGroupCount(); i++) {
                fragments.get(downloadedTabIndex).getListView().expandGroup(i);
            }

            //当缓存完成后已选择列表为空并且当前为完成模式时，清除选择
            if (sideTitleView.getText().equals(getString(R.string.complete))
                    && fragments.get(downloadingTabIndex).getCurrentAdapter().getSelectedVideoList().size() == 0) {
                fragments.get(downloadingTabIndex).getCurrentAdapter().clearSelection();
                updateSelectAllText(false);
                //如果当前选项卡是正在缓存选项卡，将删除按钮设为不可点击
                if (currentTab == downloadingTabIndex) {
                    updateDeleteButton(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private YQVideoManagerFragment createFragment(int tabType) {
        // Builds a page through the fragment's factory method, using the tab index as its type.
        return YQVideoManagerFragment.newInstanceWithType(tabType);
    }

    /**
     * Catches registration errors so that onCreate continues; onDestroy unregisters this receiver.
     */
    private void registerDownloadReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_oss_download_request");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside this app.
            ContextCompat.registerReceiver(this, downloadStatusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取全部下载准备的课和课件
    private void initDownloadModel() {
        // Sets the baseline for the first speed sample just before the model is built.
        lastSampleTime = TimeUtils.getInstance().getCurrentServerTime();
        downloadModel = new YQCourseDownloadVideoModel();
        // The model's results arrive through dataLoadListener, which builds the pages.
        downloadModel.setListener(dataLoadListener);
    }

    //是否是编辑模式
    private void setEditMode(boolean isEditMode) {
        // Shows the delete bar in edit mode and switches the title text, which the rest of the
        // class reads back as the edit-mode flag.
        deleteLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        sideTitleView.setText(isEditMode ? R.string.complete : R.string.manage);
    }

    /**
     * The edit/complete title button found in init; its text is compared with the complete string
     * to tell whether editing is on.
     */
    private TextView sideTitleView;

    @Override
    public void onClick(View view) {
        //快速点击判定
        if (isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        int viewId = view.getId();
        // Deletion runs only after the user confirms in the dialog, and that click is guarded
        // against fast repeats a second time.
        if (viewId == R.id.delete) {//如果点击的是删除按钮
            //删除选中的课程或课件
            showAlertDialog(0, getString(R.string.sure_to_delete_videos), R.string.yes, R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (FastClickChecker.isFastClick()) {
                        showToast(R.string.fast_text);
                        return;
                    }
                    // Works on the current tab's adapter; with no pages or no adapter, the
                    // confirmation does nothing.
                    if (!fragments.isEmpty() && fragments.get(currentTab).getCurrentAdapter() != null) {
                        PelroViaAdapter currentAdapter = fragments.get(currentTab).getCurrentAdapter();
                        // On the downloading tab with nothing selected, the selection is cleared
                        // and a hint is shown instead of deleting.
                        if (currentTab == downloadingTabIndex && (currentAdapter.getSelectedVideoList().size() == 0)) {
                            currentAdapter.clearSelection();
                            showToast(R.string.video_manager_downloading_delete_hint);
                            updateSelectAllText(false);
                            updateDeleteButton(false);
                            return;
                        }
                        // After deleting, RESULT_OK is set for the caller, and the select-all
                        // label and delete button are reset.
                        currentAdapter.deleteSelectedVideos();
                        Intent intent = new Intent();
                        YQPelroViaActivity.this.setResult(RESULT_OK, intent);
                        updateSelectAllText(false);
                        updateDeleteButton(false);
                    }
                }
            }, null);
        } else if (viewId == R.id.side_text_title) {
            //点击了编辑
            if (fragments == null || fragments.get(currentTab).getCurrentAdapter() == null || fragments.get(currentTab).getCurrentAdapter().getGroupCount() == 0) {
                //如果没有课程
                if (!sideTitleView.getText().equals(getString(R.string.complete))) {
                    // With no courses on the current tab: outside edit mode a toast is shown, and
                    // in edit mode the title simply returns to manage.
                    showToast(R.string.no_downloading_video);
                } else {
                    setEditMode(false);
                }
                return;
            }

            // Toggles the adapter's edit flag and the title together, clearing any selection when
            // edit mode ends.
            if (!fragments.get(currentTab).getCurrentAdapter().isEditable()) {
                //如果是不可编辑的要设置编辑模式为编辑并将删除按钮设为不可点击
                fragments.get(currentTab).getCurrentAdapter().setEditable(true);
                setEditMode(true);
                updateDeleteButton(false);
            } else {
                fragments.get(currentTab).getCurrentAdapter().setEditable(false);
                setEditMode(false);
                fragments.get(currentTab).getCurrentAdapter().clearSelection();
            }
            // When the toggle has just entered edit mode, the select-all label and delete button
            // start from their unselected state.
            if (sideTitleView.getText().equals(getString(R.string.complete))) {
                selectAllView.setText(R.string.select_all);
                updateDeleteButton(false);
            }
            // The redraw shows or hides the selection controls for the new mode.
            fragments.get(currentTab).getCurrentAdapter().notifyDataSetChanged();
        } else if (viewId == R.id.select_all) {
            //点击了全选按钮
            if (fragments.get(currentTab).getCurrentAdapter() == null) {
                return;
            }
            // Each tab checks its own lists; a tab with no groups or no child lists shows a toast
            // instead of selecting.
            if (currentTab == downloadingTabIndex) {
                //正在缓存List为0代表一个课件都没有，给出提示
                if (downloadModel.getListChildDownloading().size() == 0 || downloadModel.getListGroupDownloading().size() == 0) {
                    showToast(R.string.no_downloading_video);
                    return;
                }
            } else {
                //已经缓存List为0代表一个课件都没有，给出提示
                if (downloadModel.getListChildDownloaded().size() == 0 || downloadModel.getListGroupDownloaded().size() == 0) {
                    showToast(R.string.no_downloading_video);
                    return;
                }
            }
            // selectAll returns whether everything is now selected, so repeated taps alternate
            // between select all and clear all, each with its matching label, icon and delete
            // state.
            if (fragments.get(currentTab).getCurrentAdapter().selectAll()) {
                //如果全选了
                selectAllView.setText(R.string.cancle_select_all);

                //设置按钮取消全选图标
                getTheme().resolveAttribute(R.attr.fra_download_lesson_cancel_select_all, drawableValue,true);
                selectAllView.setCompoundDrawablesWithIntrinsicBounds(0, drawableValue.resourceId, 0, 0);

                //将底部删除按钮设为可点击
                updateDeleteButton(true);
            } else {
                //如果全不选了
                selectAllView.setText(R.string.select_all);

                //设置按钮全选图标
                getTheme().resolveAttribute(R.attr.fra_download_lesson_select_all, drawableValue,true);
                selectAllView.setCompoundDrawablesWithIntrinsicBounds(0, drawableValue.resourceId, 0, 0);
                //将底部删除按钮设为不可点击
                updateDeleteButton(false);
            }
        } else if (viewId == R.id.tab_downloading) {
            //点击了正在缓存选项卡
            viewPager.setCurrentItem(downloadingTabIndex);
            // currentTab is set here and again in onPageSelected when the pager reports the
            // change.
            currentTab = downloadingTabIndex;
        } else if (viewId == R.id.tab_already_download) {
            //点击了已经缓存的选项卡
            viewPager.setCurrentItem(downloadedTabIndex);
            currentTab = downloadedTabIndex;
        }
    }

    /**
     * Maps the broadcast status extra to a handler: 1 progress, 2 finished, 3 failed; any other
     * value is ignored, and a missing status defaults to 1, the progress path.
     */
    private final BroadcastReceiver downloadStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("DOWNLOAD_STATUS", 1);
            int progress = intent.getIntExtra("DOWNLOAD_PROGRESS", 0);
            String error = intent.getStringExtra("DOWNLOAD_ERROR");
            String path = intent.getStringExtra("DOWNLOAD_FILE_PATH");
            // HOMEWORK_ID is compared with each item's video id; a missing extra gives 0.
            int homeworkId = intent.getIntExtra("HOMEWORK_ID", 0);
            switch (status) {
                case 1:
                    onDownloadProgress(homeworkId, progress);
                    break;
                case 2:
                    onDownloadFinished(homeworkId, path);
                    break;
                case 3:
                    onDownloadFailed(homeworkId, error);
                    break;
            }
        }
    };

    /**
     * 下载失败
     *
     */
    public void onDownloadFailed(int videoId, String errorMsg) {
        // The error text is shown even if the model does not exist yet, before any search.
        Toast.makeText(YQPelroViaActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        if (downloadModel == null) {
            return;
        }
        if (downloadModel.getListGroupDownloading().size() == 0) {
            return;
        }

        // Scans the downloading lists for the first item whose video id matches, sets it to status
        // 300, refreshes the downloading page, and stops.
        for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
            if (downloadModel.getListGroupDownloading().size() == 0) {
                return;
            }
            for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                if (downloadModel.getListChildDownloading().get(i).get(j).getVideoId() == videoId) {
                    downloadModel.getListChildDownloading().get(i).get(j).setDownloadStatus(300);
                    fragments.get(downloadingTabIndex).getCurrentAdapter().setVideoLists(downloadModel.getListChildDownloading());
                    fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    //重设下载状态
    private void resetDownloadStatus(String sdkId) {
        // Handles failures reported by sdk id from onNotify and onUserMessage; the first matching
        // item gets status 300 and the downloading page is refreshed.
        if (downloadModel == null) {
            return;
        }

        if (downloadModel.getListGroupDownloading().size() == 0) {
            return;
        }

        try {
            //遍历正在下载的课程，遍历各个课程下的课件
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListGroupDownloading().size() == 0) {
                    return;
                }
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    if (downloadModel.getListChildDownloading().get(i).get(j).getSdkId().equals(sdkId)) {
                        downloadModel.getListChildDownloading().get(i).get(j).setDownloadStatus(300);
                        fragments.get(downloadingTabIndex).getCurrentAdapter().setVideoLists(downloadModel.getListChildDownloading());
                        fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                        return;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //下载完成
    public void onDownloadFinished(int homeWorkId, String path) {
        // Stores the file path and moves the item across; if no item matches, the -1 indices make
        // the list lookup throw, and the catch drops the event.
        if (downloadModel == null) return;
        if (downloadModel.getListChildDownloading() == null) return;
        if (downloadModel.getListGroupDownloading().size() == 0) return;

        int groupIndex = -1;
        int childIndex = -1;
        try {
            //遍历正在下载的课是否有这个视频
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListChildDownloading().size() == 0) {
                    return;
                }
                //遍历各个课程下课件是否有这个视频
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    // No break is taken, so when several items share this id the last match is the
                    // one moved.
                    if (homeWorkId == downloadModel.getListChildDownloading().get(i).get(j).getVideoId()) {
                        //如果有这个视频，将视频的Video和课程的索引记录下来
                        groupIndex = i;
                        childIndex = j;
                    }
                }
            }
            //找到了这个视频，并将这个视频保存下来
            downloadModel.getListChildDownloading().get(groupIndex).get(childIndex).setFilePath(path);
            moveToDownloaded(groupIndex, childIndex, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //下载进度
    public void onDownloadProgress(int homeWorkId, int progress) {
        // Converts a percentage into bytes and a speed for every downloading item with the
        // matching video id, then redraws the downloading page.
        if (downloadModel == null) return;

        if(downloadModel.getListGroupDownloading()==null) return;

        if (downloadModel.getListGroupDownloading().size() == 0){
            return;
        }
        try {
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListChildDownloading().size() == 0) {
                    return;
                }
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    if (homeWorkId == downloadModel.getListChildDownloading().get(i).get(j).getVideoId()) {
                        // Example: a file size of 10,000,000 at 40 percent gives a current size of
                        // 4,000,000; the product is computed as long.
                        long currentSize = downloadModel.getListChildDownloading().get(i).get(j).getFileSize() * progress / 100;

                        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                        // Skipped when no time has passed since the last sample, which avoids
                        // dividing by zero.
                        if (lastSampleTime != currentTime) {
                            // The long subtraction and division happen before the division by
                            // 1024.0. Example: 2,048,000 more bytes over 1000 time units gives
                            // 2048, then 2.0.
                            double speed = (currentSize - downloadModel.getListChildDownloading().get(i).get(j).getCurrentSize()) / (currentTime - lastSampleTime) / 1024.0;
                            lastSampleTime = currentTime;
                            // A lower size than the stored one gives a negative speed, which is
                            // stored as its absolute value.
                            if (speed < 0) {
                                speed = -speed;
                            }
                            downloadModel.getListChildDownloading().get(i).get(j).setDownloadSpeed(speed);
                        }
                        downloadModel.getListChildDownloading().get(i).get(j).setCurrentSize(currentSize);

                        // An item flagged as paused gets status 200 even while progress still
                        // arrives.
                        if (downloadModel.getListChildDownloading().get(i).get(j).isDownloadPause()) {
                            downloadModel.getListChildDownloading().get(i).get(j).setDownloadStatus(200);
                        }

                        if (fragments != null && fragments.get(0) != null && fragments.get(downloadingTabIndex).getCurrentAdapter() != null) {
                            fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posted by onError2 with a 3 second delay; it flags the last matched item so that the next
     * redraw of the downloading page shows the success tip.
     */
    public Runnable showSuccessTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentVideo != null) {
                currentVideo.setShowSuccessTip(true);
            }
            if (fragments != null && !fragments.isEmpty() && fragments.get(0) != null
                    && fragments.get(0).getCurrentAdapter() != null) {
                fragments.get(0).getCurrentAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Handles progress for items matched by sdk id, using the same size and speed arithmetic as
     * the broadcast path and also storing the match in currentVideo.
     */
    @Override
    public void onError2(String livePlayerId, int progress) {
        if (downloadModel == null) {
            return;
        }
        if (downloadModel.getListGroupDownloading().size() == 0) {
            return;
        }

        try {
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListChildDownloading().size() == 0) {
                    return;
                }
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    if (livePlayerId.equals(downloadModel.getListChildDownloading().get(i).get(j).getSdkId())) {
                        currentVideo = downloadModel.getListChildDownloading().get(i).get(j);
                        long currentSize = downloadModel.getListChildDownloading().get(i).get(j).getFileSize() * progress / 100;
                        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                        if (lastSampleTime != currentTime) {
                            double speed = (currentSize - downloadModel.getListChildDownloading().get(i).get(j).getCurrentSize())
                                    / (currentTime - lastSampleTime) / 1024.0;
                            lastSampleTime = currentTime;
                            if (speed < 0) {
                                speed = -speed;
                            }
                            downloadModel.getListChildDownloading().get(i).get(j).setDownloadSpeed(speed);
                        }

                        downloadModel.getListChildDownloading().get(i).get(j).setCurrentSize(currentSize);
                        // Progress is recomputed from the stored size. Example: 9,500,000 of
                        // 10,000,000 gives 95, which is above 90.
                        int curProgress = (int) (currentSize * 100 / downloadModel.getListChildDownloading().get(i).get(j).getFileSize());

                        //添加下载进度90%延时至100%效果
                        if (curProgress > 90 && (!downloadModel.getListChildDownloading().get(i).get(j).isPolyvDriver())) {
                            uiHandler.removeCallbacks(showSuccessTipRunnable);
                            uiHandler.postDelayed(showSuccessTipRunnable,3000);
                        }

                        if (downloadModel.getListChildDownloading().get(i).get(j).isDownloadPause()) {
                            downloadModel.getListChildDownloading().get(i).get(j).setDownloadStatus(200);
                        }
                        fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop2() {

    }

    /**
     * The downloader's stop, room-update and status events need no handling on this page.
     */
    @Override
    public void onRoomUpdate(long sumSize, int videoSum, int videoUserDeleted, ArrayList<Integer> lessonsToDelete) {

    }

    @Override
    public void onStatus(String roomId, int status) {

    }

    //下载完成，保存本地路径并移至已经缓存
    @Override
    public void onCustomEvent(String livePlayerId, String path) {
        // The local path is saved before any checks, so it is stored even when the model is not
        // loaded or the item is not found.
        new RoomCache().saveRoomLocalPath(livePlayerId, path);
        if (downloadModel == null) {
            return;
        }
        if (downloadModel.getListGroupDownloading().size() == 0) {
            return;
        }

        int groupIndex = -1;
        int childIndex = -1;
        try {
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListChildDownloading().size() == 0) {
                    return;
                }
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    if (livePlayerId.equals(downloadModel.getListChildDownloading().get(i).get(j).getSdkId())) {
                        groupIndex = i;
                        childIndex = j;
                    }
                }
            }
            // Passes false, so the target course's items are sorted after the move; a failed
            // search leaves -1 indices, and moveToDownloaded returns without change.
            moveToDownloaded(groupIndex, childIndex, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载失败提示
    @Override
    public void onNotify(String livePlayerId, int tip) {
        // The tip code is not read; a generic failure toast is shown and the item's status is
        // reset.
        Toast.makeText(this, R.string.download_fail, Toast.LENGTH_SHORT).show();
        resetDownloadStatus(livePlayerId);
    }

    @Override
    public void onUserMessage(String livePlayerId, String userMessage) {
        // Shows the message text from the downloader, then resets the item the same way onNotify
        // does.
        Toast.makeText(this, userMessage, Toast.LENGTH_SHORT).show();
        resetDownloadStatus(livePlayerId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * currentTab still holds the tab being left, so the page being left exits edit mode before the
     * new tab is highlighted.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            //如果当前是编辑模式，将其改为非编辑
            if (fragments.get(currentTab).getCurrentAdapter() != null && fragments.get(currentTab).getCurrentAdapter().isEditable()) {
                fragments.get(currentTab).getCurrentAdapter().setEditable(false);
                setEditMode(false);
            }
            //如果切换到已经缓存选项卡
            if (position > downloadingTabIndex) {
                highlightTab(downloadedTab, downloadingTab, downloadedTabLine, downloadingTabLine);
                fragments.get(downloadingTabIndex).getCurrentAdapter().clearSelection();
                currentTab = downloadedTabIndex;
            } else {
                //如果切换到正在缓存选项卡
                highlightTab(downloadingTab, downloadedTab, downloadingTabLine, downloadedTabLine);
                fragments.get(downloadedTabIndex).getCurrentAdapter().clearSelection();
                currentTab = downloadingTabIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // 网络状态变化监听
    public YQNetworkStateReceiver.NetworkStateListener networkStateListener = new YQNetworkStateReceiver.NetworkStateListener() {
        // Compares the reported state with the receiver's wifiState, mobileState and noneState
        // fields to decide whether to arm, send or delay a pause message.
        @Override
        public void onNetworkStateChanged(String networkType, int networkState) {
            if(networkReceiver == null){
                return;
            }

            // Connecting to Wi-Fi only arms the flag; a later switch to mobile data is what
            // triggers the pause.
            if (networkState == networkReceiver.wifiState) {
                // wifi连接
                networkRetryPending = true;
            } else if (networkState == networkReceiver.mobileState) {
                // 流量数据连接
                if (networkRetryPending) {
                    // 存在下载中的任务时发送消息
                    if(downloadModel != null && downloadModel.getListChildDownloading() != null && downloadModel.getListChildDownloading().size() != 0){
                        // The break exits only the inner loop, and any item that reports
                        // isDownloading sets the flag.
                        boolean hasDownloading = false;
                        if(downloadModel.getListChildDownloading() != null){
                            for (int i = 0; i < downloadModel.getListChildDownloading().size(); i++) {
                                for (YQDownloadedVideo video : downloadModel.getListChildDownloading().get(i)) {
                                    if(video.isDownloading()){
                                        hasDownloading = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if(hasDownloading){
                            // Sends mobileState as the message code; downloadHandler acts only on
                            // codes 1002 and 1003 and ignores all others.
                            downloadHandler.sendEmptyMessage(networkReceiver.mobileState);
                        }
                    }else {
                        return;
                    }
                }
            } else if (networkState == networkReceiver.noneState) {
                // 手机关网
                if(downloadModel == null){
                    return;
                }
                // 不存在下载任务，直接返回
                if(downloadModel.getListChildDownloading() == null ||downloadModel.getListChildDownloading().size() == 0){
                    return;
                }

                boolean hasDownloading = false;
                if(downloadModel.getListChildDownloading() != null){
                    for (int i = 0; i < downloadModel.getListChildDownloading().size(); i++) {
                        for (YQDownloadedVideo video : downloadModel.getListChildDownloading().get(i)) {
                            if(video.isDownloading()){
                                hasDownloading = true;
                                break;
                            }
                        }
                    }
                }

                //无下载中任务
                if(!hasDownloading){
                    return;
                }
                //WiFi已开启,无需处理
                if(isWifiConnected(YQPelroViaActivity.this)){
                    return;
                }

                //网络不可用时延时发送消息
                if(!NetworkHelper.isNetworkAvailable()){
                    // Delayed by 4000 ms and sent only if the network is unavailable at the moment
                    // of this check; noneState is the message code.
                    downloadHandler.sendEmptyMessageDelayed(networkReceiver.noneState, 4000);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    // 使用移动流量时提示暂停下载
                    downloadPaused = true;
                    showToast(R.string.pause_download);
                    networkRetryPending = false;
                    // Both branches clear networkRetryPending and pause the items that are not
                    // paused.
                    pauseDownloads();
                    break;
                case 1003:
                    // 网络断开
                    if(!downloadPaused){
                        showNoNetworkToast();
                    }else {
                        downloadPaused = false;
                    }
                    networkRetryPending = false;
                    pauseDownloads();
                    break;
            }
        }
    };

    //WiFi已开启时返回true
    public boolean isWifiConnected(Context context) {
        // Reports whether the Wi-Fi radio is enabled, not whether a network is connected; a null
        // WifiManager counts as disabled.
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    @Override
    public void onResume() {
        // The same receiver instance is reused and registered for connectivity changes on every
        // resume.
        if(networkReceiver == null){
            networkReceiver = new YQNetworkStateReceiver();
        }
        networkReceiver.setNetworkListener(networkStateListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//如果连接状态发生变化
        registerReceiver(networkReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the downloaded page, and only once the pages exist.
        if (fragments != null && !fragments.isEmpty()) {
            fragments.get(downloadedTabIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both receivers are unregistered after the base teardown; an error here is printed
            // and ignored.
            unregisterReceiver(downloadStatusReceiver);
            if(networkReceiver != null){
                unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * PDF failure: the first downloading item whose video id equals pdfId gets status 300, with no
     * isPdf check, and the page is refreshed when its adapter exists.
     */
    @Override
    public void onError(int pdfId) {
        if (downloadModel == null) {
            return;
        }
        if (downloadModel.getListGroupDownloading().size() == 0) {
            return;
        }

        for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
            if (downloadModel.getListGroupDownloading().size() == 0) {
                return;
            }
            for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                YQDownloadedVideo item = downloadModel.getListChildDownloading().get(i).get(j);
                if (item.getVideoId() == pdfId) {
                    item.setDownloadStatus(300);
                    if (fragments.get(downloadingTabIndex).getCurrentAdapter() != null) {
                        fragments.get(downloadingTabIndex).getCurrentAdapter().setVideoLists(downloadModel.getListChildDownloading());
                        fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Same size and speed arithmetic as onDownloadProgress, but only items that report isPdf can
     * match pdfId.
     */
    @Override
    public void onProgress(int pdfId, int progress) {
        if (downloadModel == null) {
            return;
        }
        if(downloadModel.getListGroupDownloading()==null) return;

        if (downloadModel.getListGroupDownloading().size() == 0){
            return;
        }

        try {
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListChildDownloading().size() == 0) {
                    return;
                }
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    YQDownloadedVideo item = downloadModel.getListChildDownloading().get(i).get(j);
                    if (item.isPdf() && pdfId == item.getVideoId()) {
                        long currentSize = item.getFileSize() * progress / 100;
                        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                        if (lastSampleTime != currentTime) {
                            double speed = (currentSize - item.getCurrentSize()) / (currentTime - lastSampleTime) / 1024.0;
                            lastSampleTime = currentTime;
                            if (speed < 0) {
                                speed = -speed;
                            }
                            item.setDownloadSpeed(speed);
                        }
                        item.setCurrentSize(currentSize);

                        if (item.isDownloadPause()) {
                            item.setDownloadStatus(200);
                        }

                        if (fragments != null && fragments.get(0) != null && fragments.get(downloadingTabIndex).getCurrentAdapter() != null) {
                            fragments.get(downloadingTabIndex).getCurrentAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves the finished PDF item and then, if found, one more PDF item whose info is in the
     * pdfInfos snapshot, giving both the same local path.
     */
    @Override
    public void onSuccess(int pdfId, String localPath) {
        if (downloadModel == null) return;
        if (downloadModel.getListChildDownloading() == null) return;
        if (downloadModel.getListGroupDownloading().size() == 0) return;

        int groupIndex = -1, childIndex = -1, infoGroupIndex = -1, infoChildIndex = -1;

        try {
            //遍历正在下载的课是否有这个讲义
            for (int i = 0; i < downloadModel.getListGroupDownloading().size(); i++) {
                if (downloadModel.getListChildDownloading().size() == 0) {
                    return;
                }
                //遍历各个课程下课件是否有这个讲义
                for (int j = 0; j < downloadModel.getListChildDownloading().get(i).size(); j++) {
                    YQDownloadedVideo item = downloadModel.getListChildDownloading().get(i).get(j);
                    if (item.isPdf()) {
                        //记录讲义信息列表中包含的讲义
                        if(pdfInfos != null){
                            // Records the last downloading PDF item whose info appears in the
                            // completed snapshot; with a null snapshot nothing is recorded.
                            if(pdfInfos.contains(item.getPdfInfo())){
                                infoGroupIndex = i;
                                infoChildIndex = j;
                            }
                        }

                        //记录待操作的讲义
                        if (pdfId == item.getVideoId()) {
                            groupIndex = i;
                            childIndex = j;
                        }
                    }
                }
            }

            //先操作待处理的讲义
            downloadModel.getListChildDownloading().get(groupIndex).get(childIndex).setFilePath(localPath);
            // When pdfId is not found, the -1 indices make the lookup throw, the catch ends the
            // method, and the second move is skipped.
            moveToDownloaded(groupIndex, childIndex, true);

            if (infoGroupIndex != -1 && infoChildIndex != -1){
                //再处理讲义信息列表中包含的讲义
                downloadModel.getListChildDownloading().get(infoGroupIndex).get(infoChildIndex).setFilePath(localPath);
                moveToDownloaded(infoGroupIndex, infoChildIndex, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
