// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, no served artifact). No QQ app exists
// here: it reports QQ as not installed and sends no request.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String apiName;
    public String serialNumber;
    public String callbackScheme;

    public abstract boolean checkParams();
}
