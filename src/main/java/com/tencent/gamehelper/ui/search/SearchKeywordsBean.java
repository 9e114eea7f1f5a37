/*
 * Generic holder for one group of search keywords, with an expansion flag.
 */
package com.tencent.gamehelper.ui.search;

import java.util.ArrayList;

public class SearchKeywordsBean<T> {

    public int keywordType;
    public ArrayList<T> keywordList;
    public boolean isExpand;
}
