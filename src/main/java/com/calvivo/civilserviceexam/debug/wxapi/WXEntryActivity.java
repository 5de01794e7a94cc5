/*
 * Handles callbacks from the WeChat OpenSDK. onCreate builds an API object for the app ID from
 * ViewStyler, registers that ID and passes the launching intent to the SDK, which then calls onReq
 * or onResp. A request closes the screen at once. A response shows a toast chosen by its error
 * code and then closes it. The activity also closes itself whenever it is restarted.
 */
package com.calvivo.civilserviceexam.debug.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.R;

import app.util.ViewStyler;

public class WXEntryActivity extends YQBaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, getAppId());
        wxapi.registerApp(getAppId());
        // handleIntent reads the intent that started this activity and dispatches it to onReq or
        // onResp on this handler.
        wxapi.handleIntent(getIntent(), this);
    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    @Override
    public void onReq(BaseReq req) {

        req.getType();

        finish();
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户拒绝授权
                Toast.makeText(this, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 用户同意
                Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                Toast.makeText(this, getString(R.string.share_cancel_toast), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Every response closes the activity, including error codes that show no toast.
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Closing on restart keeps this entry screen from coming back when the user returns to it.
        finish();
    }

    public String getAppId() {
        return ViewStyler.getInstance().getWxAppId();
    }
}
