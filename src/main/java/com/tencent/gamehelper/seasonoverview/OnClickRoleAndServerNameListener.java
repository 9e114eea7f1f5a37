/*
 * Callback interface a listener implements; two methods receive the clicked View, one only two
 * strings.
 */
package com.tencent.gamehelper.seasonoverview;

import android.view.View;

public interface OnClickRoleAndServerNameListener {

    void onClickRoleAndServerName(View view, long eventOpenId, long areaId);

    void onClickFastBindView(View view, String v);

    void onLog(String k, String v);

}
