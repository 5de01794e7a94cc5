/*
 * Carries one list of integers for a report response; it has a getter but no setter.
 */
package com.zalravia.logicprocessor.model.commodity;

import java.util.List;

/**
 * 获取统计报告response
 */
public class YQCommonGetOperationReport {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
