package com.tencent.gamehelper.ui.oasis.common.model.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Record for an entry with ugcmId and ugcmName, plus author, status, template, quality,
 * timestamps, score, play count and a list of nested Tag entries.
 */
public class UgcModeBean {
    public String ugcmId = "";
    public String ugcmName = "";
    public String picture = "";
    public String authorId = "";
    public String authorName = "";
    public int onlineStatus = 0;
    public int templateId = 0;
    public int quality = 0;
    public String createTime = "";
    public String modifyTime = "";
    public double score = 0.0d;
    public String desc = "";
    public long totalPlay = 0;
    public List<Tag> tags = new ArrayList<>();

    /**
     * Unlike the outer fields, tagName has no default and starts as null, while tagId starts at 0.
     */
    public static class Tag {
        public int tagId;
        public String tagName;
    }
}
