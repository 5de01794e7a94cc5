// Stand-in for the MSA device-id SDK (com.bun.miitmdid, no served artifact). There is no device-id service
// here: the SDK reports the device as not supported and no id is ever made up.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
