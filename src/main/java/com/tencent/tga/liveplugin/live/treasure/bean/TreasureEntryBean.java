/*
 * Snapshot of entrance and daily-watch state that TreasureViewModel.updateTimer posts on
 * pageLiveData. DailyWatchFragment reads watchTime, isWatchEnd, boxVisible and treasureActID from
 * it.
 */
package com.tencent.tga.liveplugin.live.treasure.bean;

public class TreasureEntryBean {
    public boolean isEntranceVisible;// 入口是否可见
    public int textColor;//入口文字颜色
    public String text;//入口文字
    public String imageUrl;//入口图片url
    public boolean isImageAmin;//入口图片是否执行动画
    public int bubbleNum;//气泡数目，0代表不出现气泡

    /**
     * In seconds; the fragment shows it as minutes:seconds.
     */
    public int watchTime;//观看时间
    public boolean boxVisible; //盲盒是否可见
    public boolean isWatchEnd;//观看时长任务是否完成
    public int boxStatus;//0：不可领取，1：可领取

    /**
     * Activity id sent with report 1606 when the box first appears in DailyWatchFragment.
     */
    public String treasureActID;
    @Override
    public String toString() {
        return "TreasureEntryBean{" +
                "isEntranceVisible=" + isEntranceVisible +
                ", textColor=" + textColor +
                ", text='" + text + '\'' +
                ", imageUrl=" + imageUrl +
                ", isImageAmin=" + isImageAmin +
                ", bubbleNum=" + bubbleNum +
                ", watchTime=" + watchTime +
                ", boxVisible=" + boxVisible +
                ", isWatchEnd=" + isWatchEnd +
                ", boxStatus=" + boxStatus +
                ", treasureActID='" + treasureActID + '\'' +
                '}';
    }
}
