// Stand-in for the customer-service UI kit's base screen (com.hyphenate.helpdesk easeui, no served artifact):
// a plain FragmentActivity, the base the kit's screens extend.
package com.hyphenate.helpdesk.easeui.ui;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
