/*
 * Shared LiveData holder through which screens exchange the selected ranking scope ids, a refresh
 * request, a role change and an open flag. It has no methods, so every value is set and observed
 * from outside.
 */
package com.tencent.gamehelper.ui.peak.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShareRankViewModel: ViewModel() {
    var quanguoId: MutableLiveData<Int> = MutableLiveData()
    var provinceId: MutableLiveData<Int> = MutableLiveData()
    var cityId: MutableLiveData<Int> = MutableLiveData()
    var directionId: MutableLiveData<Int> = MutableLiveData()
    var friendId: MutableLiveData<Int> = MutableLiveData()
    var refresh:MutableLiveData<Boolean> = MutableLiveData()
    var changeRole:MutableLiveData<Long> = MutableLiveData()
    var isOpen:MutableLiveData<Boolean> = MutableLiveData()

    companion object{
        const val LOADING = 0
    }
}
