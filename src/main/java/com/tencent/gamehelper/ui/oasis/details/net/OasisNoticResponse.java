package com.tencent.gamehelper.ui.oasis.details.net;

/**
 * 攻略置顶返回的结果
 */
public class OasisNoticResponse {
    /**
     * Zero by default, so a missing field means no wait.
     */
    public long postRemaining = 0;//剩余要等待的秒数 如果>0 需要等postRemaining 秒后才能发攻略置顶信息
    public long postTime = 0;//上次发出来的时间   需要用cgi的时间 + postRemaining - postTime，如果>0 则倒计时10分钟，
    // 5分钟后展示点击恢复置顶，并展示tips的文字，如果无该字段则无倒计时，直接展示点击恢复置顶按钮
    public String tips = "";//returnCode=25891时 需要展示弹窗，弹窗信息为{tips}，
}
