// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/layout_pay_status.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.layout_pay_status.view

import com.zalravia.R

val android.view.View.cl_pay_Status: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById(R.id.cl_pay_Status)

val android.view.View.tv_add_map: android.widget.TextView
    get() = findViewById(R.id.tv_add_map)

val android.view.View.tv_lock: android.widget.ImageView
    get() = findViewById(R.id.tv_lock)

val android.view.View.tv_pay_status: android.widget.TextView
    get() = findViewById(R.id.tv_pay_status)
