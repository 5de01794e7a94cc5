/*
 * Shows a list of questions one per page, each page with two web views, and a drag handle that
 * moves the boundary between them. The adapter builds a fixed pool of page views that pages reuse
 * by position modulo the visible count. Each load turns the question into JSON and passes it to a
 * local HTML page through javascript: calls. Forward types 15 and 19 keep every question plus a
 * wrong-answer subset built from the user-answers JSON, so setUserAnswers must come before pages
 * load or refresh(true) runs. Other forward types keep an ad list instead. The boundary position
 * is stored in the activity's one-element LayoutParams arrays, so questions sharing a material
 * keep it.
 */
package com.zalravia.map.error;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.explain.YQExerciseExplainBaseActivity;

import app.util.AppConstants;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.mission.popup.FontZoomTouchListener;
import app.cache.NoteCache;
import app.download.ImageFileUtils;
import app.logging.interceptor.Logger;
import app.net.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YQMistakePagerAdapter extends YQPagerAdapterError {

    /**
     * Set only in forward types 15 and 19, where it starts as the same list object as questions;
     * otherwise it stays null.
     */
    private ArrayList<YQQuestion> allQuestions;
    /**
     * Filled only by refresh(true), which clears and refills it, so a reference obtained from
     * getWrongQuestions stays current.
     */
    private ArrayList<YQQuestion> wrongQuestions;
    /**
     * Updated on every move event so each move applies only the change since the previous event;
     * downX and downY keep the press point for the tap test on release.
     */
    public int lastTouchY;
    public int downX;
    public int downY;
    public YQExerciseExplainBaseActivity activity;

    /**
     * Only the first entry is read, for its bg_url; forward types 15 and 19 start with null here.
     */
    private List<YQAd> adList;
    /**
     * Picks the template and the init call: 2 and 18 load table.html, 15, 19 and 20 load
     * exercise.html, all others load analytical.html.
     */
    private int fromType;
    /**
     * 1 only when the forward type is 1; it is written into each question before init, except in
     * forward types 2, 15 and 19.
     */
    private int favoriteFlag;


    /**
     * Keyed by question id as a string; each value is an object whose "answer" string becomes the
     * question's user answer.
     */
    private JSONObject userAnswers;

    /**
     * Holds positions, not pool slots; a position's HTML templates are loaded only the first time
     * it is seen, and later loads only resend data.
     */
    private ArrayList<Integer> loadedPositions = new ArrayList<>();

    /**
     * A null question list becomes an empty one. The pool is sized by getCurrentVisibleCount(),
     * which is read after initSlotPositions().
     */
    public YQMistakePagerAdapter(final YQExerciseExplainBaseActivity activity, ArrayList<YQQuestion> questions, int forwardType) {
        this.fromType = forwardType;
        this.activity = activity;
        this.favoriteFlag = forwardType == 1 ? 1 : 0;
        if (questions != null) {
            this.questions = questions;
        } else {
            this.questions = new ArrayList<>();
        }
        if (forwardType == 15 || forwardType == 19) {
            allQuestions = this.questions;
            wrongQuestions = new ArrayList<YQQuestion>();
        } else {
            adList = new ArrayList<YQAd>();
        }

        pageViews = new ArrayList<View>();
        initSlotPositions();
        for (int i = 0; i < getCurrentVisibleCount(); i++) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.web_material, null);
            final YQQWebView webView = view.findViewById(R.id.original_web);
            final YQQWebView materialWebView = view.findViewById(R.id.material_web);
            pageViews.add(view);
            // The themed background colour is resolved from an attribute and applied only to the
            // question web view.
            TypedValue m_settingsThemeColor = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212,
                    m_settingsThemeColor, true);
            webView.setBackgroundColor(ContextCompat.getColor(activity, m_settingsThemeColor.resourceId));
            new FontZoomTouchListener(webView, activity);
            new FontZoomTouchListener(materialWebView, activity);
            webView.setWebChromeClient(activity.createWebChromeClient());
            materialWebView.setWebChromeClient(activity.createWebChromeClient());
            // Only the question web view gets the page-finished client, tagged with its pool slot
            // index.
            webView.setWebViewClient(new PageFinishedClient(i));
        }
    }

    /**
     * Moving the handle shifts the handle and topWeb's top margin by the same delta and grows
     * bottomWeb's height by it. The handle is held between 50 dp from the top and 225 dp above the
     * screen bottom. One-element arrays give the anonymous listener mutable state it can capture.
     * isFirst and isLast are never reset within one binding, so every later clamp at a bound
     * reuses the height captured the first time that bound was hit.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindDragDivider(final ImageView divider, final YQQWebView topWeb, final YQQWebView bottomWeb) {
        final boolean[] isFirst = {true};
        final boolean[] isLast = {true};
        final int[] firstHeight = {0};
        final int[] lastHeight = {0};
        ViewStyler.getInstance().setImageViewResAttr(activity, divider, R.attr.act_material_slide);
        // Measuring with UNSPECIFIED specs gives the handle's natural height before layout; it is
        // the gap left between the handle and topWeb when clamped.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        divider.measure(w, h);
        final int handleHeight = divider.getMeasuredHeight();
        divider.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The live params are copied into the activity on every event, so the next page on
                // the same material can reapply the dragged split.
                activity.answerLayoutParams[0] = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                activity.questionLayoutParams[0] = (RelativeLayout.LayoutParams) topWeb.getLayoutParams();
                activity.bottomLayoutParams[0] = (RelativeLayout.LayoutParams) bottomWeb.getLayoutParams();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY();
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a last Y of 400 and a current Y of 412 give dy 12, so the
                        // handle and topWeb move down 12 px and bottomWeb grows by 12 px.
                        int dy = (int) event.getRawY() - lastTouchY;
                        int dividerTop = divider.getTop() + dy;
                        int topWebTop = topWeb.getTop() + dy;
                        int bottomHeight = bottomWeb.getHeight() + dy;

                        activity.answerLayoutParams[0].topMargin = dividerTop;
                        activity.questionLayoutParams[0].topMargin = topWebTop;
                        // maxY depends on screen height; on a short screen it can fall below minY,
                        // and then both clamps run and the maxY branch wins.
                        int maxY = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(225.0F);
                        int minY = AppStateUtils.getInstance().dpToPxFromApp(50.0F);
                        activity.bottomLayoutParams[0].height = bottomHeight;

                        if (dividerTop <= minY) {
                            if (isFirst[0]) {
                                firstHeight[0] = bottomHeight;
                            }
                            // This overwrites the unclamped values just set. Example: a first
                            // captured height of 300 and a handle of 20 give 320, with the handle
                            // at minY and topWeb at minY + 20.
                            activity.bottomLayoutParams[0].height = firstHeight[0] + handleHeight;
                            activity.answerLayoutParams[0].topMargin = minY;
                            activity.questionLayoutParams[0].topMargin = minY + handleHeight;
                            isFirst[0] = false;
                        }

                        if (dividerTop >= maxY) {
                            if (isLast[0]) {
                                lastHeight[0] = bottomHeight;
                            }
                            activity.bottomLayoutParams[0].height = lastHeight[0];
                            activity.answerLayoutParams[0].topMargin = maxY;
                            activity.questionLayoutParams[0].topMargin = maxY + handleHeight;
                            isLast[0] = false;
                        }

                        divider.setLayoutParams(activity.answerLayoutParams[0]);
                        topWeb.setLayoutParams(activity.questionLayoutParams[0]);
                        bottomWeb.setLayoutParams(activity.bottomLayoutParams[0]);
                        // Resets the reference point so the next move measures only its own
                        // distance.
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the press on both axes counts as a tap and
                        // goes to performClick; any exception from it is dropped. Otherwise the
                        // final params are applied again.
                        if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                            try {
                                divider.performClick();
                            } catch (Exception e) {

                            }
                        } else {
                            divider.setLayoutParams(activity.answerLayoutParams[0]);
                            topWeb.setLayoutParams(activity.questionLayoutParams[0]);
                            bottomWeb.setLayoutParams(activity.bottomLayoutParams[0]);
                        }
                        break;
                }
                // Returning true consumes every event, so the whole gesture stays with the handle.
                return true;
            }
        });
    }

    /**
     * Out-of-range positions are ignored. The order is: show the page, load templates once per
     * position, attach the user answer and note, fix note image URLs, send init, then lay out the
     * split. Any exception in the data steps is printed, and the scroll notify and font-size call
     * still run.
     */
    @Override
    public void onPageLoaded(View view, int position) {
        if (questions == null || position < 0 || position >= questions.size()) {
            return;
        }
        final YQQWebView webView = view.findViewById(R.id.original_web);
        final YQQWebView materialWebView = view.findViewById(R.id.material_web);
        final ImageView slider = view.findViewById(R.id.slider);
        View parent = view.findViewById(R.id.parent);
        parent.setVisibility(View.VISIBLE);
        if (!loadedPositions.contains(position)) {
            loadedPositions.add(position);
            materialWebView.loadUrl("file:///android_asset/html/new_material.html");
            if (fromType == 2) {
                webView.loadUrl("file:///android_asset/html/table.html");
            } else if (fromType == 15 || fromType == 19) {
                webView.loadUrl("file:///android_asset/html/exercise.html");
            } else if (fromType == 18) {
                webView.loadUrl("file:///android_asset/html/table.html");
            } else if(fromType == 20) {
                webView.loadUrl("file:///android_asset/html/exercise.html");
            }else {
                webView.loadUrl("file:///android_asset/html/analytical.html");
            }
        }
        try {
            YQQuestion question = questions.get(position);
            if (fromType == 15 || fromType == 19) {
                String id = String.valueOf(question.getId());
                // A missing id clears any earlier user answer, so an answer left over from an
                // earlier load does not stay.
                if (userAnswers.has(id)) {
                    question.setUserAnswer(userAnswers.optJSONObject(id).optString("answer"));
                } else {
                    question.setUserAnswer(null);
                }
            }

            // A cached note is used only if the question has none and the cached id is non-zero.
            if (question.getQuestionNote() == null) {
                NotesBookListModel note = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (note != null && note.getId() != 0) {
                    question.setQuestionNote(note);
                }
            }
            // Empty URLs are dropped, and any URL not containing the CDN base gets it as a prefix.
            // Example: "a/b.png" becomes base + "a/b.png". Already-prefixed URLs pass unchanged,
            // so repeat loads do not prefix twice.
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                List<String> urls = new ArrayList<>();
                for (String url : question.getQuestionNote().getImageUrl()) {
                    if (TextUtils.isEmpty(url)){
                        continue;
                    }
                    if (!url.contains(ApiUrls.getCdnUrlForEnv())) {
                        url = ApiUrls.getCdnUrlForEnv() + url;
                    }
                    urls.add(url);
                }
                question.getQuestionNote().setImageUrl(urls);
            }

            // Round-tripping through JSONObject checks the Gson output parses as JSON; the result
            // is also logged.
            String questionJson = new JSONObject(YQGsonUtils.toJson(question)).toString();
            Logger.logInfo(questionJson);

            // With no ads, optString returns "", so the page receives '' as the background
            // argument.
            JSONObject ad;
            if (adList != null && adList.size() > 0) {
                ad = new JSONObject(YQGsonUtils.toJson(adList.get(0)));
            } else {
                ad = new JSONObject();
            }

            if (fromType == 2) {
                // Only when online and some image is not stored locally is the JSON sent as is;
                // otherwise the adapter's imagePath is put on the question and the JSON rebuilt.
                if (NetworkHelper.isNetworkAvailable() && !ImageFileUtils.allImagesExist(questionJson)) {
                    webView.loadUrl("javascript:init(" + questionJson + ", '" + ad.optString("bg_url") + "')");
                } else {
                    question.setImagePath(this.imagePath);
                    questionJson = new JSONObject(YQGsonUtils.toJson(question)).toString();
                    webView.loadUrl("javascript:init(" + questionJson + ", '" + ad.optString("bg_url") + "')");
                }
            } else if (fromType == 15 || fromType == 19) {
                if (NetworkHelper.isNetworkAvailable() && !ImageFileUtils.allImagesExist(questionJson)) {
                    JSONObject json = new JSONObject(YQGsonUtils.toJson(question));
                    // An answer_number of 0 is removed before init; this mode's init gets no
                    // background argument.
                    if (json.has("answer_number")){
                        if (json.optInt("answer_number") == 0) {
                            json.remove("answer_number");
                        }
                    }
                    webView.loadUrl("javascript:init(" + json + ")");
                } else {
                    question.setImagePath(this.imagePath);
                    JSONObject json = new JSONObject(YQGsonUtils.toJson(question));
                    if (json.has("answer_number")) {
                        if (json.optInt("answer_number") == 0) {
                            json.remove("answer_number");
                        }
                    }
                    webView.loadUrl("javascript:init(" + json + ")");
                }
            } else {
                if (NetworkHelper.isNetworkAvailable() && !ImageFileUtils.allImagesExist(questionJson)) {
                    question.setFavorite(favoriteFlag);
                    questionJson = new JSONObject(YQGsonUtils.toJson(question)).toString();
                    webView.loadUrl("javascript:init(" + questionJson + ", '" + ad.optString("bg_url") + "')");
                } else {
                    question.setFavorite(favoriteFlag);
                    question.setImagePath(this.imagePath);
                    questionJson = new JSONObject(YQGsonUtils.toJson(question)).toString();
                    webView.loadUrl("javascript:init(" + questionJson + ", '" + ad.optString("bg_url") + "')");
                }
            }

            // These offsets are the starting split used whenever a new material appears.
            int splitOffset = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
            int sliderOffset = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
            RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (question.getMaterialId() != 0) {
                materialWebView.loadUrl("javascript:init(" + questionJson + ")");
                // selectedPosition holds the last material id laid out. A different id resets the
                // split to the defaults. The same id reapplies the activity's stored params, which
                // keeps a dragged split across questions of one material.
                if (activity.selectedPosition != question.getMaterialId()) {
                    activity.selectedPosition = question.getMaterialId();
                    bottomParams.height = splitOffset;
                    sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    sliderParams.topMargin = sliderOffset;
                    questionParams.topMargin = splitOffset;
                    activity.answerLayoutParams[0] = sliderParams;
                    activity.questionLayoutParams[0] = questionParams;
                    activity.bottomLayoutParams[0] = bottomParams;
                    webView.setLayoutParams(questionParams);
                    slider.setLayoutParams(sliderParams);
                    materialWebView.setLayoutParams(bottomParams);
                } else {
                    if (activity.answerLayoutParams[0] != null) {
                        slider.setLayoutParams(activity.answerLayoutParams[0]);
                        webView.setLayoutParams(activity.questionLayoutParams[0]);
                        materialWebView.setLayoutParams(activity.bottomLayoutParams[0]);
                    }
                }
            } else {
                // With no material the question view gets fresh full-size params with no top
                // margin; the slider and material view params are left as they were.
                webView.setLayoutParams(questionParams);
            }
            // Rebinding on every load replaces the previous touch listener and restarts its clamp
            // state.
            bindDragDivider(slider, webView, materialWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.notifyScrollChanged();
        materialWebView.notifyScrollChanged();
        // The font size comes from LocalStore, defaulting to 1, and is resent after each load so
        // new content uses it.
        webView.loadUrl("javascript:fsize_change(" + LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1) + ")");
    }

    @Override
    public void onPageSelected(View view, int position) {

    }

    @Override
    public void onPageResized(View view, int position, int dstY) {

    }


    /**
     * Null outside forward types 15 and 19.
     */
    public List<YQQuestion> getWrongQuestions() {
        return wrongQuestions;
    }

    /**
     * Outside forward types 15 and 19 both choices return null.
     */
    public ArrayList<YQQuestion> getQuestions(boolean wrongOnly) {
        return wrongOnly ? wrongQuestions : allQuestions;
    }

    /**
     * The page is found by its pool slot, position modulo the visible count. showParse(0) hides
     * the analysis, and the font size is then sent again.
     */
    public void hideParse(int position) {
        if (position >= 0 && position < questions.size()) {
            View pageView = pageViews.get(position % getCurrentVisibleCount());
            YQQWebView webView = pageView.findViewById(R.id.original_web);
            webView.loadUrl("javascript:showParse(0)");
            webView.notifyScrollChanged();
            webView.loadUrl("javascript:fsize_change(" + LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 1) + ")");
        }
    }

    /**
     * Offline this does nothing, not even storing the note. There is no range check on position.
     * The URLs are fixed on the same object the question now holds, then that object is sent to
     * note_change.
     */
    public void setQuestionNote2(int position, NotesBookListModel notesBean) {
        if (NetworkHelper.isNetworkAvailable()) {
            questions.get(position).setQuestionNote(notesBean);
            if (notesBean != null && notesBean.getImageUrl() != null) {
                List<String> urls = new ArrayList<>();
                for (String url : notesBean.getImageUrl()) {
                    if (TextUtils.isEmpty(url)){
                        continue;
                    }
                    if (!url.contains(ApiUrls.getCdnUrlForEnv())) {
                        url = ApiUrls.getCdnUrlForEnv() + url;
                    }
                    urls.add(url);
                }
                notesBean.setImageUrl(urls);
            }

            View pageView = pageViews.get(position % getCurrentVisibleCount());
            YQQWebView webView = pageView.findViewById(R.id.original_web);
            webView.loadUrl("javascript:note_change(" + YQGsonUtils.toJson(notesBean) + ")");
            webView.notifyScrollChanged();
        }
    }

    /**
     * After showParse(1), the question's current note is passed back through setQuestionNote2, so
     * its URLs are fixed and it is resent.
     */
    public void showParse2(int position) {
        if (position >= 0 && position < questions.size()) {
            View pageView = pageViews.get(position % getCurrentVisibleCount());
            YQQWebView webView = pageView.findViewById(R.id.original_web);
            webView.loadUrl("javascript:showParse(" + 1 + ")");

            setQuestionNote2(position, questions.get(position).getQuestionNote());
        }
    }

    public void setAdList(List<YQAd> ads) {
        this.adList = ads;
    }

    /**
     * Only the field is replaced; no change notification is sent, so the caller must trigger one.
     * In forward types 15 and 19 allQuestions follows the new list.
     */
    public void setQuestions2(ArrayList<YQQuestion> questions) {
        if (questions != null) {
            this.questions = questions;
        } else {
            this.questions = new ArrayList<>();
        }
        if (fromType == 15 || fromType == 19) {
            allQuestions = this.questions;
        }
    }

    /**
     * With wrongOnly true, the wrong questions are rebuilt from the stored user answers. A question
     * counts as wrong only if it was answered and the answer differs. An empty result throws, and
     * the displayed list is then left unchanged. This is only usable in modes 15 and 19, where
     * allQuestions and wrongQuestions exist.
     */
    public void refresh(boolean wrongOnly) throws Exception{
        if (wrongOnly) {
            ArrayList<YQQuestion> found = new ArrayList<YQQuestion>();
            for (YQQuestion question : allQuestions) {
                String id = String.valueOf(question.getId());
                if (userAnswers.has(id)) {
                    // User answers are reset on every question, not only the wrong ones, so later
                    // page loads see the same values.
                    question.setUserAnswer(userAnswers.optJSONObject(id).optString("answer"));
                } else {
                    question.setUserAnswer(null);
                }
                if (!TextUtils.isEmpty(question.getUserAnswer())
                        && !question.getUserAnswer().equals(question.getAnswer().getAnswer())) {
                    found.add(question);
                }
            }
            if (found.size() == 0) {
                throw new Exception();
            }
            // Clearing and refilling keeps the same list object that getWrongQuestions returns.
            wrongQuestions.clear();
            wrongQuestions.addAll(found);
            setQuestions(wrongQuestions);
        } else {
            setQuestions(allQuestions);
        }
        notifyDataSetChanged();
    }

    /**
     * Needed before any page load or refresh(true) in forward types 15 and 19, which read it
     * without a null check.
     */
    public void setUserAnswers(JSONObject userAnswers) {
        this.userAnswers = userAnswers;
    }

}
