/*
 * Carries one user id for a calendar request, set through the constructor.
 */
package com.tencent.netlib.demo.bean;

public class CalendarRequest {
    public String userId = "";

    public CalendarRequest(String userId) {
        this.userId = userId;
    }
}
