/*
 * Marks the shared app context as not the teacher service before the base application starts up.
 */
package com.zalravia.base;

import app.context.AppContext;

public class YQApplication extends YQBaseApplication {

    @Override
    public void onCreate() {
        AppContext.getInstance().setTeacherService(false);
        super.onCreate();
    }
}
