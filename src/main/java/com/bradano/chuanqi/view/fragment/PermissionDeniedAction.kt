/*
 * Permission-denied callback that shows HomeFragment's txt_mm_text_118 toast; the list of denied
 * permissions is ignored.
 */
package com.bradano.chuanqi.view.fragment

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.yanzhenjie.permission.Action

class PermissionDeniedAction<T>(val fragment: HomeFragment) : Action<List<String>?> {

    override fun onAction(data: List<String>?) {
        ToastUtils.showToast(fragment.requireActivity(),fragment.getString(R.string.txt_mm_text_118))
    }

}
