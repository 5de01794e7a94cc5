/*
 * Lets the user create or edit a note tied to a question, with text capped at 500 characters and
 * at most three images, then sends it to the user repository as an add, update or delete. onCreate
 * reads the passed note and question id, then builds the text field, image grid and toolbar save
 * button. The selected state of that button serves as the shared "unsaved changes" flag that the
 * text watcher, picker result, delete handler and exit prompts all read or set. Saving first
 * reuses already uploaded image URLs; any newly picked images are uploaded. Each
 * "picture_upload_success" event appends a URL until the count matches the grid, which then
 * submits the note. Every successful server call returns the resulting note under the "notesBean"
 * extra and finishes.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zalravia.base.dialog.YQCommonDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQAddNoteEntity;

import app.util.NetworkHelper;
import app.util.OssUploader2;
import app.util.ExamUrls;
import app.util.ViewStyler;
import app.util.SdkInitHelper;
import app.mission.popup.SoftKeyboardWatcher;
import app.permission.StoragePermissions;
import app.cache.NoteCache;
import app.net.url.ApiUrls;
import app.core2.error.ApiError;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述 笔记 编辑 页面
 */
@Route(path = "/mine/note_book_edit")
public class YQNoteBookEditActivity extends YQBaseActivity implements View.OnClickListener, IListener, TextWatcher {

    private EditText contentEdit;
    private RecyclerView imageRecycler;
    private YQGridImageAdapter imageAdapter;
    private TextView sideTitle;
    private List<LocalMedia> selectedMedia;//当前调用相机或者相册返回list记录
    private List<LocalMedia> pendingMedia;//上传list记录
    private JSONArray uploadedImages;//上传的图片

    private NotesBookListModel note2;//正在编辑的note
    /**
     * Defaults to 0 when the caller passes no "questionId"; sent with every add and update
     * request.
     */
    private int questionId;
    private boolean isDefaultStyle = true;
    /**
     * Hidden while the soft keyboard is shown and shown again when it hides.
     */
    private RelativeLayout contentNumLayout;
    private TextView contentNumText;
    private List<String> imageUrls;//编辑的笔记中已经上传的图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 2400);
        setContentView(R.layout.activity_note_book_edit);
        // Must run before initViews, which reads note2 to prefill the text and image grid.
        readIntentExtras();
        initViews();
    }

    /**
     * 读取其他界面传递过来的数据
     */
    private void readIntentExtras() {
        // Created here so notifyEvent and saveNote always have an array to append to, even before
        // any save.
        uploadedImages = new JSONArray();
        // A null note means a new note is being written; a non-null one switches saving to update
        // or delete.
        note2 = getIntent().getParcelableExtra("notesBean");
        questionId = getIntent().getIntExtra("questionId", 0);
        setTrackParam("question_id", questionId);
    }

    private void initViews() {
        initToolbar();
        TypedValue backgroundColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundColor, true);
        setActionBarColor(backgroundColor.resourceId);
        showHomeAsUp();
        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(R.string.save);//右上角文案标题 “保存”
        if (isDebugAccount) {
            setSideTitleBackground(ViewStyler.getInstance().resolveAttrValue(this,R.attr.note_book_edit_side).resourceId);
        } else {
            setSideTitleBackground(ViewStyler.getInstance().resolveAttrValue(this,R.attr.note_book_edit_side_gk).resourceId);
        }
        sideTitle = findViewById(R.id.side_text_title);
        contentNumLayout = findViewById(R.id.rl_content_num);
        contentNumText = findViewById(R.id.tv_content_num);
        sideTitle.setOnClickListener(this);
        sideTitle.setSelected(false);
        contentEdit = findViewById(R.id.et_content);//笔记编辑
        imageRecycler = findViewById(R.id.recycler_image);
        // An empty note is normalised to "" so the equals check in onTextChanged never sees null.
        // A note longer than 500 characters is cut, and the model is updated too. For example, a
        // 620-character note shows its first 500 characters and counts as unchanged until the user
        // types.
        if (note2 != null) {
            if (TextUtils.isEmpty(note2.getNote())) {
                note2.setNote("");
            } else if (note2.getNote().length() > 500) {
                String substring = note2.getNote().substring(0, 500);
                contentEdit.setText(substring);
                note2.setNote(substring);
                contentEdit.setSelection(substring.length());
            } else {
                contentEdit.setText(note2.getNote());
                contentEdit.setSelection(note2.getNote().length());
            }
        }

        // Registered after the initial setText, so prefilling the field does not run onTextChanged
        // and mark the note as changed.
        contentEdit.addTextChangedListener(this);
        initImageGrid();

        // Shows the starting character count; onTextChanged refreshes it after each edit.
        Spanned spanned = ExamUrls.fromHtml(getResources().getString(R.string.note_book_content_num, String.valueOf(contentEdit.getText().toString().length())));
        contentNumText.setText(spanned);
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                contentNumLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                contentNumLayout.setVisibility(View.VISIBLE);
            }
        });
        // Subscribes to upload result events handled in notifyEvent; onDestroy removes the
        // subscription.
        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * 调出选图dialog初始化
     */
    private void initImageGrid() {
        selectedMedia = new ArrayList<>();
        pendingMedia = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Three columns, matching the three-image limit set on the adapter and the picker.
        YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);//最外层的recyclerView
        imageAdapter = new YQGridImageAdapter(this, imageGridListener,true,isNightMode);
        imageAdapter.setSceneType("PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES");
        // Stores the note's image URLs without the CDN prefix. For example, prefix + "a.jpg"
        // becomes "a.jpg". This lets them be compared with stripped picker paths and sent back as
        // relative paths.
        if (note2 != null && note2.getImageUrl() != null && !note2.getImageUrl().isEmpty()) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < note2.getImageUrl().size(); i++) {
                String url = note2.getImageUrl().get(i);
                if (note2.getImageUrl().get(i).contains(ApiUrls.getCdnUrlForEnv()))
                    url = note2.getImageUrl().get(i).replace(ApiUrls.getCdnUrlForEnv(), "");
                strings.add(url);
            }
            note2.getImageUrl().clear();
            note2.setImageUrl(strings);

            // Display paths get the CDN prefix back unless they contain "note_book_img_" or
            // "http", so the grid can load them.
            for (String url : note2.getImageUrl()) {
                if (!url.contains("note_book_img_") && !url.contains("http"))
                    url = ApiUrls.getCdnUrlForEnv() + url;
                LocalMedia media = new LocalMedia();
                media.setPath(url);
                selectedMedia.add(media);
            }
            // imageUrls lists the kept existing images in the same order as they were added to the
            // grid.
            imageUrls.addAll(note2.getImageUrl());
        }
        imageAdapter.setMediaList(selectedMedia);
        imageAdapter.setSelectMax(3);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setDeleteListener(new YQGridImageAdapter.DeleteListener() {
            @Override
            public void onDelete(int position, LocalMedia media) {
                // A deleted picture that was still waiting for upload is dropped by matching its
                // path, so it is not uploaded on save.
                for (int i = 0; i < pendingMedia.size(); i++) {
                    LocalMedia local = pendingMedia.get(i);
                    if (local.getPath().equals(media.getPath())) {
                        pendingMedia.remove(local);
                        break;
                    }
                }
                // Existing-image entries are removed by grid position, and only when that index is
                // in range.
                if (!imageUrls.isEmpty() && position < imageUrls.size())
                    imageUrls.remove(position);
                // Save stays enabled if uploads are pending, some original images were removed, or
                // there is any text. For example, deleting one of two original images leaves 1 of
                // 2 and keeps Save enabled.
                if (!pendingMedia.isEmpty() || (note2 != null && note2.getImageUrl() != null && imageUrls.size() != note2.getImageUrl().size())
                        || !TextUtils.isEmpty(contentEdit.getText().toString())) {
                    sideTitle.setSelected(true);
                } else
                    sideTitle.setSelected(false);

            }
        });
    }

    private YQGridImageAdapter.AddPicClickListener imageGridListener = new YQGridImageAdapter.AddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Asks for image storage permission first; the picker opens only if the callback
            // reports both flags true.
            requestPermissionsIfNeeded(
                    YQNoteBookEditActivity.this,
                    new String[]{StoragePermissions.getImagePermission(YQNoteBookEditActivity.this)},
                    new String[]{"PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES"},//记录场景type
                    getString(R.string.allow_start_read_write_permission),//权限描述
                    getString(R.string.selecet_start_permision),//提示话术提醒打开相应权限
                    new PermissionResultCallback() {
                        @Override
                        public void onPermissionResult(boolean isHasAgree, boolean isPermission) {
                            if (isHasAgree && isPermission) {
                                // 打开图片选择器，结果以请求码 188 回到 onActivityResult
                                PictureSelector.create(YQNoteBookEditActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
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
                                        .selectionData(selectedMedia) //已选择的数据
                                        .forResult(188);
                            }
                        }
                    });
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.side_text_title://保存
                // A tap while Save is unselected (no changes) does nothing.
                if (sideTitle.isSelected()) {
                    saveNote();
                }
                break;
        }
    }

    @Override
    public void notifyEvent(String action, Object o) {
        if (!TextUtils.isEmpty(action)) {
            // Each success event carries a JSON array; only its first element is appended. Each
            // event then checks whether every image is accounted for.
            if (action.equals("picture_upload_success")) {
                try {
                    if (o instanceof JSONArray) {
                        JSONArray photos = (JSONArray) o;
                        uploadedImages.put(photos.get(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                submitWhenUploaded();
            } else if (action.equals("picture_upload_failure")) {
                // On a failure event the loading indicator is hidden and no request is sent, so
                // the user can try saving again.
                hideLoading();
            }
        }
    }

    /**
     * 调用选择单或多图回调rebuild
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results leave the grid and lists unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 188:
                        // The picker result replaces the whole selection, including any previously
                        // shown existing images passed in through selectionData, so selectedMedia always
                        // reflects the full grid.
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        imageAdapter.setMediaList(selectedMedia);
                        imageAdapter.notifyDataSetChanged();
                        // Both lists are rebuilt from the new selection, so images removed in the
                        // picker drop out of both.
                        pendingMedia.clear();
                        imageUrls.clear();
                        for (LocalMedia media : selectedMedia) {
                            // On API 29 and above the value from a() is copied with w() before c()
                            // is read below; pendingMedia then only takes entries whose c() is
                            // non-empty and not one of the note's existing images.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                //当前版本号大于等于29
                                if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                    media.setPath(media.getAndroidQToPath());
                                }
                            }
                            if (!TextUtils.isEmpty(media.getPath())) {
                                // Stripping the CDN prefix lets a re-picked existing image match
                                // an entry of note2's stored relative URLs. A match is kept as an
                                // existing URL rather than uploaded again.
                                String url = media.getPath().replace(ApiUrls.getCdnUrlForEnv(), "");
                                if (note2 != null && note2.getImageUrl() != null && note2.getImageUrl().contains(url))
                                    imageUrls.add(url);
                                else
                                    pendingMedia.add(media);
                            }
                        }
                        // Save is disabled only when nothing needs uploading and the kept
                        // originals match the note's count. For example, re-confirming both of a
                        // note's two images leaves pending empty and imageUrls at 2, so Save stays
                        // off.
                        if (pendingMedia.isEmpty() && (note2 == null || (note2 != null && note2.getImageUrl() == null || imageUrls.size() == note2.getImageUrl().size())))
                            sideTitle.setSelected(false);
                        else
                            sideTitle.setSelected(true);
                        break;
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputes the counter from the full field text on each change.
        Spanned spanned = ExamUrls.fromHtml(getResources().getString(R.string.note_book_content_num, String.valueOf(contentEdit.getText().toString().length())));
        contentNumText.setText(spanned);
        // For an edited note, Save depends on whether the text differs from the stored note. For a
        // new note, it depends on whether any text exists.
        if ((note2 != null && !note2.getNote().equals(contentEdit.getText().toString()))
                || (note2 == null && !TextUtils.isEmpty(contentEdit.getText().toString())))
            sideTitle.setSelected(true);
        else
            sideTitle.setSelected(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops upload events from reaching this activity once it is destroyed.
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    private void saveNote() {
        // Without a network connection only a toast is shown, and the note and selection stay as
        // they are.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.connect_fail_toast));
            return;
        }
        //先去掉原有上传的图片记录
        while (uploadedImages.length() > 0) {
            uploadedImages.remove(0);
        }
        // Only an edited note has existing images to carry over; new notes start with no URLs.
        if (note2 != null) {
            for (String url : imageUrls) {
                if (!TextUtils.isEmpty(url))
                    uploadedImages.put(url);
            }
        }

        // With new pictures the request is deferred until uploads finish and submitWhenUploaded
        // fires it.
        if (pendingMedia.size() != 0) {
            uploadImagesAsync();//上传服务器
        } else {
            if (note2 != null) {
                // Clearing both text and images of an existing note deletes it instead of saving
                // an empty note.
                if (TextUtils.isEmpty(contentEdit.getText().toString()) && uploadedImages.length() == 0)
                    deleteNote(note2.getId());
                else
                    updateNote();
            } else {
                addNote();
            }
        }
    }

    private void uploadImagesAsync() {
        // Uploading starts only from the callback passed to requestPermission.
        SdkInitHelper.impl.requestPermission(3, this, () -> uploadPendingImages());

    }

    private void uploadPendingImages() {
        // The loading indicator stays up until a failure event or until submitWhenUploaded sees
        // every image.
        showLoading();
        //pendinglist不在中的就是原有的图片网址
        for (LocalMedia imageFile : pendingMedia) {
            if (!TextUtils.isEmpty(imageFile.getPath())) {
                // Clears the uploader's listener before each upload. Results are handled through
                // notifyEvent, not through a listener set here.
                OssUploader2.getInstance().listener = null;
                OssUploader2.getInstance().uploadFileTo(imageFile.getPath(), "questionNoteImage/");
            }
        }
    }

    /**
     * Submits once the URL count equals the grid size. For example, 1 kept image plus 2 new ones
     * gives 3. The array starts at 1 after saveNote and reaches 3 after two success events, which
     * triggers the request.
     */
    private void submitWhenUploaded() {
        int count = selectedMedia.size();
        // With an empty grid there is nothing to wait for, so no request is sent from here.
        if (count == 0)
            return;
        if (uploadedImages.length() == count) {
            hideLoading();
            if (note2 != null) {
                updateNote();
            } else {
                addNote();
            }
        }
    }

    //新笔记添加
    private void addNote() {
        showLoading();
        Injection.provideUserRepository().questionAddNote(uploadedImages, contentEdit.getText().toString(), questionId, new YQICourseCallback<YQAddNoteEntity.BodyBean>() {
            @Override
            public void onSuccess(YQAddNoteEntity.BodyBean addNoteEntity) {
                // Copies the server's stored note into a model so the cache and the caller get the
                // saved id, images and time.
                NotesBookListModel notesBean = new NotesBookListModel();
                notesBean.setId(addNoteEntity.getNote().getId());
                notesBean.setImageUrl(addNoteEntity.getNote().getImage_url());
                notesBean.setKnowledgeId(addNoteEntity.getNote().getKnowledge_id());
                notesBean.setNote(addNoteEntity.getNote().getNote());
                notesBean.setUpdateTime(addNoteEntity.getNote().getUpdate_time());
                notesBean.setQuestionId(addNoteEntity.getNote().getQuestion_id());

                NoteCache.getInstance().saveNoteBook(notesBean);
                Intent intent = new Intent();
                intent.putExtra("notesBean", notesBean);
                YQNoteBookEditActivity.this.setResult(RESULT_OK, intent);
                // The toast and hideLoading run after finish, while the activity is still
                // finishing.
                YQNoteBookEditActivity.this.finish();
                showToast(getResources().getString(R.string.already_save));
                hideLoading();
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                // Add failures go through the shared handleError, unlike update and delete, which
                // only toast the message.
                handleError(YQNoteBookEditActivity.this,error);
            }
        });
    }

    //编辑内容修改
    private void updateNote() {
        showLoading();
        Injection.provideUserRepository().questionUpdateNote(note2.getId(), uploadedImages, contentEdit.getText().toString(), questionId, new YQICourseCallback<YQAddNoteEntity.BodyBean>() {
            @Override
            public void onSuccess(YQAddNoteEntity.BodyBean addNoteEntity) {
                hideLoading();
                // Updates note2 in place with the server's values, so the cached and returned
                // object match what was stored.
                note2.setId(addNoteEntity.getNote().getId());
                note2.setImageUrl(addNoteEntity.getNote().getImage_url());
                note2.setKnowledgeId(addNoteEntity.getNote().getKnowledge_id());
                note2.setNote(addNoteEntity.getNote().getNote());
                note2.setUpdateTime(addNoteEntity.getNote().getUpdate_time());
                note2.setQuestionId(addNoteEntity.getNote().getQuestion_id());
                NoteCache.getInstance().saveNoteBook(note2);
                Intent intent = new Intent();
                intent.putExtra("notesBean", note2);
                YQNoteBookEditActivity.this.setResult(RESULT_OK, intent);
                YQNoteBookEditActivity.this.finish();
                // The "already empty" toast is shown when the server returns no text and a null
                // image list.
                if (TextUtils.isEmpty(addNoteEntity.getNote().getNote()) && addNoteEntity.getNote().getImage_url() == null)
                    showToast(getResources().getString(R.string.already_empty));
                else
                    showToast(getResources().getString(R.string.already_save));
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    //笔记删除
    private void deleteNote(int noteId) {
        showLoading();
        Injection.provideUserRepository().questionDelNote(noteId, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                // note2 is cleared before being put in the intent, so the caller receives a null
                // "notesBean" for a deleted note.
                note2 = null;
                showToast(getResources().getString(R.string.already_empty));
                Intent intent = new Intent();
                intent.putExtra("notesBean", note2);
                YQNoteBookEditActivity.this.setResult(RESULT_OK, intent);
                YQNoteBookEditActivity.this.finish();
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with unsaved changes and a network connection opens the save prompt. Without a
        // network, the screen closes normally and the edits are lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
            if (sideTitle.isSelected() && NetworkHelper.isNetworkAvailable()) {//如果“保存”当前为可点
                confirmExit(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menu) {
        // Any toolbar item, including the home/up arrow, gets the same unsaved-changes check as
        // the back key.
        if (sideTitle.isSelected() && NetworkHelper.isNetworkAvailable()) {
            confirmExit(true);
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    // 退出提示框
    private void confirmExit(boolean flag) {
        // Does nothing when there are no changes. Choosing "save" calls saveNote, which finishes
        // the screen only on a successful request. Choosing "don't save" finishes only when flag
        // is true, which both callers pass.
        if (sideTitle.isSelected()) {
            new YQCommonDialog(this, R.style.MyDialog)
                    .setCancelVisible(true)//显示取消按钮
                    .setTitleVisible(false)//不显示标题
                    .setGravity(YQCommonDialog.GRAVITY_CENTER)
                    .setContent("是否保存对笔记的修改?")
                    .setContentColor(R.attr.color_222222_e0e0e0)
                    .setOkText("保存")
                    .setOkButtonColor(isDebugAccount ? R.attr.color_27c2b2_e0e0e0 : R.attr.color_38b0fb_e0e0e0)
                    .setCancelText("不保存")
                    .setNegativeButtonColor(R.attr.color_666666_7c7c7c)
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveNote();
                        }
                    })
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (flag)
                                finish();
                        }
                    }).show();
        }
    }
}
