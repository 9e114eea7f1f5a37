/*
 * Holds one observable TracelessBottomBean for the screens that share this ViewModel. It has no
 * value until one is set.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class TracelessViewModel(application: Application) : AndroidViewModel(application) {
    var bottomBean: MutableLiveData<TracelessBottomBean> = MutableLiveData()
}
