package com.tencent.gamehelper.ui.oasis.details.net;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查一楼评论区
 */
public class OasisCommentOneResponse {
    public int lastIndex = 0;// 本次返回的最后一个索引值  下次分页取数据时需要带上这个值，第一次默认为0
    public String fromTime = "";// 本次返回的剩余数据的最  早时间 下次分页取数据时不为0时
    //需要带上这个值  比如获取第一页数据的时候 传0 第二页的时候传第一页返回的的fromTime
    public int hasMore = 0;//是否还有更多的一楼列表
    public ArrayList<Map<String, Object>> list;//评论列表
    /**
     * Stays null unless the response supplies it, so check before reading text or links.
     */
    public Evaluation ownEvaluation = null; //当前角色的评论

    public class Evaluation{
        public String text = "";//当前角色的评论内容
        public String links = "";//相关图片和视频
    }

}
