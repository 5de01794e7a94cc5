/*
 * Shows one of two notice lists in a YQNoticeActivity, chosen by the "type" argument: "0" lists
 * ads through RecommendAdAdapter, and any other value lists messages sorted by
 * MessageTimeComparator with read-all and clear-all buttons at the bottom. initViews loads local
 * messages into a MessageStore, and item clicks, the confirm dialogs and onActivityResult then
 * mark entries read in it. Clicked items open through a deep-link handler, a web view or a course
 * details screen. The launch request codes are matched again in onActivityResult. When scrolling
 * stops, items judged fully on screen are reported as exposures.
 */
package com.zalravia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.homeactivity.YQNoticeActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.adapter.NoticeMessageAdapter;
import com.zalravia.adapter.RecommendAdAdapter;
import app.cache.MessageStore;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel.Message;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.JPushHelper;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class YQRecommendFragment extends YQBaseFragment
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener,
    AbsListView.OnScrollListener {

  /**
   * Filled by reportVisibleItems from a freshly built MessageStore and used only for exposure
   * reporting, not as the adapter's data.
   */
  private ArrayList<YQAd> ads;

  /**
   * Message counterpart of ads, also loaded in reportVisibleItems and read only by
   * reportVisibleMessages.
   */
  private ArrayList<Message> messages;

  ListView messageListView;

  NoticeMessageAdapter messageAdapter;

  RecommendAdAdapter adAdapter;

  View rootView;

  /**
   * Host activity, used for theme lookups, dialogs and the badge refresh; set in onAttach by a
   * cast, so any other host throws ClassCastException.
   */
  YQNoticeActivity activity;

  TextView readAllButton;

  TextView clearAllButton;

  /**
   * Created in initViews and shared by the click handlers, markAllRead and onActivityResult, which
   * write read flags into it.
   */
  MessageStore dataManager;

  /**
   * Adapter position of the last clicked row, kept as text and parsed back in onActivityResult for
   * request 312 to find the ad that was opened.
   */
  private String clickedPosition = null;

  /**
   * The type is stored as a string and every reader parses it with Integer.parseInt, so it must be
   * numeric; "0" selects ad mode.
   */
  public static YQRecommendFragment newInstance(String type) {
    YQRecommendFragment fragment = new YQRecommendFragment();
    Bundle args = new Bundle();
    args.putString("type", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    activity = (YQNoticeActivity) context;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
    initViews(rootView);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // adAdapter exists only in ad mode, so only that mode refreshes the badge and redraws rows on
    // return, picking up read flags changed while away.
    if (adAdapter != null) {
      activity.updateNoticeBadge();
      adAdapter.notifyDataSetChanged();
    }
  }

  private void initViews(View rootView) {
    messageListView = (ListView) rootView.findViewById(R.id.message_listview);
    messageListView.setOnScrollListener(this);

    readAllButton = (TextView) rootView.findViewById(R.id.all_read);
    clearAllButton = (TextView) rootView.findViewById(R.id.all_clear);
    View line = rootView.findViewById(R.id.view_line);
    RelativeLayout bottom = (RelativeLayout) rootView.findViewById(R.id.re_bottom);

    readAllButton.setOnClickListener(this);
    clearAllButton.setOnClickListener(this);

    // Each new view reloads local messages into a new store, so state is rebuilt whenever the view
    // is recreated.
    ArrayList<Message> allMessage = JPushHelper.getLocalMessages();

    dataManager = new MessageStore();
    dataManager.setMessages(allMessage);

    // With unread entries both buttons get the darker theme color and become clickable; otherwise
    // only read-all is grayed out here and clear-all is settled by the next block.
    if (dataManager.getUnreadCount() > 0) {
      TypedValue value = new TypedValue();
      activity.getTheme().resolveAttribute(R.attr.color_222222_6e7e95, value, true);
      readAllButton.setTextColor(getResources().getColor(value.resourceId));
      clearAllButton.setTextColor(getResources().getColor(value.resourceId));
      readAllButton.setClickable(true);
      clearAllButton.setClickable(true);
    } else {
      TypedValue value = new TypedValue();
      activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, value, true);
      readAllButton.setTextColor(getResources().getColor(value.resourceId));
      readAllButton.setClickable(false);
    }

    // Clear-all depends on whether there are any messages at all, overriding the color just set: a
    // null or empty list grays it out and disables it.
    if (dataManager.getMessages() != null) {
      if (dataManager.getMessages().size() == 0) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, value, true);
        clearAllButton.setTextColor(getResources().getColor(value.resourceId));
        clearAllButton.setClickable(false);
      } else {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_222222_6e7e95, value, true);
        clearAllButton.setTextColor(getResources().getColor(value.resourceId));
        clearAllButton.setClickable(true);
      }
    } else {
      TypedValue value = new TypedValue();
      getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, value, true);
      clearAllButton.setTextColor(getResources().getColor(value.resourceId));
      clearAllButton.setClickable(false);
    }

    // Ad mode hides the bottom bar and its line and uses no dividers; no long-click listener is
    // set, so ads cannot be deleted one by one.
    if (Integer.parseInt(getArguments().getString("type")) == 0) {
      bottom.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
      adAdapter = new RecommendAdAdapter(getActivity());
      adAdapter.setData(dataManager.getAds());
      messageListView.setAdapter(adAdapter);
      messageListView.setDividerHeight(0);
      messageListView.setOnItemClickListener(this);
      messageListView.setEmptyView(rootView.findViewById(R.id.empty_view));
    } else {
      bottom.setVisibility(View.VISIBLE);
      line.setVisibility(View.VISIBLE);
      // Sorting a new list keeps the store's own order untouched; a null list becomes an empty one
      // so the adapter always gets data.
      ArrayList<Message> allMessage2 = dataManager.getMessages() == null ? new ArrayList<Message>()
          : new ArrayList<Message>(dataManager.getMessages());
      Collections.sort(allMessage2, new MessageTimeComparator(this));
      messageAdapter = new NoticeMessageAdapter(getActivity());
      messageAdapter.setData(allMessage2);
      messageListView.setAdapter(messageAdapter);
      messageListView.setDividerHeight(1);
      messageListView.setOnItemClickListener(this);
      messageListView.setOnItemLongClickListener(this);
      messageListView.setEmptyView(rootView.findViewById(R.id.empty_view));
      /**
       * 如果推送过来的消息有的没下载成功就是计数有的失败所以当拉取通知页面是自己刷新一次未读。 更新通知标题上面的红点
       */
      JPushHelper.refreshUnreadCount();
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Both trackers record the tap before it is dispatched.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    ClickTracker.getInstance().logClick(v);
    switch (v.getId()) {
      case R.id.side_text_title:
        // The title tap and clear-all open the same confirmation, asking to clear everything with
        // position 0.
        showDeleteDialog(true, 0, R.string.clear_all_message, Integer.parseInt(getArguments().getString("type")));
        break;
      case R.id.all_read:
        // After marking, the badge is refreshed and read-all is grayed out; clear-all keeps its
        // state because nothing was removed.
        markAllRead(Integer.parseInt(getArguments().getString("type")));

        activity.updateNoticeBadge();
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, value, true);
        readAllButton.setTextColor(getResources().getColor(value.resourceId));
        readAllButton.setClickable(false);
        break;
      case R.id.all_clear:
        showDeleteDialog(true, 0, R.string.clear_all_message, Integer.parseInt(getArguments().getString("type")));
        break;
    }
  }

  /**
   * Sets the read flag on each entry and in the store by id, then reloads the adapter from the
   * store; an empty list changes nothing.
   */
  private void markAllRead(int type) {
    if (type == 0) {
      List<YQAd> allMessages = dataManager.getAds();
      for (int i = 0; i < allMessages.size(); i++) {
        allMessages.get(i).setRead(true);
        dataManager.setAdRead(allMessages.get(i).getId(), true);
        adAdapter.setData(dataManager.getAds());
        adAdapter.notifyDataSetChanged();
      }
    } else {
      List<Message> allMessage = dataManager.getMessages();
      for (int i = 0; i < allMessage.size(); i++) {
        allMessage.get(i).setRead(true);
        dataManager.setMessageRead(allMessage.get(i).getId(), true);
        messageAdapter.setData(dataManager.getMessages());
        messageAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
    // Returning true consumes the long press so no item click follows it.
    showDeleteDialog(false, position, R.string.delete_message, Integer.parseInt(getArguments().getString("type")));
    return true;
  }

  @Override
  @SensorsDataInstrumented
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    // Rapid repeat taps are rejected with a toast before any read state changes.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }

    ClickTracker.getInstance().logItemClick(position);
    if (Integer.parseInt(getArguments().getString("type")) == 0) {
      // Ad path: mark read, then log event 58 only for a nonzero link type, sending the link type,
      // "1", "5" and the ad id as strings.
      clickedPosition = String.valueOf(position);
      YQAd yqAd = adAdapter.getItem(position);
      yqAd.setRead(true);
      dataManager.setAdRead(yqAd.getId(), true);
      if (NightModeManager.getInstance().getLinkType(yqAd.getLink()) != 0) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(String.valueOf(NightModeManager.getInstance().getLinkType(yqAd.getLink())));
        jsonArray.put(String.valueOf(1));
        jsonArray.put(String.valueOf(5));
        jsonArray.put(String.valueOf(yqAd.getId()));
        reportActiveLog(58, jsonArray);
      }
      // Ads try the deep-link handler first; request code 312 lets onActivityResult mark the same
      // row read again.
      openLinkWithHandler(yqAd.getLink(), getString(R.string.recommendation_details), true, 312, yqAd.getId(),
          "站内信弹窗保留广告", yqAd.isMiniProgram(), yqAd.getJumpObj(), yqAd.getJumpParam());
      trackAdClick(yqAd.getTitle(), String.valueOf(yqAd.getId()), "站内信弹窗保留广告");
    } else {
      // Message path: after marking read, the new unread count is saved under
      // PREF_NOTICE_NOT_READ.
      clickedPosition = String.valueOf(position);
      Message selectedItem = messageAdapter.getItem(position);
      selectedItem.setRead(true);
      dataManager.setMessageRead(selectedItem.getId(), true);
      LocalStore.getInstance().putInt("PREF_NOTICE_NOT_READ", dataManager.getUnreadCount());

      // Local messages open through the helper and the read button is refreshed at once; remote
      // ones are logged with event 48, marked read on the server and then opened.
      if (selectedItem.isLocalJPush()) {
        JPushHelper.openLocalMessage(getActivity(), selectedItem.getLocalExtra(), selectedItem.getId());
        refreshReadState();
      } else {
        reportActiveLog(48, new JSONArray().put(String.valueOf(selectedItem.getId())));
        markRemoteRead(selectedItem.getId());
        openMessage(selectedItem);
      }
    }
  }

  /**
   * Only grays out read-all when nothing unread is left; it never turns it back on.
   */
  private void refreshReadState() {
    messageAdapter.notifyDataSetChanged();
    if (dataManager.getUnreadCount() == 0) {
      TypedValue value = new TypedValue();
      getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, value, true);
      readAllButton.setTextColor(getResources().getColor(value.resourceId));
      readAllButton.setClickable(false);
    }
  }

  private void markRemoteRead(int messageId) {
    showLoading();
    // A loading indicator is shown before the server call, whose outcome goes to a
    // ReadStatusCallback holding this fragment.
    Injection.provideMessageRepository().userReadMessage(messageId, new ReadStatusCallback(this));
  }

  private void openCourseDetails(int openCourseId) {
    Intent intent = new Intent(getActivity(), YQCourseDetailsActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "站内信弹窗保留广告");
    intent.putExtra("INTENT_COURSE_ID", openCourseId);
    // Uses request code 7, the same as the web view path in openMessage, so both returns refresh
    // the read button.
    startActivityForResult(intent, 7);
  }

  private void openMessage(Message message) {
    // Example: content "see ads.html?course_id=42&x=1" matches "ads.html?course_id=42", and the
    // text after "course_id=" gives 42. Ids starting with 0 do not match, and a digit run too
    // large for int makes Integer.valueOf throw NumberFormatException.
    String patternString = "ads\\.html\\?course_id=[1-9]\\d*";
    Pattern pattern = Pattern.compile(patternString);
    Matcher matcher = pattern.matcher(message.getContent());
    boolean containOpenCourseDetailsLink = matcher.find();

    if (containOpenCourseDetailsLink) {
      String openCourseDetailsLink = message.getContent().substring(matcher.start(), matcher.end());
      String temp = "course_id=";
      openCourseDetailsLink = openCourseDetailsLink.substring(openCourseDetailsLink.indexOf(temp) + temp.length());

      int openCourseId = Integer.valueOf(openCourseDetailsLink);
      openCourseDetails(openCourseId);
    } else {
      // Without a course link the whole content is used as the URL, skipping the deep-link
      // handler.
      openLinkWithHandler(message.getContent(), getString(R.string.notification_details), false, 7, message.getId(),
          "站内信通知广告", false, "", "");
      trackAdClick(message.getTitle(), String.valueOf(message.getId()), "站内信弹窗保留广告");
    }
  }

  private void openLinkWithHandler(final String link, String title, boolean handleLink, final int requestCode,
      final int messageId, final String forwsrdTag, final boolean isMiniProgram, final String jumpObj,
      final String jumpParam) {
    // When the handler reports the link as handled, no web view is opened; with handleLink false
    // the web view is always used.
    if (handleLink) {
      // 检查链接
      YQAdsDeepLinkActivity handler = new YQAdsDeepLinkActivity(getActivity(), forwsrdTag, messageId, isMiniProgram, jumpObj,
          jumpParam);
      boolean isHandled = handler.handleLink(link);
      if (isHandled) {
        return;
      }
    }
    openWebView(link, title, requestCode, messageId, forwsrdTag);
  }

  private void openWebView(String link, String title, int requestCode, int messageId, String forwsrdTag) {
    // The extras carry the URL, title, forward tag and id, with sharing enabled.
    Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", forwsrdTag);
    intent.putExtra("URL", link);
    intent.putExtra("INTENT_SHARE", true);
    intent.putExtra("INTENT_WEBVIEW_TITLE", title);
    intent.putExtra("INTENT_AD_ID", messageId);
    startActivityForResult(intent, requestCode);
  }

  /**
   * Ad mode uses the clear-all listeners and message mode the delete listeners; both get the
   * clear-all flag and row position, and the dismiss listener is attached after show.
   */
  private void showDeleteDialog(boolean shouldClearAllRecords, final int position, int message, int notifyType) {
    if (notifyType == 0) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.prompt).setMessage(message).setPositiveButton(R.string.ok,
          new ClearAllConfirmListener(this, shouldClearAllRecords, position)).setNegativeButton(R.string.cancel, null);
      Dialog dialog = builder.create();
      dialog.show();
      ClickTracker.getInstance().logEvent("showDeleteDialog_type=0");
      dialog.setOnDismissListener(new ClearAllDismissListener(this));
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.prompt).setMessage(message).setPositiveButton(R.string.ok,
          new DeleteConfirmListener(this, shouldClearAllRecords, position)).setNegativeButton(R.string.cancel, null);
      Dialog dialog = builder.create();
      dialog.show();
      ClickTracker.getInstance().logEvent("showDeleteDialog_type=1");
      dialog.setOnDismissListener(new DeleteDismissListener(this));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 312 comes from an ad opened in onItemClick and needs clickedPosition set there; 7 comes from
    // a course or web view opened from a message.
    if (requestCode == 312) {
      adAdapter.getItem(Integer.parseInt(clickedPosition)).setRead(true);
      dataManager.setAdRead(adAdapter.getItem(Integer.parseInt(clickedPosition)).getId(), true);
      adAdapter.notifyDataSetChanged();
    } else if (requestCode == 7) {
      refreshReadState();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // 0 is SCROLL_STATE_IDLE, so exposures are reported once per stop, not on every scroll frame.
    if (scrollState == 0) {
      reportVisibleItems();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  /**
   * Estimates pixels scrolled on the assumption that rows are equal in height; e.g. first position
   * 3, row height 200 and top -50 give 3*200+50 = 650. Returns 0 when no row is laid out.
   */
  public int getScrollOffset() {
    View c = messageListView.getChildAt(0);
    if (c == null) {
      return 0;
    }
    int firstVisiblePosition = messageListView.getFirstVisiblePosition();
    return firstVisiblePosition * c.getHeight() - c.getTop();
  }

  /**
   * Reads lists from a newly built MessageStore rather than dataManager.
   */
  public void reportVisibleItems() {
    if (Integer.parseInt(getArguments().getString("type")) == 0) {
      MessageStore mNoticeCounter = new MessageStore();
      ads = mNoticeCounter.getAds();
      reportVisibleAds();
    } else {
      MessageStore mNoticeCounter = new MessageStore();
      messages = mNoticeCounter.getMessages();
      reportVisibleMessages();
    }
  }

  //上报站内弹窗保留广告
  private void reportVisibleAds() {
    // No ads means nothing to report.
    if (ads == null || ads.size() == 0) {
      return;
    }
    int first, last;
    int itemHeight;
    // Without a list view the range is estimated with a 265 dp row: e.g. at 3x density a 1920 px
    // screen gives (1920-135)/795 = 2, so rows 0..2; two or fewer ads are all reported.
    if (messageListView == null) {
      first = 0;
      itemHeight = AppStateUtils.getInstance().dpToPx(265.0f);
      if (ads.size() > 2) {
        last = (ScreenUtil.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPx(45.0f)) / itemHeight;
      } else {
        last = ads.size() - 1;
      }
    } else {
      first = messageListView.getFirstVisiblePosition();
      last = messageListView.getLastVisiblePosition();
      // getChildAt takes a child index, not an adapter position; when it returns null the 265 dp
      // estimate is used instead.
      if (messageListView.getChildAt(first) == null) {
        itemHeight = AppStateUtils.getInstance().dpToPx(265.0f);
      } else {
        itemHeight = messageListView.getChildAt(first).getHeight();
      }
      // Drops rows that are partly hidden: e.g. first 2, row height 300, offset 650 > 600 moves
      // first to 3; last is lowered when its bottom edge passes the visible height.
      if (first > 0 && getScrollOffset() > first * itemHeight) {
        first = first + 1;
      }
      if (last > 1 && getScrollOffset() + messageListView.getHeight() < (last + 1) * itemHeight) {
        last = last - 1;
      }
      // Clamps last to the final ad index so the inclusive loop stays inside the list.
      last = last >= ads.size() ? ads.size() - 1 : last;
    }
    first = first <= 0 ? 0 : first;
    // Each ad in the inclusive range first..last is reported once per idle stop.
    for (int i = first; i <= last; i++) {
      trackAdExposure(ads.get(i).getTitle(), String.valueOf(ads.get(i).getId()), "站内信弹窗保留广告");
    }
  }

  //站内信通知广告
  private void reportVisibleMessages() {
    // Message mode needs a laid-out list; it skips the estimate path used for ads.
    if (messageListView == null) {
      return;
    }
    if (messages == null || messages.size() == 0) {
      return;
    }

    int first = messageListView.getFirstVisiblePosition();
    int last = messageListView.getLastVisiblePosition();

    // Message rows are assumed to be 50 dp tall for the trimming checks below.
    int itemHeight = AppStateUtils.getInstance().dpToPx(50.0f);

    if (first > 0 && getScrollOffset() > first * itemHeight) {
      first = first + 1;
    }

    if (last > 1 && getScrollOffset() + messageListView.getHeight() < (last + 1) * itemHeight) {
      last = last - 1;
    }

    // Clamps last to the list size because the loop below treats last as an exclusive bound.
    last = last > messages.size() ? messages.size() : last;
    first = first > 0 ? first : 0;
    for (int i = first; i < last; i++) {
      trackAdExposure(messages.get(i).getTitle(), String.valueOf(messages.get(i).getId()), "站内信通知广告");
    }
  }
}
