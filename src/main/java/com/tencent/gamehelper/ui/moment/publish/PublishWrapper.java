/*
 * Plain holder of public fields that the publish editor's pieces share: the hosting activity and
 * fragment, the ActionTrigger, the PublishConfig, and the user, game and role ids sent by
 * PublishPresenter, plus a form function callback. Nothing here sets them, so the owner fills them
 * before use.
 */
package com.tencent.gamehelper.ui.moment.publish;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.ui.moment.SubmitMomentBaseFragment;
import com.tencent.gamehelper.ui.moment.publish.form.FormFunction;

/**
 * 发布框架：依赖方：外层页面、逻辑层、UI层
 * 事件触发：actionTrigger
 * 配置：Config
 *
 * 作用：
 * 1、config 可以避免多余的setter和getter；
 * 2、集中的包装，便于使用方；
 */
public class PublishWrapper {

    /*生命周期*/
    public FragmentActivity activity;
    public SubmitMomentBaseFragment fragment;
    /*事件触发器*/
    public ActionTrigger actionTrigger;
    /*配置参数*/
    public PublishConfig config;
    /*用户ID*/
    public String userId;
    /*游戏ID*/
    public int gameId;
    /*角色ID*/
    public long roleId;
    /* 表单功能回调 */
    public FormFunction.FormFunctionCallback formFunctionCallback;

}
