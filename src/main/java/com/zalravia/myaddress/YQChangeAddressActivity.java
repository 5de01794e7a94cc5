/*
 * Shows a form for creating or editing one shipping address, opened with an optional YQExpress and
 * a forward tag in the intent. init reads the extras, binds the views, fills the form from the
 * passed address and sets choose mode from the tag. The area dialog fills the province, city,
 * section and village fields, and the default switch flips isdefault. On save the form is checked
 * and copied into express, then sent to the repository as an insert when no address was passed or
 * as an update otherwise; finishWithResult hands the result back. The delete side title removes
 * the edited address and finishes with RESULT_OK and no data.
 */
package com.zalravia.myaddress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.fragment.YQAddressDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.user.UserSession;
import app.core2.error.ApiError;

@Route(path = "/myaddress/change_address")
public class YQChangeAddressActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Address being edited; null when the page was opened to create one, in which case the first
     * save click replaces it with a new YQExpress. In choose mode it is the object put into the
     * result, so the save click writes the form into it before any network call.
     */
    private YQExpress express;
    /**
     * Set only in init when no address was passed; makes a save call createAddress instead of
     * saveExpress.
     */
    private boolean mIsCreateMode;
    /**
     * True when the forward tag maps to 0 to 3 in init; makes finishWithResult return express to
     * the caller, and is cleared there after use.
     */
    private boolean mIsChooseMode;
    private TextView areaTextView;
    private EditText recipientEditText;
    private EditText phoneEditText;
    private EditText addressEditText;
    private TextView saveButton;
    /**
     * Default flag shown by checkDefault and sent with both insert and update; any of the three
     * switch views flips it.
     */
    private boolean isdefault;
    private RelativeLayout layout;
    private View filed;
    private View introVideoView;
    private YQUserRepository userRepository;
    private int forwardType;
    private boolean mIsFirstAddress;
    /**
     * Area parts of the current selection, filled from a valid passed address or from the address
     * dialog; village may be null, and is then left out of the area text.
     */
    private String province;
    private String city;
    private String section;
    private String village;

    /**
     * Must run before any click that saves or deletes, because userRepository is set only here.
     * The area parts and area text are copied only when UserSession accepts the address; otherwise
     * the area text stays empty, so validateInput rejects a save until the user picks an area in
     * the dialog.
     */
    private void loadExpressData() {
//        保存数据之前通过注入的方式拿到需要的数据
        userRepository = Injection.provideUserRepository();

//        设置需要拿到的数据
        if (express != null) {
            recipientEditText.setText(express.getRecipient());
            phoneEditText.setText(express.getMobile());
            if (UserSession.getInstance().isAddressValid(express)) {
                areaTextView.setText(express.getCity());
                province = express.getExpressProvince();
                city = express.getExpressCity();
                section = express.getExpressSection();
                village = express.getExpressVillage();
            }
            addressEditText.setText(express.getAddress());
            isdefault = express.isDefault();
            checkDefault();
        }
    }

    /**
     * Sends the trimmed form with the stored area parts, passing city ahead of province in the
     * same order saveExpress uses. The Integer given to onSuccess is not read, so express keeps
     * whatever id it had.
     */
    private void createAddress() {
        userRepository.userInsertAddress(recipientEditText.getText().toString().trim(),
                phoneEditText.getText().toString().trim(),
                city,
                province,
                section,
                village,
                addressEditText.getText().toString().trim(),
                isdefault,
                new YQICourseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer model) {
                        hideLoading();
                        // Repository log call made after every successful save, here and in
                        // saveExpress, before the page finishes.
                        Injection.provideUserRepository().userSetPersonalInfoLog(4, "");
                        updateCreateState(false, true);
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(ApiError i) {
                        updateCreateState(false, false);
                        handleError(YQChangeAddressActivity.this, i);
                    }
                });
    }

    private void updateCreateState(boolean forUi, boolean value) {}

    //判断地址来源，确定返回值
    private void resolveForwardType() {
        // Runs after the choose-mode switch in init and overwrites forwardType, but it leaves
        // mIsChooseMode as it is. For example, "YQConfirmActivity_YQMyAddressActivity" is 1 in
        // init and stays 1 here, while "YQMineActivity_YQMyAddressActivity" goes from 4 to 0.
        switch (emptyText == null ? "" : emptyText) {
            case "YQMineActivity_YQMyAddressActivity":
                forwardType = 0;
                break;
            case "YQOrderDetailsActivity_YQMyAddressActivity":
                forwardType = 2;
                break;
            default:
                forwardType = 1;
                break;
        }
    }

    private void refreshAfterEdit(boolean isEnterActivity, boolean doExist) {
        express.isCompare();
    }

    /**
     * Shows switch_default and hides switch_choose when the address is default, and does the
     * reverse otherwise. It also swaps the switch row's track background to match.
     */
    private void checkDefault() {
        if (isdefault) {
            filed.setVisibility(View.VISIBLE);
            introVideoView.setVisibility(View.GONE);
            ViewStyler.getInstance().setBackgroundInView(YQChangeAddressActivity.this,
                    layout, com.zalravia.R.attr.act_change_address_check_track);
        } else {
            filed.setVisibility(View.GONE);
            introVideoView.setVisibility(View.VISIBLE);
            ViewStyler.getInstance().setBackgroundInView(YQChangeAddressActivity.this,
                    layout, com.zalravia.R.attr.com_act_change_address_default_track);
        }
    }

    /**
     * Order matters: the extras are read first so loadExpressData has an address to show, and
     * bindViews must come before loadExpressData because that method writes into the bound views.
     */
    private void init() {
        initToolbar();
        showHomeAsUp();

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        express = getIntent().getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
        mIsFirstAddress = getIntent().getBooleanExtra("INTENT_ADD_FIRST_ADDRESS_TO_CHANGE_ADDRESS", false);

        bindViews();
        loadExpressData();

        // Maps the forward tag to a mode: 0 to 3 open the page in choose mode, where saving also
        // returns the address to the caller, and 4 or an unknown tag gives a plain edit. A missing
        // tag is treated like an unknown one.
        switch (emptyText == null ? "" : emptyText) {
            case "YQConfirmActivity":
                forwardType = 0;
                break;
            case "YQConfirmActivity_YQMyAddressActivity":
                forwardType = 1;
                break;
            case "YQOrderDetailsActivity_YQMyAddressActivity":
                forwardType = 2;
                break;
            case "查看物流页_我的地址列表页":
                forwardType = 3;
                break;
            case "YQMineActivity_YQMyAddressActivity":
                forwardType = 4;
                break;
            default:
                forwardType = -1;
        }

        // Only tags that map to 0 through 3 change the button text to save and use; for any other
        // tag the label comes from the layout.
        switch (forwardType) {
            case 0:
            case 1:
            case 2:
            case 3:
                mIsChooseMode = true;
                saveButton.setText(com.zalravia.R.string.save_and_use);
                break;
        }

        resolveForwardType();

        // A missing express means create mode, with the create title and no delete action. An
        // existing one gets the edit title and a delete side text in a theme-resolved grey.
        if (express == null) {
            setTitleResId(com.zalravia.R.string.create_address);
            mIsCreateMode = true;

            updateCreateState(true, false);
        } else {
            setTitleResId(com.zalravia.R.string.edit_address);
            setSideTextVisibility(View.VISIBLE);
            setSideTitleResId(com.zalravia.R.string.delete);
            setSideTextColor(ContextCompat.getColor(
                    this, ViewStyler.getInstance().resolveAttrValue(
                            this, com.zalravia.R.attr.color_666666_e0e0e0).resourceId));
            refreshAfterEdit(true, false);
        }

        // Tracking: is_create is 1 for a new address and 0 for an edit, and the address id is
        // added only in edit mode.
        setTrackParam("is_create", express == null ? 1 : 0);
        if (express != null) {
            setTrackParam("address_id", express.getId());
        }
    }

    /**
     * Binds the form views and routes taps on the save button, the area text and its row, and the
     * three switch views to onClick.
     */
    private void bindViews() {
        recipientEditText = findViewById(com.zalravia.R.id.recipient);
        phoneEditText = findViewById(com.zalravia.R.id.phone);
        areaTextView = findViewById(com.zalravia.R.id.local_area);
        saveButton = findViewById(com.zalravia.R.id.save_address);
        addressEditText = findViewById(com.zalravia.R.id.detail_address);
        layout = findViewById(com.zalravia.R.id.switch_rl);
        filed = findViewById(com.zalravia.R.id.switch_default);
        introVideoView = findViewById(com.zalravia.R.id.switch_choose);
        saveButton.setOnClickListener(this);
        areaTextView.setOnClickListener(this);
        findViewById(com.zalravia.R.id.local_area_ll).setOnClickListener(this);
        layout.setOnClickListener(this);
        filed.setOnClickListener(this);
        introVideoView.setOnClickListener(this);
    }

    /**
     * In choose mode the updated express goes back under the same key the caller used to pass it
     * in, and YQMyAddressActivity forwards it to its own caller. Otherwise RESULT_OK carries no
     * data, which makes that list reload.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        //如果是选择地址模式，把保存的地址带回上个界面
        if (mIsChooseMode) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_CHANGE_ADDRESS_EXPRESS", express);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            mIsChooseMode = false;
            showToast(com.zalravia.R.string.use_success);
        } else {
            setResult(RESULT_OK);
            showToast(com.zalravia.R.string.save_success);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page_id is set before the layout. setContentView must come before init, or its
        // findViewById lookups would find no views.
        setTrackParam("page_id", 12900);
        setContentView(com.zalravia.R.layout.activity_change_address);
        init();
    }

    //判断姓名、手机号等信息是否有误
    public boolean validateInput() {
        if (recipientEditText.getText().toString().trim().isEmpty()) {
            showToast(com.zalravia.R.string.please_input_name);
            return false;
        }
        if (phoneEditText.getText().toString().trim().length() != 11) {
            showToast(com.zalravia.R.string.error_phone_number);
            return false;
        }
        if (!phoneEditText.getText().toString().trim().substring(0, 1).equals("1")) {
            showToast(com.zalravia.R.string.error_phone_text);
            return false;
        }
        if (TextUtils.isEmpty(areaTextView.getText().toString().trim())) {
            showToast(com.zalravia.R.string.error_area);
            return false;
        }
        if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
            showToastText(getString(com.zalravia.R.string.error_address));
            return false;
        }
        return true;
    }

    //点击事件以及判断是保存还是删除
    @Override
    public void onClick(View v) {
        // Taps repeated within checkFastClick's window are dropped, so each deliberate tap sends
        // at most one save or delete.
        if (checkFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == com.zalravia.R.id.local_area || id == com.zalravia.R.id.local_area_ll) {
            showAddressDialog();
        } else if (id == com.zalravia.R.id.save_address) {
            if (!validateInput()) {
                return;
            }
            showLoading();
            // A save without a passed address builds a new object, so express is non-null from
            // here on.
            if (express == null) {
                express = new YQExpress();
            }
            express.setMobile(phoneEditText.getText().toString().trim());
            express.setRecipient(recipientEditText.getText().toString().trim());
            String area;
            // The area text is rebuilt from the parts. Province "A", city "B", section "C" with
            // village null or empty give "ABC"; with village "D" the result is "ABCD".
            if (village == null || village.equals("")) {
                area = province + city + section;
            } else {
                area = province + city + section + village;
            }
            express.setCity(area);
            express.setExpressProvince(province);
            express.setExpressSection(section);
            express.setExpressCity(city);
            express.setExpressVillage(village);
            express.setAddress(addressEditText.getText().toString().trim());
            express.setIsDefault(isdefault ? 1 : 0);

            // mIsCreateMode, not express, picks the call, because in create mode express was just
            // created above.
            if (mIsCreateMode) {
                createAddress();
            } else {
                saveExpress();
            }
        } else if (id == com.zalravia.R.id.side_text_title) {
            // With no network, delete is refused with a notice before any loading is shown.
            if (!NetworkHelper.isNetworkAvailable()) {
                showNetworkUnavailable();
                return;
            }
            deleteAddress();
        } else if (id == com.zalravia.R.id.switch_rl
                || id == com.zalravia.R.id.switch_default
                || id == com.zalravia.R.id.switch_choose) {
            // Each tap flips the default flag locally; the server only receives it on save.
            isdefault = !isdefault;
            checkDefault();
        }
    }

    /**
     * Sends the same fields as createAddress plus the id of the passed address. It is reached only
     * in edit mode, where express came from the intent.
     */
    private void saveExpress() {
        userRepository.userSaveExpress(recipientEditText.getText().toString().trim(),
                phoneEditText.getText().toString().trim(),
                city,
                province,
                section,
                village,
                addressEditText.getText().toString().trim(),
                express.getId(),
                isdefault,
                new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError i) {
                        refreshAfterEdit(false, false);
                        handleError(YQChangeAddressActivity.this, i);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        Injection.provideUserRepository().userSetPersonalInfoLog(4, "");
                        refreshAfterEdit(false, true);
                        finishWithResult();
                    }
                });
    }

    /**
     * Stores the dialog's choice in the area fields and shows it as one string. A null street is
     * left out, so province "A", city "B", district "C" shows "ABC".
     */
    private YQAddressDialogFragment.OnAddressSelectedListener addressDialogListener
            = new YQAddressDialogFragment.OnAddressSelectedListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onAddressSelected(String province, String city, String district, String street) {
            YQChangeAddressActivity.this.province = province;
            YQChangeAddressActivity.this.city = city;
            YQChangeAddressActivity.this.section = district;
            YQChangeAddressActivity.this.village = street;
            if (street == null) {
                areaTextView.setText(province + city + section);
            } else {
                areaTextView.setText(province + city + section + street);
            }

        }
    };

    /**
     * Opens the area dialog seeded with the current parts so it can start on the last choice;
     * village is added only when set.
     */
    private void showAddressDialog() {
        YQAddressDialogFragment fragment = new YQAddressDialogFragment();
        Bundle bundle = new Bundle();
        //bundle参数便于给对话框设置默认省，市，区
        bundle.putString("province", province);
        bundle.putString("city", city);
        bundle.putString("section", section);
        if (village != null) {
            bundle.putString("village", village);
        }
        fragment.setArguments(bundle);
        fragment.setOnAddressSelectedListener(addressDialogListener);
        fragment.show(getSupportFragmentManager(), "address");
    }

    /**
     * Deletes the passed address by id and is reached only in edit mode, where express is
     * non-null. On success, RESULT_OK with no data makes the list page reload.
     */
    private void deleteAddress() {
        showLoading();
        userRepository.userDelAddress(express.getId(), new YQResponseCallback() {
            @Override
            public void onFailure(ApiError i) {
                handleError(YQChangeAddressActivity.this, i);
            }

            @Override
            public void onSuccess() {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
