/*
 * Carries a job's progress as one of three status constants plus total and current item counts.
 */
package com.tencent.g4p.chathistory.model;

public class WorkState {

    public static final int WORKING = 0;
    public static final int COMPLETE = 1;
    public static final int FAIL = 2;

    public int status;
    public int total;
    public int current;

    public WorkState(int s, int t, int c) {
        status = s;
        total = t;
        current = c;
    }
}
