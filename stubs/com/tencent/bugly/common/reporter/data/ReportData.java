// Stand-in for the unserved bugly-pro class com.tencent.bugly.common.reporter.data.ReportData: only the members this app calls.
package com.tencent.bugly.common.reporter.data;

/** One record handed to a report store; the app reads no fields of it. */
public class ReportData {
}
