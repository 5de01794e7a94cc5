/*
 * Loads the user's block list through YQBlockUserManagerViewModel. It sets the binding's
 * empty-state flag when the list is null or empty; otherwise it builds an adapter and a vertical
 * RecyclerView. Tapping an entry sends blockUser with that entry's dataCenterId. When the result
 * is true, the entry is removed, the adapter refreshed, a toast shown, and the empty state set if
 * nothing remains.
 */
package com.zalravia.setting

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.databinding.ActivityUserBlockListBinding
import com.zalravia.setting.adapter.YQUserBlockListAdapter
import com.zalravia.setting.viewmodel.YQBlockUserManagerViewModel

@Route(path = "/setting/block_manager")
class YQBlockManagerActivity :
   YQBaseDataBindingActivity<ActivityUserBlockListBinding, YQBlockUserManagerViewModel>(), View.OnClickListener {
   /**
    * This stays null while the list is empty, since it is only created in the non-empty branch.
    */
   private var blockListAdapter: YQUserBlockListAdapter? = null
   override fun createViewModel(): YQBlockUserManagerViewModel {
      return YQBlockUserManagerViewModel()
   }

   override fun createBinding(): ActivityUserBlockListBinding {
      return DataBindingUtil.setContentView(this, R.layout.activity_user_block_list)
   }

   override fun initView() {}

   override fun initData() {
      initToolbar()
      showHomeAsUp()
      viewModel.loadUserBlockList().observe(this) {
         // A null list and an empty list are treated the same way and both show the empty state.
         if (it.blockList == null || it.blockList.isNullOrEmpty()) {
            binding.isBlockListEmpty = true
         } else {
            binding.isBlockListEmpty = false
            // A new adapter and layout manager are created each time the loaded LiveData emits a
            // non-empty list.
            blockListAdapter = YQUserBlockListAdapter()
            blockListAdapter!!.replaceData(it.blockList!!)
            val linearLayoutManager = LinearLayoutManager(this)
            binding.rvBlockList.layoutManager = linearLayoutManager
            binding.rvBlockList.adapter = blockListAdapter
            blockListAdapter!!.callback = object : YQUserBlockListAdapter.OnItemClickListener {
               @SuppressLint("NotifyDataSetChanged")
               override fun onItemClick(position: Int) {
                   // The entry is read from the backing list before the request is sent and
                   // removed from it only when the request reports success. The adapter, which
                   // keeps its own copy, takes the list again only when the request reports success.
                   val data = it.blockList!![position]
                   // The observer is tied to the activity's lifecycle. A false result leaves the
                   // list, adapter and empty flag unchanged.
                   viewModel.blockUser(data.dataCenterId).observe(this@YQBlockManagerActivity){ unblocked ->
                      if (unblocked){
                         it.blockList!!.remove(data)
                         blockListAdapter?.replaceData(it.blockList!!)
                         showToast("已对该用户不再屏蔽")
                         // The empty flag is only ever set to true here; it returns to false only
                         // when loadUserBlockList next emits a non-empty list.
                         if (it.blockList!!.isEmpty()) {
                            binding.isBlockListEmpty = true
                         }
                      }
                   }
               }
            }
         }
      }
   }

  override fun onClick(v: View?) {
   }

}
