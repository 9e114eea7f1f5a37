package com.tencent.gamehelper.utils;

/**
 * Address of a job (rank) icon: one picture per job id, under the icon folder of its size
 * (1 small, 2 large) on the image server.
 */
public class JobIconUtil {

    private static final String ICON_BASE = "https://imgcdn.example/images/job/";

    public static String getJobIconUrl(int size, int jobId) {
        return ICON_BASE + size + "/" + jobId + ".png";
    }
}
