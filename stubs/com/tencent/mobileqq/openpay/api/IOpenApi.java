// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, no served artifact). No QQ app exists
// here: it reports QQ as not installed and sends no request.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean handleIntent(Intent intent, IOpenApiListener listener);

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(BaseApi api);
}
