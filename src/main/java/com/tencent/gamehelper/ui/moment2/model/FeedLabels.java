/*
 * Parses the "label" and "topic" sections of a feed JSON object into a list of FeedItem2 labels
 * and a TopicInfo. The constructor fills both fields independently. Each field becomes null when
 * its section is absent or its "list" array is missing or empty, so callers must null-check labels
 * and topic.
 */
package com.tencent.gamehelper.ui.moment2.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedLabels {
    public List<FeedItem2> labels;
    public TopicInfo topic;

    public FeedLabels(JSONObject object) {
        labels = parseLabels(object);
        topic = parseTopic(object);
    }

    private List<FeedItem2> parseLabels(JSONObject object) {
        List<FeedItem2> labels = new ArrayList<>();
        JSONObject label = object.optJSONObject("label");
        if (label != null) {
            JSONArray labelArr = label.optJSONArray("list");
            // An empty or absent list yields null rather than an empty list.
            if (labelArr == null || labelArr.length() == 0) {
                return null;
            }
            for (int i = 0; i < labelArr.length(); i++) {
                JSONObject item = labelArr.optJSONObject(i);
                // Array entries that are not JSON objects are skipped.
                if (item != null) {
                    FeedItem2 feedItem = FeedItem2.parseLabel(item);
                    // Type 1 labels go to the front, so later ones precede earlier ones. For
                    // example, types [2, 1a, 3, 1b] end up as [1b, 1a, 2, 3].
                    if (feedItem.type == 1) {
                        labels.add(0, feedItem);
                    } else {
                        labels.add(feedItem);
                    }
                }
            }
            return labels;
        }

        return null;
    }

    private TopicInfo parseTopic(JSONObject object) {
        // This object is discarded, and null is returned, whenever the topic section or its list
        // is missing or empty.
        TopicInfo topicInfo = new TopicInfo();
        JSONObject topic = object.optJSONObject("topic");
        if (topic != null) {
            topicInfo.title = topic.optString("title");
            topicInfo.titleIcon = topic.optString("titleIcon");
            JSONArray topicArr = topic.optJSONArray("list");
            List<FeedItem2> items = new ArrayList<>();
            List<FeedItem2> videos = new ArrayList<>();
            if (topicArr == null || topicArr.length() == 0) {
                return null;
            }
            for (int i = 0; i < topicArr.length(); i++) {
                JSONObject item = topicArr.optJSONObject(i);
                if (item != null) {
                    FeedItem2 feedItem = FeedItem2.parseTopic(item);
                    // Type 1 topics go to videos and all other types go to items, and each list
                    // keeps the source order.
                    if (feedItem.type == 1) {
                        videos.add(feedItem);
                    } else {
                        items.add(feedItem);
                    }
                }
            }
            topicInfo.items = items;
            topicInfo.videos = videos;
            return topicInfo;
        }
        return null;
    }
}
