/*
 * Receives responses from the WeChat OpenSDK. onCreate builds an API object with the app ID from
 * ViewStyler and hands the launching intent to handleIntent, which calls back into onResp.
 * Incoming requests get no handling. Every branch of onResp ends by finishing the activity,
 * whatever the error code.
 */
package com.calvivo.civilserviceexam.debug.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.base.YQBaseActivity;

import app.util.ViewStyler;

public class WXPayEntryActivity extends YQBaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, ViewStyler.getInstance().getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests from WeChat are ignored here. Only onResp calls finish().
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The branches differ only in label. Each one calls finish(), so success, a failed send, a
        // cancel and any other code all close the screen.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp r = ((SendAuth.Resp) resp);
                }

                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            default:
                finish();
                break;
        }

    }

}
