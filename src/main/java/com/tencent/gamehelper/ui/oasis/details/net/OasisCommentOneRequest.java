package com.tencent.gamehelper.ui.oasis.details.net;

/**
 * 查一楼评论区
 */
public class OasisCommentOneRequest {
    public String modId = "";//ModId
    public int sortType = 1;// 1为按最新发表排序 2为按热度排序
    public int gameId = 20004;
    public String roleId = "";
    public String topCommentId = "";// 二楼头回复下发文档id
    /**
     * Leave fromTime and lastIndex empty for the first page, then echo the previous response's
     * values.
     */
    public String fromTime = "";// 上一次调取这个接口总返回的时  间点 没有则不传
    public String lastIndex = "";// 上一次调取这个接口总返回的的  索引值
}
