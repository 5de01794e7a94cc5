/*
 * Plain holder of five nullable popup view references: container, icon, title, cancel and confirm.
 * All of them start as null.
 */
package app.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class PopupViews {
    var containerView: RelativeLayout? = null
    var iconView: ImageView? = null
    var titleView: TextView? = null
    var cancelView: TextView? = null
    var confirmView: TextView? = null
}
