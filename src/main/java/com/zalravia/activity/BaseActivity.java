package com.zalravia.activity;

import com.zalravia.base.YQBaseActivity;

/**
 * Base of the older screens in com.zalravia.activity. Those screens now sit on the live base
 * activity, so they share its toasts, dialogs, loading views, permission and login handling.
 */
public class BaseActivity extends YQBaseActivity {
}
