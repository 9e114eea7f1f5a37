/*
 * Response model for a guide's main content: summary, author, tag id, description, share url and
 * floor comment counts. It also holds the pinned bulletin, the seconds left until pinning is
 * allowed again, and lists of videos, publish-area comments and tag categories. Every object and
 * list field starts as an empty instance rather than null, except bulletin, which starts null when
 * no pin is set.
 */
package com.tencent.gamehelper.ui.oasis.details.net;

import com.tencent.gamehelper.ui.oasis.common.model.net.AuthorBean;
import com.tencent.gamehelper.ui.oasis.common.model.net.GameVideoBean;
import com.tencent.gamehelper.ui.oasis.common.model.net.PublishCommentBean;
import com.tencent.gamehelper.ui.oasis.common.model.net.SummaryBean;
import com.tencent.gamehelper.ui.oasis.details.model.OasisChooseItemBean;
import com.tencent.gamehelper.ui.oasis.details.model.OasisModBulletin;

import java.util.ArrayList;

/**
 * 攻略正文接口
 */
public class OasisPlayDetailsResponse {
    public SummaryBean summary = new SummaryBean();//攻略详情内容
    public String gicpTagId = "";//标签id
    public AuthorBean author = new AuthorBean();//作者
    public String desc = "";//内容
    public int commentTotal = 0;//一楼总条数
    public int momentTotal = 0;//二楼总条数
    public String shareUrl = "";//分享url
    public String opStatus = "";//打点参数
    public OasisModBulletin bulletin = null;//置顶
    public int postBulletinRemaining = 0;//距离下次能置顶的剩余时间，单位秒
    public ArrayList<GameVideoBean> videos = new ArrayList<>();//脚本游戏制作视频
    public ArrayList<PublishCommentBean> publishCommentList = new ArrayList<>();//发表区评论列表
    public ArrayList<OasisChooseItemBean> infoCategoryList = new ArrayList<>();//标签列表数据
}
