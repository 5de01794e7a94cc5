/*
 * Bottom-sheet editor for a written answer: a question stem, a text box capped at 5000 characters
 * and a grid of up to 9 picked images. The host activity creates it, may preload the content,
 * photos and stem, and then calls show. onCreate inflates the layout and initViews wires the views
 * and the sheet behavior. show copies the stored content and photos into the views and opens the
 * keyboard, and dismiss hands the edited text and photos back through ContentSaveCallback.
 */
package com.zalravia.lessonlist.homework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.plv.thirdpart.blankj.utilcode.util.LogUtils;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.lessonlist.homework.subject.YQMyObjectiveActivity;

import app.file.picker.KeywordSpanHelper;
import app.net.url.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class YQMyWorkDialog extends BottomSheetDialog {

    /**
     * Read from the sheet container's layout params in initViews. show, the dismiss listener and
     * the sheet callback all drive its state.
     */
    private BottomSheetBehavior behavior;
    private YQMyObjectiveActivity activity;
    private TextView questionStemView;
    private EditText contentEdit;
    private RecyclerView recyclerView;
    private View rootView;
    private ContentSaveCallback contentCallback;
    /**
     * Text put into the edit box on each show. Only setContentAndPhotos changes it; typing does
     * not.
     */
    private String content = "";
    private String question = "";
    private YQPhotoSelectAdapter photoAdapter;
    /**
     * The list the adapter displays, passes to the picker as preselection, and returns from
     * dismiss. onPhotosPicked and setContentAndPhotos replace it wholesale.
     */
    private List<LocalMedia> photos = new ArrayList<>();
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;// 当前文本
        private int editStart;   //光标开始位置
        private int editEnd  ; //光标结束位置
        private final int charMaxNum = 5000;  //最大输入长度

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Log.e("输入", "==：" + s.length());
            // Keeps the whole current text so afterTextChanged can measure all of the content, not
            // only the changed span.
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // 编辑框内容改变事件
            editStart = contentEdit.getSelectionStart();
            editEnd = contentEdit.getSelectionEnd();
            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字节求长度
            if (temp.length() > charMaxNum) // 当输入字符个数超过限制的大小时，进行截断操作
            {
                // This deletes the excess chars before the cursor up to the selection end, and then
                // resets the text. The cursor is then placed at charMaxNum, so the text must be at
                // least that long after the cut.
                s.delete(editStart - (temp.length() - charMaxNum), editEnd);
                // Worked example: with 5003 characters and the cursor at the end, editStart and
                // editEnd are both 5003, so the span 5000 to 5003 is deleted and 5000 characters
                // remain. setText fires the watcher again, which now sees 5000 and skips the cut.
                contentEdit.setText(s);
                contentEdit.setSelection(charMaxNum);
                ToastUtils.s(activity, "字数已达5000，若想继续输入，请删除部分内容后再试");
            }

        }
    };

    private YQPhotoSelectAdapter.OnAddPicClickListener photoSelectListener = new YQPhotoSelectAdapter.OnAddPicClickListener() {
        @Override
        public void onAddClick() {
            // Opens the library gallery for images only, up to 9, with a 160 by 160 crop and
            // compression. selectionData(photos) preselects the current images, and the result
            // goes to the activity under request code 88.
            PictureSelector
                    .create(activity)
                    .openGallery(PictureMimeType.ofImage())//图片
                    .maxSelectNum(9)//最多9张图
                    .imageSpanCount(3)//列表中一行显示
                    .isCamera(false)//是否显示相机
                    .selectionMode(PictureConfig.MULTIPLE)
                    .minSelectNum(1)
                    .previewImage(false)
                    .enableCrop(true)
                    .cropWH(160, 160)
                    .compress(true)
                    .isGif(true)
                    .isDragFrame(true)
                    .selectionData(photos)
                    .forResult(88);

        }
    };

    public YQMyWorkDialog(@NonNull YQMyObjectiveActivity mActivity) {
        super(mActivity, R.style.MyWorkDialog);
        this.activity = mActivity;
    }

    private void initViews() {
        // Does anything only after onCreate has inflated rootView, since there are no views to
        // bind before that.
        if (rootView != null) {
            questionStemView = (TextView) rootView.findViewById(R.id.tv_work_question_stem);
            contentEdit = (EditText) rootView.findViewById(R.id.et_work_content);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            contentEdit.addTextChangedListener(textWatcher);
            // An empty stem leaves the stem view at the visibility the layout gives it. A
            // non-empty stem is shown with keyword highlighting.
            if (!question.equals("")){
                questionStemView.setText(KeywordSpanHelper.getInstance().highlight(activity ,question));
                questionStemView.setVisibility(View.VISIBLE);
            }

            YQFullyGridLayoutManager layoutManager = new YQFullyGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new YQPhotoSelectAdapter(getContext(), photoSelectListener);
            photoAdapter.setMediaList(photos);
            photoAdapter.setMaxSelectNum(9);
            recyclerView.setAdapter(photoAdapter);
            photoAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Paths containing homework/ get the environment's CDN base prepended before
                    // the image viewer opens. Other paths are passed through unchanged.
                    String imageUrl = photos.get(position).getPath();
                    if (imageUrl.contains("homework/")) {
                        imageUrl = ApiUrls.getCdnUrlForEnv() + imageUrl;
                    }
                    ARouter.getInstance().build("/question/image").withString("INTENT_FORWARD_TAG", "YQMyObjectiveActivity").withString("INTENT_IMAGE_URL", imageUrl).navigation();
                }
            });

            // BottomSheetDialog wraps the content view in a sheet container whose
            // CoordinatorLayout params carry the BottomSheetBehavior, so the behavior is read from
            // rootView's parent. If there is none, the dismiss listener and the sheet callback are
            // not installed.
            CoordinatorLayout.LayoutParams parent = (CoordinatorLayout.LayoutParams) ((ViewGroup) rootView.getParent()).getLayoutParams();
            behavior = (BottomSheetBehavior) parent.getBehavior();
            if (behavior == null) {
                return;
            }

            // Resets the sheet to collapsed on dismiss, so each show starts from collapsed before
            // show expands it.
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (behavior != null) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    }
                }
            });
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    //此处是对Bottomsheet状态改变的监听
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    LogUtils.e("bottomSheet==状态：" + newState);

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    //此处是拖动中视图回调
                    LogUtils.e("bottomSheet==onSlide：" + slideOffset);
                }
            });
        }
    }


    @Override
    public void dismiss() {
        // The base dismiss runs first. The edit box still holds its text afterwards, so the
        // callback receives the current text and the current photos list.
        super.dismiss();
        if (contentCallback != null && contentEdit != null)
            contentCallback.onContentSave(contentEdit.getText().toString(), photos);
        // peekDecorView returns null instead of creating a decor view when none exists; in that
        // case the keyboard is left alone.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View peekDecorView = activity.getWindow().peekDecorView();
        if (null != peekDecorView) {
            imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
    }

    public void onPhotosPicked(int requestCode, int resultCode, Intent data) {
        // Replaces the whole list with the picker's result, then points the adapter at it and
        // redraws. requestCode and resultCode are not read here.
        photos = PictureSelector.obtainMultipleResult(data);
        photoAdapter.setMediaList(photos);
        photoAdapter.notifyDataSetChanged();
    }

    public void setQuestionTrunk(String questionTrunk) {
        question = questionTrunk;
    }

    /**
     * Only stores the values; they reach the views on the next show. A null photos list keeps the
     * current photos.
     */
    public void setContentAndPhotos(String contentData, List<LocalMedia> photosData) {
        content = contentData;
        if (photosData != null)
            photos = photosData;
    }

    public void setContentCallback(ContentSaveCallback callBack) {
        contentCallback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_my_work, null);
        setContentView(rootView);
        // Views exist only after setContentView, so initViews runs here.
        initViews();     //在初始化的时候能直接拿到控件
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first display, so the views and behavior are set before
        // the lines below use them.
        super.show();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (rootView != null) {
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            // Restores the stored text on every show and puts the cursor at its end.
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
            photoAdapter.setMediaList(photos);
            photoAdapter.notifyDataSetChanged();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Receives the edited text and the photos list each time the dialog is dismissed.
     */
    public interface ContentSaveCallback {
        void onContentSave(String content, List<LocalMedia> photos);
    }


}
