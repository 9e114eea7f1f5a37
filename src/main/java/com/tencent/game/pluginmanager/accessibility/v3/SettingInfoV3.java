/*
 * Data types for the v3 auto-setting flow, parallel to v2 but letting each step carry its own
 * strategy. That strategy is a NodeFinder that locates a NodePairV3 under a window root node and a
 * NodeChecker that judges the pair found. TaskV3 drops v2's checkedIsEnabled and finished flags
 * but keeps the v2 SettingListener type. NodePairV3 adds no fields to v2's NodePair.
 */
package com.tencent.game.pluginmanager.accessibility.v3;

import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.game.pluginmanager.accessibility.v2.SettingInfo;
import com.tencent.game.pluginmanager.accessibility.v2.SettingListener;

import java.util.LinkedList;
import java.util.List;

public class SettingInfoV3
{
    public static class TaskV3
    {
        public LinkedList<StepInfoV3> steps ;
        public SettingListener listener ;
        public boolean running;
        public int retryCount ;
        public String pkg;

        public TaskV3()
        {
        }

        public String toString()
        {
            // Prints the same "Task{" label as the v2 Task, so logs do not tell the two versions
            // apart.
            return
                    "Task{" +
                            "stepInfo=" + steps +
                            ", listener=" + listener +
                            ", pkg='" + pkg + '\'' +
                            '}';
        }
    }

    /**
     * Subclassed only so the v3 interfaces can name a v3 type; every field comes from
     * SettingInfo.NodePair.
     */
    public static class NodePairV3 extends SettingInfo.NodePair {

    }

    public static interface NodeChecker
    {
        public boolean onMatch(NodePairV3 pair);

        public boolean onMismatch(NodePairV3 pair);
    }

    public static interface NodeFinder {
        NodePairV3 findNode(AccessibilityNodeInfo win);
    }

    public enum Step
    {
        ONE,

        TWO,

        THREE,

        FOUR,

        FIVE,

        SIX,
    }

    public static class StepInfoV3
    {
        public long timeout ;
        public Step step ;
        public List<String> textsToFound ;

        public NodeFinder finder;

        public NodeChecker checker;
        public boolean optional ;
        public String text ;
        public boolean needScroll ;

        @Override
        public String toString()
        {
            // Leaves out finder, checker, optional and text.
            return
                    "StepInfo{" +
                            "timeout=" + timeout +
                            ", step=" + step +
                            ", needScroll=" + needScroll +
                            ", textsToFound=" + textsToFound +
                            '}';
        }
    }
}
