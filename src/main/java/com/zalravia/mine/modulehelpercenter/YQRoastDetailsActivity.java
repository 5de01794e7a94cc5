/*
 * Screen for writing one feedback entry. It reads the category config stored in AppStateUtils,
 * shows that config's tags as single-choice chips, shows a counter against 300 characters, and
 * lets the user attach up to three gallery images. Submit becomes enabled once the text is longer
 * than two characters and, when the config has tags, one tag is picked. Submitting either sends
 * the feedback at once or first uploads the pictures and waits for their URLs to arrive through
 * notifyEvent. It then shows a success dialog or opens a success page. init must bind the toolbar
 * submit view before readIntentAndInitViews builds the state that the text and tag handlers read.
 */
package com.zalravia.mine.modulehelpercenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQGridImageAdapter;
import com.zalravia.base.dialog.YQFeedSuccessDialog;
import com.zalravia.base.flow.FlowTagLayout;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBeanList;
import com.zalravia.mine.adapter.YQTagRoastAdapter;
import com.zalravia.mine.model.YQRoastFeedTag;

import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.AppStateUtils;
import app.util.OssUploader2;
import app.util.DelayedTrigger;
import app.util.SoftKeyboardWatcher;
import app.util.SdkInitHelper;
import app.main.common.flow.OnTagClickListener;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/mine/roast")
public class YQRoastDetailsActivity extends YQBaseActivity implements OnTagClickListener, View.OnClickListener, IListener, DelayedTrigger.TriggerListener {
    private FlowTagLayout flowTagLayout;
    private List<YQRoastFeedTag> feedTags;
    private YQTagRoastAdapter<YQRoastFeedTag> tagAdapter;
    private TextView countLimitView, commitView;
    private RecyclerView imageRecycler;
    private YQGridImageAdapter imageAdapter;
    private EditText feedEdit;
    /**
     * Each edit refreshes the counter text, for example "12/300" after twelve characters, and then
     * re-checks whether both submit views may be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        @SuppressLint("SetTextI18n")
        public void afterTextChanged(Editable s) {
            countLimitView.setText(feedEdit.getText().toString().length() + "/300");
            updateSubmitState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    private TextView typeView, titleTypeView, mustTextView;

    private List<LocalMedia> selectedMedia;
    private YQFeedSuccessDialog successDialog;
    /**
     * Three JSON arrays are filled as uploads complete. pictureUrls is compared against
     * selectedMedia to decide when to submit, and audioUrls and videoUrls are sent with the
     * feedback as they are.
     */
    private final int baseCode = 0;
    private DelayedTrigger feedHelper;
    private String feedType;
    private boolean feedSubmitted, fromLessonList;
    private int courseId;
    private RelativeLayout mustLayout;

    private YQSpecialConfigsBeanList specialConfigs;
    private YQSpecialConfigsBeanList.MetadataBean metadata;
    private JSONArray audioUrls, videoUrls, logUrls, crashUrls, pictureUrls;
    private String selectedTag;
    private String forwardTag;
    private TextView submitView;
    /**
     * Swaps the counter and the commit button. While the keyboard is up, only the counter shows.
     * When it hides, the delayed trigger is restarted, and onTriggered later puts the commit
     * button back.
     */
    private SoftKeyboardWatcher.KeyboardVisibilityListener keyboardListener = new SoftKeyboardWatcher.KeyboardVisibilityListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            Log.e("eee",  keyboardHeight+"ppp");
            countLimitView.setVisibility(View.VISIBLE);
            commitView.setVisibility(View.GONE);

        }

        @Override
        public void onKeyboardHidden() {
            feedHelper.restartTrigger(0.2f);

        }
    };

    /**
     * Subtracts the usable display height from the real display height. For example, a real height
     * of 2340 and a usable height of 2214 give 126. Any result that is not positive becomes 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {

        int usableHeight = 0;
        int realHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        usableHeight = dm.heightPixels;

        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        realHeight = dm.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else return 0;
    }


    // Submits only once every selected picture has been uploaded.
    private void submitWhenPicturesUploaded() {
        // Zero selected pictures means this path never submits. A submit without pictures goes
        // through onClick or the log event instead. With three pictures, the call that sees the
        // third URL arrive is the one that submits.
        int pictureCount = selectedMedia.size();
        if (pictureCount == 0) {
            return;
        } else if (pictureUrls.length() != pictureCount) {
            return;
        }

        submitFeedback();
    }


    /**
     * Uses a three-column grid capped at three images. The adapter is given the same list instance
     * as selectedMedia, so onActivityResult must pass it the new list whenever it replaces that
     * list.
     */
    private void setupImageGrid() {
        selectedMedia = new ArrayList<>();
        YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(this,
                3, 1, false);
        imageRecycler.setLayoutManager(manager);

        imageAdapter = new YQGridImageAdapter(this, imageAdapterListener);
        imageAdapter.setSceneType("PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK");
        imageAdapter.setMediaList(selectedMedia);
        imageAdapter.setSelectMax(3);
        imageRecycler.setAdapter(imageAdapter);
    }


    private void setupKeyboardListener() {
        new SoftKeyboardWatcher(this).setListener(keyboardListener);
    }


    /**
     * When no category config was stored, it shows an error and finishes. Otherwise it sets the
     * tracking params and turns each label in the metadata list into an unchecked tag. An empty or
     * null list hides the required-tag section and leaves feedTags empty.
     */
    private void loadFeedTags() {
        specialConfigs = AppStateUtils.getInstance().getSpecialConfigsBean();
        if (specialConfigs == null) {
            showMessage(R.string.error);
            finish();
            return;
        }
        setTrackParam("page_id",9200);
        setTrackParam("scenes_id",specialConfigs.getScenes_id());
        metadata = specialConfigs.getMetadata();
        if (metadata.getList() == null || metadata.getList().size() == 0) {
            mustLayout.setVisibility(View.GONE);
            return;
        }
        List<String> list = metadata.getList();
        for (String text : list) {
            YQRoastFeedTag item = new YQRoastFeedTag();
            item.setText(text);
            feedTags.add(item);
        }
    }

    /**
     * Tag clicks are handled by this activity's onTagClick, which keeps only one tag checked. The
     * adapter starts with the tags that loadFeedTags filled in.
     */
    private void setupTagLayout() {
        flowTagLayout.setTagCheckedMode(0);

        tagAdapter = new YQTagRoastAdapter<>(this);
        flowTagLayout.setAdapter(tagAdapter);
        flowTagLayout.setOnTagClickListener(this);
        tagAdapter.setItems(feedTags);
    }

    /**
     * Reads the routing extras. A missing course id defaults to 0 and a missing lesson-list flag
     * defaults to false.
     */
    private void readIntentAndInitViews() {
        feedType = getIntent().getStringExtra("INTENT_FEED_TYPE");
        fromLessonList = getIntent().getBooleanExtra("INTENT_FROM_LESSON_LIST", false);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_layout);

        countLimitView = (TextView) findViewById(R.id.count_limit);
        commitView = (TextView) findViewById(R.id.feed_commit);
        feedEdit = (EditText) findViewById(R.id.feed_edit);
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_image);
        feedEdit.addTextChangedListener(textWatcher);
        TextView explainView = (TextView) findViewById(R.id.text_explain);


        commitView.setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.type);
        titleTypeView = (TextView) findViewById(R.id.title_type);
        mustTextView = (TextView) findViewById(R.id.text_must);
        mustLayout = (RelativeLayout) findViewById(R.id.must);

        // feedTags must exist before setupHeader, because setupHeader clears it and loadFeedTags
        // then fills it.
        feedTags = new ArrayList<>();
        setupKeyboardListener();
        setupImageGrid();
        setupHeader();

        TypedValue typedValueMust = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, typedValueMust, true);
        // Colors the required-tag label from character offset 7 to its end. The explanation text
        // below is colored the same way from offset 5.
        SpannableString spannableString = TextSpanUtils.getInstance().applyColorRange(this, mustTextView.getText().toString(), typedValueMust.resourceId, 7, mustTextView.length());
        mustTextView.setText(spannableString);


        explainView.setText(TextSpanUtils.getInstance().applyColorRange(this, explainView.getText().toString(), typedValueMust.resourceId, 5, explainView.length()));
        setupTagLayout();
        // Registers this activity for upload events delivered to notifyEvent. onDestroy removes
        // the registration.
        ListenerManagerEase.getInstance().registerListener(this);
        audioUrls = new JSONArray();
        videoUrls = new JSONArray();
        logUrls = new JSONArray();
        crashUrls = new JSONArray();
        pictureUrls = new JSONArray();
        feedHelper = new DelayedTrigger();
        feedHelper.setListener(this);
    }

    /**
     * Opens the help center with the new-task and clear-top flags and records this screen as the
     * forwarding tag.
     */
    private void navigateToHelpCenter() {
        ARouter.getInstance().build("/mine/help_center")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                .navigation();
    }

    /**
     * Stores the config's consult value for the next screen and opens the success page with the
     * feedback id, course id and lesson-list flag, then closes this screen. withInt unboxes the
     * response, so it expects a non-null id.
     */
    private void navigateToSuccessPage(Integer response) {
        AppStateUtils.getInstance().setFeedConsult(metadata.getConsult());
        ARouter.getInstance().build("/mine/feed_success")
                .withString("INTENT_FORWARD_TAG", "YQRoastDetailsActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .withInt("INTENT_FEEDBACK_ID", response)
                .withBoolean("INTENT_FROM_LESSON_LIST", fromLessonList)
                .navigation();
        finish();
    }

    /**
     * With tags present, submit needs a picked tag and more than two characters: "abc" (3
     * characters) enables it and "ab" does not. Without tags, the selected tag is forced to an
     * empty string so the request carries no tag, and only the length rule applies. The commit
     * button and the toolbar submit view always change together.
     */
    private void updateSubmitState() {
        if (metadata.getList() != null && metadata.getList().size() != 0) {
            if (!TextUtils.isEmpty(selectedTag) && feedEdit.getText().toString().length() > 2) {
                commitView.setEnabled(true);
                submitView.setEnabled(true);
                submitView.setSelected(true);
            } else {
                commitView.setEnabled(false);
                submitView.setEnabled(false);
                submitView.setSelected(false);
            }
        } else {
            selectedTag = "";
            if (feedEdit.getText().toString().length() > 2) {
                commitView.setEnabled(true);
                submitView.setEnabled(true);
                submitView.setSelected(true);
            } else {
                commitView.setEnabled(false);
                submitView.setEnabled(false);
                submitView.setSelected(false);
            }
        }
    }


    /**
     * Resets pictureUrls so the count that submitWhenPicturesUploaded compares starts again from
     * zero. It then starts one upload for each selected image that has a non-empty path.
     */
    private void uploadSelectedMedia() {
        pictureUrls = new JSONArray();
        for (LocalMedia media : selectedMedia) {
            if (!TextUtils.isEmpty(media.getPath())) {
                OssUploader2.getInstance().listener = null;
                OssUploader2.getInstance().uploadLogImage(media.getPath());
            }
        }
    }

    /**
     * Sends the text, the category label shown in typeView, the picked tag, the collected URL
     * arrays, the lesson-list flag and the scene id. On success, an isGroup value of 0 shows the
     * in-place dialog and any other value opens the success page. Failures are passed to
     * handleError.
     */
    private void submitFeedback() {
        Injection.provideUserRepository().userSendFeedback(courseId, feedEdit.getText().toString(), typeView.getText().toString(), selectedTag, pictureUrls, audioUrls, videoUrls, fromLessonList, specialConfigs.getScenes_id(), new YQICourseCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                hideLoading();
                if (metadata.getIsGroup() == 0) {
                    showSuccessDialog(response);
                } else {
                    navigateToSuccessPage(response);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQRoastDetailsActivity.this, error);
            }
        });
    }

    /**
     * Shows the category name taken from the intent, then rebuilds the tag list from the stored
     * config.
     */
    private void setupHeader() {
        setTitleResId(R.string.help_center);
        feedTags.clear();
        typeView.setText(feedType);

        loadFeedTags();

    }

    /**
     * The dialog is built once and reused. It is added under the "feedSuccessDialog" tag only when
     * it is not already added and no fragment holds that tag. If the dialog is already showing, it
     * returns before changing the feed id. feedSubmitted stays true while the dialog is up, so
     * onBackPressed does nothing during that time.
     */
    private void showSuccessDialog(Integer response) {
        feedSubmitted = true;
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (successDialog == null) {
            // Scene ids 6 or 7, or arriving from the screen tagged YQVipPrivilegeDetailActivity,
            // select the dialog variant. onActivityResult uses the same test.
            boolean isVip = specialConfigs.getScenes_id() == 6 || specialConfigs.getScenes_id() == 7 || (forwardTag != null && forwardTag.equals("YQVipPrivilegeDetailActivity"));
            successDialog = new YQFeedSuccessDialog(isVip);
        }
        if (!successDialog.isAdded()) {
            if (fragmentManager.findFragmentByTag("feedSuccessDialog") == null) {
                fragmentTransaction.add(successDialog, "feedSuccessDialog");
            }
        }
        if (successDialog.getDialog() != null && successDialog.getDialog().isShowing()) {
            return;
        }
        successDialog.setFeedId(response);
        fragmentTransaction.commitAllowingStateLoss();
        successDialog.setDismissListener(new YQFeedSuccessDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                // When opened from the lesson list, dismissing goes to the lesson list and leaves
                // feedSubmitted set. Otherwise the flag is cleared and the screen finishes.
                if (fromLessonList) {
                    navigateToLessonList();
                } else {
                    feedSubmitted = false;
                    finish();
                }
            }
        });

    }

    /**
     * Asks SdkInitHelper for a permission and passes uploadSelectedMedia as the callback, so the
     * uploads start only through that callback.
     */
    private void checkPermissionThenUpload() {
        SdkInitHelper.impl.requestPermission
                (3, this, this::uploadSelectedMedia);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        setSideTextVisibility(View.VISIBLE);
        submitView = (TextView) findViewById(R.id.side_text_title);
        submitView.setText(getString(R.string.submit));
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.note_book_edit_side_text, typedValue, true);
        submitView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        TypedValue typedValue1 = new TypedValue();
        this.getTheme().resolveAttribute(isDebugAccount ? R.attr.note_book_edit_side : R.attr.note_book_edit_side_gk, typedValue1, true);
        submitView.setBackgroundResource(typedValue1.resourceId);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) submitView.getLayoutParams());
        layoutParams.width = AppStateUtils.getInstance().dpToPx(this, 45);
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = AppStateUtils.getInstance().dpToPx(this, 10);
        submitView.setPadding(0, AppStateUtils.getInstance().dpToPx(this, 4), 0, AppStateUtils.getInstance().dpToPx(this, 4));
        submitView.setLayoutParams(layoutParams);
        submitView.setGravity(Gravity.CENTER);
        submitView.setTextSize(13);
        submitView.setOnClickListener(this);
        submitView.setSelected(false);
        submitView.setEnabled(false);


        // Must run after submitView is assigned, because the text watcher and tag clicks call
        // updateSubmitState, which uses submitView.
        readIntentAndInitViews();

    }

    public void navigateToLessonList() {
        ARouter.getInstance().build("/lesson/lesson_list")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withBoolean("INTENT_ISFROM_HOMERESULT", true)
                .withInt("INTENT_COURSE_ID", courseId).navigation();
    }

    /**
     * Keeps a single selection: every tag is unchecked, the clicked one is checked, and its text
     * becomes selectedTag before the chips redraw and the submit state is re-checked.
     */
    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        for (YQRoastFeedTag room : feedTags) {
            room.setChecked(false);
        }
        feedTags.get(position).setChecked(true);
        selectedTag = feedTags.get(position).getText();
        tagAdapter.setItems(feedTags);
        tagAdapter.notifyDataSetChanged();

        updateSubmitState();
    }

    /**
     * Runs after the delay that was restarted when the keyboard hid. It restores the commit button
     * and hides the counter.
     */
    @Override
    public void onTriggered() {
        countLimitView.setVisibility(View.GONE);
        commitView.setVisibility(View.VISIBLE);
    }


    @Override
    public void notifyEvent(String event, Object object) {
        if (!TextUtils.isEmpty(event)) {
            // Only the first entry of the event array is used, and only when that entry is a
            // non-empty string.
            if (event.equals("log_upload_success") && object instanceof JSONArray) {
                JSONArray data = (JSONArray) object;
                try {
                    if (data.length() != 0) {
                        String url = (String) data.get(0);
                        if (!TextUtils.isEmpty(url)) {
                            // Crash logs are kept apart from ordinary logs
                            if (url.contains("crash")) {
                                crashUrls.put(url);
                            } else {
                                logUrls.put(url);
                            }
                        }
                    }
                    int crashUrlCount = crashUrls.length();
                    int logUrlCount = logUrls.length();
                    // When no pictures are selected, every log upload event sends the feedback.
                    if (selectedMedia.size() == 0)
                        submitFeedback();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Adds the first URL of each picture event. The completion check runs even if the
            // payload was not a JSON array.
            if (event.equals("picture_upload_success")) {
                if (object instanceof JSONArray) {
                    JSONArray response = (JSONArray) object;
                    try {
                        pictureUrls.put(response.get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                submitWhenPicturesUploaded();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 188 is the code the image picker is opened with. The returned list
            // replaces selectedMedia and is handed back to the adapter.
            if (requestCode == 188) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                imageAdapter.setMediaList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 110) {
            boolean isVip = specialConfigs.getScenes_id() == 6 || specialConfigs.getScenes_id() == 7 || (forwardTag != null && forwardTag.equals("YQVipPrivilegeDetailActivity"));
            if (isVip) {
                finish();
            } else {
                if (!fromLessonList) {
                    navigateToHelpCenter();
                } else
                    ARouter.getInstance().build("/mine/help_feed_type")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Detaches this activity from the delayed trigger before leaving. While feedSubmitted is
        // true, back presses are ignored.
        if (!feedSubmitted) {
            feedHelper.setListener(null);

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bottom commit button and the toolbar submit view share this path. It returns early,
        // with a toast, when there is no network.
        if (id == R.id.feed_commit || id == R.id.side_text_title) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }

            showLoading();
            // Selected pictures take the upload path. Without pictures, it submits only when a tag
            // value is set and that value is not the function_ex string.
            if (selectedMedia.size() != 0) {
                checkPermissionThenUpload();
            } else if (selectedTag != null && !selectedTag.equals(getString(R.string.function_ex))) {
                submitFeedback();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roast_detail);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    /**
     * Opens the gallery for images only, with 1 to 3 images, no camera, and compression on. The
     * current selection is preselected, and the result comes back to onActivityResult with code
     * 188.
     */
    private YQGridImageAdapter.AddPicClickListener imageAdapterListener = new YQGridImageAdapter.AddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(YQRoastDetailsActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                    .previewVideo(true)
                    .maxSelectNum(3)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .minSelectNum(1)
                    .selectionMode(2)
                    .enableCrop(false)
                    .compress(true)
                    .cropWH(160, 160)
                    .previewImage(true)
                    .isZoomAnim(true)
                    .freeStyleCropEnabled(true)
                    .selectionData(selectedMedia)
                    .forResult(188);
        }
    };
}
