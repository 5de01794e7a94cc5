// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/activity_homework_and_pdf.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.activity_homework_and_pdf

import com.zalravia.R

val android.app.Activity.tabs: net.lucode.hackware.magicindicator.MagicIndicator
    get() = findViewById(R.id.tabs)

val androidx.fragment.app.Fragment.tabs: net.lucode.hackware.magicindicator.MagicIndicator
    get() = requireView().findViewById(R.id.tabs)

val android.app.Activity.viewPager: androidx.viewpager2.widget.ViewPager2
    get() = findViewById(R.id.viewPager)

val androidx.fragment.app.Fragment.viewPager: androidx.viewpager2.widget.ViewPager2
    get() = requireView().findViewById(R.id.viewPager)
