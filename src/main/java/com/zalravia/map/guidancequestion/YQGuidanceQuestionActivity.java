/*
 * Lets the user write a question, attach up to three gallery or camera images, and send both as
 * feedback through the user repository. Tapping the toolbar side title calls submit(), which
 * checks the network and either sends the text at once or asks for a permission and uploads each
 * image. notifyEvent then collects each uploaded path reported by a "picture_upload_success" event
 * into uploadedImages. Once that array is as long as the selection, submitFeedback() runs. The
 * side title's selected state tracks whether there is text or at least one image. The activity
 * registers as an event listener in initViews() and unregisters in onDestroy().
 */
package com.zalravia.map.guidancequestion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQGridImageAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.NetworkHelper;
import app.util.OssUploader2;
import app.util.ExamUrls;
import app.util.ViewStyler;
import app.util.SdkInitHelper;
import app.mission.popup.SoftKeyboardWatcher;
import app.core2.error.ApiError;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/explain/guidance_question_edit")
public class YQGuidanceQuestionActivity extends YQBaseActivity implements TextWatcher, IListener, View.OnClickListener {
    private TextView titleView;
    /**
     * Its length drives both the character counter and the save button's selected state.
     */
    private EditText contentEdit; // 问题内容
    private RelativeLayout contentNumLayout;
    private TextView contentNumView; // 文字数目
    private RecyclerView imageRecycler; // 图片选择控件
    private YQGridImageAdapter imageAdapter;
    /**
     * Replaced by a new list on each picker result, so the adapter is handed the new list each
     * time.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Holds one uploaded path per image. Submission waits until its length equals
     * selectedMedia.size().
     */
    private JSONArray uploadedImages;

    // 当点击图片区域里的 + 按钮的时候被调用
    private YQGridImageAdapter.AddPicClickListener addImageListener = new YQGridImageAdapter.AddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The current selection is passed back to the picker so earlier picks show as already
            // chosen. The 188 request code must match the case in onActivityResult, and the limit
            // of 3 matches setSelectMax(3) on the grid adapter.
            PictureSelector.create(YQGuidanceQuestionActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                    .maxSelectNum(3)
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .minSelectNum(1)
                    .selectionMode(2)
                    .compress(false)
                    .isCamera(true)
                    .cropWH(160, 160)
                    .previewImage(true)
                    .previewVideo(true)
                    .isZoomAnim(true)
                    .selectionMedia(getSelectedMedia(YQGuidanceQuestionActivity.this))
                    .forResult(188);
        }
    };

    private void initViews() {
        //// Inject views

        initToolbar();
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
        // Resolves a theme attribute to a resource id, so the toolbar colour follows the current
        // day or night theme.
        setActionBarColor(typedValue.resourceId);
        showHomeAsUp();
        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(R.string.save);
        // 设置保存按钮的背景
        if (isDebugAccount) {
            setSideTitleBackground(ViewStyler.getInstance().resolveAttrValue(this,R.attr.note_book_edit_side).resourceId);
        } else {
            setSideTitleBackground(ViewStyler.getInstance().resolveAttrValue(this,R.attr.note_book_edit_side_gk).resourceId);
        }
        titleView = findViewById(R.id.side_text_title);
        contentNumLayout = findViewById(R.id.rl_content_num);

        contentNumView = findViewById(R.id.tv_content_num);

        titleView.setOnClickListener(this);
        // Starts unselected because the text box and the image list are both empty at this point.
        titleView.setSelected(false);

        contentEdit = findViewById(R.id.et_content);
        imageRecycler = findViewById(R.id.recycler_image);

        contentEdit.addTextChangedListener(this);
        //// Data

        initImageGrid();

        // Fills the counter once at start-up with the current text length, before any TextWatcher
        // callback has fired.
        Spanned html = ExamUrls.fromHtml(getResources().getString(R.string.note_book_content_num, String.valueOf(contentEdit.getText().toString().length())));
        contentNumView.setText(html);

        // The character counter is shown only while the soft keyboard is up.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // 隐藏软键盘后，隐藏字符数量
                contentNumLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int height) {
                // 显示软键盘后，显示字符数量
                contentNumLayout.setVisibility(View.VISIBLE);
            }
        });

        //// Action

        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * Called only after the permission request in uploadPictures() succeeds. The loading indicator
     * stays up until submitIfAllUploaded() or an upload failure event hides it.
     */
    private void uploadImages() {
        showLoading(); // 显示加载进度条
        // Empties uploadedImages so that paths from an earlier save attempt are not counted again.
        initUploadList();

        for (LocalMedia media : selectedMedia) {
            // Prefers the compressed file when the picker produced one; for example, with an empty
            // compress path the original getPath() is uploaded.
            String uploadPath = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            if (!TextUtils.isEmpty(uploadPath)) {
                // The uploader's direct listener is cleared for each file; results for this screen
                // are handled in notifyEvent.
                OssUploader2.getInstance().listener = null;
                OssUploader2.getInstance().uploadFileTo(uploadPath, "questionNoteImage/");
            }
        }
    }

    /**
     * Runs on every tap of the side title, whatever its selected state.
     */
    private void submit() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.connect_fail_toast));
            return;
        }

        // With no images there is nothing to upload, and the feedback goes out with the empty
        // uploadedImages array.
        if (selectedMedia.size() != 0) {
            uploadPictures();
        } else {
            submitFeedback();
        }
    }

    private void uploadPictures() {
        SdkInitHelper.impl.requestPermission(3, this, () -> uploadImages());
    }

    /**
     * Static accessors give the anonymous listeners in this class access to private fields.
     */
    public static RelativeLayout getContentNumLayout(YQGuidanceQuestionActivity yqGuidanceQuestionActivity) {
        return yqGuidanceQuestionActivity.contentNumLayout;
    }

    public static List getSelectedMedia(YQGuidanceQuestionActivity yqGuidanceQuestionActivity) {
        return yqGuidanceQuestionActivity.selectedMedia;
    }

    public static EditText getContentEdit(YQGuidanceQuestionActivity yqGuidanceQuestionActivity) {
        return yqGuidanceQuestionActivity.contentEdit;
    }

    public static TextView getTitleView(YQGuidanceQuestionActivity yqGuidanceQuestionActivity) {
        return yqGuidanceQuestionActivity.titleView;
    }

    private void submitFeedback() {
        // Sends the question text with the uploaded image paths in uploadedImages. On success it
        // hides loading, shows a toast and closes the screen; on failure the base class's
        // handleApiError deals with the error.
        Injection.provideUserRepository().userSendFeedback(0,
                contentEdit.getText().toString(), "3", "", uploadedImages, null,
                null, false, 0, new YQICourseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer t) {
                        hideLoading();
                        showToast("已提交，感谢您的反馈");
                        finish();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        handleApiError(YQGuidanceQuestionActivity.this, apiError);
                    }
                });
    }

    /**
     * 所有图片上传完成后提交反馈
     */
    private void submitIfAllUploaded() {
        // The selection size is the number of upload results to wait for.
        int numImages = selectedMedia.size();
        if (numImages == 0) {
            return;
        }

        // Example: with 3 images selected, the first two success events add paths but do nothing
        // else, and the third brings the length to 3 and triggers submission.
        if (uploadedImages.length() == numImages) {
            hideLoading();
            submitFeedback();
        }
    }

    /**
     * 初始化图片区域
     */
    private void initImageGrid() {
        // This list is shared with the adapter by reference until onActivityResult replaces it.
        selectedMedia = new ArrayList<LocalMedia>(); // 将选择的图片存入数组
        YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);

        // The last argument, the base class's isNightMode, is passed to the adapter.
        imageAdapter = new YQGridImageAdapter(this, addImageListener, true, isNightMode); // 设置适配器
        imageAdapter.setSceneType(null);
        imageAdapter.setMediaList(selectedMedia);
        imageAdapter.setSelectMax(3);
        imageRecycler.setAdapter(imageAdapter);
        // 删除图片后，更新保存按钮的选中状态
        imageAdapter.setDeleteListener(new YQGridImageAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos, LocalMedia media) {
                // With one image in the list, 1 - 1 = 0, so the button state then depends only on
                // whether the text box is empty. With two or more, the button stays selected.
                if (YQGuidanceQuestionActivity.getSelectedMedia(YQGuidanceQuestionActivity.this).size() - 1 <= 0) {
                    // 判断输入框是否有字符
                    if (TextUtils.isEmpty(YQGuidanceQuestionActivity.getContentEdit(YQGuidanceQuestionActivity.this).getText().toString())) {
                        YQGuidanceQuestionActivity.getTitleView(YQGuidanceQuestionActivity.this).setSelected(false);
                    } else {
                        YQGuidanceQuestionActivity.getTitleView(YQGuidanceQuestionActivity.this).setSelected(true);
                    }
                } else {
                    YQGuidanceQuestionActivity.getTitleView(YQGuidanceQuestionActivity.this).setSelected(true);
                }
            }
        });
    }

    /**
     * 初始化上传列表
     */
    private void initUploadList() {
        // Created on create and again before each round of uploads, so a second save starts from
        // an empty list.
        uploadedImages = new JSONArray();
    }

    @Override
    public void notifyEvent(String event, Object eventObject) {
        // Ignores empty event names before any comparison.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        if (event.equals("picture_upload_success")) {
            if (eventObject instanceof JSONArray) {
                // Only the first element of the event payload is taken as the uploaded path. An
                // empty array throws JSONException here, which is logged and adds nothing.
                JSONArray obj = (JSONArray) eventObject;

                // 设置上传图片的路径
                try {
                    uploadedImages.put(obj.get(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs after every success event, even when the payload was not a JSONArray, so the
            // count check always sees the latest length.
            submitIfAllUploaded();
        } else if (event.equals("picture_upload_failure")) {
            // A failed upload only hides the loading indicator. The paths already collected stay
            // in uploadedImages until the next save attempt resets them.
            hideLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The picker returns the whole current selection, not only the new picks, so
                    // it replaces the old list.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // 用选择结果刷新图片列表
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();

                    if (!selectedMedia.isEmpty()) {
                        // Selecting images alone enables the save button. An empty result disables
                        // it even if there is text, until the next text change re-evaluates it.
                        titleView.setSelected(true);
                    } else {
                        titleView.setSelected(false);
                    }

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.side_text_title: {
                submit();
                break;
            }
        }
    }

    //// Life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 17800);
        // The layout must be set before initViews(), which looks up views by id.
        setContentView(R.layout.activity_guidance_question);

        initViews();
        // Makes sure uploadedImages exists before any upload event or no-image submission reads
        // it.
        initUploadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops upload events from reaching a destroyed activity.
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    //// TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is the String length of the text in UTF-16 units, inserted into an
        // HTML-formatted resource string.
        Spanned html = ExamUrls.fromHtml(getResources().getString(R.string.note_book_content_num, String.valueOf(contentEdit.getText().toString().length())));
        contentNumView.setText(html);

        // 判断输入框是否有字符
        if (TextUtils.isEmpty(contentEdit.getText().toString())  && selectedMedia.size() == 0) {
            titleView.setSelected(false);
        } else {
            titleView.setSelected(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
