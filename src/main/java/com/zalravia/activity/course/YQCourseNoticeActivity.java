/*
 * Shows the stored messages for one course, given by INTENT_COURSE_ID, read from MessageStore and
 * sorted with NoticeComparator. Tapping a message marks it read and saves it, then opens either
 * the logistics page for an order or a web page for its jump URL. The tap is then reported to two
 * analytics paths with an express flag.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.mine.YQSeeExpressActivity;
import com.zalravia.lessonlist.lessonlist.adapter.YQCourseMessageListAdapter;
import app.cache.MessageStore;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.util.stats.StatsHelper;
import com.zalravia.R;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class YQCourseNoticeActivity extends BaseActivity {
    private int courseId;

    private void loadMessages() {
        initToolbar();
        initBackButton();
        initLoadingView();
        ListView messageList = findViewById(R.id.message_listview);
        // A missing extra yields 0, so no list is built and the loading view is left as it is.
        if (courseId > 0) {
            setLoadingVisibility(View.GONE);
            YQCourseMessageListAdapter adapter = new YQCourseMessageListAdapter(YQCourseNoticeActivity.this);
            List<YQCourseMessageModel.Messages> messages = (new MessageStore()).getMessages(courseId);
            Collections.sort(messages, new NoticeComparator(this));
            adapter.setMessages(messages);
            messageList.setAdapter(adapter);
            messageList.setDividerHeight(2);
            // The empty view is attached only when the list is empty at load time.
            if (adapter.isEmpty()) {
                messageList.setEmptyView(findViewById(R.id.empty_view));
            }
        }
    }

    public void onMessageClicked(YQCourseMessageModel.Messages item) {
        // The read flag is saved before navigating, regardless of which screen opens next.
        item.setIsRead(true);
        (new MessageStore()).saveMessage(item, courseId);
        boolean isExpress = false;
        if (item.isLogistics()) {
            isExpress = true;
            // Logistics messages carry a numeric order id in their jump URL; a non-numeric value
            // makes parseInt throw.
            int expressId = Integer.parseInt(item.getJumpUrl());
            Intent intent = new Intent(YQCourseNoticeActivity.this, YQSeeExpressActivity.class);
            intent.putExtra("INTENT_ORDER_ID", expressId);
            intent.putExtra("INTENT_FORWARD_TAG", "课程消息查看详情");
            intent.putExtra("TYPE", getString(R.string.course));
            intent.putExtra("GROUP_ID", courseId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "课程消息查看详情");
            intent.putExtra("URL", item.getJumpUrl());
            intent.putExtra("INTENT_SHARE", true);
            startActivity(intent);
        }
        //用于数据统计
        JSONArray array = new JSONArray();
        array.put(String.valueOf(courseId));
        // The event carries the course id and 1 for a logistics message or 0 otherwise, both as
        // strings; course 12 with a web link sends "12" and "0".
        array.put(String.valueOf(isExpress ? 1 : 0));
        reportEvent(149, array);

        StatsHelper.trackNoticeDetail(String.valueOf(courseId), isExpress ? getString(R.string.express_info) : getString(R.string.not_express_info));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_notice);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        loadMessages();
    }

    @Override
    public void onResume() {
        // The page name is set only for a real course id and before the base onResume runs.
        if (courseId > 0) setPageName(R.string.course_message);
        super.onResume();
    }
}
