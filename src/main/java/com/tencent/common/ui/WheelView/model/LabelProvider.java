package com.tencent.common.ui.WheelView.model;

/**
 * 条目标签描述接口，文字描述接口
 */
public interface LabelProvider {

    /**
     * 返回当前条目描述文字
     *
     * @return 条目描述文字
     */
    String getLabel();
}
