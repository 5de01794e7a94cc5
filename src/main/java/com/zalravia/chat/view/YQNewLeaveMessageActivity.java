/*
 * Lets a user whose chat client has logged in before write a leave message with a phone number,
 * and files it as a new ticket through the chat client's leave-message manager. onCreate builds
 * the views, then a text watcher keeps the send button enabled only while the content has text. A
 * click on send passes the guards in onClick before sendLeaveMessage runs. That method shows a
 * shared progress dialog, serializes a NewTicketBody to JSON and posts it; both callbacks return
 * to the UI thread and close the dialog, and on success the screen broadcasts a NewTicketEvent,
 * opens the ticket list and finishes.
 */
package com.zalravia.chat.view;

import app.core2.error.ApiError;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.NewTicketBody;
import com.hyphenate.helpdesk.util.Log;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.chat.CrashReporter;
import app.util.EventListenerRegistry;
import app.util.NetworkHelper;
import app.util.ViewStyler;

@Route(path = "/service/new_leave_message")
public class YQNewLeaveMessageActivity
    extends YQBaseActivity
    implements View.OnClickListener
{
    /**
     * Tag for the error and debug log lines written by the send callbacks.
     */
    private static final String LOG_TAG = YQNewLeaveMessageActivity.class.getSimpleName();
    private EditText contentEditText;
    private EditText phoneEditText;
    private RelativeLayout phoneLayout;
    /**
     * Created lazily on the first send and reused afterwards; dismissProgressDialog and onDestroy
     * close it.
     */
    private ProgressDialog progressDialog4;
    private Button sendButton;

    private boolean isContentEmpty()
    {
        // Only an empty string counts as empty, so content of spaces alone still passes and is
        // sent.
        return contentEditText.getText().toString().length() == 0;
    }

    private void bindListeners()
    {
        // The send view also carries the click handler in onClick, which routes on this id.
        $(R.id.rl_send).setOnClickListener(this);
        phoneLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Tapping anywhere on the phone row moves focus into the phone field, so the whole
                // row acts as its touch target.
                phoneEditText.requestFocus();
            }
        });
    }

    @SuppressLint({"NewApi"})
    private void initViews()
    {
        contentEditText = ((EditText)$(R.id.et_new_leave_content));
        phoneEditText = ((EditText)$(R.id.et_phone));
        phoneLayout = ((RelativeLayout)$(R.id.rl_phone));
        sendButton = ((Button)$(R.id.rl_send));
        contentEditText.requestFocus();
        // The background comes from a theme attribute, so its drawable follows the active theme
        // rather than a fixed resource.
        Drawable background = ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_common_button_redeem_code_bg_drawable).resourceId);
        sendButton.setBackgroundDrawable(background);
        // Registered last, after sendButton is assigned, because the watcher toggles that button.
        addContentWatcher();
    }

    private void sendLeaveMessage()
    {
        // Returns silently when the chat client has never logged in: no dialog, toast or request.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable())
        {
            showNoNetworkToast();
            return;
        }
        // Not cancelable by back or by touching outside, so the user stays on the screen until a
        // callback dismisses the dialog.
        if (progressDialog4 == null)
        {
            progressDialog4 = new ProgressDialog(this);
            progressDialog4.setMessage(getString(R.string.leave_sending));
            progressDialog4.setCancelable(false);
            progressDialog4.setCanceledOnTouchOutside(false);
        }
        progressDialog4.show();
        NewTicketBody ticketBody = new NewTicketBody();
        ticketBody.setContent(contentEditText.getText().toString());
        NewTicketBody.CreatorBean creator = new NewTicketBody.CreatorBean();
        creator.setPhone(phoneEditText.getText().toString());
        ticketBody.setCreator(creator);
        // The project id and service number come from the CrashReporter singleton and are passed
        // with the JSON body to createLeaveMsg.
        String imServiceNumber = CrashReporter.getInstance().getImServiceNumber();
        String projectId = CrashReporter.getInstance().getProjectId();
        ChatClient.getInstance().leaveMsgManager().createLeaveMsg(YQGsonUtils.toJson(ticketBody).toString(), projectId, imServiceNumber, new ValueCallBack<String>()
        {
            public void onError(int code, final String error)
            {
                // The callback may arrive off the main thread, and dismissing the dialog or
                // showing an error touches views, so the work is posted to the UI thread.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        dismissProgressDialog();
                        Log.e(LOG_TAG, "error:" + error);
                        // Skips the error UI when the activity is already closing.
                        if (!isFinishing()) {
                            handleError(YQNewLeaveMessageActivity.this, new ApiError(error));
                        }
                    }
                });
            }

            public void onSuccess(final String value)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        dismissProgressDialog();
                        // Listeners of NewTicketEvent get a null payload; they learn only that a
                        // ticket was created.
                        EventListenerRegistry.getInstance().notifyListeners("NewTicketEvent", null);
                        Log.d(LOG_TAG, "value:" + value);
                        // Clearing the key listener makes the phone field read-only during the
                        // moment before the screen finishes.
                        phoneEditText.setKeyListener(null);
                        openTicketList();
                        finish();
                    }
                });
            }
        });
    }

    private void addContentWatcher()
    {
        contentEditText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable editable)
            {
                // Any text, even one space, enables sending; deleting the last character disables
                // it again.
                if (contentEditText.getText().length() > 0)
                {
                    sendButton.setEnabled(true);
                    return;
                }
                sendButton.setEnabled(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void dismissProgressDialog()
    {
        // Safe to call when the dialog was never created or is already hidden.
        if ((progressDialog4 != null) && (progressDialog4.isShowing())) {
            progressDialog4.dismiss();
        }
    }

    public void onClick(View view)
    {
        if (view.getId() == R.id.rl_send)
        {
            // When checkFastClick returns true the click is dropped before any validation.
            if (checkFastClick()) {
                return;
            }
            if (isContentEmpty())
            {
                Toast.makeText(this, R.string.new_leave_item_empty_value_toast, Toast.LENGTH_SHORT).show();
                return;
            }
            contentEditText.requestFocus();
            sendLeaveMessage();
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 13500);
        // ADJUST_PAN pans the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.em_activity_newleave);
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        initViews();
        // initViews must run first because bindListeners uses phoneLayout, which initViews
        // assigns.
        bindListeners();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the destroyed activity's
        // window.
        dismissProgressDialog();
    }

    public void openTicketList()
    {
        // 268435456 is FLAG_ACTIVITY_NEW_TASK
        ARouter.getInstance().build("/service/ticket_list").withFlags(268435456).withString("INTENT_FORWARD_TAG", "YQNewLeaveMessageActivity").navigation();
    }
}
