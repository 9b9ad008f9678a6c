/*
 * View model that keeps a list of SecondEntity items in a private MutableLiveData.
 */
package com.melsanor.kaoyan.ui

import androidx.lifecycle.MutableLiveData
import com.melsanor.kaoyan.base.DViewModel
import com.melsanor.kaoyan.entity.SecondEntity

class SecondListViewModel:DViewModel() {
    private var secondList=MutableLiveData<List<SecondEntity>>()
}
