package com.zalravia.map.error.mistakedetail;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.PopupWindowCompat;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.card.YQStudyCardListActivityPlanB;
import com.zalravia.map.error.YQPagerAdapterError;
import app.net.url.ApiUrls;
import app.image.glide.GlideImageLoader;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.util.DeviceInfo;
import app.util.FeedbackUploader;
import app.core.logic.util.ScreenUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {

    private YQQuestionRulePopWindow rulePopWindow;
    private int missionId;
    private int chapterId;
    private int levelId;
    private int realLevelId;
    private ImageView iconView;
    private boolean isExpanded;
    private YQAnalysisPlayerView analysisPlayerView;
    private RelativeLayout playerContainer;
    private View contentView;
    private boolean noteEditing;
    private List<YQAd> adList = new ArrayList<>();
    private boolean isFirstLoad = false;
    private boolean hasAgreedGov = true;
    private boolean answerSubmitted = false;
    private boolean isScrolling = false;
    private boolean ruleOpened = false;
    private int currentIndex;
    public YQExerciseExplainDetailBaseActivity activity;
    private final TypedValue answerTypedValue;
    private final TypedValue fillErrorIconValue;
    private final TypedValue colorWrongValue;
    private final TypedValue answerColorValue;
    private final TypedValue analysisColorValue;
    private final TypedValue backgroundColorValue;
    private final TypedValue borderColorValue;
    private final TypedValue emptyBgAttr;
    private final TypedValue emptyIconAttr;

    public static ArrayList getDataList(YQMistakeDetailPagerAdapter adapter) {
        return adapter.dataList;
    }

    public static boolean setNoteEditing(YQMistakeDetailPagerAdapter adapter, boolean editing) {
        adapter.noteEditing = editing;
        return editing;
    }

    public static YQAnalysisPlayerView getAnalysisPlayerView(YQMistakeDetailPagerAdapter adapter) {
        return adapter.analysisPlayerView;
    }

    public static void showAnswerItem(YQMistakeDetailPagerAdapter adapter, YQQuestion question, LinearLayout layout) {
        adapter.addAnswerExplain(question, layout);
    }

    public static List getAdList(YQMistakeDetailPagerAdapter adapter) {
        return adapter.adList;
    }

    public static int getMissionId(YQMistakeDetailPagerAdapter adapter) {
        return adapter.missionId;
    }

    public static int getCurrentIndex(YQMistakeDetailPagerAdapter adapter) {
        return adapter.currentIndex;
    }

    public static void handleItemClick(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.bindQuestionView(view, question, position);
    }

    private void markNotUnderstood(YQQuestion question, LinearLayout answerGapFillLayout, View allLayout) {
        activity.reportParseFeedback(question.getId(), 0,question.getCorrect(),question.getVersion());
        activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getSourceType());
        answerGapFillLayout.setVisibility(View.GONE);
        activity.showToast(R.string.thanks_feedback);
        question.setUnderstand(2);
    }

    private void markUnderstood(YQQuestion question, LinearLayout answerGapFillLayout, View allLayout) {
        activity.reportParseFeedback(question.getId(), 1,question.getCorrect(),question.getVersion());
        activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getSourceType());
        answerGapFillLayout.setVisibility(View.GONE);
        activity.showToast(R.string.thanks_feedback);
        question.setUnderstand(1);
    }

    private void submitFeedback(int videoId, int type, int questionId, String version) {
        YQBatchBean bean = new YQBatchBean();
        bean.setVideo_id(videoId);
        bean.setType(type);
        bean.setQuestion_id(questionId);
        bean.setVersion(version);
        FeedbackUploader.getInstance().logVideoActive(activity, bean);

    }

    private void openStudyCardList(View view) {
        ActiveLogHelper.logOperation(303, activity.getTrackParams());
        Intent intent = new Intent(activity, YQStudyCardListActivityPlanB.class);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("LEVEL_ID", levelId);
        intent.putExtra("REAL_LEVEL_ID", realLevelId);

        activity.startActivity(intent);
    }

    /**
     * Builds one answer-explanation row for a question and appends it to ll_answer_items, making
     * that container visible if it was GONE. It also replaces rulePopWindow with a fresh popup on
     * every call, so the click handler always reaches the popup created last.
     */
    private void addAnswerExplain(YQQuestion question, LinearLayout ll_answer_items) {
        View allAnswer = LayoutInflater.from(activity).inflate(R.layout.gap_explain_link_line_answer_item, null);
        LinearLayout rule_parent = (LinearLayout) allAnswer.findViewById(R.id.rule_parent);
        rulePopWindow = new YQQuestionRulePopWindow(activity);
        final View popContent = rulePopWindow.getContentView();
        // The content is measured once here so the click handler can read measured width and
        // height before the popup is ever shown; without this measure both would be zero and the
        // popup would always be judged to fit below.
        popContent.measure(buildMeasureSpec(rulePopWindow.getWidth()), buildMeasureSpec(rulePopWindow.getHeight()));
        rule_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean popShowedUp = false;

                // "ruleOpen" true is broadcast on every click, and the matching false is sent only
                // from the dismiss listener registered below.
                ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", true);
                //获取需要在其上方显示的控件的位置信息
                int[] location = new int[2];
                //获取在整个屏幕内的绝对坐标
                view.getLocationOnScreen(location);
                //得到要显示弹窗的view高度
                int viewHeight = view.getHeight();

                //popupwindow默认显示的弹窗的高度
                int popupHeight = popContent.getMeasuredHeight();
                //popupwindow默认显示的弹窗的宽度
                int popupWidth = popContent.getMeasuredWidth();

                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                //可以显示的弹窗的高度
                int showPopupHeight = screenHeight - location[1] - viewHeight;

                if (showPopupHeight < popupHeight) {
                    popShowedUp = true;
                }

                int yOff = 42;
                int xOff = 170;

                // yOff is +42 when the popup does not fit below and -42 otherwise; xOff stays at
                // 170 in both cases. setArrowUp receives the same flag, so the arrow direction
                // always follows this branch.
                if (popShowedUp) {
                    yOff = 42;
                } else {
                    yOff = -42;
                }

                getRulePopWindow(YQMistakeDetailPagerAdapter.this).setArrowUp(popShowedUp);
                getRulePopWindow(YQMistakeDetailPagerAdapter.this).setClippingEnabled(true);
                PopupWindowCompat.showAsDropDown(getRulePopWindow(YQMistakeDetailPagerAdapter.this), view, xOff, yOff, Gravity.LEFT | Gravity.BOTTOM);
                // The dismiss listener is set after showAsDropDown, but it is still in place
                // before any dismissal can happen, so the closing broadcast is never missed.
                getRulePopWindow(YQMistakeDetailPagerAdapter.this).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", false);
                    }
                });
            }
        });

        UnderlineTextView answerContentTextView = (UnderlineTextView) allAnswer.findViewById(R.id.your_answer_explain);
        // The answer string is split on "," into groups and each group on "-" into marks. Each
        // mark is looked up in the mark-to-value map built from the selections. For "A-B,C" the
        // result is "valA-valB;<br>valC;<br>".
        String[] answerArray = question.getAnswer().getAnswer().split(",");
        HashMap<String, String> map = new HashMap<>();
        List<YQQuestion.Selections> sections = question.getSelections();
        for (YQQuestion.Selections selections : sections) {
            // If two selections share a mark, the later one wins because put overwrites.
            map.put(selections.getMark(), selections.getValue());
        }
        int arrayCounter = answerArray.length;
        StringBuilder sb = new StringBuilder();
        String str = null;
        for (int i = 0; i < arrayCounter; i++) {
            String[] parts = answerArray[i].split("-");
            int partCounter = parts.length;
            for (int j = 0; j < partCounter; j++) {
                // A mark with no matching selection returns null, and StringBuilder.append writes
                // the text "null" for it.
                str = map.get(parts[j]);
                sb.append(str);
                if (j < partCounter - 1)
                    sb.append("-");
            }
            // Every group, including the last one, ends with ";" followed by an HTML line break,
            // and the whole string goes to setQuestionHtml as HTML.
            sb.append(";");
            sb.append("<br>");

        }
        setQuestionHtml(sb.toString(), answerContentTextView);
        if (ll_answer_items.getVisibility() == View.GONE) {
            ll_answer_items.setVisibility(View.VISIBLE);
        }
        bindStatistics(allAnswer, question);
        ll_answer_items.addView(allAnswer);
    }

    private void setRuleOpened(boolean isOpen) {
        ruleOpened = isOpen;
    }

    private void resetRuleOpened() {
        ruleOpened = false;
    }

    /**
     * 判断输入是否与任一答案一致（忽略标点和首尾空白）
     *
     * @return 一致返回 1，否则返回 0
     */
    private int isAnswerCorrect(List<String> ans1, String input) {

        for (String answer : ans1) {

            if (stripPunctuation(answer).trim().equals(stripPunctuation(input).trim())) {
                return 1;
            }

        }
        return 0;
    }

    /**
     * Shows the question's note, with text and up to three images, or an "add note" button when
     * there is neither text nor images. It also wires the edit/add button to the login or
     * notes-book flow.
     */
    private void bindNoteView(View view, final YQQuestion yqQuestion) {

        TextView tvNote = (TextView) view.findViewById(R.id.tv_note);
        RelativeLayout rlImg = (RelativeLayout) view.findViewById(R.id.rl_img);
        LinearLayout llImg = (LinearLayout) view.findViewById(R.id.ll_img);
        final TextView tvEdit = (TextView) view.findViewById(R.id.tv_edit_note);
        // A note counts as present if it has a non-empty image list or non-empty text; a note
        // object that exists but is blank falls to the add-note branch.
        if (yqQuestion.getQuestionNote() != null && ((yqQuestion.getQuestionNote().getImageUrl() != null && !yqQuestion.getQuestionNote().getImageUrl().isEmpty())||!TextUtils.isEmpty(yqQuestion.getQuestionNote().getNote()))) {
            rlImg.setVisibility(View.VISIBLE);
            final NotesBookListModel note = yqQuestion.getQuestionNote();
            tvEdit.setText(activity.getResources().getString(R.string.note_book_detail_edit));
            tvEdit.setBackground(null);
            TypedValue editIconValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, editIconValue, true);
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, editIconValue.resourceId, 0);
            tvNote.setText(note.getNote());
            if(note.getImageUrl() != null && !note.getImageUrl().isEmpty()) {
                llImg.setVisibility(View.VISIBLE);
                ImageView iv_content1 = (ImageView) view.findViewById(R.id.iv_content1);
                ImageView iv_content2 = (ImageView) view.findViewById(R.id.iv_content2);
                ImageView iv_content3 = (ImageView) view.findViewById(R.id.iv_content3);
                // All three image slots are reset to INVISIBLE first, so a recycled view never
                // keeps images from an earlier question. INVISIBLE rather than GONE keeps the row
                // layout fixed when fewer than three images exist.
                iv_content1.setVisibility(View.INVISIBLE);
                iv_content2.setVisibility(View.INVISIBLE);
                iv_content3.setVisibility(View.INVISIBLE);
                // Only the first three URLs are shown; any extra ones are ignored.
                for (int i = 0; i < note.getImageUrl().size(); i++) {
                        // URLs containing "note_book_img_" or "http" are used as they are; any
                        // other value is treated as a path and prefixed with the CDN base for the
                        // current environment. The same rule is repeated in each click handler
                        // below.
                        final String nodeUrl = note.getImageUrl().get(i).contains("note_book_img_")||note.getImageUrl().get(i).contains("http") ? note.getImageUrl().get(i) : ApiUrls.getCdnUrlForEnv() + note.getImageUrl().get(i);
                        if (i == 0) {
                            iv_content1.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadImageWithDefault(activity, nodeUrl, iv_content1, R.drawable.bg_placeholder_notebook);
                        } else if (i == 1) {
                            iv_content2.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadImageWithDefault(activity, nodeUrl, iv_content2, R.drawable.bg_placeholder_notebook);
                        } else if (i == 2) {
                            iv_content3.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadImageWithDefault(activity, nodeUrl, iv_content3, R.drawable.bg_placeholder_notebook);
                        }
                }
                iv_content1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each slot's handler checks the list size again at click time, because
                        // the list is read when the click happens rather than captured as a copy,
                        // so its length may differ from the one used when binding.
                        if (note.getImageUrl().isEmpty()){
                            return;
                        }
                        String tempCopyString = note.getImageUrl().get(0).contains("note_book_img_")||note.getImageUrl().get(0).contains("http") ? note.getImageUrl().get(0) : ApiUrls.getCdnUrlForEnv() +
                               note.getImageUrl().get(0);
                        openUrl(YQMistakeDetailPagerAdapter.this, tempCopyString);
                    }
                });
                iv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (note.getImageUrl().size() <= 1){
                            return;
                        }
                        String tempCopyString = note.getImageUrl().get(1).contains("note_book_img_")||note.getImageUrl().get(1).contains("http") ?  note.getImageUrl().get(1) : ApiUrls.getCdnUrlForEnv() +
                                note.getImageUrl().get(1);
                        openUrl(YQMistakeDetailPagerAdapter.this, tempCopyString);
                    }
                });
                iv_content3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (note.getImageUrl().size() <= 2){
                            return;
                        }
                        String tempCopyString =  note.getImageUrl().get(2).contains("note_book_img_")||note.getImageUrl().get(2).contains("http") ? note.getImageUrl().get(2) : ApiUrls.getCdnUrlForEnv() +
                                note.getImageUrl().get(2);
                        openUrl(YQMistakeDetailPagerAdapter.this, tempCopyString);
                    }
                });
            }else {
                llImg.setVisibility(View.GONE);
            }


        } else {
            rlImg.setVisibility(View.GONE);
            tvEdit.setText(activity.getResources().getString(R.string.add_note_book));
            TypedValue buttonBgValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, buttonBgValue, true);
            tvEdit.setBackgroundResource(buttonBgValue.resourceId);
            TypedValue addIconValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.topic_icon_add_note, addIconValue, true);
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(addIconValue.resourceId, 0, 0, 0);
        }
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question id and its note are stored on the adapter before the login check,
                // so the notes-book flow can use them whichever branch runs.
                setQuestionIndex(YQMistakeDetailPagerAdapter.this, yqQuestion.getId());
                setNotesBookList(YQMistakeDetailPagerAdapter.this, yqQuestion.getQuestionNote());
                // A user counts as logged in only when a phone number is present.
                boolean isLogin = !UserSession.getInstance().hasNoPhone();
                if (!isLogin) {
                    // If the discussion is locked, a user who is not logged in is not sent to the
                    // login flow and the click does nothing.
                    if (!isDiscussLockedOf(YQMistakeDetailPagerAdapter.this)) {
                        startLoginFlow(YQMistakeDetailPagerAdapter.this);
                    }
                } else {
                    loadNotesBook(YQMistakeDetailPagerAdapter.this, getQuestionIndex(YQMistakeDetailPagerAdapter.this), getNotesBookList(YQMistakeDetailPagerAdapter.this));
                }
            }
        });

    }

}
