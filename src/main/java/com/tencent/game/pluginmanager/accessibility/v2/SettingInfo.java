/*
 * Plain data holders for the v2 auto-setting flow. A Task carries an ordered list of StepInfo
 * entries, a listener, a package name and progress flags. NodePair groups two accessibility nodes
 * with checked and enabled flags, and Step names up to six stages. The classes have no behavior
 * beyond toString.
 */
package com.tencent.game.pluginmanager.accessibility.v2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.LinkedList;
import java.util.List;

public class SettingInfo
{
    public static class Task
    {
        public LinkedList<StepInfo> steps ;
        public SettingListener listener ;
        public boolean running;
        public boolean checkedIsEnabled ;
        public int retryCount ;
        public boolean finished ;
        public String pkg;

        public Task()
        {
        }

        /**
         * Leaves out running, retryCount and finished, so logs do not show a task's progress.
         */
        public String toString()
        {
            return
                    "Task{" +
                            "stepInfo=" + steps +
                            ", listener=" + listener +
                            ", checkedIsEnabled=" + checkedIsEnabled +
                            ", pkg='" + pkg + '\'' +
                            '}';
        }
    }

    public static class NodePair
    {
        public AccessibilityNodeInfo firstNode ;
        public AccessibilityNodeInfo secondNode ;
        public boolean checked ;
        public boolean enabled ;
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

    public static class StepInfo
    {
        public long timeout ;
        public Step step ;
        public List<String> textsToFound ;

        public boolean optional ;
        public String alias ;
        public String text ;
        public boolean needScroll ;

        @Override
        public String toString()
        {
            // Leaves out optional, alias and text, so two steps can print identically while
            // differing in those fields.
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
