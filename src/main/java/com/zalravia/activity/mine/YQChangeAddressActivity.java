/*
 * Form for creating or editing a delivery address. initPage reads the intent extras: the forward
 * tag, an existing YQExpress and a first-address flag. It binds the views and prefills them; a
 * null express means insert mode, otherwise edit mode with a Delete side button. Save validates
 * the input, copies the fields into express and calls userInsertAddress or userSaveExpress, each
 * with a callback object holding this activity; finishWithResult can return express to the caller.
 * Region parts come from YQAddressDialogFragment through addressListener. Many analytics helpers
 * log events keyed by sensorsType and sensorsTitle, both derived from the forward tag.
 */
package com.zalravia.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.fragment.YQAddressDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.LoginChecker;
import app.util.ViewStyler;
import com.zalravia.util.EventTracker;
import com.zalravia.R;

import org.json.JSONArray;

public class YQChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText recipientInput;
    private EditText phoneInput;
    private EditText detailInput;
    private TextView saveButton;
    private View switchDefault;
    private View switchChoose;
    private RelativeLayout switchRl;
    /**
     * Shows the joined region text; validateInput rejects the form while it is empty.
     */
    TextView localAreaView;
    private boolean isDefault;
    /**
     * province, city, section and village stay null until copied from a matching express or chosen
     * in the area dialog, and all four are sent with every insert or save.
     */
    String province;
    String city;
    String section;
    String village;
    /**
     * Set for forward tags that want the saved address returned; finishWithResult clears it after
     * use.
     */
    private boolean useAfterSave;
    private YQExpress express;
    /**
     * True only when no express extra was passed in; it selects insert or save on submit.
     */
    private boolean isInsert;
    private YQUserRepository userRepository;
    /**
     * 0, 1 or 2 depending on the forward tag; passed as the type in every tracking event.
     */
    private int sensorsType;
    private String sensorsTitle;
    private boolean addFirstAddress;

    /**
     * One listener instance, created with the activity, is handed to every area dialog that is
     * shown.
     */
    private YQAddressDialogFragment.OnAddressSelectedListener addressListener = new AddressSelectedListener(this);

    @SuppressLint("StringFormatMatches")
    private void loadExpress() {
        // The repository is assigned even when express is null. Insert, save and delete all rely
        // on it, so this must run before any click is handled.
        userRepository=Injection.provideUserRepository();
        if (express != null) {
            recipientInput.setText(express.getRecipient());
            // The mobile number is stored as a number and converted back to text for the field.
            phoneInput.setText(String.valueOf(express.getMobile()));
            // Region parts are taken only when compareAddress accepts this express. Otherwise the
            // area view stays blank, so the user must pick a region before validateInput lets the
            // form through.
            if(YQUserInfo.getInstance().compareAddress(express)){
                localAreaView.setText(express.getCity());
                province=express.getExpressProvince();
               city=express.getExpressCity();
               section=express.getExpressSection();
               village=express.getExpressVillage();
            }
            detailInput.setText(express.getAddress());
            isDefault = express.isDefault();
            updateDefaultSwitch();
        }
    }

    private void insertAddress() {
        // Sends the trimmed field text, the current region parts and the default flag, with the
        // outcome going to InsertAddressCallback.
        userRepository.userInsertAddress(recipientInput.getText().toString().trim(),
                phoneInput.getText().toString().trim(),
                city,
                province,
                section,
                village,
                detailInput.getText().toString().trim(),
                isDefault,new InsertAddressCallback(this));
    }

    private void deleteAddress(){
        showLoading();
        userRepository.userDelAddress(express.getId(),new DeleteAddressCallback(this));
    }

    private void initSensorsType(){
        // forwardTag must be non-null here, because a switch on a null String throws
        // NullPointerException. Example: "YQConfirmActivity" gives type 1 with the confirm title.
        // An unknown tag also gives type 1, but with the mine title.
        switch (forwardTag){
            case "YQMineActivity_YQMyAddressActivity":
                sensorsType = 0;
                sensorsTitle=getString(R.string.sensors_mine_receiving_goods_address);
                break;
            case "YQConfirmActivity":
            case "YQConfirmActivity_YQMyAddressActivity":
                sensorsType = 1;
                sensorsTitle=getString(R.string.sensors_confirm_receiving_goods_address);
                break;
            case "YQOrderDetailsActivity_YQMyAddressActivity":
                sensorsType = 2;
                sensorsTitle=getString(R.string.sensors_my_order_change_receiving_goods_address);
                break;
            default:
                sensorsType = 1;
                sensorsTitle=getString(R.string.sensors_mine_receiving_goods_address);
                break;
        }
    }

    private void trackPerfectState(){
        int status;
        String statusString ;
        // An express that isCompare accepts logs status 0 with the not-to-be-perfected text; any
        // other express logs status 1 with the to-be-perfected text.
        if (express.isCompare()) {
            statusString = getString(R.string.sensors_not_to_be_perfected);
            status=0;
        } else {
            statusString = getString(R.string.sensors_to_be_perfected);
            status=1;
        }
        trackPerfectEvent(sensorsType, status);
        trackPerfectStateEvent(sensorsTitle,statusString);
    }

    /**
     * Exactly one of the two switch views is visible at a time, and the track background is chosen
     * to match the flag.
     */
    private void updateDefaultSwitch() {
        if (isDefault) {
            switchChoose.setVisibility(View.VISIBLE);
            switchDefault.setVisibility(View.GONE);
            switchRl.setBackground(ContextCompat.getDrawable(this, R.drawable.change_address_check_track));
        } else {
            switchChoose.setVisibility(View.GONE);
            switchDefault.setVisibility(View.VISIBLE);
            switchRl.setBackground(ContextCompat.getDrawable(this, R.drawable.change_address_default_track));
        }
    }

    private void initPage() {
        initTitleBar();
        initBackButton();
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // Null when the caller passes no express, which puts the screen in create mode below.
        express = getIntent().getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
        addFirstAddress=getIntent().getBooleanExtra("INTENT_ADD_FIRST_ADDRESS_TO_CHANGE_ADDRESS",false);
        bindViews();
        loadExpress();
        // Only these four tags turn the button into save-and-use and set useAfterSave; any other
        // tag keeps the plain save behaviour.
        switch (forwardTag) {
            case "YQConfirmActivity":
            case "YQConfirmActivity_YQMyAddressActivity":
            case "YQOrderDetailsActivity_YQMyAddressActivity":
            case "查看物流页_我的地址列表页":
                saveButton.setText(R.string.save_and_use);
                useAfterSave = true;
                break;
        }
        // Must run before the tracking calls below, since those read sensorsType and sensorsTitle.
        initSensorsType();
        if (express == null) {
            setTitleText(R.string.create_address);
            isInsert = true;
            trackAddAddressState(true ,false);
        } else {
            setTitleText(R.string.edit_address);
            // 0 equals View.VISIBLE, so the Delete side text appears only in edit mode.
            setSideTextVisibility(0);
            setSideText(R.string.delete);
            // The side text colour is resolved from a theme attribute, so it follows the active
            // theme.
            setSideTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttribute(this, R.attr.color_666666_6e7e95).resourceId));
            trackEditAddressState(true,false);
        }
    }

    private void bindViews() {
        recipientInput = (EditText) findViewById(R.id.recipient);
        phoneInput = (EditText) findViewById(R.id.phone);
        localAreaView = (TextView) findViewById(R.id.local_area);
        saveButton = (TextView) findViewById(R.id.save_address);
        detailInput = (EditText) findViewById(R.id.detail_address);
        switchRl = (RelativeLayout) findViewById(R.id.switch_rl);
        switchDefault = findViewById(R.id.switch_default);
        switchChoose = findViewById(R.id.switch_choose);
        saveButton.setOnClickListener(this);
        localAreaView.setOnClickListener(this);
        findViewById(R.id.local_area_ll).setOnClickListener(this);
        switchRl.setOnClickListener(this);
        switchDefault.setOnClickListener(this);
        switchChoose.setOnClickListener(this);
    }

    /**
     * When useAfterSave is set, it returns express under the same extra key used for input, clears
     * the flag and shows a use toast. Otherwise it returns RESULT_OK with no data and shows a save
     * toast. Both branches finish the activity.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        if (useAfterSave) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_CHANGE_ADDRESS_EXPRESS", express);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            useAfterSave = false;
            showToast(R.string.use_success);
        } else {
            setResult(RESULT_OK);
            showToast(R.string.save_success);
        }
        finish();
    }

    private void saveExpress() {
        // express.getId() is reachable here because this path runs only in edit mode, where
        // express came from the intent.
        userRepository.userSaveExpress(recipientInput.getText().toString().trim(),
                phoneInput.getText().toString().trim(),
                city,
                province,
                section,
                village,
                detailInput.getText().toString().trim(),
                express.getId(),
                isDefault,new SaveExpressCallback(this));
    }

    private void showAreaDialog(){
        YQAddressDialogFragment fragment = new YQAddressDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("province",province);
        bundle.putString("city",city);
        bundle.putString("section",section);
        // village is added only when non-null, while the other three parts are put even if null.
        if(village!=null){
            bundle.putString("village",village);
        }
        fragment.setArguments(bundle);
        fragment.setOnAddressSelectedListener(addressListener);
        fragment.show(getSupportFragmentManager(),"address");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (isClickTooFast()) return;
        ClickTracker.getInstance().trackViewClick(v);
        switch (v.getId()) {
            case R.id.local_area:
            case R.id.local_area_ll:
                showAreaDialog();
                break;
            case R.id.save_address:
                if (validateInput()) {
                    showLoading();
                    if (express == null) {
                        // Creates the object in insert mode. If the insert fails, express stays
                        // set but isInsert is still true, so a retry inserts again.
                        express = new YQExpress();
                    }
                    // validateInput has already checked for 11 characters starting with '1' before
                    // this parse.
                    express.setMobile(Long.parseLong(phoneInput.getText().toString().trim()));
                    express.setRecipient(recipientInput.getText().toString().trim());
                    String expressString ;
                    // Example: parts "A", "B", "C" with village null or empty give "ABC"; with
                    // village "D" they give "ABCD".
                    if(village==null||village.equals("")){
                        expressString = province + city + section;
                    }else {
                        expressString = province + city + section + village;
                    }
                    express.setCity(expressString);
                    express.setExpressProvince(province);
                    express.setExpressSection(section);
                    express.setExpressCity(city);
                    express.setExpressVillage(village);
                    express.setAddress(detailInput.getText().toString().trim());
                    // The default flag is stored as 1 for true and 0 for false.
                    express.setIsDefault(isDefault ? 1 : 0);
                    if (isInsert) {
                        insertAddress();
                    } else {
                        saveExpress();
                    }
                }
                break;
            case R.id.switch_choose:
            case R.id.switch_default:
            case R.id.switch_rl:
                // Toggling only changes local state and the switch look; the server sees it on the
                // next save.
                isDefault = !isDefault;
                updateDefaultSwitch();
                break;
            case R.id.side_text_title:
                // The side text exists only in edit mode, so express is non-null for
                // trackPerfectState. Without a login the user goes to login instead of deleting.
                trackPerfectState();
                if (!LoginChecker.isLoggedIn()) {
                    goToLogin();
                } else {
                    deleteAddress();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        initPage();
    }

    /**
     * Checks run in order and stop at the first failure: non-empty name, a phone exactly 11
     * characters long, a phone starting with '1', a non-empty area, then a non-empty detail. For
     * example "12345" fails the length check and "23456789012" fails the prefix check.
     * substring(0, 1) is reached only after the length check passes.
     */
    public boolean validateInput() {
        if (recipientInput.getText().toString().trim().isEmpty()) {
            showToast(R.string.please_input_name);
            return false;
        }
        if (phoneInput.getText().toString().trim().length() != 11) {
            showToast(R.string.error_phone_number);
            return false;
        }
        if(!phoneInput.getText().toString().trim().substring(0, 1).equals("1")){
            showToast(R.string.error_phone_text);
            return false;
        }
        if(TextUtils.isEmpty(localAreaView.getText().toString().trim())){
            showToast(R.string.error_area);
            return false;
        }
        if (TextUtils.isEmpty(detailInput.getText().toString().trim())) {
            // The detail error is shown with showMessage rather than a toast.
            showMessage(getString(R.string.error_address));
            return false;
        }
        return true;
    }

    /**
     * This and the next four helpers pack their int arguments into a JSONArray in parameter order
     * and send it through trackEvent under a fixed event id, one id per helper.
     */
    private void trackAddAddress(int type ,int status){
        JSONArray array = new JSONArray();
        array.put(type);
        array.put(status);
        trackEvent(142, array);
    }

    private void trackAddAddressSwitch(int type ,int status ,int choose){
        JSONArray array = new JSONArray();
        array.put(type);
        array.put(status);
        array.put(choose);
        trackEvent(143, array);
    }

    private void trackEditAddress(int type ,int status){
        JSONArray array = new JSONArray();
        array.put(type);
        array.put(status);
        trackEvent(144, array);
    }

    private void trackEditAddressSwitch(int type ,int status ,int choose){
        JSONArray array = new JSONArray();
        array.put(type);
        array.put(status);
        array.put(choose);
        trackEvent(145, array);
    }

    private void trackPerfectEvent(int type ,int status){
        JSONArray array = new JSONArray();
        array.put(type);
        array.put(status);
        trackEvent(146, array);
    }

    private void trackPerfectStateEvent(String title,String status){
        EventTracker.trackDeleteAddress(title, status);
    }

    private void trackAddEvent(String title,String status){
        EventTracker.trackAddAddressView(title, status);
    }

    private void trackEditEvent(String title,String status){
        EventTracker.trackEditAddressView(title, status);
    }

    private void trackAddStateEvent(String title,String status,boolean b){
        EventTracker.trackAddAddressSaved(title, status,b);
    }

    private void trackEditStateEvent(String title,String status,boolean b){
        EventTracker.trackEditAddressSaved(title, status,b);
    }

    /**
     * Status 0 means the screen was opened to add a first address, otherwise 1. The isInsert
     * parameter shadows the field and chooses between the view event and the switch event; the
     * choose value is 0 when isChooseState is true.
     */
    private void trackAddAddressState(boolean isInsert ,boolean isChooseState){
        int status;
        String statusString ;
        if (addFirstAddress) {
            statusString = getString(R.string.sensors_no_address_add_address);
            status=0;
        } else {
            statusString = getString(R.string.sensors_have_address_add_address);
            status=1;
        }
        if (isInsert){
            trackAddAddress(sensorsType, status);
            trackAddEvent(sensorsTitle,statusString);
        }else {
            trackAddAddressSwitch(sensorsType, status, isChooseState ? 0 : 1);
            trackAddStateEvent(sensorsTitle,statusString, isChooseState);
        }
    }

    /**
     * Reads express.isCompare(), so it needs a non-null express; initPage calls it only in edit
     * mode.
     */
    private void trackEditAddressState(boolean isInsert ,boolean isChooseState){
        int status;
        String statusString ;
        if (express.isCompare()) {
            statusString = getString(R.string.sensors_not_to_be_perfected);
            status=0;
        } else {
            statusString = getString(R.string.sensors_to_be_perfected);
            status=1;
        }
        if (isInsert){
            trackEditAddress(sensorsType, status);
            trackEditEvent(sensorsTitle,statusString);
        }else {
            trackEditAddressSwitch(sensorsType, status, isChooseState ? 0 : 1);
            trackEditStateEvent(sensorsTitle,statusString, isChooseState);
        }
    }

}
