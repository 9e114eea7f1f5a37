/*
 * Holds one topic's display data, filled either from a JSON object or by copying another topic.
 * The JSON constructor also drops an expired promotion weight. update and clone share one field
 * copier, so a field added to the class must also be added there to survive either call.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicItem implements Serializable {
    public boolean isExpose=false;

    public long id;

    public String name;

    public String icon;

    public String desc;

    public long time;

    public int momentNumText;//动态数值信息,可以按照显示要求进行格式化
    public String viewNumText;//浏览数量信息,可以按照显示要求进行格式化

    public String background;

    public String activityName;

    public String activityIcon;

    public String topicShareUrl;

    public String columnId;
    public int columnType;
    public String keyword;

    public int weight;
    public long deadline;

    /**
     * 来自话题库id;
     */
    public String fromDocId;

    public TopicItem(){
        
    }

    public TopicItem(JSONObject jsonObject){
        id=DataUtil.accurateOptLong(jsonObject,"id");
        name=jsonObject.optString("name");
        columnId=jsonObject.optString("columnId");
        columnType=jsonObject.optInt("columnType");
        // When "icon" is absent, the field stays null rather than the empty string that optString
        // would give.
        if(jsonObject.has("icon")){
            icon=jsonObject.optString("icon");
        }

        desc=jsonObject.optString("desc");
        time=jsonObject.optInt("time");
        momentNumText=jsonObject.optInt("momentNum");
        viewNumText=jsonObject.optString("viewNum");
        background=jsonObject.optString("background");
        activityName=jsonObject.optString("activityName");
        activityIcon=jsonObject.optString("activityIcon");
        topicShareUrl=jsonObject.optString("topicShareUrl");
        weight=jsonObject.optInt("weight");
        deadline=jsonObject.optLong("deadline");
        fromDocId=jsonObject.optString("fromDocId");
        // The deadline is compared in seconds. A missing deadline reads as 0, so weight is reset
        // unless the deadline lies in the future; for example, deadline 0 gives weight 0.
        long now=System.currentTimeMillis()/1000;
        if(now>deadline){
            weight=0;
            deadline=0;
        }
    }

    /**
     * Copies every field except isExpose and fromDocId, which keep the target's values: update
     * leaves this object's own values, and clone leaves false and null. Returns target.
     */
    private static TopicItem deepCopy(TopicItem from,TopicItem target){
        target.id=from.id;
        target.name=from.name;
        target.icon=from.icon;
        target.desc=from.desc;
        target.time=from.time;
        target.momentNumText=from.momentNumText;
        target.viewNumText=from.viewNumText;
        target.background=from.background;
        target.activityName=from.activityName;
        target.activityIcon=from.activityIcon;
        target.topicShareUrl=from.topicShareUrl;
        target.columnId=from.columnId;
        target.columnType=from.columnType;
        target.keyword=from.keyword;
        target.weight=from.weight;
        target.deadline=from.deadline;
        return target;
    }

    public TopicItem update(TopicItem newI){
        return deepCopy(newI,this);
    }

    @Override
    public TopicItem clone(){
          return deepCopy(this,new TopicItem());
    }
}
