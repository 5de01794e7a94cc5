/*
 * Shows the activity_blank layout on creation and adds nothing else to YQBaseActivity.
 */
package com.zalravia.base

import android.os.Bundle
import com.zalravia.R

class YQEmptyActivity : YQBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank)
    }
}
