package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.asset.model.WindowItemBean;

import java.util.List;

/**
 * Saves the items a role shows in its show window ({@link ChangeShowWindowScene}).
 */
public class SetShowWindowScene extends ChangeShowWindowScene {

    public SetShowWindowScene(long roleId, List<WindowItemBean> list) {
        super(roleId, list);
    }
}
