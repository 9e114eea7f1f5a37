/*
 * Measures named tasks by wall-clock time. onTaskStart and onTaskEnd record the first start and
 * first end for each name in static maps. showTimeCalculateResult pairs these into durations, logs
 * them and returns the same text. Results build up across calls until clearLog empties all three
 * maps.
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Set;

public class TimeTestCalculator {

    private static final String TAG = "TimeTestCalculator";

    private static LinkedHashMap<String, Long> mName2StartTime = new LinkedHashMap<>();
    private static LinkedHashMap<String, Long> mName2EndTime = new LinkedHashMap<>();
    private static LinkedHashMap<String, Long> mName2Result = new LinkedHashMap<>();

    public static void onTaskStart(String name) {
        Log.i(TAG, name + " start");
        // A repeated start for the same name is still logged but keeps the first timestamp;
        // onTaskEnd likewise keeps the first end.
        if (mName2StartTime.containsKey(name)) {
            return;
        }
        mName2StartTime.put(name, System.currentTimeMillis());
    }

    public static void onTaskEnd(String name) {
        if (mName2EndTime.containsKey(name)) {
            return;
        }
        mName2EndTime.put(name, System.currentTimeMillis());
    }

    public static void clearLog() {
        mName2StartTime.clear();
        mName2EndTime.clear();
        mName2Result.clear();
    }

    public static String showTimeCalculateResult() {
        Log.i(TAG, "startCount->" + mName2StartTime.size());
        Log.i(TAG, "endCount->" + mName2EndTime.size());

        // Tasks are visited in the order they first started, because the map is a LinkedHashMap.
        Set<String> keySet = mName2StartTime.keySet();
        for (String name4Task : keySet) {
            if (TextUtils.isEmpty(name4Task)) {
                continue;
            }

            if (!mName2EndTime.containsKey(name4Task)) {
                Log.i(TAG, "task->" + name4Task + " had no end time");
                continue;
            }

            long start = mName2StartTime.get(name4Task);
            long end = mName2EndTime.get(name4Task);
            long timeCost = end - start;
            // A negative cost, such as an end recorded before its start, is left out. Start 1000
            // and end 1250 store 250.
            if (timeCost < 0) {
                continue;
            }

            mName2Result.put(name4Task, timeCost);
        }

        // Each entry is written as "name cost," followed by a newline, for example "load 250,".
        StringBuilder logResult = new StringBuilder("Result->{");
        Set<String> resultKeySet = mName2Result.keySet();
        for (String resultKey : resultKeySet) {
            Long time = mName2Result.get(resultKey);
            logResult.append(resultKey).append(" ")
                    .append(String.valueOf(time)).append(",\n");
        }
        logResult.append("}");
        Log.i(TAG, logResult.toString());
        return logResult.toString();
    }

}
