package com.tencent.qapmsdk.athena.eventcon.data;

import com.tencent.qapmsdk.athena.eventcon.enums.LifecycleState;
import com.tencent.qapmsdk.athena.eventcon.enums.ScreenState;

/**
 * Builds event data, encoding each point as an "x,y" string. For example, (12, 34) becomes "12,34"
 * and (-5, 7) becomes "-5,7".
 */
public class EventFactory
{
    /**
     * 构建点击事件
     *
     * @param fromX x轴起始坐标
     * @param fromY y轴起始坐标
     * @param toX   x轴结束坐标
     * @param toY   y轴结束坐标
     * @return ClickEvent
     */
    public static ClickEvent createClickEvent(int fromX, int fromY, int toX, int toY)
    {
        // Coordinates are not range-checked and are turned into text as given.
        String from = fromX + "," + fromY;
        String to = toX + "," + toY;
        return new ClickEvent(from, to);
    }

    /**
     * 构建生命周期事件
     *
     * @param state 需要记录的生命周期类型
     * @return LifecycleEvent
     */
    public static LifecycleEvent createLifecycleEvent(LifecycleState state)
    {
        return new LifecycleEvent(state);
    }

    /**
     * 构建滑动事件
     *
     * @param fromX   x轴起始坐标
     * @param fromY   y轴起始坐标
     * @param toX     x轴结束坐标
     * @param toY     y轴结束坐标
     * @param moveNum 滑动次数
     * @return SwipeEvent
     */
    public static SwipeEvent createSwipeEvent(int fromX, int fromY, int toX, int toY, int moveNum)
    {
        // Same encoding as a click, and moveNum is passed through unchanged.
        String from = fromX + "," + fromY;
        String to = toX + "," + toY;
        return new SwipeEvent(from, to, moveNum);
    }

    /**
     * 显示事件
     *
     * @param screenState 事件类型
     * @return ScreenStateEvent
     */
    public static ScreenStateEvent createStateEvent(ScreenState screenState)
    {
        return new ScreenStateEvent(screenState);
    }

    /**
     * 捏合事件
     *
     * @param fromXOne 第一个点x轴起始坐标
     * @param fromYOne 第一个点y轴起始坐标
     * @param toXOne   第一个点x轴结束坐标
     * @param toYOne   第一个点y轴结束坐标
     * @param fromXTwo 第二个点x轴起始坐标
     * @param fromYTwo 第二个点y轴起始坐标
     * @param toXTwo   第二个点x轴结束坐标
     * @param toYTwo   第二个点y轴结束坐标
     * @param moveNum  滑动次数
     * @return PinchEvent
     */
    public static PinchEvent createPinchEvent(int fromXOne, int fromYOne, int toXOne, int toYOne,
                                       int fromXTwo, int fromYTwo, int toXTwo, int toYTwo, int moveNum)
    {
        // The two touch points are encoded separately, one start and end pair each, and moveNum is
        // passed through unchanged.
        String oneFrom = fromXOne + "," + fromYOne;
        String oneTo = toXOne + "," + toYOne;
        String twoFrom = fromXTwo + "," + fromYTwo;
        String twoTo = toXTwo + "," + toYTwo;
        return new PinchEvent(oneFrom, oneTo, twoFrom, twoTo, moveNum);
    }

    /**
     * 缩放事件
     *
     * @param fromXOne 第一个点x轴起始坐标
     * @param fromYOne 第一个点y轴起始坐标
     * @param toXOne   第一个点x轴结束坐标
     * @param toYOne   第一个点y轴结束坐标
     * @param fromXTwo 第二个点x轴起始坐标
     * @param fromYTwo 第二个点y轴起始坐标
     * @param toXTwo   第二个点x轴结束坐标
     * @param toYTwo   第二个点y轴结束坐标
     * @return ZoomEvent
     */
    public static ZoomEvent createZoomEvent(int fromXOne, int fromYOne, int toXOne, int toYOne,
                                            int fromXTwo, int fromYTwo, int toXTwo, int toYTwo)
    {
        // Same layout as a pinch but without a move count.
        String oneFrom = fromXOne + "," + fromYOne;
        String oneTo = toXOne + "," + toYOne;
        String twoFrom = fromXTwo + "," + fromYTwo;
        String twoTo = toXTwo + "," + toYTwo;
        return new ZoomEvent(oneFrom, oneTo, twoFrom, twoTo);
    }

    /**
     * stateCount is passed through as given, with no range check here.
     */
    public static CountEvent createCountEvent(int stateCount)
    {
        return new CountEvent(stateCount);
    }

}
