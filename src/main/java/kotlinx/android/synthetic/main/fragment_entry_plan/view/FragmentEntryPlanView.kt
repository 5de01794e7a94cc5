// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/fragment_entry_plan.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.fragment_entry_plan.view

import com.zalravia.R

val android.view.View.ll_empty: android.widget.LinearLayout
    get() = findViewById(R.id.ll_empty)

val android.view.View.rv_map_list: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_map_list)
