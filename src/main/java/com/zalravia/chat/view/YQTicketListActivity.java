package com.zalravia.chat.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.TicketEntity;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQTicketListAdapter;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.chat.CrashReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages the user left for customer service (tickets), listed through the chat service, and
 * the way to leave a new one. Reached through ARouter at "/service/ticket_list" from the chat and
 * from the message form once a message is sent.
 */
@Route(path = "/service/ticket_list")
public class YQTicketListActivity extends YQBaseActivity {
    private YQTicketListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        initToolbar();
        showHomeAsUp();
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YQTicketListAdapter(this);
        list.setAdapter(adapter);
    }

    /** Loaded on each return, so a message left meanwhile shows. */
    @Override
    public void onResume() {
        super.onResume();
        ChatClient.getInstance().leaveMsgManager().getTickets(CrashReporter.getInstance().getProjectId(),
                CrashReporter.getInstance().getImServiceNumber(), 0, 50, new ValueCallBack<String>() {
            public void onSuccess(final String value) {
                runOnUiThread(() -> {
                    try {
                        adapter.clear();
                        adapter.addAll(YQGsonUtils.fromJson(new JSONObject(value).getJSONArray("entities"), TicketEntity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }

            public void onError(int code, final String error) {
                runOnUiThread(() -> showMessage(error));
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.side_text_title && !checkFastClick()) {
            ARouter.getInstance().build("/service/new_leave_message").navigation();
        }
    }
}
