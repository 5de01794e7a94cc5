/*
 * Lists each exam of one mock group in a dialog and routes a tap on a row by the exam's state. A
 * submitted exam opens its score page. An unlocked exam, or any exam of a group that costs no
 * crystals, is entered through the server and then opened in the exercise screen. Any other exam
 * swaps the info panel for a crystal purchase panel. setMockGroup must be called before the view
 * is created, because onCreateView builds one tagged row per exam from the group; onClick stores
 * the tapped row and its exam for the purchase and entry callbacks to read later.
 */
package com.zalravia.mock.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.logicprocessor.model.activitys.api.YQMockEnterModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.DeviceInfo;
import app.util.ViewStyler;
import app.util.FileCacheManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.cache.MockExamDao;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 全部模考界面每一项点击之后。
 */

public class YQMockListItemDialog extends DialogFragment implements View.OnClickListener
{
    private static final int ITEM_STATE_ONE = 1;
    /**
     * Compared against the group's crystal cost in showRetestPanel; a cost of zero means the exam
     * needs no crystals.
     */
    private static final int ITEM_STATE_ZERO = 0;
    /**
     * Set only through setMockGroup; when it is still null at onCreateView, only the cancel button
     * is wired and no rows are built.
     */
    private YQMockGroup mockGroup;
    private View rootView;
    /**
     * buyPanel and infoPanel take turns in the same area: showRetestPanel shows buyPanel and hides
     * infoPanel, while cancel_item and a successful makeUpMock swap them back.
     */
    private View buyPanel;
    private View infoPanel;
    /**
     * Only ever made visible and never hidden again, so it stays shown once any row has qualified
     * in showPdfButton.
     */
    private ImageView pdfButton;
    private RelativeLayout analysisCourseLayout;
    private TextView analysisCourseText;
    /**
     * Exam of the last tapped row, read from that row's tag; makeUpMock and launchExam use its id,
     * so both depend on a row having been tapped first.
     */
    private YQMockExam mockExam;
    // 点击的那个View
    private View clickedView;
    /** 当前水晶够付费 */
    private boolean diamondsEnough;
    /**
     * Reused holder for resolved theme attributes. styleRetestButton and onCreateView overwrite it
     * and then read its resourceId, so with no attached activity the previously resolved value, or
     * 0 from the fresh instance, is what gets applied.
     */
    private TypedValue typedValue;
    //讲解课是否有VIP权限
    private boolean isVip;
    
    public YQMockListItemDialog()
    {
        // No frame over a translucent theme, so the inflated layout draws the whole dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        typedValue = new TypedValue();
    }
    
    /**
     * A null group is ignored and any group set earlier stays in place.
     */
    public void setMockGroup(YQMockGroup mockGroup)
    {
        if (mockGroup != null)
        {
            this.mockGroup = mockGroup;
        }
    }
    
    /**
     * Shows the PDF button when the group has PDFs and the caller allows it; a false argument
     * leaves the current visibility unchanged rather than hiding it. getPdfList must not return
     * null.
     */
    private void showPdfButton(boolean isCanRetest)
    {
        if (!mockGroup.getPdfList().isEmpty() && isCanRetest)
        {
            pdfButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Restores locally cached answers into the questions, works out which question to resume at,
     * and then navigates to one of two exercise routes with the exam as JSON. Any exception raised
     * here is printed and swallowed, so no screen opens.
     */
    private void openExamScreen(final YQMockExam mockExam, final ArrayList<YQQuestion> questions, final int groupId,
        int examId, long endTime)
    {
        try
        {
            int position = 0;
            // 如果有答过的就要告诉activity
            if (new MockExamDao().hasAnswered(examId))
            {
                // Cached answers are matched to the fresh questions by id, with each fresh
                // question scanning the whole cache. The fresh objects are changed in place, so
                // the list handed on carries the restored state.
                List<YQQuestion> questionList = new MockExamDao().getQuestions(examId);
                int len = questions.size();
                // The resume index starts at the last question and drops to the first question
                // with no cached answer. For example, five questions with answers cached for
                // indices 0, 1 and 3 give position 2; if all five are answered, it stays 4.
                position = len - 1;
                for (int i = 0; i < len; i++)
                {
                    final YQQuestion question = questions.get(i);
                    boolean isAnswered = false;
                    for (final YQQuestion cacheQuestion : questionList)
                    {
                        if (question.getId() == cacheQuestion.getId())
                        {
                            // A question counts as answered only when its cached answer text is
                            // non-empty; a matching id alone is not enough.
                            isAnswered = !TextUtils.isEmpty(cacheQuestion.getUserAnswer());
                            question.setAnswerTime(cacheQuestion.getAnswerTime());
                            question.setCorrect(cacheQuestion.getCorrect());
                            question.getUser_answer().setElapsedTime((int)cacheQuestion.getAnswerTime());
                            question.setUserAnswer(cacheQuestion.getUserAnswer());
                            // 主观题不恢复分数
                            if (!question.isSubjective())
                            {
                                question.setUserScore(cacheQuestion.getUserScore());
                            }
                            
                        }
                    }
                    // 从第一道未答的题开始
                    if (!isAnswered && i < position)
                    {
                        position = i;
                    }
                }
            }
            
            // The exam is sent as a JSON string with its question, question type and PDF lists
            // removed; the questions travel through MissionSession instead.
            JSONObject jsonObject = new JSONObject(YQGsonUtils.toJson(mockExam));
            jsonObject.remove("questions");
            jsonObject.remove("question_types");
            jsonObject.remove("pdfs");
            
            // The restored questions are handed to MissionSession before either route opens.
            MissionSession.getInstance().setQuestionsAndSync(questions);
            // Device models listed in the app config get the /exam/exercise route, which receives
            // no CURRENT_INDEX, so the computed resume position is passed only on the other route.
            if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel()))
            {
                ARouter.getInstance().build("/exam/exercise").withString("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity")
                    .withInt("MISSION_ID", 0).withInt("FROM_TYPE", 12).withString("INTENT_EXTRA_STRING",
                        jsonObject.toString()).withInt("MOCK_GROUP_ID", groupId).withInt("MOCK_EXAM_ID", examId)
                    .withLong("END_TIME", endTime).navigation();
            }
            else
            {
                ARouter.getInstance().build("/exam/exercise/test").withString("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity")
                    .withInt("MISSION_ID", 0).withInt("FROM_TYPE", 12).withString("INTENT_EXTRA_STRING",
                        jsonObject.toString()).withInt("MOCK_GROUP_ID", groupId).withInt("MOCK_EXAM_ID", examId)
                    .withInt("CURRENT_INDEX", position).withLong("END_TIME", endTime).navigation();
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    
    /**
     * These static accessors let the anonymous callback in makeUpMock reach the dialog's fields
     * and methods; each one forwards straight to the given instance.
     */
    private static YQMockExam getMockExam(YQMockListItemDialog yqMockListItemDialog)
    {
        return yqMockListItemDialog.mockExam;
    }
    
    private static View getClickedView(YQMockListItemDialog yqMockListItemDialog)
    {
        return yqMockListItemDialog.clickedView;
    }
    
    private static void applyRetestStyle(YQMockListItemDialog item, TextView text)
    {
        item.styleRetestButton(text);
    }
    
    private static View getBuyPanel(YQMockListItemDialog yqMockListItemDialog)
    {
        return yqMockListItemDialog.buyPanel;
    }
    
    private static View getInfoPanel(YQMockListItemDialog yqMockListItemDialog)
    {
        return yqMockListItemDialog.infoPanel;
    }
    
    private static void updatePdfButton(YQMockListItemDialog yqMockListItemDialog, boolean isPdfVisible)
    {
        yqMockListItemDialog.showPdfButton(isPdfVisible);
    }
    
    /**
     * Opens the PDF list screen with every PDF of the group.
     */
    private void openPdfList()
    {
        ARouter.getInstance().build("/mock/pdf_list").withString("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity")
            .withParcelableArrayList("INTENT_TO_PDF_LIST", mockGroup.getPdfList()).navigation();
    }
    
    /**
     * Looks for a cached copy by taking the URL text after its last slash as a file name inside
     * the lecture cache directory; for example, a/b/notes.pdf is looked up as notes.pdf there. A
     * null info or an empty URL counts as not downloaded.
     */
    private boolean isPdfDownloaded(YQPdfInfo info)
    {
        if (info != null)
        {
            String url = info.getPdfUrl();
            if (!TextUtils.isEmpty(url))
            {
                url = url.substring(url.lastIndexOf("/") + 1);
                FileCacheManager fileCacheManager = new FileCacheManager();
                String filePath = fileCacheManager.getOrCreateDir("/lecture/") + File.separator + url;
                File file = new File(filePath);
                return file.exists();
            }
        }
        return false;
    }
 
    /**
     * Shows loading, asks the server to enter the exam, then opens the exam screen and dismisses.
     * On failure loading is hidden and a toast is shown.
     */
    private void enterMock(final int examId)
    {
        if (getActivity() != null)
        {
            ((YQBaseActivity)getActivity()).showLoading();
        }
        // On success, the exam returned by the server supplies the questions and the JSON payload,
        // while the ids still come from the group and the tapped row.
        Injection.provideActivityRepository().mockEnter(examId, new YQICourseCallback<YQMockEnterModel>()
        {
            
            @Override
            public void onSuccess(YQMockEnterModel data)
            {
                if (getActivity() != null)
                {
                    ((YQBaseActivity)getActivity()).hideLoading();
                }
                launchExam(data.getExam().getQuestions(), data.getExam());
                // The dialog closes only after navigation has been requested; on failure it stays
                // open, so the row can be tapped again.
                dismissAllowingStateLoss();
            }
            
            @Override
            public void onFailure(ApiError error)
            {
                if (getActivity() != null)
                {
                    ((YQBaseActivity)getActivity()).hideLoading();
                    ((YQBaseActivity)getActivity()).showToastCompat(error.getMessage());
                }
            }
        });
    }
    
    /**
     * 用钻石购买补考
     */
    private void makeUpMock()
    {
        // Buys a make-up for the tapped exam, using the group id and the mockExam stored by the
        // row tap.
        Injection.provideActivityRepository()
            .mockMakeUp(mockGroup.getId(), mockExam.getId(), new YQResponseCallback()
            {
                
                @Override
                public void onFailure(ApiError error)
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToastCompat(error.getMessage());
                    }
                }
                
                @Override
                public void onSuccess()
                {
                    // On success, the exam is marked as made up, the tapped row is restyled as a
                    // retest button, the purchase panel is swapped back for the info panel and the
                    // PDF button may appear; the exam itself is not entered here.
                    getMockExam(YQMockListItemDialog.this).setMakeUp(1);
                    YQMockListItemDialog item = YQMockListItemDialog.this;
                    applyRetestStyle(item, ((TextView)getClickedView(YQMockListItemDialog.this)
                        .findViewById(R.id.mock_status)));
                    getBuyPanel(YQMockListItemDialog.this).setVisibility(View.GONE);
                    getInfoPanel(YQMockListItemDialog.this).setVisibility(View.VISIBLE);
                    updatePdfButton(YQMockListItemDialog.this, true);
                }
            });
    }
    
    /**
     * Joins the server's exam and questions with the group id, the group end time and the tapped
     * row's exam id.
     */
    private void launchExam(ArrayList<YQQuestion> questions, YQMockExam exam)
    {
        openExamScreen(exam, questions, mockGroup.getId(), mockExam.getId(), mockGroup.getEndTime());
    }
    
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
    }
    
    /**
     * Resolves the theme attribute for a row status background; callers store the result in the
     * shared typedValue.
     */
    private TypedValue resolveProvinceBackground(Activity activity)
    {
        return ViewStyler.getInstance().resolveAttrValue(activity, R.attr.dialog_mock_item_province_bg_drawable);
    }
    
    private TypedValue resolveRetestTextColor()
    {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(),
            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
    }
    
    /**
     * Gives a row status view the retest text, theme colour and background, and removes its
     * compound drawables, such as the crystal icon that costed rows get in onCreateView. With no
     * attached activity, only the text, the background from the last resolved typedValue and the
     * drawable removal are applied.
     */
    private void styleRetestButton(TextView button)
    {
        button.setText(R.string.go_retest);
        if (getActivity() != null)
        {
            button.setTextColor(ContextCompat.getColor(getActivity(), this.resolveRetestTextColor().resourceId));
        }
        if (getActivity() != null)
        {
            this.typedValue = this.resolveProvinceBackground(getActivity());
        }
        button.setBackgroundResource(this.typedValue.resourceId);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    
    /**
     * Fills the purchase panel with the cost and the user's crystal balance, records whether the
     * balance covers the cost, and swaps the panel in for the info panel. For example, a cost of
     * 10 with 8 crystals sets diamondsEnough to false, labels the buy button as not enough and
     * hides make_diamonds; with 12 crystals, the button reads as buy.
     */
    private void showRetestPanel(int diamondCount)
    {
        int userDiamondCount = UserSession.getInstance().getCrystals();
        // A zero cost restyles the tapped row as a plain retest button before the panel is filled.
        if (diamondCount == ITEM_STATE_ZERO)
        {
            this.styleRetestButton(((TextView)this.clickedView.findViewById(R.id.mock_status)));
        }
        this.diamondsEnough = userDiamondCount >= diamondCount;
        if (getActivity() != null)
        {
            ((TextView)this.rootView.findViewById(R.id.diamond_cost)).setText(getActivity().getString(R.string.retest_cost_diamond,
                diamondCount));
        }
        if (getActivity() != null)
        {
            ((TextView)this.rootView.findViewById(R.id.diamond_count)).setText(getActivity().getString(R.string.retest_account_diamond,
                userDiamondCount));
        }
        
        TextView buyDiamond = (TextView)this.rootView.findViewById(R.id.diamond_buy);
        TextView makeDiamondText = (TextView)this.rootView.findViewById(R.id.make_diamonds);
        TextView cancelView = (TextView)this.rootView.findViewById(R.id.cancel_item);
        // The listeners are attached each time the panel opens, and each call replaces the
        // previous listener on that view.
        makeDiamondText.setOnClickListener(this);
        buyDiamond.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        if (getActivity() != null)
        {
            if (this.diamondsEnough)
            {
                buyDiamond.setText(getActivity().getString(R.string.to_buy));
            }
            else
            {
                buyDiamond.setText(getActivity().getString(R.string.retest_diamond_not_enough));
                makeDiamondText.setVisibility(View.GONE);
            }
        }
        if (getActivity() != null)
        {
            buyDiamond.setTextColor(ContextCompat.getColor(getActivity(), this.resolveRetestTextColor().resourceId));
        }
        infoPanel.setVisibility(View.GONE);
        buyPanel.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v)
    {
        // Every button and row of the dialog reports here; a tap that FastClickChecker flags only
        // shows a toast.
        switch (v.getId())
        {
            case R.id.mock_container:
                if (FastClickChecker.isFastClick())
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                // The tapped row and its exam are kept because the purchase callback and
                // launchExam read them later.
                clickedView = v;
                mockExam = (YQMockExam)v.getTag();
                // A submitted exam opens its score, an unlocked exam or one from a group that
                // costs nothing is entered directly, and any other exam opens the purchase panel
                // with the group's crystal cost.
                if (mockExam.getSubmitStatus() > 0)
                {
                    openScorePage(mockExam.getId(), mockGroup.getId(), mockGroup.getEndTime());
                }
                else if (mockExam.isCanMakeUp() || mockGroup.getCrystals() == 0)
                {
                    enterMock(mockExam.getId());
                }
                else
                {
                    showRetestPanel(mockGroup.getCrystals());
                }
                break;
            case R.id.cancel:
                this.dismissAllowingStateLoss();
                break;
            case R.id.diamond_buy:
                if (FastClickChecker.isFastClick())
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                // With enough crystals, the make-up purchase runs and the dialog stays open for
                // its result; otherwise, the user is sent to buy crystals and the dialog closes.
                if (this.diamondsEnough)
                {
                    makeUpMock();
                }
                else
                {
                    openDiamondPurchase();
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.make_diamonds:
                if (FastClickChecker.isFastClick())
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                
                openDiamondPurchase();
                this.dismissAllowingStateLoss();
                break;
            case R.id.cancel_item:
                buyPanel.setVisibility(View.GONE);
                infoPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_mock_analysis_course:
                if (FastClickChecker.isFastClick())
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                String url = this.mockGroup.getCourseUrl();
                openAnalysisCourse(url);
                break;
            case R.id.see_pdf:
                if (FastClickChecker.isFastClick())
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                // Only the first PDF is checked; the button is made visible only when the list is
                // non-empty, so get(0) finds an entry. A group with a single exam opens the list
                // when that PDF is cached and otherwise needs a network to open YQOpenPDFDialog,
                // while groups with more exams always open the list.
                YQPdfInfo info = this.mockGroup.getPdfList().get(0);
                if (this.mockGroup.getExams().size() == 1)
                {
                    if (isPdfDownloaded(info))
                    {
                        openPdfList();
                    }
                    else
                    {
                        if (!NetworkHelper.isNetworkAvailable())
                        {
                            ((YQBaseActivity)getActivity()).showNoNetworkToast();
                            return;
                        }
                        openPdfDialog(info);
                    }
                }
                else
                {
                    openPdfList();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Lets the deep link handler try the course URL first, passing isVip as set by
     * showVipAnalysisName; a URL it does not handle opens in the in-app web view with sharing
     * enabled.
     */
    public void openAnalysisCourse(String url)
    {
        boolean isHandled =
            new YQAdsDeepLinkActivity(getActivity(), "全部模考页购课广告", null, isVip).handleUrl(url);
        if (!isHandled)
        {
            ARouter.getInstance().build("/base/web_view").withString("URL", url)
                .withInt("INTENT_AD_ID", 0).withBoolean("INTENT_SHARE", true)
                .withString("INTENT_FORWARD_TAG", "全部模考页购课广告").navigation();
        }
    }
    
    public void openDiamondPurchase()
    {
        ARouter.getInstance().build("/diamond/make_diamond").withString("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity")
            .navigation();
    }
    
    /**
     * The score route takes the lower-case keys exam_id, group_id and end_time, unlike the
     * upper-case keys of the exercise routes.
     */
    public void openScorePage(int examId, int groupId, long endTime)
    {
        ARouter.getInstance().build("/mock/score").withString("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity")
            .withInt("exam_id", examId).withInt("group_id", groupId).withLong("end_time", endTime).navigation();
    }
    
    /**
     * Adds the PDF dialog with a commit that tolerates state loss, so it is still added after the
     * activity has saved its state; it needs an attached activity.
     */
    private void openPdfDialog(YQPdfInfo info)
    {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        YQOpenPDFDialog openPDFDialog = new YQOpenPDFDialog(info, true);
        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(openPDFDialog, "openPDFDialog");
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * Sets isVip, which openAnalysisCourse later passes on. When the group has no VIP name, the
     * name of the first entry in the user's VIP list is used instead; if that list is empty too,
     * the VIP name view is hidden.
     */
    private void showVipAnalysisName()
    {
        if (this.mockGroup!=null && this.getActivity()!=null) {
            isVip = this.mockGroup.isVip();
            if (!isVip) {
                return;
            }
            TextView mockName = (TextView) this.rootView.findViewById(com.zalravia.R.id.analysis_course_vip_name);
            mockName.setVisibility(View.VISIBLE);

            String vipName = this.mockGroup.getVipName();
            if (TextUtils.isEmpty(vipName) && YQUserPrivilege.getInstance().getVipListModel().getList().isEmpty()) {
                mockName.setVisibility(View.GONE);
                return;
            }
            mockName.setText(getString(R.string.vip_mock_analysis_course, TextUtils.isEmpty(vipName) ?
                    ((VipDetailBean)YQUserPrivilege.getInstance().getVipListModel().getList().get(0)).getName() : vipName));
        }
    }
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.dialog_single_mock_list, container);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        // Without a group, the dialog stays empty and only the close button responds.
        if (mockGroup == null)
        {
            return rootView;
        }
        buyPanel = rootView.findViewById(R.id.dialog_buy);
        pdfButton = (ImageView)rootView.findViewById(R.id.see_pdf);
        infoPanel = rootView.findViewById(R.id.dialog_info);
        analysisCourseText = (TextView)rootView.findViewById(R.id.analysis_course);
        analysisCourseLayout = (RelativeLayout)rootView.findViewById(R.id.layout_mock_analysis_course);
        pdfButton.setOnClickListener(this);
        LinearLayout layoutContainer = (LinearLayout)rootView.findViewById(R.id.layout_container);
        // 把考试对应的view加入content中
        for (final YQMockExam mockExam : mockGroup.getExams())
        {
            // Each row is tagged with its exam below, and its clicks come back to onClick, which
            // reads that tag.
            View mockItem = inflater.inflate(R.layout.item_single_mock_list, null);
            mockItem.setOnClickListener(this);
            ((TextView)mockItem.findViewById(R.id.mock_name)).setText(mockExam.getCourse());
            TextView mockText = (TextView)mockItem.findViewById(R.id.mock_status);
            // Submitted rows show the score label with the exam status background, unlocked rows
            // and rows of a free group get the retest style, and rows that cost crystals get a
            // crystal icon. All rows except the costed ones allow the PDF button.
            if (mockExam.getSubmitStatus() > 0)
            {
                if (getActivity() != null)
                {
                    // The colour attribute is resolved into typedValue only so its resourceId can
                    // be read right away, before typedValue is replaced by the status background.
                    getActivity().getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, typedValue, true);   
                }
                mockText.setText(R.string.score_result);
                if (getActivity() != null)
                {
                    mockText.setTextColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));
                }
                if (getActivity() != null)
                {
                    typedValue = ViewStyler.getInstance().resolveAttrValue(getActivity(),
                        R.attr.dialog_mock_item_exam_status_button_drawable);
                }
                mockText.setBackgroundResource(typedValue.resourceId);
                mockText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                showPdfButton(true);
            }
            else if (mockExam.isCanMakeUp())
            {
                styleRetestButton(mockText);
                showPdfButton(true);
            }
            else
            {
                if (mockGroup.getCrystals() == 0)
                {
                    styleRetestButton(mockText);
                    showPdfButton(true);
                }
                else
                {
                    showPdfButton(false);
                    mockText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mock_retest_cost_diamond, 0, 0, 0);
                }
                // Both free and costed rows get the retest colour and background here, so costed
                // rows, which skip styleRetestButton, still match that look.
                if (getActivity() != null)
                {
                    mockText.setTextColor(ContextCompat.getColor(getActivity(), resolveRetestTextColor().resourceId));
                }
                if (getActivity() != null)
                {
                    this.typedValue = resolveProvinceBackground(getActivity());
                }
                mockText.setBackgroundResource(this.typedValue.resourceId);
            }
            mockItem.setTag(mockExam);
            layoutContainer.addView(mockItem);
        }
        // The analysis course entry is shown only when the group has a course URL; its click goes
        // to openAnalysisCourse.
        if (!TextUtils.isEmpty(mockGroup.getCourseUrl()))
        {
            analysisCourseText.setText(mockGroup.getCourseDesc());
            analysisCourseLayout.setVisibility(View.VISIBLE);
            analysisCourseLayout.setOnClickListener(this);
        }
        // Runs after all rows are built and sets the isVip value used by later analysis course
        // clicks.
        showVipAnalysisName();
        return rootView;
    }
}
