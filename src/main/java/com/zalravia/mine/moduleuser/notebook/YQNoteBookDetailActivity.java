/*
 * Shows one saved note, with its text, up to three images, update time and the knowledge point it
 * belongs to, and lets the user edit it, delete it or open the question it was written on. The
 * note arrives as the "notesBean" intent extra and is held in noteModel, which bindNoteData
 * renders and which is replaced when an edit screen returns one. Deleting or editing only sets the
 * deleted or edited flag; onBackPressed turns these into result code 81 or 80 for the caller.
 * Visitors who tap edit go through a one-key login or a fallback login dialog first, and
 * loginIntercepted records whether that step has already been passed.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQCommonDialog;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQKnowLedgesEntity;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import com.zalravia.util.HtmlUtils;
import lib.app.store.cache.KnowledgeCache;
import app.image.glide.GlideImageLoader;
import app.net.url.ApiUrls;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@Route(path = "/mine/note_book_detail")
public class YQNoteBookDetailActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Set in initViews from the intent and replaced in onActivityResult; every other method
     * assumes it is non-null.
     */
    private NotesBookListModel noteModel;
    private TextView contentText;            //笔记内容
    private LinearLayout imageLayout;
    private LinearLayout editLayout;        //编辑 删除布局
    private ScrollView scrollView;
    private LinearLayout emptyLayout;
    private ImageView firstImage;    //图片1
    private ImageView secondImage;    //图片2
    private ImageView thirdImage;    //图片3
    private TextView timeText;        //刷新时间
    private TextView sourceText;
    private RelativeLayout nextLayout;
    /**
     * When true, back returns result 81 and takes precedence over edited.
     */
    private boolean deleted = false;
    private boolean edited = false;
    /**
     * Set by the one-key login utility's callback and cleared when the login dialog is dismissed;
     * while true, tapping edit goes straight to the editor even for a visitor.
     */
    private boolean loginIntercepted = false;

    /**
     * 删除笔记
     */
    private void removeNote(int id) {
        // The server deletes the note by id; on success the content and edit bar are hidden and
        // the empty layout shown, so the screen stays open until back reports the deletion.
        showLoading();
        Injection.provideUserRepository().questionDelNote(id, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError paramError) {
                hideLoading();
                showToast(paramError.getMessage());
            }

            @Override
            public void onSuccess() {
                hideLoading();
                deleted = true;
                editLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadKnowledge(int knowledgeId) {
        showLoading();
        Injection.provideUserRepository().getKnowledgeByIds(knowledgeId, new YQICourseCallback<YQKnowLedgesEntity.BodyBean>() {
            @Override
            public void onSuccess(YQKnowLedgesEntity.BodyBean body) {
                hideLoading();
                if (body.getKnowledges() != null && !body.getKnowledges().isEmpty()) {
                    String centerName = body.getKnowledges().get(0).getName();
                    KnowledgeCache.getInstance().saveKnowledgeName(noteModel.getId(), centerName);
                    sourceText.setVisibility(View.VISIBLE);
                    // The string resource takes the name as a format argument and is parsed as
                    // HTML, so markup in the resource survives into the TextView.
                    Spanned text = HtmlUtils.fromHtml(getResources().getString(R.string.note_book_know_ledge, centerName));
                    sourceText.setText(text);
                }

            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    private void showKnowledge() {
        // Offline, the source line is filled only from a name cached by an earlier online visit;
        // with nothing cached it stays in whatever visibility the layout gives it.
        if (!NetworkHelper.isNetworkAvailable()) {
            String centerName = KnowledgeCache.getInstance().getKnowledgeName(noteModel.getId());
            if (!TextUtils.isEmpty(centerName)) {
                Spanned text = HtmlUtils.fromHtml(getResources().getString(R.string.note_book_know_ledge, centerName));
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(text);
            }
            return;
        }

        // A knowledge id of 0 is treated as "no knowledge point", so no request is made and no
        // source line is shown.
        if (noteModel.getKnowledgeId() == 0) {
            return;
        } else {
            loadKnowledge(noteModel.getKnowledgeId());
        }
    }

    private void initViews() {
        initToolbar();
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
        setActionBarColor(typedValue.resourceId);
        showHomeAsUp();
        // Must run before bindNoteData, showKnowledge and the note_id tracking in onCreate, all of
        // which dereference noteModel.
        noteModel = getIntent().getParcelableExtra("notesBean");
        contentText = findViewById(R.id.tv_content);
        imageLayout = findViewById(R.id.ll_img);
        editLayout = findViewById(R.id.ll_edit);
        scrollView = findViewById(R.id.scrollview);
        emptyLayout = findViewById(R.id.ll_empty_note_book);
        firstImage = findViewById(R.id.iv_content1);
        secondImage = findViewById(R.id.iv_content2);
        thirdImage = findViewById(R.id.iv_content3);
        nextLayout = findViewById(R.id.rl_next);
        timeText = findViewById(R.id.tv_time);
        sourceText = findViewById(R.id.tv_source);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.rl_next).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        bindNoteData();

    }

    private void bindNoteData() {
        //笔记
        contentText.setText(noteModel.getNote());

        // Reset before binding so that rebinding after an edit with fewer images hides the old
        // ones; INVISIBLE keeps each slot's space in the row.
        firstImage.setVisibility(View.INVISIBLE);
        secondImage.setVisibility(View.INVISIBLE);
        thirdImage.setVisibility(View.INVISIBLE);
        //图片
        if (noteModel.getImageUrl() == null || noteModel.getImageUrl().isEmpty()) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            // The loop visits every URL, but only indices 0 to 2 have an ImageView, so a fourth or
            // later image is never shown.
            for (int i = 0; i < noteModel.getImageUrl().size(); i++) {
                String noteImgUrl;
                //本地图片和完整地址直接使用，其余补全图片域名
                if (noteModel.getImageUrl().get(i).contains("note_book_img_") || noteModel.getImageUrl().get(i).contains("http")) {
                    noteImgUrl = noteModel.getImageUrl().get(i);
                } else {
                    // A bare path such as "a/b.png" becomes the environment's CDN base followed by
                    // "a/b.png"; URLs containing "http" or the local "note_book_img_" marker are
                    // left as they are.
                    noteImgUrl = ApiUrls.getCdnUrlForEnv() + noteModel.getImageUrl().get(i);
                }

                if (i == 0) {
                    firstImage.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageWithDefault(this, noteImgUrl, firstImage, R.drawable.bg_placeholder_notebook);
                } else if (i == 1) {
                    secondImage.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageWithDefault(this, noteImgUrl, secondImage, R.drawable.bg_placeholder_notebook);
                } else if (i == 2) {
                    GlideImageLoader.loadImageWithDefault(this, noteImgUrl, thirdImage, R.drawable.bg_placeholder_notebook);
                    thirdImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // The formatted date string is what the yesterday and today checks parse; a yesterday time
        // shows the localized word, a today time shows only the clock time, and anything older
        // shows the full date.
        String time = TimeUtils.getInstance().formatDate(noteModel.getUpdateTime());
        try {
            if (TimeUtils.getInstance().isYesterday(time)) {
                timeText.setText(getResources().getString(R.string.yesterday));
            } else if (TimeUtils.getInstance().isToday(time)) {
                timeText.setText(TimeUtils.getInstance().formatTime(noteModel.getUpdateTime()));
            } else {
                timeText.setText(time);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    private void navigateToEdit() {
        // Request code 80 is shared with the question detail screen; onActivityResult treats any
        // returned "notesBean" on that code as the new note, and a missing one as a deletion.
        ARouter.getInstance().build("/mine/note_book_edit").
                withInt("questionId", noteModel.getQuestionId()).
                withParcelable("notesBean", noteModel).navigation(this, 80);
    }

    private void resetLoginIntercept() {
        loginIntercepted = false;
    }

    private void setLoginIntercept(boolean status) {
        loginIntercepted = status;
    }

    private void openImage(int index) {
        // Guards taps on image slots beyond the list size, for example tapping the third slot when
        // the note has only two images.
        if (noteModel.getImageUrl() == null || noteModel.getImageUrl().isEmpty() || noteModel.getImageUrl().size() <= index) {
            return;
        }

        // As in bindNoteData, local images and complete addresses are used as they are; other
        // paths get the image base URL.
        String coverUrl = noteModel.getImageUrl().get(index);
        if (!coverUrl.contains("note_book_img_") && !coverUrl.contains("http")) {
            coverUrl = ApiUrls.getCdnUrlForEnv() + coverUrl;
        }

        // The image viewer receives the same resolved URL the thumbnail was loaded from.
        ARouter.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                .withString("INTENT_IMAGE_URL", coverUrl)
                .navigation();
    }

    private void showLoginDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog interceptLoginDialog = new YQInterceptLoginDialog();
        // Source 44 matches the one passed to the one-key login, and request code 999 identifies
        // this login flow.
        interceptLoginDialog.setAlertSource(44);
        interceptLoginDialog.setPageParams(pageTracker.getParams());
        interceptLoginDialog.setRequestCode(999);
        // Dismissing the dialog clears loginIntercepted, so the next edit tap by a visitor starts
        // the login flow again.
        interceptLoginDialog.setDismissListener(this::resetLoginIntercept);
        interceptLoginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                // Called once the dialog's login step completes, and opens the editor directly
                // without rechecking visitor state.
                openEdit(YQNoteBookDetailActivity.this);
            }
        });
        interceptLoginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView description) {
                description.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });

        if (!interceptLoginDialog.isAdded()) {
            transaction.add(interceptLoginDialog, "InterceptLoginDialog");
            transaction.commitAllowingStateLoss();
        } else {
            interceptLoginDialog.dismiss();
        }
    }

    private void startOneKeyLogin() {
        // Without a page tracker there are no tracking params to pass, so the login flow is not
        // started and the edit tap does nothing.
        if (this.pageTracker == null) {
            return;
        }

        YQNoteBookDetailActivity me = this;
        YQSYLoginUtils.getInstance().startOneKeyLoginInternal(this, pageTracker.getParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 44, 1002, new YQSYLoginUtils.OneKeyListener() {
            @Override
            public void onLoginStatus(int status) {
                return ;
            }

            @Override
            public void onLoginResult(int result) {
                // Only a result of 1 opens the editor; any other result leaves the user on this
                // page.
                if (result == 1) {
                    openEdit(me);
                }
            }
        }, () -> me.showLoginDialog(),
                (status) -> setLoginIntercept(status));
    }

    public void  openQuestionDetail(){
        // Checked before showing the loading indicator, so an offline tap shows a toast and never
        // leaves a spinner up.
        if (!NetworkHelper.isNetworkAvailable()){
            showToast(getResources().getString(R.string.no_network_message));
            return;
        }
        showLoading();
        JSONArray questionIds = new JSONArray();
        questionIds.put(noteModel.getQuestionId());
        Injection.provideMapLevelRepository().getQuestionByIds(questionIds, new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions) {
                hideLoading();
                // An empty result and a question whose status is 1 both produce the same
                // question-deleted toast instead of navigating.
                if (questions == null || questions.isEmpty()){
                    showToast(getResources().getString(R.string.question_delete_text));
                }else {
                    if (questions.get(0).getStatus()==1){
                        showToast(getResources().getString(R.string.question_delete_text));
                    }else {
                        List<String> list = new ArrayList<>();
                        for (String url : questions.get(0).getQuestionNote().getImageUrl()) {
                            if (!TextUtils.isEmpty(url)){
                                // Each non-empty image path gets the CDN base unless it already
                                // contains it, and empty entries are dropped; the list is then
                                // written back onto the question before it is passed on.
                                if (!url.contains(ApiUrls.getCdnUrlForEnv())){
                                    url = ApiUrls.getCdnUrlForEnv()+url;
                                }
                                list.add(url);
                            }
                        }
                        questions.get(0).getQuestionNote().setImageUrl(list);
                        ARouter.getInstance().build("/mine/note_nook_question_detail").withParcelable("questionStr", questions.get(0)).navigation(YQNoteBookDetailActivity.this,80);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // On failure the loading indicator is not hidden here; the shared error handler
                // receives the error.
                handleError(YQNoteBookDetailActivity.this, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive on code 80 from both the editor and the question detail screen. A null
        // intent, such as backing out without a result, changes nothing.
        if (data != null && requestCode == 80) {
            NotesBookListModel noteModel = data.getParcelableExtra("notesBean");
            // A returned intent without a note is taken to mean the note was deleted on the other
            // screen, so the same empty state as a local delete is shown.
            if (noteModel == null) {
                deleted = true;
                editLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                this.noteModel = noteModel;
                edited = true;
                // Rebinding shows the new text, images and time, but the knowledge source line is
                // not reloaded.
                bindNoteData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (deleted) {
            Intent intent = new Intent();
            // On deletion, noteModel is still the last known note, so the caller can identify
            // which entry to remove.
            intent.putExtra("notesBean", noteModel);
            setResult(81, intent);
            finish();
        } else if (edited) {
            Intent intent = new Intent();
            intent.putExtra("notesBean", noteModel);
            setResult(80, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_edit) {
            // Visitors are sent to login first unless a login step has already been recorded for
            // this screen.
            if (isVisitor && !loginIntercepted) {
                startOneKeyLogin();
                return;
            }
            navigateToEdit();
        } else if (view.getId() == R.id.tv_delete) {
            YQCommonDialog yqCommonDialog = new YQCommonDialog(this, R.style.MyDialog)
                    .setCancelVisible(true)
                    .setTitleVisible(false)
                    .setGravity(YQCommonDialog.GRAVITY_CENTER)
                    .setContent("确认删除笔记吗?")
                    .setContentColor(R.attr.color_222222_e0e0e0)
                    .setOkText("删除")
                    .setOkButtonColor(R.attr.color_fd6060_fd6060)
                    .setCancelText("取消")
                    .setNegativeButtonColor(R.attr.color_666666_7c7c7c)
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The network is checked when the user confirms, not when the dialog
                            // opens, so losing connection while the dialog is shown still gives
                            // the failure toast.
                            if (NetworkHelper.isNetworkAvailable()) {
                                deleteNote(YQNoteBookDetailActivity.this, getNoteModel(YQNoteBookDetailActivity.this).getId());
                            } else {
                                showToast(getResources().getString(R.string.connect_fail_toast));
                            }
                        }
                    });
            yqCommonDialog.show();
        } else if (view.getId() == R.id.rl_next) {
            // Rapid repeated taps on the question row get a toast instead of starting several
            // question requests.
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }
            openQuestionDetail();
        } else if (view.getId() == R.id.iv_content1) {
            openImage(0);
        } else if (view.getId() == R.id.iv_content2) {
            openImage(1);
        } else if (view.getId() == R.id.iv_content3) {
            openImage(2);
        }
    }

    /**
     * The static accessors below give the anonymous listeners and callbacks access to this
     * instance's private members and methods.
     */
    public static NotesBookListModel getNoteModel(YQNoteBookDetailActivity activity) {
        return activity.noteModel;
    }

    public static TextView getSourceText(YQNoteBookDetailActivity activity) {
        return activity.sourceText;
    }

    /**
     * Returns the value it stored, so a caller can use it in an expression.
     */
    public static boolean setDeleted(YQNoteBookDetailActivity activity, boolean value) {
        activity.deleted = value;
        return value;
    }

    public static LinearLayout getEditLayout(YQNoteBookDetailActivity activity) {
        return activity.editLayout;
    }

    public static ScrollView getScrollView(YQNoteBookDetailActivity activity) {
        return activity.scrollView;
    }

    public static LinearLayout getEmptyLayout(YQNoteBookDetailActivity activity) {
        return activity.emptyLayout;
    }

    public static void deleteNote(YQNoteBookDetailActivity activity, int id) {
        activity.removeNote(id);;
    }

    public static void openEdit(YQNoteBookDetailActivity activity) {
        activity.navigateToEdit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking params are set around layout inflation; note_id must come after initViews,
        // which loads the note.
        setTrackParam("page_id", 17100);
        setContentView(R.layout.activity_note_book_detail);
        initViews();
        // Needs sourceText and noteModel, so it cannot run before initViews.
        showKnowledge();
        setTrackParam("map_ab_test", AbTestManager.getScene30Group());
        setTrackParam("note_id", noteModel.getId());
    }
}
