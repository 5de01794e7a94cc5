// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, no served artifact). No QQ app exists
// here: it reports QQ as not installed and sends no request.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
