/*
 * Lets the user type a redeem code split across four inputs, redeem it, or view past redemptions.
 * Each input has a watcher that moves focus to the next input once its text reaches four
 * characters. The same watcher enables the redeem button only while all four inputs hold at least
 * four characters. After a network check, the pieces are joined in order and sent to the card
 * exchange repository; success opens the success page, codes 633, 634 and 635 show a dialog, and
 * other errors go to handleApiError.
 */
package com.zalravia.mine.moduleredeem;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.exchange.YQCardExchangeModel;
import com.zalravia.logicprocessor.model.exchange.YQCardLogsModel;

import app.util.NetworkHelper;
import app.util.RedeemCodeTransformationMethod;
import app.util.ViewStyler;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换码页面
 */
@Route(path = "/mine/redeem_code")
public class YQRedeemCodeActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * First of four pieces, joined in order one to four to form the full code.
     */
    private EditText codeInputOne;
    private EditText codeInputTwo;
    private EditText codeInputThree;
    private EditText codeInputFour;
    /**
     * Assigned near the end of initViews, after the watchers are attached; the watchers only read
     * it when text later changes.
     */
    private Button redeemButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 10300);
        setContentView(R.layout.activity_redeem_code);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        initViews();
    }

    private void initViews() {
        codeInputOne = (EditText) findViewById(R.id.edit_text_one);
        codeInputTwo = (EditText) findViewById(R.id.edit_text_two);
        codeInputThree = (EditText) findViewById(R.id.edit_text_three);
        codeInputFour = (EditText) findViewById(R.id.edit_text_four);

        //设置输入框格式
        codeInputOne.setTransformationMethod(new RedeemCodeTransformationMethod());
        codeInputTwo.setTransformationMethod(new RedeemCodeTransformationMethod());
        codeInputThree.setTransformationMethod(new RedeemCodeTransformationMethod());
        codeInputFour.setTransformationMethod(new RedeemCodeTransformationMethod());

        // The array lets each watcher reach the next input by its index.
        final EditText codeInputs[] = new EditText[]{codeInputOne, codeInputTwo, codeInputThree,
                codeInputFour};
        for (int i = 0; i < codeInputs.length; i++) {
            // Copied to a final local so each anonymous watcher captures its own input's position.
            final int index = i;
            codeInputs[i].addTextChangedListener(new TextWatcher() {
                // Holds the text passed to the most recent onTextChanged; afterTextChanged reads
                // its length.
                private CharSequence lastText;

                @Override
                public void beforeTextChanged(final CharSequence s, final int start,
                                              final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before,
                                          final int count) {
                    lastText = s;
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    //控制焦点转移
                    if (lastText.length() == 4) {
                        if (index == 0 || index == 1 || index == 2) {
                            codeInputs[index + 1].setFocusable(true);
                            codeInputs[index + 1].setFocusableInTouchMode(true);
                            codeInputs[index + 1].requestFocus();
                        }
                    }
                    //控制按钮状态
                    if (codeInputOne.getText().length() >= 4 && codeInputTwo.getText().length() >= 4
                            && codeInputThree.getText().length() >= 4 && codeInputFour.getText()
                            .length() >= 4) {
                        redeemButton.setEnabled(true);
                        // The text color is resolved from a theme attribute to a resource id
                        // through ViewStyler, so it follows the active theme.
                        redeemButton.setTextColor(
                                ContextCompat.getColor(YQRedeemCodeActivity.this, ViewStyler
                                        .getInstance()
                                        .resolveAttrValue(YQRedeemCodeActivity.this,
                                                R.attr.color_ffffff_e0e0e0).resourceId));
                    } else {
                        redeemButton.setEnabled(false);
                        redeemButton.setTextColor(
                                ContextCompat.getColor(YQRedeemCodeActivity.this, ViewStyler
                                        .getInstance()
                                        .resolveAttrValue(YQRedeemCodeActivity.this,
                                                R.attr.color_ffffff_7c7c7c).resourceId));
                    }
                }
            });
        }

        redeemButton = (Button) findViewById(R.id.redeem_code_button);
        redeemButton.setOnClickListener(this);

        TextView redeemCodeLook = (TextView) findViewById(R.id.redeem_code_look);
        redeemCodeLook.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (checkFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.redeem_code_button) {
            // Both actions check the network first; loading is shown only after that check, and
            // each callback hides it.
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            showLoading();
            redeemCode();
        } else if (id == R.id.redeem_code_look) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            showLoading();
            loadCardLogs();
        }
    }

    //兑换兑换码
    private void redeemCode() {
        // The code is the four texts as typed, joined without separators; for example "ABCD",
        // "EFGH", "IJKL" and "MNOP" give "ABCDEFGHIJKLMNOP".
        String code = codeInputOne.getText().toString() + codeInputTwo.getText()
                .toString() + codeInputThree.getText().toString() + codeInputFour.getText()
                .toString();
        Injection.provideCardExchangeRepository()
                .cardExchange(code, new YQICourseCallback<YQCardExchangeModel>() {
                    @Override
                    public void onSuccess(YQCardExchangeModel responseModel) {
                        hideLoading();
                        openRedeemSuccess(responseModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoading();
                        // Codes 633, 634 and 635 map to the redeem_code_error,
                        // redeem_code_already_use and redeem_code_overdue dialogs; any other code
                        // goes to handleApiError.
                        switch (error.getCode()) {
                            case 633:
                                showResultDialog(R.string.redeem_code_error,
                                        R.string.redeem_code_error_content);
                                break;
                            case 634:
                                showResultDialog(R.string.redeem_code_already_use,
                                        R.string.redeem_code_already_use_content);
                                break;
                            case 635:
                                showResultDialog(R.string.redeem_code_overdue,
                                        R.string.redeem_code_overdue_content);
                                break;
                            default:
                                handleApiError(YQRedeemCodeActivity.this, error);
                                break;
                        }
                    }
                });
    }

    //兑换记录
    private void loadCardLogs() {
        Injection.provideCardExchangeRepository().cardLogs(new YQICourseCallback<YQCardLogsModel>() {
            @Override
            public void onSuccess(YQCardLogsModel responseModel) {
                hideLoading();
                // The returned log list goes straight to the record page; this screen keeps no
                // copy.
                openRedeemRecord(responseModel.getLogs());
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                handleApiError(YQRedeemCodeActivity.this, error);
            }
        });
    }

    /**
     * The raw cast to ArrayList requires the repository to return an ArrayList instance; any other
     * List type throws ClassCastException here.
     */
    public void openRedeemRecord(List<YQCardLogsModel.CardLogs> responseModel) {
        ARouter.getInstance()
                .build("/mine/redeem_record")
                .withParcelableArrayList("INTENT_CARDLOGS", (ArrayList) responseModel)
                .navigation();
    }

    /**
     * Sends the reward name, the reward id under INTENT_COURSE_ID, and the reward list, using the
     * keys YQRedeemCodeSuccessActivity reads.
     */
    public void openRedeemSuccess(YQCardExchangeModel responseModel) {
        ARouter.getInstance()
                .build("/mine/redeem_code_success")
                .withString("INTENT_CODE_COURSE_NAME", responseModel.getRewards().getName())
                .withInt("INTENT_COURSE_ID", responseModel.getRewards().getId())
                .withParcelableArrayList("INTENT_REWARDS", responseModel.getRewards().getRewards())
                .navigation();
    }

    /**
     * The dialog is added as a fragment tagged "redeemCodeDialog". commitAllowingStateLoss lets
     * the commit go through even after the activity's state is saved, such as when a callback
     * arrives after pause, instead of throwing IllegalStateException.
     */
    private void showResultDialog(int title, int content) {
        FragmentManager fm = getFragmentManager();
        YQSimpleHaveButtonDialog dialog = new YQSimpleHaveButtonDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "redeemCodeDialog");
        ft.commitAllowingStateLoss();
    }

}
