package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.view.View;

/**
 * A piece of the season overview page that owns its view and rebinds it when new data arrives.
 */
public interface IViewController {

    View getView();

    void notifyDataSetChanged(Object... data);
}
