/*
 * Passes an operation code and its string parameter map unchanged to ActiveLogHelper.logOperation
 * for behavior logging.
 */
package com.app.common.report;

import java.util.Map;

import app.albedor.ActiveLogHelper;

/**
 * 行为日志上报：按操作编号上报参数，交给 ActiveLogHelper。
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(int code, Map<String, String> params) {
        ActiveLogHelper.logOperation(code, params);
    }
}
