package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: 按钮
 **/
class OasisHomeListButtonBean(var button: ArrayList<OasisHomeListButtonDataBean>? = arrayListOf())
