/*
 * Carries one public mutable string, testName, and has no behavior.
 */
package com.tencent.gamehelper.flowtask.demo;

/**
 * Description: 后续flow需求的数据
 */
public class FlowDemoData {
    public String testName;
}
