package com.zalravia.logicprocessor.model.commodity;

/**
 * Description：单个场景的 AB 实验分组（common/ab_test_query 的返回），model 为分到的方案
 */
public class YQCommonAbTestQuery {
    private int model;

    public int getModel() {
        return model;
    }
}
