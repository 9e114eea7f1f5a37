/*
 * Defines the integer codes for the kinds of element a feed page shows and sorts them into groups,
 * filled once in the static block. The helper methods only test membership in those groups. Codes
 * 1 to 4 are the values ArticleForm and CoverElem give article elements. A new code has to be
 * added to elemSet and to the fitting groups in the static block, or getTotalType and the
 * membership tests will not count it.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.util.HashSet;
import java.util.Set;

public class FeedElemType{
    //元素id设置
    static public final int LOADING = -1;//页面元素“加载中”
    static public final int COVER = 4; //封面
    static public final int TEXT = 1;
    static public final int PHOTO = 2;
    static public final int VIDEO = 3;
    static public final int TITLE = 5;
    static public final int ATTACH = 6;
    static public final int FEED = 7;
    static public final int NAVIGATION = 8;
    static public final int TOOL = 9;
    static public final int COMMENT = 10; //评论
    static public final int LIKE = 11;
    static public final int FORWARD = 12;
    static public final int EMPTY = 13;
    static public final int SORT_VIEW = 14;
    static public final int NO_MORE = 15;
    static public final int DIVIDER = 16;
    static public final int TIME = 17;
    static public final int JOINGROUP = 18;
    static public final int COMMENT_VOTE = 19;
    static public final int LOTTERY_STATUS = 20;
    static public final int RECO_LONG_COMMENTS = 21;

    /**
     * Holds all 22 codes; getTotalType returns its size.
     */
    static public Set<Integer> elemSet = new HashSet<Integer>(); //所有元素的集合

    /**
     * fixElemSet and dynElemSet split elemSet: each code is in exactly one of them, 11 in each.
     */
    static public Set<Integer> fixElemSet = new HashSet<Integer>();//固定不变的元素集合

    static public Set<Integer> dynElemSet = new HashSet<Integer>();//动态展开的元素集合

    /**
     * A subset of fixElemSet: all its codes except DIVIDER and NAVIGATION.
     */
    static public Set<Integer> contentElemSet = new HashSet<Integer>();//可展示具体内容的元素集合

    /**
     * A subset of dynElemSet: COMMENT, LIKE and FORWARD.
     */
    static public Set<Integer> navElemSet = new HashSet<Integer>();//页面导航的元素集合

    /**
     * Holds COMMENT, COMMENT_VOTE and LOTTERY_STATUS; unlike the other groups it has no helper
     * method here.
     */
    static public Set<Integer> commentContents = new HashSet<Integer>();

    //添加元素
    static {
        // Runs once when the class loads, so the sets are full before any helper is called.
        elemSet.add(LOADING);
        elemSet.add(COVER);
        elemSet.add(TEXT);
        elemSet.add(PHOTO);
        elemSet.add(VIDEO);
        elemSet.add(TITLE);
        elemSet.add(ATTACH);
        elemSet.add(FEED);
        elemSet.add(TIME);
        elemSet.add(DIVIDER);
        elemSet.add(NAVIGATION);
        elemSet.add(TOOL);
        elemSet.add(COMMENT);
        elemSet.add(LIKE);
        elemSet.add(FORWARD);
        elemSet.add(EMPTY);
        elemSet.add(SORT_VIEW);
        elemSet.add(NO_MORE);
        elemSet.add(JOINGROUP);
        elemSet.add(COMMENT_VOTE);
        elemSet.add(LOTTERY_STATUS);
        elemSet.add(RECO_LONG_COMMENTS);

        fixElemSet.add(COVER);
        fixElemSet.add(TEXT);
        fixElemSet.add(PHOTO);
        fixElemSet.add(VIDEO);
        fixElemSet.add(TITLE);
        fixElemSet.add(ATTACH);
        fixElemSet.add(FEED);
        fixElemSet.add(TIME);
        fixElemSet.add(DIVIDER);
        fixElemSet.add(NAVIGATION);
        fixElemSet.add(JOINGROUP);

        dynElemSet.add(LOADING);
        dynElemSet.add(TOOL);
        dynElemSet.add(COMMENT);
        dynElemSet.add(LIKE);
        dynElemSet.add(FORWARD);
        dynElemSet.add(EMPTY);
        dynElemSet.add(SORT_VIEW);
        dynElemSet.add(NO_MORE);
        dynElemSet.add(COMMENT_VOTE);
        dynElemSet.add(LOTTERY_STATUS);
        dynElemSet.add(RECO_LONG_COMMENTS);

        contentElemSet.add(COVER);
        contentElemSet.add(TEXT);
        contentElemSet.add(PHOTO);
        contentElemSet.add(VIDEO);
        contentElemSet.add(TITLE);
        contentElemSet.add(ATTACH);
        contentElemSet.add(FEED);
        contentElemSet.add(JOINGROUP);
        contentElemSet.add(TIME);

        navElemSet.add(COMMENT);
        navElemSet.add(LIKE);
        navElemSet.add(FORWARD);

        commentContents.add(COMMENT);
        commentContents.add(COMMENT_VOTE);
        commentContents.add(LOTTERY_STATUS);
    }

    //返回元素个数
    static public final int getTotalType(){
        // Is 22, because elemSet holds each distinct code once.
        return elemSet.size();
    }

    //是否在固定元素栏内
    static public final boolean inFixELemSet(int elem){
        // Any code not added to fixElemSet returns false, and the same holds for the other helpers
        // and their sets.
        return fixElemSet.contains(elem);
    }

    //是否在动态元素栏内
    static public final boolean inDynElemSet(int elem){
        return dynElemSet.contains(elem);
    }

    //是否属于具体内容栏
    static public final boolean inContentElemSet(int elem){
        return contentElemSet.contains(elem);
    }

    //是否属于导航元素栏
    static public final boolean inNavElemSet(int elem){
        return navElemSet.contains(elem);
    }
}
