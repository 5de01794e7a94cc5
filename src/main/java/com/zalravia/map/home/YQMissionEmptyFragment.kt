/*
 * Shows a mission page that holds only a name label. newInstance packs a map id and a name into
 * the argument bundle. onCreate reads them back, defaulting to 0 and an empty string. onCreateView
 * inflates the data-bound layout and writes the name into nameView. Views found through
 * findCachedViewById are kept in viewCache, which onDestroyView empties so that later lookups
 * search the new view hierarchy.
 */
package com.zalravia.map.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.databinding.FragmentMissionDetailTypeBinding

class YQMissionEmptyFragment : YQBaseFragment() {
    private var mapId = 0
    private var name: String = ""

    private lateinit var binding: FragmentMissionDetailTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The defaults apply when a key is absent, so a fragment built without newInstance
            // keeps mapId 0 and a blank name.
            mapId = arguments?.getInt(mapIdKey) ?: 0
            name = arguments?.getString(nameKey) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_mission_detail_type,
                container,
                false
            )
        binding.nameView.text = name
        return binding.root
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // The return inside getOrPut exits the whole function, so when there is no view or no
        // match it returns null and stores nothing; only found views are cached.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    fun onVisible() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    companion object {
        private const val mapIdKey = "MAPID"
        private const val nameKey = "NAME"

        /**
         * The keys are private, so this is the way callers supply the arguments that onCreate
         * reads.
         */
        fun newInstance(mapId: Int, name: String): YQMissionEmptyFragment {
            val fragment = YQMissionEmptyFragment()
            val bundle = Bundle()
            bundle.putInt(mapIdKey, mapId)
            bundle.putString(nameKey, name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
