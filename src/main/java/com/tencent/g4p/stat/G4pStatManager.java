package com.tencent.g4p.stat;

import com.tencent.gamehelper.statistics.StatisticsReporter;

import java.util.Map;

/**
 * Report entry of the g4p pages: a page id, an action type and an event id, with optional extras,
 * handed to {@link StatisticsReporter} as a module-log event without module ids.
 */
public class G4pStatManager {

    private static final G4pStatManager sInstance = new G4pStatManager();

    public static G4pStatManager getInstance() {
        return sInstance;
    }

    public void report(int pageId, int actionType, int eventId, Map<String, String> ext) {
        StatisticsReporter.report(pageId, eventId, actionType, 0, 0, ext);
    }
}
