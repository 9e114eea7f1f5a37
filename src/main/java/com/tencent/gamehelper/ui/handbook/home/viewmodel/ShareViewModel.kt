/*
 * Holds shared MutableLiveData slots for a home config, role ids and several flags, with no logic
 * of its own; the code that posts and observes each slot gives it meaning.
 */
package com.tencent.gamehelper.ui.handbook.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.ui.handbook.home.model.HomeConfigBean

class ShareViewModel : ViewModel() {

    /**
     * Every field is a var, so assigning a new MutableLiveData leaves observers of the old
     * instance unnotified.
     */
    var homeConfigBean = MutableLiveData<HomeConfigBean>()
    var initRole = MutableLiveData<Long>()
    var changeRole = MutableLiveData<Long>()
    var showBuyDialog = MutableLiveData<Boolean>()
    var empty = MutableLiveData<Boolean>()
    var weekluRedShow = MutableLiveData<Boolean>()
    var reportExt10 = MutableLiveData<HashMap<String,String>>()
    var buyHandbookRefrash = MutableLiveData<Boolean>()

}
