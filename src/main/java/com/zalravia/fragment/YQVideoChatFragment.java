/*
 * Shows a course's chat messages in a ListView, lets a logged-in user send text through the host
 * CourseActivity, and manages a pinned note and a "back to latest" button around the list. Scroll
 * events from NoteScrollListener reach the onScroll* callbacks, which post or cancel delayed
 * show/hide runnables on delayHandler. showNote posts hideNoteRunnable on mainHandler, so a note
 * disappears when its three-minute window runs out. Messages and the note can be set before
 * onCreateView; onCreateView replays them once the views exist. Which input control shows depends
 * on the isLive argument, chatVisible and whether the activity reports tourists as banned.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.view.ChatEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.course.CourseActivity;
import com.zalravia.adapter.ChatAdapter;
import app.chat.model.ChatMessage;
import com.zalravia.interfaceService.NoteScrollListener;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import app.util.ViewStyler;
import com.zalravia.R;

import java.util.List;

/**
 * Chat panel of a course video page. The host activity must be a CourseActivity: hostContext and
 * getActivity() are cast to it throughout, and messages may arrive through setMessages or
 * setNoteMessage before the view exists.
 */
public class YQVideoChatFragment extends YQBaseFragment implements
        NoteScrollListener.ScrollCallback, View.OnClickListener, TextWatcher {

    /**
     * setMessages stores the caller's list object itself, so the clear() in resetChat empties that
     * same list.
     */
    private List<ChatMessage> messages;
    private ListView listView;
    private ChatEditText editText;
    private Button sendButton;
    private ChatAdapter adapter;
    private View rootView;
    /**
     * Only ever runs hideNoteRunnable. Both handlers are created in onCreateView, so they are null
     * until then.
     */
    Handler mainHandler;
    /**
     * Runs showInputRunnable and hideInputRunnable. cancelDelayedTasks and scheduleDelayedTask do
     * nothing while it is still null.
     */
    private Handler delayHandler;
    /**
     * Scratch holder reused by every theme attribute lookup. Read resourceId right after each
     * resolveAttribute, because the next lookup overwrites it.
     */
    private TypedValue typedValue;
    /**
     * True while the user is at the newest message. setMessages jumps to the last row only while
     * it is true; onScrollAway turns it off so new messages don't pull the user down.
     */
    private boolean autoScroll = true;

    private View banTouristsView;
    View backBottomView;

    View noteLayout;
    TextView noteText;
    ImageView noteImage;
    /**
     * Kept even when updateInputVisibility returns early, so hideNoteRunnable can restore the
     * right control later.
     */
    private boolean chatVisible = true;
    /**
     * Limits showBanAdNotice to one call from updateInputVisibility until setNoteShown(true)
     * re-arms it.
     */
    private boolean needNote = true;
    private TextView wannaSpeakView;
    private View chatEditLayout;

    /**
     * The latest note message, kept so onCreateView can show it again for the rest of its window.
     */
    private ChatMessage pendingMessage;
    // a.k.a time of receiving the ChatMessage a.k.a time the pop up shows up.
    private long lastMessageTime;

    /**
     * Set in onAttach and cast to CourseActivity wherever activity state or actions are needed.
     */
    Context hostContext;
    @SuppressLint("NewApi")
    protected void applyStyle(View root) {
        // Resolves the themed selector against the activity and applies it to the send button
        // inside root.
        ViewStyler.getInstance().setBackgroundInView((Context) getActivity(),
                root, R.id.btn_send, R.attr.fra_bg_green_4bcbbc_3ca298_2dp_selector);
    }

    /**
     * Requires rootView to be inflated already; every later view access relies on these lookups.
     */
    private void initView() {
        listView = rootView.findViewById(R.id.list_view);
        sendButton = rootView.findViewById(R.id.btn_send);
        editText = rootView.findViewById(R.id.edit_text);

        banTouristsView = rootView.findViewById(R.id.ban_tourists);
        listView.setVisibility(View.VISIBLE);

        backBottomView = rootView.findViewById(R.id.back_bottom);
        wannaSpeakView = rootView.findViewById(R.id.wanna_speak);

        noteLayout = rootView.findViewById(R.id.note_layout);
        noteText = rootView.findViewById(R.id.note);
        chatEditLayout = rootView.findViewById(R.id.layout_chat_edit);

        noteImage = rootView.findViewById(R.id.image_note);
    }

    /**
     * NoteScrollListener forwards list scrolling to this fragment's ScrollCallback methods. This
     * must run after initView, because it touches every view that initView looks up.
     */
    private void setListeners() {
        NoteScrollListener noteScrollListener = new NoteScrollListener();
        noteScrollListener.setCallback(this);
        listView.setOnScrollListener(noteScrollListener);
        sendButton.setOnClickListener(this);
        banTouristsView.setOnClickListener(this);
        editText.addTextChangedListener(this);
        backBottomView.setOnClickListener(this);
        wannaSpeakView.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
    }

    private void adjustBackButton() {
        // The cast assumes the button's parent is a RelativeLayout. A negative right margin of
        // 35dp pushes it partly past the right edge, and the 85dp bottom margin lifts it above the
        // input bar.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) backBottomView
                .getLayoutParams();
        rl.setMargins(0, 0, -AppStateUtils.getInstance().dp2px(35.0F), AppStateUtils.getInstance()
                  .dp2px(85.0F));
         backBottomView.setLayoutParams(rl);
    }

    /**
     * Posted 1 s after onScrollAway. If a note is showing, it shrinks the note to its icon, swaps
     * the edit box for the speak button and cancels the note's auto-hide, so the collapsed note
     * stays up.
     */
    Runnable showInputRunnable = new Runnable() {
        @Override
        public void run() {
            // 显示回到最新按钮
            backBottomView.setVisibility(View.VISIBLE);
            // 隐藏便签
            if (noteLayout.getVisibility() == View.VISIBLE) {
                noteImage.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.GONE);
                wannaSpeakView.setVisibility(View.VISIBLE);
                chatEditLayout.setVisibility(View.GONE);
                if (((CourseActivity) hostContext)
                        .isTouristBanned()) {
                    setChatBgColor(R.attr.fra_bg_black_aa000000_40000000); // 禁言
                } else {
                    setChatBgColor(R.attr.color_ffffff_black_4c242424);
                }
                mainHandler.removeCallbacks(hideNoteRunnable);
            }
        }
    };
    /**
     * Posted 3 s after a scroll settles at the bottom. It also tells the activity that the button
     * is hidden.
     */
    Runnable hideInputRunnable = new Runnable() {
        @Override
        public void run() {
            // 隐藏回到最新按钮
            backBottomView.setVisibility(View.GONE);
            ((CourseActivity) hostContext).setBackBottomShown(false,
                    backBottomView);
        }
    };

    /**
     * Runs when the note's time is up, or never if showInputRunnable or resetChat removed it
     * first.
     */
    Runnable hideNoteRunnable = new Runnable() {
        @Override
        public void run() {
            // 隐藏便签
            noteLayout.setVisibility(View.GONE);
            // With chat visible the edit box comes back; otherwise the ban view or the speak
            // button comes back, depending on the tourist ban.
            if (chatVisible) {
                chatEditLayout.setVisibility(View.VISIBLE);
            } else {
                if (((CourseActivity) hostContext)
                        .isTouristBanned()) {
                    banTouristsView.setVisibility(View.VISIBLE);
                } else {
                    wannaSpeakView.setVisibility(View.VISIBLE);
                }
            }
            if (((CourseActivity) hostContext)
                    .isTouristBanned()) {

                setChatBgColor(R.attr.fra_bg_black_aa000000_40000000);
            } else {
                setChatBgColor(R.attr.color_ffffff_black_4c242424);
            }
        }
    };

    /**
     * Removes both pending input tasks and reports the button as hidden to the activity. Before
     * onCreateView it does nothing at all, not even that report.
     */
    private void cancelDelayedTasks() {
        if (delayHandler != null) {
            delayHandler.removeCallbacks(showInputRunnable);
            delayHandler.removeCallbacks(hideInputRunnable);
            ((CourseActivity) hostContext)
                    .setBackBottomShown(false, backBottomView);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming keeps Send disabled for whitespace-only input, e.g. "   ".
        if (!editText.getText().toString().trim().equals("")) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs before the switch, so every click is recorded, even one rejected as too
        // fast.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.btn_send:
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                // Text is sent only for a logged-in user who is not muted by setSpeakDisabled. The
                // keyboard is hidden either way.
                if (
                        UserSession.getInstance().isLoggedIn()
                                && !speakDisabled) {
                    ((CourseActivity) hostContext)
                            .sendChatMessage(editText.getChatText());
                    // Clearing the field fires afterTextChanged, which disables Send again.
                    editText.setText("");
                }
                InputMethodManager imm = ((CourseActivity) hostContext)
                        .getInputMethodManager();
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;
            case R.id.ban_tourists:
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                ((CourseActivity) hostContext)
                        .onBanTouristsClick();
                break;
            case R.id.back_bottom:
                // scrollToLatest already hides the button; the cancel that follows also drops any
                // show task posted while scrolled away.
                scrollToLatest();
                cancelDelayedTasks();
                break;
            case R.id.wanna_speak:
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                if (UserSession.getInstance().isLoggedIn()
                        && !speakDisabled) {
                    ((CourseActivity) getActivity()).onWannaSpeakClick();
                }
                break;
            case R.id.note_layout:
                ((CourseActivity) getActivity()).onNoteLayoutClick();
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_info, container,
                false);

        // adjust xml look according to fragment's type: live or replay
        boolean isLive = getArguments().getBoolean("isLive");


        applyStyle(rootView);

        // Handlers exist only from here on. Scroll callbacks and cancelDelayedTasks check
        // delayHandler for null because of this.
        delayHandler = new Handler();
        mainHandler = new Handler();
        typedValue = new TypedValue();

        initView();

        setListeners();

        // Caps a chat message at 100 characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(100) };
        editText.setFilters(filters);
        adapter = new ChatAdapter(getActivity());

        // messages may still be null here if setMessages has not been called yet.
        adapter.setData(messages);
        listView.setAdapter(adapter);

        // Resolves the theme attribute to a drawable resource for the collapsed-note icon.
        hostContext.getTheme().resolveAttribute(getNoteIconAttr(),
                typedValue, true);
        noteImage.setImageResource(typedValue.resourceId);

        hostContext.getTheme().resolveAttribute(getSelectorAttr(),
                typedValue, true);
        wannaSpeakView.setBackgroundResource(typedValue.resourceId);
        sendButton.setBackgroundResource(typedValue.resourceId);

        // The empty view is attached only when there are no messages at creation; setMessages and
        // resetChat attach it later.
        if (adapter.isEmpty()) {
            listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        }

        // Only live pages show the input area. updateInputVisibility checks isLive as well.
        if (isLive) {
            updateInputVisibility(chatVisible);

        }

        // Re-shows a note received before the view existed, for whatever remains of its 3-minute
        // window. For example, received 60 000 ms ago gives 180 000 − 60 000 = 120 000 ms more.
        // abs() counts a clock that moved backwards as elapsed time too.
        if (pendingMessage != null && lastMessageTime > 0) {
            long dis = System.currentTimeMillis() - lastMessageTime;
            dis = Math.abs(dis);
            if (dis < 3 * 60 * 1000) {
                showNote(pendingMessage, 3 * 60 * 1000 - dis);
            }
        }

        // Re-binds messages that arrived before the view, then jumps to the newest one.
        if (messages != null) {
            setMessages(messages);
            scrollToLatest();
        }

        // On each layout pass this measures the whole note text. If it is wider than four times
        // the TextView width, it keeps the first and last thirds around "...". For example, 90
        // characters become characters 0–29, then "...", then characters 60–89.
        noteText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final TextPaint tp = noteText.getPaint();
                        String text = noteText.getText().toString();
                        float width = tp
                                .measureText(text.substring(0, text.length()));
                        if (width > noteText.getWidth() * 4) {
                            text = text.substring(0, text.length() / 3)
                                    + "..."
                                    + text.substring(
                                    2 * text.length() / 3, text.length());
                            noteText.setText(text);
                        }
                    }
                });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the list on return to the foreground, but only once onCreateView has built the
        // adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until messages exist. The hide task posted below is removed again by
     * cancelDelayedTasks, so the button is hidden directly at the end instead of after a delay.
     */
    public void scrollToLatest() {
        if (messages == null) {
            return;
        }
        autoScroll = true;
        if (listView != null) {
            listView.setSelection(messages.size() - 1);
        }

        scheduleDelayedTask(false);
        cancelDelayedTasks();
        if (backBottomView != null) {
            backBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollToBottom() {
        autoScroll = true;
        cancelDelayedTasks();
        scheduleDelayedTask(false);
    }

    @Override
    public void onScrollUp() {
        scheduleDelayedTask(false);
        cancelDelayedTasks();
    }

    @Override
    public void onScrollDown() {
        scheduleDelayedTask(false);
        cancelDelayedTasks();
    }

    @Override
    public void onScrollAway() {
        scheduleDelayedTask(true);
        autoScroll = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            scrollToLatest();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 统一计划隐藏和显示的延迟消息
     * @param show true表示1秒后显示，false表示3秒后隐藏
     */
    private void scheduleDelayedTask(boolean show) {
        // The show delay is 1000 ms and the hide delay is 3000 ms. Each call posts again without
        // removing an earlier post of the same runnable.
        if (delayHandler != null) {
            final long showDelayMillis = 1000;
            final long hideDelayMillis = 3000;
            if (show) {
                delayHandler.postDelayed(showInputRunnable, showDelayMillis);
            } else {
                delayHandler.postDelayed(hideInputRunnable, hideDelayMillis);
            }
        }
    }

    /**
     * Before onCreateView this only stores the list; onCreateView calls it again once the adapter
     * exists.
     */
    public void setMessages(List<ChatMessage> msgs) {
        messages = msgs;
        if (adapter != null) {
            adapter.setData(messages);
            adapter.notifyDataSetChanged();

            if (autoScroll) {
                // With an empty list, adapter.getCount() - 1 is -1.
                listView.setSelection(adapter.getCount() - 1);
            }

            if (adapter.isEmpty()) {
                listView.setEmptyView(rootView.findViewById(R.id.empty_view));
            }
        }
    }

    /**
     * styleId is a theme attribute that resolves to a color resource. Resolving it overwrites the
     * shared typedValue.
     */
    private Spannable createColoredText(String text, int styleId) {
        Spannable span = new SpannableString(text);
        hostContext.getTheme()
                .resolveAttribute(styleId, typedValue, true);
        // Only the first four characters are coloured, or the whole content when it is shorter.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                hostContext, typedValue.resourceId)), 0, Math.min(4, text.length()),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Overridable theme attribute for the collapsed-note icon, read once in onCreateView.
     */
    protected int getNoteIconAttr() {
        return R.attr.fra_icon_video_note_ellipsize;
    }

    /**
     * Records when the note arrived so that a later onCreateView can show only the time left.
     */
    public void setNoteMessage(ChatMessage message) {
        lastMessageTime = System.currentTimeMillis();
        pendingMessage = message;
        showNote(message, 3 * 60 * 1000);
    }

    /**
     * Before the view exists it returns at once; the note survives in pendingMessage. A restTime
     * of zero or less shows nothing. Removing the old hide task first gives the newest note its
     * full window.
     */
    private void showNote(ChatMessage message, long restTime) {
        if (noteLayout == null) {
            return;
        }

        if (restTime <= 0) {
            return;
        }

        // 显示便签
        noteLayout.setVisibility(View.VISIBLE);
        noteText.setText(createColoredText(message.getContent(), getNoteColorAttr()));

        // 剩余时间到后自动隐藏便签
        mainHandler.removeCallbacks(hideNoteRunnable);
        mainHandler.postDelayed(hideNoteRunnable, restTime);
    }

    /**
     * Overridable theme attribute for the colored opening characters of the note.
     */
    protected int getNoteColorAttr() {
        return R.attr.color_27c2b2_3ca298_38b0fb_3586b9;
    }

    /**
     * 显示便签时的输入区域背景色
     * @param styleId 背景色的资源ID
     */
    private void setChatBgColor(int styleId) {
        // Replaces the shared typedValue with a fresh holder before the lookup.
        typedValue = new TypedValue();
        hostContext.getTheme()
                .resolveAttribute(styleId, typedValue, true);
        rootView.findViewById(R.id.chat_button_layout).setBackgroundResource(
                typedValue.resourceId);
    }

    /**
     * chatVisible is stored first, so the value survives both early returns below and is used by
     * hideNoteRunnable and onCreateView.
     */
    public void updateInputVisibility(boolean chatVisible) {
        this.chatVisible = chatVisible;
        if (!getArguments().getBoolean("isLive")) {
            return;
        }
        if (rootView == null) {
            return;
        }

        adjustBackButton();

        if (chatVisible) {
            // 显示输入框
            if (((CourseActivity) hostContext)
                    .isTouristBanned()) {
                // 禁言
                banTouristsView.setVisibility(View.VISIBLE);
                // The ban notice is tracked only the first time, until setNoteShown(true) resets
                // needNote.
                if (needNote) {
                    showBanAdNotice();
                    needNote = false;
                }
            } else {
                chatEditLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏输入框
            chatEditLayout.setVisibility(View.GONE);
            if (((CourseActivity) hostContext)
                    .isTouristBanned()) {
                // 禁言
                banTouristsView.setVisibility(View.VISIBLE);
                if (needNote) {
                    showBanAdNotice();
                    needNote = false;
                }
            } else {
                wannaSpeakView.setVisibility(View.VISIBLE);
            }
        }
        // Both branches end by making the bottom bar visible.
        rootView.findViewById(R.id.layout_bottom).setVisibility(
                View.VISIBLE);
    }

    /**
     * Clears messages in place and drops the pending note, its auto-hide and the delayed input
     * tasks, so a later onCreateView replays nothing.
     */
    public void resetChat() {
        autoScroll = true;
        if (messages != null) {
            messages.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(hideNoteRunnable);
        }
        cancelDelayedTasks();
        if (noteLayout != null) {
            noteLayout.setVisibility(View.GONE);
        }
        if (pendingMessage != null) {
            pendingMessage = null;
        }
    }

    /**
     * Set by the host through setSpeakDisabled; when true, Send and the speak button do nothing.
     */
    private boolean speakDisabled;

    public void setSpeakDisabled(boolean speakDisabled) {
        this.speakDisabled = speakDisabled;
    }

    public void setNoteShown(boolean needNote) {
        this.needNote = needNote;
    }

    /**
     * Returns unless the ban view is on screen. Otherwise it tracks the activity's ban ad, or a
     * placeholder event when there is no ad.
     */
    public void showBanAdNotice() {
        if (banTouristsView == null
                || banTouristsView.getVisibility() != View.VISIBLE) {
            return;
        }

        YQAd ad = ((CourseActivity) hostContext).getBanAd();

        if (ad == null) {
            trackEvent(invalidDataMessage, invalidDataMessage, "一起蹭直播课程播放页禁言广告位");
            return;
        }

        trackEvent(ad.getTitle(), String.valueOf(ad.getId()), "一起蹭直播课程播放页禁言广告位");
    }

    /**
     * Unmutes the user and clears the chat state through resetChat.
     */
    public void resetState() {
        speakDisabled = false;
        resetChat();
    }

    /**
     * Overridable selector attribute applied in onCreateView to both the speak button and the send
     * button.
     */
    protected int getSelectorAttr() {
        return R.attr.fra_bg_green_4bcbbc_3ca298_2dp_selector;
    }
}
