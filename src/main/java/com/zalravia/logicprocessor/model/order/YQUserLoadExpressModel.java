/*
 * Wraps a single YQExpress address, exposed through a getter and no setter.
 */
package com.zalravia.logicprocessor.model.order;

import com.zalravia.logicprocessor.model.common.YQExpress;

public class YQUserLoadExpressModel {
    // 用户地址
    private YQExpress express;

    public YQExpress getExpress() {
        return express;
    }
}
