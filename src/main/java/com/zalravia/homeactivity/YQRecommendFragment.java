/*
 * Shows one of two lists inside a notice screen, chosen by a numeric "type" argument: "0" lists
 * promotional ads kept by the message store, and any other value lists user notices sorted newest
 * first. The store is the shared source of truth: view setup, resume and the "im_notice_text"
 * listener event copy from it into an adapter, and clicks, dialogs and returns from other screens
 * write read or deleted state back into it. Clicking a notice marks it read locally and on the
 * server, then scans its text for known link patterns to decide which screen to route to. Ad rows
 * report exposure once each as they scroll into view.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQCommunityDetailBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.MaterialStats;
import app.albedor.ActiveLogHelper;
import app.mission.popup.PrivacyAgreementHelper;
import app.cache.MessageStore;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides list clicks and scrolls, the fragment handles the two bottom buttons and receives
 * listener-manager events through notifyEvent.
 */
public class YQRecommendFragment extends YQBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,View.OnClickListener, AbsListView.OnScrollListener,IListener {

    /**
     * Every branch that depends on the mode parses this argument with Integer.parseInt, so the
     * value must be a numeric string; an instance built without newInstance has no arguments, and
     * parsing then fails.
     */
    public static final String TYPE_ARG_KEY = "type";
    private View rootView;
    private ListView listView;
    private YQRecommendListAdapter recommendAdapter;
    private YQNoticeListAdapter noticeAdapter;
    private ArrayList<YQAd> adItems;

    private ArrayList<YQAd> recommendAds;

    /**
     * Set in onAttach by casting the host context, so the fragment can only be attached to a
     * YQNoticeActivity; initViews and the dialogs use it for theme lookups, dialog building and
     * hiding the unread dot.
     */
    private YQNoticeActivity noticeActivity;
    /**
     * A sorted copy of the store's notices, rebuilt on setup, resume and notice events; the
     * clear-all dialog reads it to collect ids for the server delete.
     */
    private ArrayList<YQUserMessagesModel.Message> messages;
    private MessageStore messageStore;
    private TextView allReadView;
    private TextView allClearView;
    /**
     * Position of the last clicked row, kept as a decimal string; onActivityResult parses it back
     * when the ad detail screen returns with request code 312.
     */
    private String selectedPosition=null;
    /**
     * Ids of ads not yet reported as seen; it stays null in notice mode, which is what keeps
     * onScroll from touching the unset ad adapter.
     */
    private ArrayList<Integer> pendingAdIds;

    /**
     * Packs the type into the arguments bundle, where the framework keeps it across fragment
     * re-creation; use this instead of the bare constructor.
     */
    public static YQRecommendFragment newInstance(String type) {
        YQRecommendFragment fragmentSubscribe = new YQRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_ARG_KEY, type);
        fragmentSubscribe.setArguments(bundle);
        return fragmentSubscribe;
    }

    /**
     * Reads noticeActivity, so it relies on onAttach having run first, which the fragment
     * lifecycle ensures before onCreateView.
     */
    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.message_listview);
        listView.setOnScrollListener(this);
        allReadView = (TextView) view.findViewById(R.id.all_read);
        allClearView = (TextView) view.findViewById(R.id.all_clear);
        View viewLine=view.findViewById(R.id.view_line);
        RelativeLayout reBottom = (RelativeLayout) view.findViewById(com.zalravia.R.id.re_bottom);
        allReadView.setOnClickListener(this);
        allClearView.setOnClickListener(this);
        // A new store object per view; all later reads and writes in this fragment go through it.
        messageStore = new MessageStore();
        //未读消息
        if(messageStore.getUnreadUserMessageCount()>0){
            TypedValue typedValue_222222_e0e0e0 = new TypedValue();
            noticeActivity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue_222222_e0e0e0, true);
            allReadView.setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
            allClearView.setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
            allReadView.setClickable(true);
            allClearView.setClickable(true);
        }else{
            TypedValue typedValue_222222_e0e0e0 = new TypedValue();
            noticeActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
            allReadView.setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
            allReadView.setClickable(false);
        }
        // "All clear" is enabled only when the store holds at least one notice; a null or empty
        // list greys it and turns clicks off.
        if(messageStore.getUserMessages()!=null) {
            //已清空
            if (messageStore.getUserMessages().size() == 0) {
                TypedValue typedValue_222222_e0e0e0 = new TypedValue();
                noticeActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
                allClearView.setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
                allClearView.setClickable(false);
            } else {
                TypedValue typedValue_222222_e0e0e0 = new TypedValue();
                noticeActivity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue_222222_e0e0e0, true);
                allClearView.setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
                allClearView.setClickable(true);
            }
        }else{
            TypedValue typedValue_222222_e0e0e0 = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
            allClearView.setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
            allClearView.setClickable(false);
        }
        // Mode "0" hides the bottom button bar and its divider and shows ads with no row dividers
        // and no long-press delete.
        if (Integer.parseInt(getArguments().getString(TYPE_ARG_KEY)) == 0) {
            reBottom.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            recommendAds = messageStore.getPopupAds();
            // Must run after recommendAds is assigned so every ad starts out pending for the
            // exposure report in onScroll.
            collectRecommendAdIds();
            recommendAdapter = new YQRecommendListAdapter(getActivity());
            recommendAdapter.setItems(recommendAds);
            listView.setAdapter(recommendAdapter);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(this);
            listView.setEmptyView(view.findViewById(R.id.empty_view));
        } else {
            reBottom.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            // Copied into a new list before sorting, so the sort never reorders the store's own
            // list.
            messages = new ArrayList<>(messageStore.getUserMessages());
            Collections.sort(messages, new Comparator<YQUserMessagesModel.Message>() {
                @Override
                public int compare(YQUserMessagesModel.Message o1, YQUserMessagesModel.Message o2) {
                    // Messages are sorted newest first.
                    return Long.compare(o2.getSendTime(), o1.getSendTime());
                }
            });
            noticeAdapter = new YQNoticeListAdapter(getActivity());
            noticeAdapter.setItems(messages);
            listView.setAdapter(noticeAdapter);
            listView.setDividerHeight(1);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setEmptyView(view.findViewById(R.id.empty_view));
        }
    }
    /**
     * For ads every item is flagged read in memory and in the store; for notices the ids are
     * collected as well and sent to the server in one markMessagesRead call after the loop. The
     * adapter is re-fed from the store on each pass, so after the last pass it shows the store's
     * updated list.
     */
    private void markAllRead(int type) {
        if (type == 0) {
            List<YQAd> ads = messageStore.getPopupAds();
            for (int i = 0; i < ads.size(); i++) {
                ads.get(i).setRead(true);
                messageStore.setPopupAdRead(ads.get(i).getId(), true);
                recommendAdapter.setItems(messageStore.getPopupAds());
                recommendAdapter.notifyDataSetChanged();
            }
        } else {
            ArrayList<Integer> messageIds = new ArrayList<>();
            List<YQUserMessagesModel.Message> notices = messageStore.getUserMessages();
            for (int i = 0; i < notices.size(); i++) {
                notices.get(i).setRead(true);
                messageStore.setUserMessageRead(notices.get(i).getId(),true);
                noticeAdapter.setItems(messageStore.getUserMessages());
                noticeAdapter.notifyDataSetChanged();
                messageIds.add(notices.get(i).getId());
            }
            markMessagesRead(messageIds);
        }
    }
    /**
     * Builds the confirm dialog for deleting one row or clearing all rows. Type 0 acts on ads and
     * anything else on notices; position is ignored when clearAll is true. The action only runs on
     * the positive button, and cancel just closes the dialog.
     */
    private void showConfirmDialog(final boolean clearAll, final int position, int resId,int type) {

        if(type==0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(noticeActivity);
            builder.setTitle(R.string.prompt);
            builder.setMessage(resId);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Clearing ads empties the store and then the adapter's list in place, so the
                    // list view falls back to its empty view after notifyDataSetChanged.
                    if (clearAll) {
                        getMessageStore().clearPopupAds();
                        getRecommendAdapter().getItems().removeAll(getRecommendAdapter().getItems());
                        getRecommendAdapter().notifyDataSetChanged();
                        getListView().setEmptyView(getRootView().findViewById(R.id.empty_view));
                        getNoticeActivity().hideUnreadDot();
                    } else {
                        // The id is read from the adapter before the row is removed; position is
                        // an index into the adapter's current list, so these two lines cannot swap
                        // order.
                        getMessageStore().deletePopupAd(getRecommendAdapter().getItem(position).getId());
                        getRecommendAdapter().getItems().remove(position);
                        getRecommendAdapter().notifyDataSetChanged();
                        if (getRecommendAdapter().isEmpty()) {
                            getListView().setEmptyView(getRootView().findViewById(R.id.empty_view));
                        }
                        getNoticeActivity().hideUnreadDot();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(noticeActivity);
            builder.setTitle(R.string.prompt);
            builder.setMessage(resId);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (clearAll) {
                        // Ids are taken from the fragment's sorted copy before the store is
                        // cleared, so the server delete call at the end still gets every notice
                        // that was shown.
                        ArrayList<Integer> messageIds = new ArrayList<>();
                        for (YQUserMessagesModel.Message unreadMessage : getMessages()) {
                            messageIds.add(unreadMessage.getId());
                        }
                        getMessageStore().clearUserMessages();
                        // Saves the store's unread count, now recomputed after the clear, under
                        // "PREF_NOTICE_NOT_READ" so other screens can read the badge value.
                        LocalStore.getInstance().putInt("PREF_NOTICE_NOT_READ", getMessageStore().getUnreadUserMessageCount());
                        getNoticeAdapter().getItems().removeAll(getNoticeAdapter().getItems());
                        getNoticeAdapter().notifyDataSetChanged();
                        getListView().setEmptyView(getRootView().findViewById(R.id.empty_view));
                        getNoticeActivity().hideUnreadDot();
                        // With nothing left in the list, both bottom buttons are greyed out and
                        // made unclickable.
                        TypedValue typedValue_222222_e0e0e0 = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
                        getAllClearView().setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
                        getAllClearView().setClickable(false);

                        getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
                        getAllReadView().setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
                        getAllReadView().setClickable(false);
                        deleteMessages(messageIds);

                    } else {
                        // Removes one notice from the store and the adapter by the long-pressed
                        // position, then stores the new unread count.
                        getMessageStore().deleteUserMessage(getNoticeAdapter().getItem(position).getId());
                        getNoticeAdapter().getItems().remove(position);
                        getNoticeAdapter().notifyDataSetChanged();
                        if (getNoticeAdapter().isEmpty()) {
                            getListView().setEmptyView(getRootView().findViewById(R.id.empty_view));
                        }
                        LocalStore.getInstance().putInt("PREF_NOTICE_NOT_READ", getMessageStore().getUnreadUserMessageCount());
                        getNoticeActivity().hideUnreadDot();
                        // The buttons are disabled only when the last notice is gone; deleting one
                        // of several leaves them as they were.
                        if (getMessageStore().getUserMessages().size() == 0) {
                            TypedValue typedValue_222222_e0e0e0 = new TypedValue();
                            getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
                            getAllClearView().setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
                            getAllClearView().setClickable(false);

                            getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_222222_e0e0e0, true);
                            getAllReadView().setTextColor(getResources().getColor(typedValue_222222_e0e0e0.resourceId));
                            getAllReadView().setClickable(false);
                        }

                    }
                }
            });
            //点击取消
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }
    /**
     * Shows a loading indicator while the server records these ids as read; success hides it, and
     * failure is passed to showError.
     */
    private void markMessagesRead(ArrayList<Integer> messageIds) {
        showLoading(false);
        Injection.provideMessageRepository().userReadMessages(messageIds, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                showError(error);
            }
        });
    }

    /**
     * Same pattern as markMessagesRead, but asks the server to delete the ids; it is called only
     * from the clear-all path.
     */
    private void deleteMessages(ArrayList<Integer> messageIds) {
        showLoading(false);
        Injection.provideMessageRepository().userDeleteMessage(messageIds, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                showError(error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the side title and the "all clear" button open the same clear-all confirm dialog,
        // with the mode taken from the arguments.
        if (id == R.id.side_text_title) {
            showConfirmDialog(true, 0, R.string.clear_all_message,Integer.parseInt(getArguments().getString(TYPE_ARG_KEY)));
        } else if (id == R.id.all_read) {
            markAllRead(Integer.parseInt(getArguments().getString(TYPE_ARG_KEY)));
            noticeActivity.hideUnreadDot();
            TypedValue typedValue_9b9b9b_a0a0a0 = new TypedValue();
            noticeActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_9b9b9b_a0a0a0, true);
            allReadView.setTextColor(getResources().getColor(typedValue_9b9b9b_a0a0a0.resourceId));
            allReadView.setClickable(false);
        } else if (id == R.id.all_clear) {
            showConfirmDialog(true, 0, R.string.clear_all_message,Integer.parseInt(getArguments().getString(TYPE_ARG_KEY)));
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Notice mode leaves pendingAdIds null and returns here; in ad mode it returns once every
        // ad has been reported.
        if (pendingAdIds == null || pendingAdIds.size() == 0) {
            return;
        }

        // Walks only the rows on screen, so each ad is reported the first time it becomes visible.
        // Example: with firstVisibleItem 2 and visibleItemCount 3, rows 2, 3 and 4 are checked.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            YQAd ad = recommendAdapter.getItem(i);

            if (pendingAdIds.contains(ad.getId())) {
                reportAdExposure(ad);
                // Boxed with Integer.valueOf so remove deletes by value; a plain int would call
                // remove(int index) and drop whatever sits at that index.
                pendingAdIds.remove(Integer.valueOf(ad.getId()));
            }
        }
    }
    /**
     * Starts a new pending list holding every ad id, so calling it again re-arms exposure
     * reporting for all ads; with no ads the list is empty.
     */
    public ArrayList<Integer> collectRecommendAdIds() {
        pendingAdIds = new ArrayList<>();
        if (recommendAds != null) {
            for (YQAd ad : recommendAds) {
                pendingAdIds.add(ad.getId());
            }
        }
        return pendingAdIds;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing to do
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // Returning true consumes the long press so it is not also delivered as a normal item
        // click.
        showConfirmDialog(false, position, R.string.delete_message,Integer.parseInt(getArguments().getString(TYPE_ARG_KEY)));
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a YQNoticeActivity.
        noticeActivity = (YQNoticeActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        initViews(rootView);
        // Registered here and removed in onDestroyView, so notifyEvent only arrives while a view
        // exists.
        ListenerManagerEase.getInstance().registerListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone, so the fragment stops listening until onCreateView registers it again.
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one adapter is ever created, so only one of these two branches runs, depending on
        // the mode. The notice list is rebuilt from the store because other screens may have
        // changed it while this one was in the background.
        if (recommendAdapter != null) {
            noticeActivity.hideUnreadDot();
            recommendAdapter.notifyDataSetChanged();
        }
        if (noticeAdapter != null) {
            messages = new ArrayList<>(messageStore.getUserMessages());
            Collections.sort(messages, new Comparator<YQUserMessagesModel.Message>() {
                @Override
                public int compare(YQUserMessagesModel.Message o1, YQUserMessagesModel.Message o2) {
                    return Long.compare(o2.getSendTime(), o1.getSendTime());
                }
            });
            noticeAdapter.setItems(messages);
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 comes from the notice routes (course, lesson list, offline info, notice
        // web view) and only refreshes the read state; 312 comes from opening an ad and marks that
        // ad read again by its stored position.
        switch (requestCode) {
            case 7:
                refreshUnreadState();
                break;
            case 312:
                // selectedPosition is set by onItemClick before any screen is opened with 312, so
                // it is not null here as long as this code path started the screen.
                recommendAdapter.getItem(Integer.parseInt(selectedPosition)).setRead(true);
                messageStore.setPopupAdRead(recommendAdapter.getItem(Integer.parseInt(selectedPosition)).getId(),true);
                recommendAdapter.notifyDataSetChanged();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int id2 = 0;
        // A click that comes too soon after the last one shows a toast and skips both navigation
        // and the operation log below.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
        } else {
            if (Integer.parseInt(getArguments().getString(TYPE_ARG_KEY)) == 0) {
                // The ad is marked read before navigating, so the row looks read even if the
                // target screen never returns a result.
                selectedPosition=position+"";
                YQAd ad = recommendAdapter.getItem(position);
                id2 = ad.getId();
                ad.setRead(true);
                messageStore.setPopupAdRead(ad.getId(), true);


                // Ads with jump type "wx_number" and a non-empty number open a dialog fragment
                // that gets the number in its arguments; any other ad goes through openLink as an
                // ad with request code 312. Committing with state loss allowed keeps the dialog
                // from throwing if the click comes after the activity saved its state.
                if(ad.getJumpType().equals("wx_number") && !TextUtils.isEmpty(ad.getWxNumber()))
                {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment dialogFragment = new YQFreeWechatDialog("1");
                    FragmentTransaction mFragTransaction = fragmentManager.beginTransaction();
                    Bundle bundle=new Bundle();
                    bundle.putString("wxNumber",ad.getWxNumber());
                    dialogFragment.setArguments(bundle);
                    mFragTransaction.add(dialogFragment, "freeWechat");
                    mFragTransaction.commitAllowingStateLoss();
                }
                else{
                    openLink(ad.getLink(), getString(R.string.recommendation_details), true, 312, ad, "站内信弹窗保留广告");
                }
            } else {
                selectedPosition=position+"";
                YQUserMessagesModel.Message message = noticeAdapter.getItem(position);
                message.setRead(true);
                id2 = message.getId();
                messageStore.setUserMessageRead(message.getId(), true);
                // The stored unread count is updated right after the local read flag, so it is
                // current whichever branch follows.
                LocalStore.getInstance().putInt("PREF_NOTICE_NOT_READ", messageStore.getUnreadUserMessageCount());
                // Local push notices never reach the server read call or link routing; they only
                // refresh the list and the "all read" button.
                if (message.isLocalJPush()) {
                    refreshUnreadState();
                } else {
                    // This one fixed id starts a customer chat through the host activity instead
                    // of following the notice's link.
                    if (message.getId() == 177777777) {
                        ((YQBaseActivity) context).startCustomerChatWithPermission(context,"");
                    } else {

                        // Other notices are marked read on the server one at a time, then routed
                        // by their content.
                        ArrayList<Integer> messageIds = new ArrayList<>();
                        messageIds.add(message.getId());
                        markMessagesRead(messageIds);
                        handleMessageLink(message);
                    }

                }
            }
            // One operation-log entry is made per accepted click, with the ad or notice id as
            // "message_id".
            Map<String, String> params2 = collectParams();
            params2.put("message_id", id2 + "");
            ActiveLogHelper.logOperation(8301, params2);
        }
    }
    /**
     * Tries the patterns in a fixed order and routes on the first match; order matters, since
     * every match of pattern4 also matches pattern42. Example: content with
     * "ads.html?course_id=42" yields the substring "ads.html?course_id=42", and
     * indexOf("course_id=")+10 points at "42", so openCourse(42) runs. Content that matches
     * nothing is opened as a plain web page. Parse or index errors are caught and only printed, so
     * a bad link does nothing.
     */
    private void handleMessageLink(YQUserMessagesModel.Message message) {
        try {
            Pattern pattern = Pattern.compile("ads\\.html\\?course_id=[1-9]\\d*");
            Pattern pattern2 = Pattern.compile("ads\\.html/ground_course_form\\?course_id=[1-9]\\d*");
            Pattern pattern3 = Pattern.compile("ads\\.html/my_course_profile\\?course_id=[1-9]\\d*&tab=[0-9]*");
            Pattern pattern4 = Pattern.compile("ads\\.html/comment_message\\?type=[0-9]\\d*&comment_id=[0-9]\\d*&to_comment_id=[0-9]\\d*&reply_id=[0-9]\\d*");
            Pattern pattern42 = Pattern.compile("ads\\.html/comment_message\\?type=[0-9]\\d*&comment_id=[0-9]\\d*&to_comment_id=[0-9]\\d*&reply_id=");
            Pattern patternArticle = Pattern.compile("\\?t=article\\&id=[0-9]\\d*\\&relation_id=[0-9]\\d*");
            Pattern pattern9 = Pattern.compile("ads\\.html/task_center");
            Pattern pattern11 = Pattern.compile("ads\\.html/comment_message\\?posts_id=[0-9]\\d*&comment_id=[0-9]\\d*&message_type=[0-9]\\d*");
            Matcher matcher = pattern.matcher(message.getContent());
            Matcher matcher2 = pattern2.matcher(message.getContent());
            Matcher matcher3 = pattern3.matcher(message.getContent());
            Matcher matcher4 = pattern4.matcher(message.getContent());
            Matcher matcher42 = pattern42.matcher(message.getContent());
            Matcher matcherArticle = patternArticle.matcher(message.getContent());
            Matcher matcher9 = pattern9.matcher(message.getContent());
            Matcher matcher11 = pattern11.matcher(message.getContent());
            String charSequence;
            if (matcher.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcher.start(), matcher.end());
                // The regex takes only digits up to the end of the match, so the text after
                // "course_id=" always parses as an integer unless it is too large for an int.
                openCourse(Integer.parseInt(substring.substring(substring.indexOf("course_id=") + 10)));
            } else if (matcher2.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcher2.start(), matcher2.end());
                showOfflineUserInfoDialog(Integer.parseInt(substring.substring(substring.indexOf("course_id=") + 10)));
            } else if (matcher3.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcher3.start(), matcher3.end());
                // Example: "ads.html/my_course_profile?course_id=12&tab=3" gives course id "12",
                // read up to the first "&", and tab "3", read after "tab=".
                checkCourseThenOpen(Integer.parseInt(substring.substring(substring.indexOf("course_id=") + 10, substring.indexOf("&"))), Integer.parseInt(substring.substring(substring.indexOf("tab=") + 4)));
            } else if (matcher4.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcher4.start(), matcher4.end());
                // Example: "type=2&comment_id=5&to_comment_id=6&reply_id=7" parses to 2, 5, 6 and
                // 7. The first "comment_id=" found is the plain one, because it comes before
                // "to_comment_id=" in the pattern. Posts id is always 0 here.
                checkCommentAndOpen(Integer.parseInt(substring.substring(substring.indexOf("type=") + 5, substring.indexOf("&"))), Integer.parseInt(substring.substring(substring.indexOf("comment_id=") + 11, substring.indexOf("&to_comment_id"))), Integer.parseInt(substring.substring(substring.indexOf("to_comment_id=") + 14, substring.indexOf("&reply_id="))), Integer.parseInt(substring.substring(substring.indexOf("reply_id=") + 9)), 0);
            } else if (matcher42.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcher42.start(), matcher42.end());
                // Reached only when reply_id has no digits, because pattern4 was tried first; the
                // reply id is then passed as 0.
                checkCommentAndOpen(Integer.parseInt(substring.substring(substring.indexOf("type=") + 5, substring.indexOf("&"))), Integer.parseInt(substring.substring(substring.indexOf("comment_id=") + 11, substring.indexOf("&to_comment_id"))), Integer.parseInt(substring.substring(substring.indexOf("to_comment_id=") + 14, substring.indexOf("&reply_id="))), 0, 0);
            } else if (matcherArticle.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcherArticle.start(), matcherArticle.end());
                // The first "id=" in "?t=article&id=9&relation_id=4" is the article id, read up to
                // the last "&", giving 9; the relation id after "relation_id=" is 4.
                openArticle(Integer.parseInt(substring.substring(substring.indexOf("id=") + 3, substring.lastIndexOf("&"))), Integer.parseInt(substring.substring(substring.indexOf("relation_id=") + 12)));
            } else if (matcher9.find()) {
                openDiamondPage();
            }else if (matcher11.find()) {
                charSequence = message.getContent();
                String substring = charSequence.substring(matcher11.start(), matcher11.end());
                // Example: "posts_id=30&comment_id=8&message_type=21" gives post 30, comment 8 and
                // type 21; openCommunityPost decides what to open from the type.
                openCommunityPost(substring, Integer.parseInt(substring.substring(substring.indexOf("posts_id=") + 9, substring.indexOf("&"))), Integer.parseInt(substring.substring(substring.indexOf("comment_id=") + 11, substring.indexOf("&message_type"))), Integer.parseInt(substring.substring(substring.indexOf("message_type=") + 13)));
            } else if(message.getContent().contains("comment_message?posts_id=")) {
                int i = message.getContent().indexOf("comment_message?");
                String substring = message.getContent().substring(i);
                System.out.println("s---s"+substring);
                openCommunityPost(substring, Integer.parseInt(substring.substring(substring.indexOf("posts_id=") + 9, substring.indexOf("&"))),0,Integer.parseInt(substring.substring(substring.indexOf("message_type=") + 13)));
            } else {
                // Falls back to treating the whole content as a URL in a web view, with request
                // code 7 and a new ad object carrying the notice id.
                openLink(message.getContent(), getString(R.string.notification_details), false, 7, new YQAd(message.getId(), 0), "站内信通知广告");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Request code 7 brings the result back to onActivityResult, which then refreshes the unread
     * state.
     */
    public void openLessonList(int course_id, int current_index) {
        ARouter.getInstance().build("/lesson/lesson_list").withInt("INTENT_COURSE_ID", course_id).withInt("CURRENT_INDEX", current_index).withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告").navigation(getActivity(), 7);
    }

    /**
     * Type 2 opens the video comment detail route with only the comment, reply-target and reply
     * ids. Every other type logs a material click and opens the general comments route, which also
     * gets the scene name, post id and type as the comment source.
     */
    private void openCommentPage(int type, String from_type, int commentId, int toCommentId, int replyId, int postsId) {
        if (type == 2) {
            ARouter.getInstance().build("/light/learn/comment_details").withInt("KEY_VIDEO_COMMENT_ID", commentId).withInt("KEY_VIDEO_TO_COMMENT_ID", toCommentId).withInt("KEY_VIDEO_REPLY_ID", replyId).navigation();
        } else {
            MaterialStats.getInstance().reportClick(2);
            ARouter.getInstance().build("/base/comments").withInt("INTENT_COMMENT_ID", commentId).withString("INTENT_FROM_SCENE", from_type).withInt("KEY_TO_COMMENT_ID", toCommentId).withInt("KEY_TO_REPLAY_ID", replyId).withString("FROM_TYPE", "FROM_LINK_DETAIL").withInt("INTENT_POSTS_ID", postsId).withString("LEVEL_NAME", "站内信").withInt("INTENT_COMMENT_SOURCE", type).navigation();
        }
    }
    /**
     * Turns the link's type number into a scene name, and unknown types fall back to "question".
     * Example: type 5 gives "exam", and type 8, used by community post links, gives "community".
     * The comment is then fetched from that scene.
     */
    private void checkCommentAndOpen(int type, int commentId, final int toCommentId, final int replyId, final int postsId) {
       final String fromScene;
        switch (type) {
            case 3:
                fromScene = "lesson";
                break;
            case 4:
            case 5:
                fromScene = "exam";
                break;
            case 6:
            case 7:
                fromScene = "article";
                break;
            case 8:
                fromScene = "community";
                break;
            case 9:
                fromScene = "material";
                break;
            default:
                fromScene = "question";
                break;
        }
        YQQuestionSceneRepository.getInstance().questionSingleComment(fromScene, commentId, 0, new YQICourseCallback<YQComments.CommentsBean>() {
            @Override
            public void onSuccess(YQComments.CommentsBean commentsBean) {
                // Only delete types 0 and 10 open the comment page; any other value shows a toast
                // instead. A failed fetch does nothing at all.
                boolean isDeleted=commentsBean.getDeleteType()==0||commentsBean.getDeleteType()==10;
                if (isDeleted) {
                    openCommentPage(type, fromScene, commentId, toCommentId, replyId, postsId);
                } else {
                    showToastMessage("评论已删除");
                }

            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Only message types 20, 21 and 22 do anything; other types and the raw string s are ignored.
     * The post is fetched first so a link to a removed post shows a toast rather than opening.
     */
    private void openCommunityPost(String s, int posts_id, int comment_id, int message_type) {
        if (message_type == 20 || message_type == 21||message_type == 22) {
            YQBelvaBexRepository.getInstance().postsDetails(posts_id, new YQIBelvaBexCallback<YQCommunityDetailBean>() {
                @Override
                public void onSuccess(YQCommunityDetailBean yqCommunityDetailBean) {
                    boolean isDeleted=yqCommunityDetailBean.getDeleteType()==0||yqCommunityDetailBean.getDeleteType()==10;
                    if (isDeleted) {
                        // Types 20 and 22 open the post itself; type 21 checks the comment as a
                        // community comment (type 8) and opens it with the post id.
                        if(message_type == 20||message_type == 22) {
                            ARouter.getInstance().build("/flutter/base_community").withInt("INTENT_POSTS_ID", posts_id).withBoolean("INTENT_POSTS_CLICK_COMMENT", false).navigation();
                        }else{
                            checkCommentAndOpen(8, comment_id, 0, 0, posts_id);
                        }
                    } else {
                        showToastMessage("帖子已删除");
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }
    }



    /**
     * Users who already own the course go to the lesson list at the tab from the link, and
     * everyone else goes to the course page. A failed ownership check only hides the loading
     * indicator.
     */
    private void checkCourseThenOpen(final int course_id, final int tab) {
        Injection.provideUserRepository().userCheckHaveCourse(course_id, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasCourse) {
                if (hasCourse) {
                    openLessonList(course_id, tab);
                } else {
                    openCourse(course_id);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
            }
        });
    }

    private void openCourse(int course_id) {
        // The route comes from getCourseTitle for this course id, and request code 7 triggers the
        // unread refresh when the user comes back.
        ARouter.getInstance().build(getCourseTitle(course_id)).withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告").withInt("INTENT_COURSE_ID", course_id).navigation(getActivity(), 7);
    }

    private void openArticle(int articleId, int resourceId) {
        ARouter.getInstance().build("/library/article").withInt("INTENT_ARTICLE_ID", articleId).withInt("INTENT_RESOURCE_ID", resourceId).navigation();
    }

    /**
     * For ads the deep-link handler gets the URL first, and the web view is used only when
     * handleUrl returns false; notices always go straight to the web view.
     */
    private void openLink(String url, String func_name, boolean isAds, int requestCode, YQAd ad, String distribution) {
        if (isAds) {
            if (!new YQAdsDeepLinkActivity(getActivity(), distribution, ad).handleUrl(url)) {
                openWebView(url, func_name, requestCode, ad.getId(), distribution);
            }
        } else {
            openWebView(url, func_name, requestCode, ad.getId(), distribution);
        }
    }

    private void openDiamondPage() {
        ARouter.getInstance().build("/diamond/make_diamond").withString("INTENT_FORWARD_TAG", "YQNoticeActivity").navigation();
    }

    private void openWebView(String url, String func_name, int requestCode, int ad_id, String distribution) {
        // Award and correction pages get the app version appended with "&", which expects the URL
        // to carry a query string already.
        if (url.contains("qbweb/award") || url.contains("qbweb/correction")) {
            url += ("&app_ver=" + DeviceInfo.getAppVersion());
        }
        // Feedback pages turn sharing off and use a fixed title; all other pages can be shared and
        // show func_name as their title.
        ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", distribution).withString("URL", url).withBoolean("INTENT_SHARE", !url.contains("qbweb/feedback")).withString("INTENT_WEBVIEW_TITLE", url.contains("qbweb/feedback") ? "您的反馈" : func_name).withInt("INTENT_AD_ID", ad_id).navigation(getActivity(), requestCode);
    }

    /**
     * The isAdded guard is needed because this can run from an activity result or a click after
     * the fragment has left its activity, when getActivity and getResources are not usable. It
     * only ever disables "all read", and never turns it back on.
     */
    private void refreshUnreadState() {
        if (!isAdded()) {
            return;
        }
        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
        if (getMessageStore().getUnreadUserMessageCount() == 0) {
            TypedValue typedValue_9b9b9b_a0a0a0 = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue_9b9b9b_a0a0a0, true);
            allReadView.setTextColor(getResources().getColor(typedValue_9b9b9b_a0a0a0.resourceId));
            allReadView.setClickable(false);

        }
    }
    /**
     * Fetches the user's offline course info, asks for consent in a privacy dialog, and opens the
     * offline info form with that data only if the user agrees. A fetch failure shows the server
     * message as a toast; declining does nothing.
     */
    private void showOfflineUserInfoDialog(final int course_id) {
        Injection.provideCourseShowRepository().courseUserOfflineInfo(course_id, new YQICourseCallback<YQCourseUserOfflineInfoModel>() {
            @Override
            public void onSuccess(final YQCourseUserOfflineInfoModel model) {
                new PrivacyAgreementHelper(getHostContext(), "YQRecommendFragment", getString(R.string.offline_user_info_perm_text), new PrivacyAgreementHelper.AgreementCallBack() {

                    @Override
                    public void onClickAgree() {
                        ARouter.getInstance().build("/base/offline_user_info").withString("INTENT_FORWARD_TAG", "YQNoticeActivity").withInt("INTENT_COURSE_ID", course_id).withParcelable("INTENT_COURSE_USER_DATA", model.getGroundUser()).navigation(getActivity(), 7);
                    }

                    @Override
                    public void onClickDisagree() {
                    }
                }).show();

            }

            @Override
            public void onFailure(ApiError error) {
                showToastMessage(error.getMessage());
            }
        });
    }
    /**
     * Only the "im_notice_text" event is handled, and only while the fragment is visible and in
     * notice mode; the list is then rebuilt from the store in the same newest-first order.
     * Exceptions are printed and not rethrown.
     */
    @Override
    public void notifyEvent(String event, Object data) {
        if (!TextUtils.isEmpty(event)) {
            if ("im_notice_text".equals(event)) {
                try {
                    if (isVisible() && noticeAdapter != null) {
                        messages = new ArrayList<>(messageStore.getUserMessages());
                        Collections.sort(messages, new Comparator<YQUserMessagesModel.Message>() {
                            @Override
                            public int compare(YQUserMessagesModel.Message o1, YQUserMessagesModel.Message o2) {
                                return Long.compare(o2.getSendTime(), o1.getSendTime());
                            }
                        });
                        noticeAdapter.setItems(messages);
                        noticeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Estimates how far the list has scrolled in pixels, as if every row were as tall as the first
     * visible one. Example: first visible position 3, row height 100 and child top -20 give 20 +
     * 300 = 320. It returns 0 when no row is laid out.
     */
    public int getScrollOffset() {
        View c = listView .getChildAt(0); //this is the first visible row
        if (c == null)
            return 0;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        return -c.getTop() + firstVisiblePosition * c.getHeight() ;
    }
    private ListView getListView() {
        return listView;
    }

    private YQNoticeActivity getNoticeActivity() {
        return noticeActivity;
    }

    private YQRecommendListAdapter getRecommendAdapter() {
        return recommendAdapter;
    }

    private YQNoticeListAdapter getNoticeAdapter() {
        return noticeAdapter;
    }

    private TextView getAllReadView() {
        return allReadView;
    }

    private TextView getAllClearView() {
        return allClearView;
    }

    private MessageStore getMessageStore() {
        return messageStore;
    }

    private View getRootView() {
        return rootView;
    }

    /**
     * Used as the host for the privacy agreement dialog.
     */
    private Context getHostContext() {
        return context;
    }

    /**
     * Returns the sorted copy shown in notice mode, not the store's own list.
     */
    private ArrayList<YQUserMessagesModel.Message> getMessages() {
        return messages;
    }
}
