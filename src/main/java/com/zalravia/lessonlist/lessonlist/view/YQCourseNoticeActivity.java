/*
 * Shows the message list for one course whose id arrives in the intent, fetching it from the
 * course repository with the last update time. On success, a worker thread marks each message read
 * or unread against the ids kept by MessageStore, sorts the list newest first, and posts the model
 * to MessageHandler, which puts it into the adapter on the main thread. Tapping a message stores
 * it as read, then opens either the express-tracking page for logistics messages or the message's
 * jump url. Pressing back stores as read every unread message that has no jump url. Nothing is
 * loaded when the course id is 0 or missing.
 */
package com.zalravia.lessonlist.lessonlist.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.lessonlist.lessonlist.adapter.YQCourseMessageListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.cache.MessageStore;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Route(path = "/lesson/notice")
public class YQCourseNoticeActivity extends YQBaseActivity {

    /**
     * Comes from INTENT_COURSE_ID. Values of 0 or less skip the adapter and loading in `init`.
     */
    private int courseId;
    private ListView messageListView;
    private YQCourseMessageListAdapter messageAdapter;
    private MessageHandler messageHandler;
    /**
     * 0 means a full fetch, and only then are stored messages for this course passed to
     * `deleteCourseMessagesExcept` with the fetched list.
     */
    private long courseUpdateTime;

    /**
     * Runs on a background thread from `onBackPressed`. Messages with a jump url are skipped,
     * because they become read only when tapped in `onMessageClick`. The read flag is set on the
     * adapter's own message objects.
     */
    private void markUnreadMessagesRead(List<YQCourseMessageModel.Messages> msg) {
        MessageStore messageStore = new MessageStore();
        for (YQCourseMessageModel.Messages message : msg) {
            if (!message.isRead() && TextUtils.isEmpty(message.getJumpUrl())) {
                message.setIsRead(true);
                messageStore.saveCourseMessage(message, courseId);
            }
        }
    }

    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        messageListView = findViewById(R.id.message_listview);
        // The adapter is created before loading starts, because MessageHandler writes the loaded
        // messages straight into `messageAdapter`.
        if (courseId > 0) {
            setSideTextVisibility(View.GONE);
            messageAdapter = new YQCourseMessageListAdapter(this);
            loadMessages();
            messageListView.setAdapter(messageAdapter);
            messageListView.setDividerHeight(2);
        }
    }

    private void loadMessages() {
        Injection.provideCourseRepository()
                .getCourseMessage(courseId, courseUpdateTime, new YQICourseCallback<YQCourseMessageModel>() {
                    @Override
                    public void onSuccess(YQCourseMessageModel model) {
                        // Stamps the course id onto the returned model before its messages are
                        // processed.
                        model.setCourseId(courseId);
                        if (model.getMessages() != null && !model.getMessages().isEmpty()) {
                            //标记消息是否已读
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (YQCourseMessageModel.Messages temp : model.getMessages()) {
                                        // Stored read ids are fetched again for each message. A
                                        // null or empty result marks that message unread. Example:
                                        // stored ids {4, 7} with messages 4 and 5 marks 4 read and
                                        // 5 unread.
                                        List<Integer> messageIds = new MessageStore().getReadMessageIds(courseId);
                                        if (messageIds == null || messageIds.isEmpty()) {
                                            temp.setIsRead(false);
                                        } else {
                                            if (!messageIds.contains(temp.getId())) {
                                                temp.setIsRead(false);
                                            } else {
                                                temp.setIsRead(true);
                                            }
                                        }
                                    }
                                    Collections.sort(model.getMessages(), new Comparator<YQCourseMessageModel.Messages>() {
                                        @Override
                                        public int compare(YQCourseMessageModel.Messages o1, YQCourseMessageModel.Messages o2) {
                                            // Newest first.
                                            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                                        }
                                    });

                                    // The code 101 is the only one `handleMessage` acts on.
                                    Message message = Message.obtain();
                                    message.obj = model;
                                    message.what = 101;
                                    if (messageHandler != null) {
                                        messageHandler.sendMessage(message);
                                    }
                                    if (courseUpdateTime == 0) {
                                        new MessageStore().deleteCourseMessagesExcept(courseId, model.getMessages());
                                    }
                                }
                            }).start();
                        } else {
                            // An empty or missing message list shows the empty view and posts
                            // nothing, so the adapter keeps its earlier items.
                            messageListView.setEmptyView(findViewById(R.id.empty_view));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marking runs on its own thread after the activity starts finishing, using whatever items
        // the adapter holds at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    markUnreadMessagesRead(messageAdapter.getItems());
                }
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        setContentView(R.layout.activity_course_notice);
        setTrackParam("page_id", 13900);
        setTrackParam("course_id", courseId);
        // Created on the main thread, so the no-argument Handler delivers to the main looper. It
        // must exist before `init` starts the load that posts to it.
        messageHandler = new MessageHandler(this);
        // Must be read before `init`, because `loadMessages` sends this value with the request and
        // checks it again to decide whether to prune stored messages.
        courseUpdateTime = getIntent().getLongExtra("INTENT_COURSE_UPDATE_TIME", 0);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending code-101 message, so a load finishing late does not update the list
        // after destruction.
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        if (courseId > 0) {
            setTitleResId(R.string.course_message);
        }
        // Redrawing on resume shows read flags that `onMessageClick` set before navigating away.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Marks the message read in memory and in MessageStore before navigating, so the redraw in
     * `onResume` shows it as read.
     */
    public void onMessageClick(YQCourseMessageModel.Messages message) {
        message.setIsRead(true);
        new MessageStore().saveCourseMessage(message, courseId);
        if (message.isLogistics()) {
            // For logistics messages the jump url holds the order id as decimal text.
            // `Integer.parseInt` throws NumberFormatException on anything else.
            int orderId = Integer.parseInt(message.getJumpUrl());
            ARouter.getInstance()
                    .build("/order/see_express")
                    .withString("INTENT_FORWARD_TAG", "\u8bfe\u7a0b\u6d88\u606f\u67e5\u770b\u8be6\u60c5")
                    .withInt("INTENT_ORDER_ID", orderId)
                    .withInt("GROUP_ID", courseId)
                    .withString("TYPE", getString(R.string.course))
                    .navigation();
        } else {
            // When `handleUrl` returns false, the url opens in the in-app web view with sharing
            // enabled.
            if (!new YQAdsDeepLinkActivity(this, "\u8bfe\u7a0b\u6d88\u606f\u67e5\u770b\u8be6\u60c5", null).handleUrl(message.getJumpUrl())) {
                ARouter.getInstance()
                        .build("/base/web_view")
                        .withString("INTENT_FORWARD_TAG", "\u8bfe\u7a0b\u6d88\u606f\u67e5\u770b\u8be6\u60c5")
                        .withString("URL", message.getJumpUrl())
                        .withBoolean("INTENT_SHARE", true)
                        .withString("TYPE", getString(R.string.course))
                        .navigation();
            }
        }
    }

    public class MessageHandler extends Handler {
        public WeakReference<YQCourseNoticeActivity> activityRef;

        public MessageHandler(YQCourseNoticeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                YQCourseMessageModel temp = (YQCourseMessageModel) msg.obj;
                // Replaces the adapter's items with the sorted messages and redraws the list.
                messageAdapter.setItems(temp.getMessages());
                messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
