/*
 * Fills the rows of a filter popup list. Each row shows an item string, and its colors, arrow,
 * description line and tip icon depend on which row is selected, which filter type is active and
 * whether detailed descriptions are expanded. Callers set selectedPosition, currentType and the
 * description lists, and getView reads those fields on every bind. Clicking the tip icon flips
 * expanded and redraws every row, which switches the descriptions between desList and
 * desDetailList.
 */
package app.ui.adapter

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.adapter.YQListAdapter
import com.zalravia.databinding.ItemNormalPopBinding

class FilterPopupAdapter(context: Activity) : YQListAdapter<String?>(context) {
    /**
     * Index of the highlighted row; it starts at the first row.
     */
    var selectedPosition = 0
    /**
     * Short descriptions, read by row position while not expanded; once set, the list needs an
     * entry for every item position.
     */
    lateinit var desList: ArrayList<String>
    lateinit var desDetailList : ArrayList<String>
    /**
     * When true, rows read desDetailList instead of desList; the tip icon toggles it.
     */
    var expanded = false
    var currentType = TYPE_TIME

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: ItemNormalPopBinding
        // A recycled row already carries its binding, so it is reused instead of being inflated
        // again.
        binding = if (convertView == null) {
            DataBindingUtil.inflate<ItemNormalPopBinding>(
                LayoutInflater.from(this.context),
                R.layout.item_normal_pop,
                parent,
                false
            )
        } else {
            DataBindingUtil.getBinding<ViewDataBinding>(convertView)!! as ItemNormalPopBinding
        }
        binding.examText.setText(getItem(position))
        var mainTextColor = TypedValue()
        val descTextColor = TypedValue()
        // The selected row takes the accent color from ViewStyler and shows the arrow; other rows
        // take the theme's text colors and hide it.
        if (selectedPosition == position) {
            mainTextColor = ViewStyler.getInstance().resolveAttrValue(
                context,
                R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe
            )
            binding.examText.setTextColor(ContextCompat.getColor(
                context, mainTextColor.resourceId
            ))
            binding.arrowsImage.visibility = View.VISIBLE
        } else {
            context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, mainTextColor, true)
            context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, descTextColor, true)
            binding.arrowsImage.visibility = View.GONE
            binding.examText.setTextColor(ContextCompat.getColor(
                context, mainTextColor.resourceId
            ))
        }
        // Only the difficulty type shows the tip icon, and only on the last row; with 4 items,
        // position 3 shows it. Its selected state mirrors expanded.
        if (currentType == TYPE_DEGREE_OF_DIFFICULTY) {
            binding.descText.visibility = View.VISIBLE
            binding.tipImage.visibility =
                if (position == items.size - 1) View.VISIBLE else View.GONE
            binding.tipImage.setSelected(expanded)
        } else if (currentType == TYPE_COLLECTION) {
            binding.descText.visibility = View.VISIBLE
            binding.tipImage.visibility = View.GONE
        } else {
            binding.descText.visibility = View.GONE
            binding.tipImage.visibility = View.GONE
        }
        // The isInitialized checks skip a list that was never set, and the row then keeps whatever
        // description text it already had.
        if (expanded && ::desDetailList.isInitialized) {
            binding.descText.setText(desDetailList[position])
            binding.descText.setTextColor(
                ContextCompat.getColor(
                    context, if (selectedPosition == position) mainTextColor.resourceId else R.color.color_ffad04
                )
            )
        } else if (!expanded && ::desList.isInitialized) {
            binding.descText.setText(desList[position])
            binding.descText.setTextColor(
                ContextCompat.getColor(
                    context, if (selectedPosition == position) mainTextColor.resourceId else descTextColor.resourceId
                )
            )
        }
        if (position == items.size - 1) {
            binding.bottomLine.visibility = View.VISIBLE
        } else {
            binding.bottomLine.visibility = View.GONE
        }
        // The listener is attached on every row, but the icon is visible only where the difficulty
        // branch shows it.
        binding.tipImage.setOnClickListener {
            expanded = !expanded
            notifyDataSetChanged()
        }
        return binding.getRoot()
    }

    companion object {
        const val TYPE_TIME: String = "TIME"
        const val TYPE_DEGREE_OF_DIFFICULTY: String = "DEGREE_OF_DIFFICULTY"
        const val TYPE_COLLECTION: String = "COLLECTION"
    }
}
