/*
 * Shows the user's favorited videos as a paged list with pull-to-refresh, load-more and retry.
 * loadVideos requests page pageIndex from the user repository; on success it appends rows,
 * advances pageIndex and posts a message to mHandler that sets the list footer state, while an
 * empty first page or a failure switches views through showState. Up to six items of the first
 * loaded page are reported once the fragment is visible, and items exposed later while scrolling
 * are reported through ExposureTracker4, deduplicated by addedIds. Refresh and an OK result from
 * the detail screen reset paging to 0 and reload.
 */
package com.zalravia.mine.moduleuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQCourseSearchListView;
import com.zalravia.base.view.YQSearchListViewFooter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.user.YQCollectVideoModel;
import com.zalravia.mine.adapter.YQUserVideoFavoriteListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.NetworkHelper;
import app.util.BatchLogger;
import app.util.ExposureTracker4;
import app.logging.interceptor.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

public class YQUserVideoFavoriteFragment extends YQBaseFragment
		implements YQCourseSearchListView.LoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener,
		OnRefreshListener {

	/**
	 * Compared with the number of items a response returns: fewer than 20 is treated as the last
	 * page, 20 or more keeps load-more open.
	 */
	private static final int PAGE_SIZE = 20;

	private YQCourseSearchListView             listView;

	private View                               emptyView;
	private View                               failView;

	private ExposureTracker4<YQVideoGroupBean> historyHelper;
	/**
	 * Ids already reported by the exposure listener, so each id is sent at most once per view
	 * creation; refresh does not clear it.
	 */
	private List<Integer>              addedIds;

	private YQSearchListViewFooter     footer;
	private YQUserVideoFavoriteListAdapter adapter;

	private SmartRefreshLayout refreshLayout;

	/**
	 * Footer messages: 1 and 2 call stopLoadMore with false and true respectively, 3 calls
	 * setNoMoreData.
	 */
	private static final int MSG_STOP_LOADING    = 1;
	private static final int MSG_HAS_MORE = 2;
	private static final int MSG_LOAD_FAILED     = 3;

	private static final int STATE_CONTENT = 1;

	private static final int STATE_EMPTY   = 2;

	private static final int STATE_ERROR   = 3;

	private boolean visible       = false;
	/**
	 * Cleared by markLoadedIfVisible only once the fragment is visible and rootView exists.
	 */
	private boolean pendingInit    = true;

	/**
	 * Zero-based page passed to videoMyCollect. It rises after every successful response, even an
	 * empty one, but not after a failure, so a retry asks for the same page. While it is 0, empty
	 * and failed results replace the whole list instead of the footer.
	 */
	private int          pageIndex = 0;
	private List<YQVideoGroupBean> videos;

	private View                    rootView;

	/**
	 * Stays true until the first non-empty page arrives; refresh does not set it back.
	 */
	private boolean                 firstPage   = true;

	/**
	 * Set once the deferred report in setUserVisibleHint has run, so that report happens at most
	 * once.
	 */
	private boolean                 prefetched   = false;

	private YQCollectVideoModel collectModel;

	public static YQUserVideoFavoriteFragment newInstance() {
		
		Bundle args = new Bundle();
		
		YQUserVideoFavoriteFragment fragment = new YQUserVideoFavoriteFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Created without a looper, so it binds to the creating thread's looper; footer updates run
	 * after onSuccess or onFailure returns.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch(msg.what) {
				case MSG_STOP_LOADING:
					listView.stopLoadMore(false);
					break;
				case MSG_HAS_MORE:
					listView.stopLoadMore(true);
					break;
				case MSG_LOAD_FAILED:
					listView.setNoMoreData();
					break;
			}
		}
	};

	private YQUserFavoriteKnowledgeActivity activity;

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()) {
			visible = true;
			markLoadedIfVisible();

			// Report the first loaded items once the page becomes visible
			if(videos != null && !firstPage && !prefetched) {
				for(int i = 0; i < videos.size() && i <= 5; i++) {
					if(videos.get(i) != null) {
						sendVideoBatch(videos.get(i).getId(), 6, videos.get(i).getVersion());
					}
				}
				prefetched = true;
			}
		} else {
			visible = false;
		}
		// Runs on every visibility change; addedIds still blocks repeat reports from the listener.
		if(historyHelper != null) {
			historyHelper.clearExposed();
		}
	}

	private void markLoadedIfVisible() {
		if(visible && rootView != null && pendingInit) {
			pendingInit = false;
		}
	}

	/**
	 * Every caller here passes type 6; the version is stored as a string before the bean is queued
	 * on the BatchLogger singleton.
	 */
	private void sendVideoBatch(int id, int type, int version) {
		Logger.logInfo("[[[[[" + id);
		YQBatchBean bean = new YQBatchBean();
		bean.setVideo_id(id);
		bean.setType(type);
		bean.setVersion(String.valueOf(version));
		BatchLogger.getInstance().addBatch(bean);
	}

	private void initView() {
		refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		refreshLayout.setOnRefreshListener(this);
		failView = rootView.findViewById(R.id.empty_view_fail);
		emptyView = rootView.findViewById(R.id.empty_view);
		listView = (YQCourseSearchListView) rootView.findViewById(R.id.list_view);
		rootView.findViewById(R.id.button_reload).setOnClickListener(this);

		addedIds = new ArrayList<>();

		historyHelper = new ExposureTracker4<>(R.id.tag_light_history);
		historyHelper.setListener(new ExposureTracker4.ExposureListener<YQVideoGroupBean>() {

			@Override
			public void onExposed(YQVideoGroupBean video) {
				// Keeps an exception thrown while reporting from propagating into the tracker's
				// callback.
				try {
					if(!addedIds.contains(video.getId())) {
						addedIds.add(video.getId());
						sendVideoBatch(video.getId(), 6, video.getVersion());
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		historyHelper.bindListView(listView);
	}

	private void setupListView() {
		videos = new ArrayList<>();
		adapter = new YQUserVideoFavoriteListAdapter(activity);
		adapter.setItems(videos);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		// Both footer texts route to onClick, which acts only on the retry text; a click on the
		// hint text matches no case.
		footer = listView.getmFooterView();
		footer.findViewById(R.id.xlistview_footer_hint_textview).setOnClickListener(this);
		footer.findViewById(R.id.xlistview_footer_retry_txt_textview).setOnClickListener(this);
		footer.setFooterText(R.string.no_video_serch);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_video_favorite, null);
		markLoadedIfVisible();
		// initView must run first because setupListView uses listView, and loadVideos needs the
		// videos list and adapter that setupListView creates.
		initView();
		setupListView();
		loadVideos();
		return rootView;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		historyHelper.clearExposed();
	}

	public void loadVideos() {
		// Offline, the error view is shown and no request is made.
		if(!NetworkHelper.isNetworkAvailable()) {
			showState(STATE_ERROR);
			return;
		}
		dismissLoading();
		Injection.provideUserRepository().videoMyCollect(pageIndex, new YQICourseCallback<YQCollectVideoModel>() {
			@Override
			public void onSuccess(YQCollectVideoModel model) {
				listView.setCanLoading(true);
				hideLoadingDialog();
				collectModel = model;
				List<YQVideoGroupBean> videoGroupBeans = collectModel.getCollectVideo();
				// An empty first page shows the empty view; an empty later page only stops the
				// footer.
				if(videoGroupBeans == null || videoGroupBeans.isEmpty()) {
					if(pageIndex == 0) {
						showState(STATE_EMPTY);
					} else {
						mHandler.sendEmptyMessage(MSG_STOP_LOADING);
					}
				} else {
					// For example, 20 items post MSG_HAS_MORE, while 7 items post
					// MSG_STOP_LOADING.
					if(videoGroupBeans.size() < PAGE_SIZE) {
						mHandler.sendEmptyMessage(MSG_STOP_LOADING);
					} else {
						mHandler.sendEmptyMessage(MSG_HAS_MORE);
					}

					// When hidden at load time, reporting is left to setUserVisibleHint.
					if(firstPage && getUserVisibleHint()) {
						for(int i = 0; i < videoGroupBeans.size() && i <= 5; i++) {
							sendVideoBatch(videoGroupBeans.get(i).getId(), 6, videoGroupBeans.get(i).getVersion());
						}
					}
					firstPage = false;
					showState(STATE_CONTENT);
					videos.addAll(videoGroupBeans);
					adapter.notifyDataSetChanged();
				}
				pageIndex++;
			}

			@Override
			public void onFailure(ApiError error) {
				// A failed first page shows the error view; a failed later page keeps the rows
				// already shown and marks the footer.
				if(pageIndex == 0) {
					showState(STATE_ERROR);
				} else {
					mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
				}
			}
		});
	}

	/**
	 * Values other than the three STATE constants change nothing. The empty state does not call
	 * finishLoadMore.
	 */
	public void showState(int state) {
		switch(state) {
			case STATE_CONTENT:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				failView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				break;
			case STATE_EMPTY:
				refreshLayout.finishRefresh();
				failView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			case STATE_ERROR:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				failView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				break;
		}
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!NetworkHelper.isNetworkAvailable()) {
			activity.showNoNetworkToast();
			return;
		}
		// The position is used directly as an index into videos, and the first group of the item
		// supplies the group id and name, so getGroups must not be empty.
		YQVideoGroupBean videoGroupBean = videos.get(position);
		openVideoDetail(videoGroupBean.getId(), videoGroupBean.getGroups().get(0).getId(), videoGroupBean.getGroups().get(0).getName());
	}

	@Override public void onLoadMore() {
		loadVideos();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			// 90 is the request code passed by openVideoDetail; only RESULT_OK on an attached
			// fragment reloads from page 0.
			case 90:
				if(resultCode != Activity.RESULT_OK) {
					return;
				}
				if(!isAdded()) {
					return;
				}
				pageIndex = 0;
				videos.clear();
				adapter.notifyDataSetChanged();
				footer.hideAll();
				mHandler.sendEmptyMessage(MSG_HAS_MORE);
				loadVideos();
				break;
		}
	}

	private void openVideoDetail(int videoId, int groupId, String title) {
		// Opens the detail route at position 0 with the player flag off and play source 1,
		// expecting a result under request code 90.
		ARouter.getInstance().build("/light/learn/details").withInt("KEY_VIDEO_ID", videoId)
				.withInt("KEY_VIDEO_GROUP_ID", groupId).withBoolean("KEY_VIDEO_PLAYER", false).withLong("KEY_VIDEO_POSITION", 0L)
				.withString("FROM_TYPE", "LISTED").withInt("KEY_VIDEO_PLAY_SOURCE", 1)
				.navigation(activity, 90);
	}

	@Override public void onClick(View view) {
		switch(view.getId()) {
			case R.id.button_reload:
				loadVideos();
				break;
			case R.id.xlistview_footer_retry_txt_textview:
				// Puts the footer back into loading, then refetches the current pageIndex.
				listView.startLoadMore();
				loadVideos();
				break;
		}
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host is any other activity.
		activity = (YQUserFavoriteKnowledgeActivity) context;
	}

	@Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// Hides the footer and posts MSG_HAS_MORE before the request, so load-more works again
		// after an earlier last page.
		pageIndex = 0;
		videos.clear();
		adapter.notifyDataSetChanged();
		footer.hideAll();
		mHandler.sendEmptyMessage(MSG_HAS_MORE);
		loadVideos();
	}
}
