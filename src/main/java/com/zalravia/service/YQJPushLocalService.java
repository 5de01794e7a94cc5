/*
 * Subclass of JPush's JCommonService that adds no members of its own.
 */
package com.zalravia.service;

import cn.jpush.android.service.JCommonService;

public class YQJPushLocalService extends JCommonService {
}
