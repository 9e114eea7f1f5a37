package com.tencent.gamehelper.ui.moment.publish;

import com.tencent.gamehelper.ui.moment.MomentInputComponent;

/**
 * 发布编辑器向所在界面请求配合的事件触发接口
 **/
public interface ActionTrigger {

    /* 选择图片 */
    void requestImage();

    /* 选择本地视频 */
    void requestLocalVideo();

    /* 选择封面 */
    void requestCover();

    /* 请求输入法 */
    void requestInput(MomentInputComponent view);

    /* 滚动到底 */
    void requestScrollToEnd();

    /* 选择外站视频 */
    void requestOuterVideo();
}
