/*
 * Builds a refund-application form from components fetched by form-collect id, renders each by its
 * numeric type (text input, two-way check, choice, address, image upload) and submits the
 * collected values. renderComponents inflates one view per component and registers the component
 * in componentByTag under the view's tag, while the view listeners write the user's input both
 * into the component and into formValues, the map sent with the request. Every edit calls
 * updateSubmitEnabled, which enables the toolbar submit text only while each visible component has
 * a value, and options of check components can hide other components through applyHiddenOptions.
 * Tapping submit checks the end time and validateInputs, then either submits at once or first
 * uploads the picked images, with submission resuming in notifyEvent once the number of returned
 * URLs matches the number of picked images.
 */
package com.zalravia.order;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.internal.LinkedHashTreeMap;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQGridImageAdapter;
import com.zalravia.base.dialog.YQAgreementChooseExamDialog;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmNoTitleDialog;
import com.zalravia.base.dialog.YQProtocolAddressDialogFragment;
import com.zalravia.fragment.YQAddressDialogFragment;
import com.zalravia.base.view.PopupWindow.YQAgreementPopWindow;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseComponentsList;
import com.zalravia.logicprocessor.model.course.YQLimitsBean;
import com.zalravia.logicprocessor.model.course.YQOptionsBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQOrderRefundFormCollectModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.OssUploader2;
import app.util.SdkInitHelper;
import app.user.UserSession;
import app.core2.error.ApiError;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 退款申请所需的用户信息填写页面，表单组件由服务端下发
 */

@Route(path = "/order/user_info_refund")
public class YQUserInfoRefundActivity extends YQBaseActivity implements View.OnClickListener, IListener {

    /**
     * Id of the server form to fetch in loadFormComponents; read from the intent in init() and 0
     * when the extra is missing.
     */
    private int formCollectId = 0;
    /**
     * Order, group, refund type and apply id are read from the intent with a default of 0 and
     * passed unchanged to orderSaveRefundApply; refundType 6 also switches the page title.
     */
    private int orderId;
    private int groupId;
    private int refundType;
    private int applyId;
    /**
     * Deadline compared with TimeUtils' server time on each submit tap; because it defaults to 0
     * when the extra is absent, any non-negative server time then counts as past the deadline and
     * opens the end dialog.
     */
    private long endTime;

    /**
     * Maps each rendered view's tag (the component id) to its component; validateInputs,
     * updateSubmitEnabled and applyHiddenOptions all read components through it, so a component
     * that is never put here is neither checked nor hidden.
     */
    private Map<Object, YQCourseComponentsList> componentByTag = new LinkedHashTreeMap<>();
    private LinearLayout componentsLayout;
    /**
     * Request fields for orderSaveRefundApply, keyed by component field, or by option key for
     * address parts; choices store the option key rather than the shown text, text inputs store
     * the raw text, and the upload component stores the JSONArray of uploaded URLs.
     */
    private Map<String, Object> formValues = new HashMap<>();

    /**
     * Scratch TypedValue reused by many theme lookups; init() creates it before calling
     * setSubmitEnabled, which writes into it, so that order must be kept.
     */
    private TypedValue themeColorValue;
    /**
     * Resolved once in initComponentsLayout and used by the address picker to recolor the area
     * text after a selection.
     */
    private TypedValue defaultTextColorValue;
    /**
     * One popup shared by every component tip; its content is measured once in initTipPopWindow so
     * the click handler can use the measured size for offsets.
     */
    private YQAgreementPopWindow tipPopWindow;

    /**
     * Walks every registered component, hidden or not, and stops at the first failure with at most
     * one toast, returning true only when all pass; it runs on submit, after the end-time check.
     */
    private boolean validateInputs() {
        Iterator iterator = this.componentByTag.entrySet().iterator();
        while (true) {
            while (true) {
                if (iterator.hasNext()) {
                    Entry<Object, YQCourseComponentsList> entry = (Entry) iterator.next();
                    // An upload component fails only when the form allows images (maxImageCount
                    // above 0) and none with a usable path were picked.
                    if (entry.getValue().getType() == 5) {
                        if (this.maxImageCount > 0 && this.uploadMedia.isEmpty()) {
                            this.showToast("请上传" + entry.getValue().getName());
                            return false;
                        }
                    } else if (entry.getValue().getInputValue() == null || entry.getValue().getInputValue().trim().equals("") && !entry.getValue().isHidden()) {
                        switch (entry.getValue().getType()) {
                            case 1:
                                this.showToast("请输入" + entry.getValue().getName());
                                return false;
                            case 2:
                            case 3:
                            case 4:
                                this.showToast("请选择" + entry.getValue().getName());
                                return false;
                            default:
                                return false;
                        }
                    } else {
                        YQCourseComponentsList componentsList = entry.getValue();
                        // For a visible text input whose limits give a length, the input must have
                        // exactly that many characters; for example length "18" with a
                        // 17-character entry shows "请输入正确的18位" plus the name and fails.
                        if (entry.getValue().getType() == 1 && componentsList.getLimitsBean() != null && componentsList.getLimitsBean().getLength() != null && !entry.getValue().isHidden() && componentsList.getInputValue().length() != Integer.parseInt(componentsList.getLimitsBean().getLength())) {
                            this.showToast("请输入正确的" + componentsList.getLimitsBean().getLength() + "位" + entry.getValue().getName());
                            return false;
                        }
                    }
                    continue;
                }
                // Reached only when the iterator is exhausted without any check returning false.
                return true;
            }
        }
    }

    /**
     * Recomputes the submit button state from all visible components; every input listener and
     * picker callback calls it after changing a value, so the button tracks the form live.
     */
    private void updateSubmitEnabled() {
        boolean hasEditTextValue = true;
        boolean hasChoiceValue = true;
        boolean hasImageValue = true;
        Iterator iterator = this.componentByTag.entrySet().iterator();
        while (true) {
            while (true) {
                while (true) {
                    while (iterator.hasNext()) {
                        Entry<Object, YQCourseComponentsList> entry = (Entry) iterator.next();
                        // Hidden components are skipped, so a component hidden by a check option
                        // never keeps submit disabled.
                        if (!entry.getValue().isHidden()) {
                            YQCourseComponentsList component = entry.getValue();
                            switch (component.getType()) {
                                case 1:
                                    // Text inputs count as filled only when the stored input value
                                    // is not the empty string.
                                    if (component.getInputValue().equals("")) {
                                        hasEditTextValue = false;
                                    }
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    if (component.getInputValue().equals("")) {
                                        hasChoiceValue = false;
                                    }
                                    break;
                                case 5:
                                    // The image component counts as filled once at least one
                                    // picked image with a non-empty path is held in uploadMedia.
                                    if (this.uploadMedia == null || this.uploadMedia.isEmpty()) {
                                        hasImageValue = false;
                                    }
                            }
                        }
                    }

                    // All three kinds must be satisfied; one empty visible component of any kind
                    // disables submit.
                    if (hasChoiceValue && hasEditTextValue && hasImageValue) {
                        this.setSubmitEnabled(true);
                    } else {
                        this.setSubmitEnabled(false);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Binds a two-option check view; only options 0 and 1 are shown and clickable, so the list
     * needs at least two entries, and renderComponents catches the exception thrown otherwise.
     */
    private void bindCheckComponent(final View view, final List<YQOptionsBean> options, final YQCourseComponentsList component) {
        final LinearLayout llLeft = view.findViewById(R.id.ll_check_left);
        final LinearLayout llRight = view.findViewById(R.id.ll_check_right);
        final TextView tvLeft = view.findViewById(R.id.tv_check_left);
        final TextView tvRight = view.findViewById(R.id.tv_check_right);
        tvLeft.setText(options.get(0).getValue());
        tvRight.setText(options.get(1).getValue());
        boolean selected = false;

        // Each default option overwrites the previous one, so if several are marked default the
        // last one decides the selection and the form value.
        for (int i = 0; i < options.size(); ++i) {
            if (options.get(i).isDefault()) {
                component.setInputValue(options.get(i).getValue());

                // The form value is the option key while the component's input value is the shown
                // text, which is what validation and the submit state check.
                this.formValues.put(component.getField(), options.get(i).getKey());
                this.applyHiddenOptions((options.get(i)));
                if (i == 0) {
                    llLeft.setSelected(true);
                    llRight.setSelected(false);
                    this.updateCheckState(view, true, false);
                } else {
                    llLeft.setSelected(false);
                    llRight.setSelected(true);
                    this.updateCheckState(view, false, true);
                }

                selected = true;
            }
        }

        // With no default option both halves stay unselected and the component remains empty until
        // tapped.
        if (!selected) {
            llLeft.setSelected(false);
            llRight.setSelected(false);
            this.updateCheckState(view, false, false);
        }

        // A tap selects the left option: it stores the shown text as input value and option 0's
        // key in formValues, re-registers the component, applies that option's hidden list and
        // refreshes the submit state.
        llLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                YQUserInfoRefundActivity.this.updateCheckState(view, true, false);
                component.setInputValue(tvLeft.getText().toString());
                YQUserInfoRefundActivity.this.formValues.put(component.getField(), options.get(0).getKey());
                YQUserInfoRefundActivity.this.componentByTag.put(view.getTag(), component);
                YQUserInfoRefundActivity.this.applyHiddenOptions((options.get(0)));
                YQUserInfoRefundActivity.this.updateSubmitEnabled();
            }
        });
        // Mirror of the left handler for option 1; here the hidden list is applied before
        // re-registering, which gives the same result since the component is already in the map
        // under this tag.
        llRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                YQUserInfoRefundActivity.this.updateCheckState(view, false, true);
                component.setInputValue(tvRight.getText().toString());
                YQUserInfoRefundActivity.this.formValues.put(component.getField(), options.get(1).getKey());

                YQUserInfoRefundActivity.this.applyHiddenOptions((options.get(1)));
                YQUserInfoRefundActivity.this.componentByTag.put(view.getTag(), component);
                YQUserInfoRefundActivity.this.updateSubmitEnabled();
            }
        });
    }

    /**
     * Resolves the theme attribute for unselected check text to a color resource id, which
     * updateCheckState passes to ContextCompat.getColor.
     */
    @AnyRes
    private int getUnselectedColorResId() {
        TypedValue t = new TypedValue();
        YQUserInfoRefundActivity.this.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_44b6fe_a0a0a0, t, true);
        return t.resourceId;
    }

    /**
     * Resolves the theme attribute for selected check text; it is the same attribute
     * setSubmitEnabled uses for the enabled submit text.
     */
    @AnyRes
    private int getSelectedColorResId() {
        TypedValue t = new TypedValue();
        YQUserInfoRefundActivity.this.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, t, true);
        return t.resourceId;
    }

    /**
     * Fetches the form definition for formCollectId and parses each component, turning the loosely
     * typed "options" and "limits" fields into typed objects before rendering.
     */
    private void loadFormComponents() {
        Injection.provideOrderRepository().orderRefundFormCollect(this.formCollectId, new YQICourseCallback<YQOrderRefundFormCollectModel>() {
            public void onSuccess(YQOrderRefundFormCollectModel data) {
                try {
                    int i = 0;
                    JSONArray jsonArray = data.getComponents();
                    List<YQCourseComponentsList> componentsListTemp = new ArrayList<>();

                    for (int index = 0; index < jsonArray.length(); ++index) {
                        // Each array element is re-parsed as a JSONObject so its fields can be
                        // read with optString.
                        JSONObject jsonObject = new JSONObject(jsonArray.get(index).toString());
                        Object optionsValue = "";
                        Object limitsValue = "";
                        // The options field arrives as a string that may hold JSON;
                        // JSONTokener.nextValue turns "[{...}]" into a JSONArray and a plain word
                        // into a String, and leaves the placeholder "" when the field is empty.
                        if (!TextUtils.isEmpty(jsonObject.optString("options"))) {
                            optionsValue = (new JSONTokener(jsonObject.optString("options"))).nextValue();
                        }

                        if (!TextUtils.isEmpty(jsonObject.optString("limits"))) {
                            limitsValue = (new JSONTokener(jsonObject.optString("limits"))).nextValue();
                        }

                        YQCourseComponentsList parsedComponent = YQGsonUtils.fromJson(jsonObject, YQCourseComponentsList.class);
                        // A JSON array becomes the option list, a plain string becomes the text
                        // stored via setOptionsForString (later used as the text input's hint),
                        // and numbers or any other value store an empty string.
                        if (optionsValue instanceof JSONArray) {
                            parsedComponent.setOptionsForList(YQGsonUtils.fromJson((JSONArray) optionsValue, YQOptionsBean.class));
                        } else if (optionsValue instanceof String) {
                            parsedComponent.setOptionsForString(optionsValue.toString());
                        } else if (optionsValue instanceof Integer) {
                            parsedComponent.setOptionsForString("");
                        } else {
                            parsedComponent.setOptionsForString("");
                        }

                        // Limits are read only when they parse to a JSON object; their input_type
                        // may be an array of strings or a single string and is stored on the
                        // limits bean in the matching form.
                        if (limitsValue instanceof JSONObject) {
                            JSONObject jsonObjectTemp = new JSONObject(limitsValue.toString());
                            YQLimitsBean limitsBean = YQGsonUtils.fromJson(limitsValue.toString(), YQLimitsBean.class);
                            Object inputTypeValue = "";
                            if (jsonObjectTemp.has("input_type") && !TextUtils.isEmpty(jsonObjectTemp.optString("input_type"))) {
                                inputTypeValue = (new JSONTokener(jsonObjectTemp.optString("input_type"))).nextValue();
                            }

                            if (inputTypeValue instanceof JSONArray) {
                                limitsBean.setInputTypeStrings(YQGsonUtils.fromJson((JSONArray) inputTypeValue, String.class));
                            } else if (inputTypeValue instanceof String) {
                                limitsBean.setInputTypeString(inputTypeValue.toString());
                            } else {
                                limitsBean.setInputTypeString("");
                            }

                            parsedComponent.setLimitsBean(limitsBean);
                        }

                        componentsListTemp.add(parsedComponent);
                    }

                    List<YQCourseComponentsList> parsedList = YQGsonUtils.fromJson(jsonArray, YQCourseComponentsList.class);

                    for (i = 0; i < parsedList.size(); ++i) {
                        if (componentsListTemp.get(i).getOptionsForString() != null && !TextUtils.isEmpty(componentsListTemp.get(i).getOptionsForString())) {
                            parsedList.get(i).setOptionsForString(componentsListTemp.get(i).getOptionsForString());
                        }

                        if (componentsListTemp.get(i).getLimitsBean() != null) {
                            parsedList.get(i).setLimitsBean(componentsListTemp.get(i).getLimitsBean());
                        }

                        if (componentsListTemp.get(i).getOptionsForList() != null && !componentsListTemp.get(i).getOptionsForList().isEmpty()) {
                            parsedList.get(i).setOptionsForList(componentsListTemp.get(i).getOptionsForList());
                        }
                    }

                    // The list built in the first loop is what gets rendered; a JSONException
                    // anywhere in the loop skips rendering entirely and leaves the form empty.
                    YQUserInfoRefundActivity.this.renderComponents(componentsListTemp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Resolves the theme's tip icon, drawn at the end of a component title that has tips.
     */
    @AnyRes
    private int getTipIconResId() {
        TypedValue t = new TypedValue();
        YQUserInfoRefundActivity.this.getTheme().resolveAttribute(R.attr.com_agree_exam_question, t, true);
        return t.resourceId;
    }

    /**
     * Creates fresh media lists and a three-column grid; the adapter receives selectedMedia itself
     * and maxImageCount as its limit, so this must run after maxImageCount is set from the
     * component's limits.
     */
    private void setupImageGrid() {
        this.selectedMedia = new ArrayList<>();
        this.uploadMedia = new ArrayList<>();
        this.imagePaths = new ArrayList<>();
        YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        this.imageRecyclerView.setLayoutManager(manager);
        this.imageAdapter = new YQGridImageAdapter(this, this.imagePickerListener, true, this.isNightMode);
        this.imageAdapter.setSceneType(null);
        this.imageAdapter.setMediaList(this.selectedMedia);
        this.imageAdapter.setSelectMax(this.maxImageCount);
        this.imageRecyclerView.setAdapter(this.imageAdapter);
        this.imageAdapter.setDeleteListener(new YQGridImageAdapter.DeleteListener() {
            // On delete the first entry in uploadMedia with the same path is removed, so the
            // upload list and the submit state follow what the grid shows.
            public void onDelete(int position, LocalMedia localMedia) {
                for (int i = 0; i < YQUserInfoRefundActivity.this.uploadMedia.size(); ++i) {
                    LocalMedia media = YQUserInfoRefundActivity.this.uploadMedia.get(i);
                    if (media.getPath().equals(localMedia.getPath())) {
                        YQUserInfoRefundActivity.this.uploadMedia.remove(media);
                        break;
                    }
                }
                if (!imagePaths.isEmpty() && position < imagePaths.size()) {
                    imagePaths.remove(position);
                }
                updateSubmitEnabled();
            }
        });
    }

    /**
     * Upper bound of picked images taken from the upload component's limits; 0 means the form has
     * no upload step, which makes validateInputs, onClick and the post-submit log skip images.
     */
    public int maxImageCount = 0;
    private YQGridImageAdapter imageAdapter;
    private List<LocalMedia> selectedMedia;
    private List<LocalMedia> uploadMedia;
    private RecyclerView imageRecyclerView;
    private List<String> imagePaths;
    /**
     * The upload component whose field receives the URL array in notifyEvent; a later type 5
     * component replaces it.
     */
    private YQCourseComponentsList currentUploadComponent;

    /**
     * Opens the gallery for images only, multiple selection from 1 up to maxImageCount with camera
     * and compression, preselecting the current selectedMedia; the result returns to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private YQGridImageAdapter.AddPicClickListener imagePickerListener = new YQGridImageAdapter.AddPicClickListener() {
        public void onAddPicClick() {
            PictureSelector.create(YQUserInfoRefundActivity.this).openGallery(PictureMimeType.ofImage()).imageEngine(app.image.glide.PictureGlideEngine.INSTANCE).maxSelectNum(YQUserInfoRefundActivity.this.maxImageCount).imageSpanCount(3).isGif(false).minSelectNum(1).selectionMode(PictureConfig.MULTIPLE).enableCrop(false).compress(true).cropWH(160, 160).previewImage(true).isCamera(true).previewEggs(true).selectionMedia(YQUserInfoRefundActivity.this.selectedMedia).forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Accepts an insertion only if every inserted character passes isChineseChar; returning ""
     * drops the whole chunk, so pasting "张三a" inserts nothing, while null keeps the source
     * unchanged.
     */
    public InputFilter chineseOnlyFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!isChineseChar(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Must run before loadFormComponents, because rendering adds views to componentsLayout and
     * title tips rely on the popup created here.
     */
    private void initComponentsLayout() {
        this.componentsLayout = this.findViewById(R.id.ll_components);
        this.defaultTextColorValue = new TypedValue();
        YQUserInfoRefundActivity.this.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.defaultTextColorValue, true);
        this.initTipPopWindow();
    }

    /**
     * Sends formValues with the intent ids while loading is shown; on success it also records
     * which personal info was submitted and closes the page with RESULT_OK.
     */
    private void submitRefundApply() {
        showLoading();
        Injection.provideOrderRepository().orderSaveRefundApply(this.orderId, this.groupId, this.refundType, this.applyId, this.formValues, new YQICourseCallback<ResponseBody>() {
            public void onSuccess(ResponseBody data) {
                YQUserInfoRefundActivity.this.hideLoading();
                // The log array gets an entry of type 2 with the non-empty user_id_card value, and
                // an entry of type 12 when the form had an upload step.
                JSONArray array = new JSONArray();
                JSONObject authedLog;
                try {
                    if (formValues != null) {
                        if (formValues.containsKey("user_id_card")){
                            String idCard =(String) formValues.get("user_id_card");
                            if (!TextUtils.isEmpty(idCard)){
                                authedLog =  new JSONObject();
                                authedLog.put("type",2);
                                authedLog.put("detail",idCard);
                                array.put(authedLog);
                            }
                        }
                        if (maxImageCount > 0){
                            authedLog = new JSONObject();
                            authedLog.put("type",12);
                            array.put(authedLog);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The log call is made even when neither entry was added, sending an empty array.
                Injection.provideUserRepository().userSetPersonalInfoLog(array);

                YQUserInfoRefundActivity.this.showToast("成绩已提交");
                YQUserInfoRefundActivity.this.setResult(Activity.RESULT_OK);
                YQUserInfoRefundActivity.this.finish();
            }

            public void onFailure(ApiError error) {
                // A 400 response opens the same end-of-refund dialog as the client-side deadline
                // check; other errors go to the base activity's generic handler.
                if (error.getCode() == 400) {
                    YQUserInfoRefundActivity.this.showRefundEndDialog();
                } else {
                    YQUserInfoRefundActivity.this.handleApiError(YQUserInfoRefundActivity.this, error);
                }

            }
        });
    }

    /**
     * Applies a selection state to both halves of a check view, including the selected flags,
     * check icons and text colors, so callers only pass which side is chosen.
     */
    private void updateCheckState(final View view, boolean leftSelected, boolean rightSelected) {
        LinearLayout llLeft = view.findViewById(R.id.ll_check_left);
        LinearLayout llRight = view.findViewById(R.id.ll_check_right);
        ImageView ivLeft = view.findViewById(R.id.iv_check_left);
        ImageView ivRight = view.findViewById(R.id.iv_check_right);
        TextView tvLeft = view.findViewById(R.id.tv_check_left);
        TextView tvRight = view.findViewById(R.id.tv_check_right);
        llLeft.setSelected(leftSelected);
        llRight.setSelected(rightSelected);
        // INVISIBLE keeps the icon's space, so the layout does not shift when the selection moves.
        ivLeft.setVisibility(leftSelected ? View.VISIBLE : View.INVISIBLE);
        ivRight.setVisibility(rightSelected ? View.VISIBLE : View.INVISIBLE);
        tvLeft.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, leftSelected ? getSelectedColorResId() : getUnselectedColorResId()));
        tvRight.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, rightSelected ? getSelectedColorResId() : getUnselectedColorResId()));

    }

    /**
     * Inflates one view per component, appends it to componentsLayout in list order and registers
     * it in componentByTag under its tag, then applies the hidden lists of default check options
     * once all views exist.
     */
    private void renderComponents(List<YQCourseComponentsList> componentsList) {
        LinearLayout.LayoutParams linearParams;
        for (final YQCourseComponentsList component : componentsList) {
            TextView tvName;
            switch (component.getType()) {
                case 1:
                    View editView = LayoutInflater.from(this).inflate(R.layout.layout_components_edittext, null);
                    linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 1dp margin separates consecutive rows.
                    linearParams.bottomMargin = AppStateUtils.getInstance().dpToPx(YQUserInfoRefundActivity.this, 1.0F);
                    editView.setLayoutParams(linearParams);
                    this.bindComponentTitle(editView, component);
                    EditText text = editView.findViewById(R.id.edit_name);
                    // The options string of a text component is shown as the input hint.
                    text.setHint(component.getOptionsForString());
                    // The view tag is the component id; it keys componentByTag and is what option
                    // hidden lists are matched against.
                    editView.setTag(component.getId());
                    List<InputFilter> filtering = new ArrayList<>();
                    // An input_type list may ask for a phone-style keyboard ("number") and/or the
                    // Chinese-only filter ("ch"); other entries are ignored.
                    if (component.getLimitsBean() != null && component.getLimitsBean().getInputTypeStrings() != null && !component.getLimitsBean().getInputTypeStrings().isEmpty()) {
                        Iterator it = component.getLimitsBean().getInputTypeStrings().iterator();

                        while (it.hasNext()) {
                            String s = (String) it.next();
                            if (s.equals("number")) {
                                text.setInputType(InputType.TYPE_CLASS_PHONE);
                            } else if (s.equals("ch")) {
                                filtering.add(this.chineseOnlyFilter);
                            }
                        }
                    }

                    // Both length and max_length add a LengthFilter and both stay active, so the
                    // smaller wins; for example length "11" with max_length "20" allows at most 11
                    // characters.
                    if (component.getLimitsBean() != null && component.getLimitsBean().getLength() != null) {
                        filtering.add(new InputFilter.LengthFilter(Integer.parseInt(component.getLimitsBean().getLength())));
                    }

                    if (component.getLimitsBean() != null && component.getLimitsBean().getMaxLength() != null) {
                        filtering.add(new InputFilter.LengthFilter(Integer.parseInt(component.getLimitsBean().getMaxLength())));
                    }

                    // A single-string input_type is handled like the list form, so a limits bean
                    // carrying both can add the Chinese filter twice, which changes nothing.
                    if (component.getLimitsBean() != null && component.getLimitsBean().getInputTypeString() != null) {
                        if (component.getLimitsBean().getInputTypeString().equals("number")) {
                            text.setInputType(InputType.TYPE_CLASS_PHONE);
                        } else if (component.getLimitsBean().getInputTypeString().equals("ch")) {
                            filtering.add(this.chineseOnlyFilter);
                        }
                    }

                    // setFilters takes an array, so the collected filters are copied over in
                    // order.
                    InputFilter[] filters = new InputFilter[filtering.size()];

                    for (int i = 0; i < filtering.size(); ++i) {
                        filters[i] = filtering.get(i);
                    }

                    text.setFilters(filters);
                    text.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        // Every edit copies the text into the component and into formValues under
                        // the component's field, then refreshes the submit state.
                        public void afterTextChanged(Editable s) {
                            component.setInputValue(text.getText().toString());
                            YQUserInfoRefundActivity.this.formValues.put(component.getField(), text.getText().toString());
                            YQUserInfoRefundActivity.this.componentByTag.put(editView.getTag(), component);
                            YQUserInfoRefundActivity.this.updateSubmitEnabled();
                        }
                    });
                    // Registered up front, so an untouched text field is still seen by validation
                    // and the submit check.
                    this.componentByTag.put(editView.getTag(), component);
                    this.componentsLayout.addView(editView);
                    break;
                case 2:
                    View checkView = LayoutInflater.from(this).inflate(R.layout.layout_components_check, null);
                    linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.topMargin = AppStateUtils.getInstance().dpToPx(YQUserInfoRefundActivity.this, 1.0F);
                    checkView.setLayoutParams(linearParams);
                    checkView.setTag(component.getId());
                    bindComponentTitle(checkView, component);
                    List<YQOptionsBean> optionsBeans = component.getOptionsForList();

                    // The check binding reads options 0 and 1 directly; a null or too-short list
                    // throws, which is logged here so the remaining components still render.
                    try {
                        bindCheckComponent(checkView, optionsBeans, component);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.componentByTag.put(checkView.getTag(), component);
                    this.componentsLayout.addView(checkView);
                    break;
                case 3:
                    // A choice row; both the outer view and the inner chooseLayout carry the
                    // component id as tag, so either can key componentByTag.
                    View items = LayoutInflater.from(this).inflate(R.layout.layout_components_choice, null);
                    final RelativeLayout chooseLayout = items.findViewById(R.id.ll_choose);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeParams.bottomMargin = AppStateUtils.getInstance().dpToPx(YQUserInfoRefundActivity.this, 1.0F);
                    items.setLayoutParams(relativeParams);

                    bindComponentTitle(items, component);

                    final TextView chooseText = items.findViewById(R.id.choose_exam);
                    items.setTag(component.getId());
                    chooseLayout.setTag(component.getId());

                    // With exactly one option the value is fixed: it is shown in the theme color
                    // without the arrow drawable, stored as key in formValues, and no click
                    // listener is attached.
                    if (component.getOptionsForList() != null && component.getOptionsForList().size() == 1) {
                        YQOptionsBean optionsBean = component.getOptionsForList().get(0);
                        chooseText.setText(optionsBean.getValue());
                        this.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_38b0fb, this.themeColorValue, true);
                        chooseText.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, this.themeColorValue.resourceId));
                        chooseText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        chooseText.setCompoundDrawablePadding(0);
                        component.setInputValue(optionsBean.getValue());
                        // This branch stores the option key in formValues, as the dialog path
                        // does.
                        this.formValues.put(component.getField(), optionsBean.getKey());
                    } else {
                        // With several options the hint names the component, any default option
                        // pre-fills text and form value, and tapping the row opens the choice
                        // dialog.
                        chooseText.setHint(this.getString(R.string.please_choose, component.getName()));
                        if (component.getOptionsForList() != null && !component.getOptionsForList().isEmpty()) {
                            for (YQOptionsBean option : component.getOptionsForList()) {
                                if (option.isDefault()) {
                                    chooseText.setText(option.getValue());
                                    this.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_38b0fb, this.themeColorValue, true);
                                    chooseText.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, this.themeColorValue.resourceId));
                                    component.setInputValue(option.getValue());
                                    this.formValues.put(component.getField(), option.getKey());
                                    this.componentByTag.put(chooseLayout.getTag(), component);
                                }
                            }
                        }

                        items.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                YQUserInfoRefundActivity.this.showChooseExamDialog(chooseLayout, component.getOptionsForList(), chooseText, component);
                            }
                        });
                    }

                    // This is keyed by chooseLayout's tag, which carries the same component id as
                    // the items view.
                    this.componentByTag.put(chooseLayout.getTag(), component);
                    this.componentsLayout.addView(items);
                    break;
                case 4:
                    // Address row; the number of options decides the picker, two or fewer meaning
                    // a province-and-city picker and more meaning a three-level one.
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_components_address, null);
                    linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.bottomMargin = AppStateUtils.getInstance().dpToPx(YQUserInfoRefundActivity.this, 1.0F);
                    view.setLayoutParams(linearParams);
                    this.bindComponentTitle(view, component);
                    // Example: options [province, city, district] give size 3, so isProvinceCity
                    // is false and the three-level dialog is used; an empty list gives true.
                    final boolean isProvinceCity = component.getOptionsForList().size() <= 2;
                    view.setTag(component.getId());
                    final TextView tvAddressArea = view.findViewById(R.id.tv_address_area);
                    tvAddressArea.setHint(this.getString(R.string.please_choose, component.getName()));
                    tvAddressArea.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            YQUserInfoRefundActivity.this.showAddressPicker(tvAddressArea, component, isProvinceCity);
                        }
                    });
                    this.componentByTag.put(view.getTag(), component);
                    this.componentsLayout.addView(view);
                    break;
                case 5:
                    // Image upload row; it sets maxImageCount from the limits' max number and
                    // builds the grid, so its limits must be present.
                    View itemView = LayoutInflater.from(this).inflate(R.layout.layout_components_upload_image, null);
                    linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.bottomMargin = AppStateUtils.getInstance().dpToPx(YQUserInfoRefundActivity.this, 1.0F);
                    itemView.setLayoutParams(linearParams);
                    this.bindComponentTitle(itemView, component);
                    itemView.setTag(component.getId());
                    this.currentUploadComponent = component;
                    this.maxImageCount = component.getLimitsBean().getMaxNumber();
                    this.imageRecyclerView = itemView.findViewById(R.id.recycler_image);
                    this.setupImageGrid();
                    this.componentByTag.put(itemView.getTag(), component);
                    tvName = itemView.findViewById(R.id.tv_tips);
                    tvName.setVisibility(View.VISIBLE);
                    this.componentsLayout.addView(itemView);
            }
        }

        // Hidden lists of default check options are applied again after all views exist, because
        // applyHiddenOptions only reaches children already added; the pass inside
        // bindCheckComponent cannot hide components rendered after it.
        for (YQCourseComponentsList rendered : componentsList) {
            if (rendered.getType() == 2 && rendered.getOptionsForList() != null) {
                for (YQOptionsBean option : rendered.getOptionsForList()) {
                    if (option.isDefault()) {
                        this.applyHiddenOptions(option);
                    }
                }
            }
        }
    }

    /**
     * Measures the popup content up front so the title click handlers can read its measured width
     * and height before it is ever shown.
     */
    private void initTipPopWindow() {
        this.tipPopWindow = new YQAgreementPopWindow(this);
        this.tipPopWindow.getContentView().measure(this.toMeasureSpec(this.tipPopWindow.getWidth()), this.toMeasureSpec(this.tipPopWindow.getHeight()));
    }

    /**
     * Sets the title text and, when the component has tips, adds the tip icon and a click handler
     * that shows the shared popup above the title.
     */
    private void bindComponentTitle(View view, final YQCourseComponentsList component) {
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(component.getName());
        if (component.getTips() != null && !TextUtils.isEmpty(component.getTips())) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.getTipIconResId(), 0);
            tvName.setCompoundDrawablePadding(9);
            tvName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Offsets place the popup over the title; for example a 400px popup over a
                    // 120px title gives xOff = |400 - 240| / 2 = 80, and a 100px popup over a 40px
                    // title gives yOff = -(100 + 20) = -120.
                    int xOff = Math.abs(YQUserInfoRefundActivity.this.tipPopWindow.getContentView().getMeasuredWidth() - 2 * v.getWidth()) / 2;
                    int yOff = -(YQUserInfoRefundActivity.this.tipPopWindow.getContentView().getMeasuredHeight() + v.getHeight() / 2);
                    YQUserInfoRefundActivity.this.tipPopWindow.setTipText(component.getTips());
                    PopupWindowCompat.showAsDropDown(YQUserInfoRefundActivity.this.tipPopWindow, v, xOff, yOff, Gravity.TOP);
                }
            });
        }

    }

    /**
     * True for CJK ideographs (including extension A and compatibility forms), general
     * punctuation, CJK symbols and punctuation, and halfwidth/fullwidth forms; ASCII letters and
     * digits fall outside these blocks and are rejected by the filter.
     */
    public static boolean isChineseChar(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.GENERAL_PUNCTUATION || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Starts one upload per picked image. Completion arrives through notifyEvent(), and loading is
     * shown until a result event comes back. Names are built from user id, order id, current
     * millis and the image index.
     */
    private void uploadRefundImages() {
        // Loading stays visible until notifyEvent receives a success that completes the set or a
        // failure event.
        showLoading();
        this.uploadedUrls = new JSONArray();
        Iterator iterator = this.uploadMedia.iterator();
        int index = 0;

        while (iterator.hasNext()) {
            LocalMedia media = (LocalMedia) iterator.next();
            // The index increases for every picked item, including ones skipped for an empty path,
            // so names stay distinct within one call.
            String filename = UserSession.getInstance().getId() + "_" + this.orderId + "_" + System.currentTimeMillis() + "_" + index++ + ".jpg";
            if (!TextUtils.isEmpty(media.getPath())) {
                OssUploader2.getInstance().listener = null;
                OssUploader2.getInstance().uploadFile(media.getPath(), "OrderRefundApply/", filename);
            }
        }

    }

    /**
     * Shows or hides components by the option's hidden tags. Hidden components leave formValues,
     * and revealed ones without a form value put back their current input value.
     */
    private void applyHiddenOptions(YQOptionsBean optionsComponents) {
        View child;
        YQCourseComponentsList realComponent;
        if (optionsComponents.getHidden() != null && !optionsComponents.getHidden().isEmpty()) {
            for (int i = 0; i < this.componentsLayout.getChildCount(); ++i) {
                child = this.componentsLayout.getChildAt(i);
                if (child.getTag() != null) {
                    realComponent = this.componentByTag.get(child.getTag());
                    // Membership uses equals on the view tag, so hidden entries must match the
                    // component id in both value and type to hide a row.
                    if (optionsComponents.getHidden().contains(child.getTag())) {
                        if (realComponent != null) {
                            realComponent.setHidden(true);
                            // Removing the field keeps values of hidden components out of the
                            // request; revealing puts the component's current input value back
                            // only if the field is absent.
                            this.formValues.remove(realComponent.getField());
                        }

                        child.setVisibility(View.GONE);
                    } else {
                        if (realComponent != null) {
                            realComponent.setHidden(false);
                            if (!this.formValues.containsKey(realComponent.getField())) {
                                this.formValues.put(realComponent.getField(), realComponent.getInputValue());
                            }
                        }

                        child.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // An option without a hidden list reveals every tagged child, undoing any earlier
            // hiding by the other option.
            for (int i = 0; i < this.componentsLayout.getChildCount(); ++i) {
                child = this.componentsLayout.getChildAt(i);
                if (child.getTag() != null) {
                    realComponent = this.componentByTag.get(child.getTag());
                    if (realComponent != null) {
                        realComponent.setHidden(false);
                        if (!this.formValues.containsKey(realComponent.getField())) {
                            this.formValues.put(realComponent.getField(), realComponent.getInputValue());
                        }
                    }

                    child.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Enables or disables the toolbar submit text and recolors it from the theme; init() calls it
     * with false so submit starts disabled until updateSubmitEnabled finds every visible component
     * filled.
     */
    private void setSubmitEnabled(boolean enabled) {
        this.setTitleEnabled(enabled);
        if (enabled) {
            this.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, this.themeColorValue, true);
        } else {
            this.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, this.themeColorValue, true);

        }
        this.setSideTextColor(this.themeColorValue.resourceId);
    }

    /**
     * Opens the address picker matching the component's option count, pre-filling it from values
     * already in formValues; the chosen parts are written under the option keys rather than the
     * component field.
     */
    private void showAddressPicker(final TextView areaView, final YQCourseComponentsList component, boolean isProvinceCity) {
        Bundle args = new Bundle();
        if (!isProvinceCity) {
            YQAddressDialogFragment addressDialog = new YQAddressDialogFragment();
            // This branch reads options 0 to 2, so it is only used when there are more than two
            // options.
            args.putString("province", (String) this.formValues.get(component.getOptionsForList().get(0).getKey()));
            args.putString("city", (String) this.formValues.get(component.getOptionsForList().get(1).getKey()));
            args.putString("section", (String) this.formValues.get(component.getOptionsForList().get(2).getKey()));
            addressDialog.setArguments(args);
            addressDialog.setOnAddressSelectedListener(new YQAddressDialogFragment.OnAddressSelectedListener() {
                public void onAddressSelected(String provinceName, String cityName, String areaName, String districtName) {
                    areaView.setText(provinceName + cityName + areaName);
                    areaView.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, defaultTextColorValue.resourceId));
                    component.setInputValue(areaView.getText().toString());
                    // The three parts go to formValues under option keys 0, 1 and 2, while the
                    // concatenated text becomes the input value checked by validation.
                    if (component.getOptionsForList() != null && !component.getOptionsForList().isEmpty() && component.getOptionsForList().size() > 2) {
                        formValues.put(component.getOptionsForList().get(0).getKey(), provinceName);
                        formValues.put(component.getOptionsForList().get(1).getKey(), cityName);
                        formValues.put(component.getOptionsForList().get(2).getKey(), areaName);
                    }
                    updateSubmitEnabled();
                }
            });
            addressDialog.show(this.getSupportFragmentManager(), "address");
        } else {
            YQProtocolAddressDialogFragment addressDialog = new YQProtocolAddressDialogFragment();
            // Previous province and city are passed only when there are exactly two options; with
            // fewer the dialog opens with no preset.
            if (component.getOptionsForList().size() == 2) {
                args.putString("province", (String) this.formValues.get(component.getOptionsForList().get(0).getKey()));
                args.putString("city", (String) this.formValues.get(component.getOptionsForList().get(1).getKey()));
            }

            addressDialog.setArguments(args);
            addressDialog.setAddressListener(new YQProtocolAddressDialogFragment.ProtocolAddressListener() {
                public void onAddressSelected(String provinceName, String cityName, String areaName, String districtName) {
                    areaView.setText(provinceName + cityName);
                    areaView.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, defaultTextColorValue.resourceId));
                    component.setInputValue(areaView.getText().toString());
                    if (component.getOptionsForList() != null && !component.getOptionsForList().isEmpty() && component.getOptionsForList().size() == 2) {
                        formValues.put(component.getOptionsForList().get(0).getKey(), provinceName);
                        formValues.put(component.getOptionsForList().get(1).getKey(), cityName);
                    }
                    updateSubmitEnabled();
                }
            });
            addressDialog.show(this.getSupportFragmentManager(), "address");
        }

    }

    /**
     * Shows the option list dialog for a choice component; a pick shows the text in the theme
     * color, stores it as input value and puts the picked option's key in formValues.
     */
    private void showChooseExamDialog(View chooseLayout, final List<YQOptionsBean> options, final TextView chooseExam, final YQCourseComponentsList component) {
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        YQAgreementChooseExamDialog dialog = new YQAgreementChooseExamDialog();
        Bundle args = new Bundle();
        // The options are passed as a parcelable ArrayList, so the list must be an ArrayList
        // instance for this cast.
        args.putParcelableArrayList("INTENT_AGREEMENT_COMPONENTS", (ArrayList) options);
        args.putString("INTENT_AGREEMENT_COMPONENTS_CHOOSE_TITLE", component.getName());
        dialog.setArguments(args);
        final View finalChooseLayout = chooseLayout;
        dialog.setSelectedClick(new YQAgreementChooseExamDialog.ItemSelectedListener() {
            public void onItemSelected(View view, int itemId, String text) {
                chooseExam.setText(((TextView) view).getText().toString());
                YQUserInfoRefundActivity.this.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_38b0fb, themeColorValue, true);
                chooseExam.setTextColor(ContextCompat.getColor(YQUserInfoRefundActivity.this, themeColorValue.resourceId));
                component.setInputValue(text);
                componentByTag.put(finalChooseLayout.getTag(), component);
                // itemId is used as an index into options to find the key, so it must be the
                // position in the same list that was passed to the dialog.
                formValues.put(component.getField(), options.get(itemId).getKey());
                updateSubmitEnabled();
            }
        });
        fragmentTransaction.add(dialog, "chooseExamDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shown when the deadline has passed, either on the client check or on a 400 from the server;
     * both buttons close the page and outside taps do not dismiss it.
     */
    private void showRefundEndDialog() {
        YQConfirmNoTitleDialog.newInstance().setListener(new YQConfirmNoTitleDialog.ConfirmNoTitleListener() {
            public void onCancel(YQBaseDialogFragment dialog) {
                dialog.dismiss();
                YQUserInfoRefundActivity.this.finish();
            }

            public void onConfirm(YQBaseDialogFragment dialog) {
                dialog.dismiss();
                YQUserInfoRefundActivity.this.finish();
            }
        }).setContent(YQUserInfoRefundActivity.this.getString(R.string.over_refund_end_time)).setMargin(40).setOutCancel(false).showDirect(YQUserInfoRefundActivity.this.getSupportFragmentManager());

    }

    /**
     * Requests permission through SdkInitHelper with code 3 and starts the uploads only from the
     * granted callback.
     */
    private void confirmAndUploadImages() {
        SdkInitHelper.impl.requestPermission(3, this, () -> uploadRefundImages());
    }

    /**
     * Sets up the toolbar with submit disabled, reads the intent extras, builds the form
     * container, starts fetching the form and registers for upload events; called once from
     * onCreate after setContentView so the views it looks up exist.
     */
    private void init() {
        this.themeColorValue = new TypedValue();
        this.initToolbar();
        this.showHomeAsUp();
        this.showTitleDivider();
        this.setSideTextVisibility(View.VISIBLE);
        this.setTitleTextSize(12.0F);
        this.setSubmitEnabled(false);
        this.setSideTitleResId(R.string.submit);
        this.getTheme().resolveAttribute(R.attr.bg_text_side_title_selector, this.themeColorValue, true);
        this.setSideTitleBackground(this.themeColorValue.resourceId);
        this.setTitleMargin();
        this.setTitleLayoutSize();
        TextView title = this.findViewById(R.id.text_title);
        // Every id extra defaults to 0 when absent.
        this.orderId = this.getIntent().getIntExtra("INTENT_ORDER_ID", 0);
        setTrackParam("order_id", orderId);
        this.groupId = this.getIntent().getIntExtra("GROUP_ID", 0);
        this.refundType = this.getIntent().getIntExtra("TYPE", 0);
        this.formCollectId = this.getIntent().getIntExtra("INTENT_TO_REFUND_FORM_COLLECT_ID", 0);
        this.applyId = this.getIntent().getIntExtra("INTENT_TO_REFUND_APPLY_ID", 0);
        this.endTime = this.getIntent().getLongExtra("END_TIME", 0);
        this.initComponentsLayout();
        this.loadFormComponents();
        // Registration lets notifyEvent receive upload results; onDestroy removes it so the
        // activity is not kept after it closes.
        ListenerManagerEase.getInstance().registerListener(this);
        this.uploadedUrls = new JSONArray();
        // refundType 6 shows "协议退款" as title, any other type shows "提交成绩".
        if (refundType == 6) {
            title.setText("协议退款");
        } else {
            title.setText("提交成绩");
        }

    }

    /**
     * Turns a LayoutParams size into a measure spec: WRAP_CONTENT maps to UNSPECIFIED, any other
     * value to EXACTLY with that size, so a popup width of 300 gives an exact 300.
     */
    public int toMeasureSpec(int dim) {
        int measureSpec = ViewGroup.LayoutParams.WRAP_CONTENT == dim ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dim), measureSpec);
    }

    @Override
    public void notifyEvent(String eventType, Object eventValue) {
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("picture_upload_success")) {
                if (eventValue instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) eventValue;
                    try {
                        // Only the first element of each success payload is kept, one URL per
                        // uploaded image.
                        uploadedUrls.put(jsonArray.get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Completion is counted against selectedMedia; for example with three picked
                // images the third success makes uploadedUrls hold 3 entries and triggers
                // submitRefundApply.
                int imageCount = this.selectedMedia.size();
                if (imageCount != 0) {
                    if (this.uploadedUrls.length() == imageCount) {
                        this.formValues.put(currentUploadComponent.getField(), uploadedUrls);
                        submitRefundApply();
                    }
                }
            } else if (eventType.equals("picture_upload_failure")) {
                // A failure only clears loading. URLs already collected are cleared when the next
                // upload starts.
                hideLoading();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.clear();
                    selectedMedia.addAll(selectList);
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    uploadMedia.clear();
                    for (LocalMedia media : selectList) {
                        // On Android 10 and later the Q-specific path replaces the media path when
                        // present, so later uploads read that path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(media.getAndroidQToPath())) {
                            media.setPath(media.getAndroidQToPath());
                        }
                        if (!TextUtils.isEmpty(media.getPath())) {
                            uploadMedia.add(media);
                        }
                    }
                    updateSubmitEnabled();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            this.showToastRes(R.string.fast_text);
            return;
        }
        switch (v.getId()) {
            case R.id.side_text_title:
                // The deadline is checked before validation, so an expired form shows the end
                // dialog even when fields are empty.
                if (TimeUtils.getInstance().getCurrentServerTime() >= endTime) {
                    showRefundEndDialog();
                    return;
                }
                if (validateInputs()) {
                    // Forms with an upload step submit only after the images upload; others send
                    // formValues directly.
                    if (maxImageCount > 0) {
                        confirmAndUploadImages();
                    } else {
                        submitRefundApply();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * URLs returned by image uploads, in arrival order; it is stored whole in formValues once
     * complete.
     */
    private JSONArray uploadedUrls;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 17000);
        setContentView(R.layout.activity_protocol_refund_info);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

}
