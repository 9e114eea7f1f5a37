package com.tencent.gamehelper.netscene;

/**
 * One page of search results of one type ({@link SearchGetResultByTypeScene}).
 */
public class SearchResultByTypeScene extends SearchGetResultByTypeScene {

    public SearchResultByTypeScene(int page, String type, String keyword) {
        super(page, type, keyword);
    }
}
