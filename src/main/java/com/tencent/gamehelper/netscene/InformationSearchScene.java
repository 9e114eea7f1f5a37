package com.tencent.gamehelper.netscene;

/**
 * One page of information search results; same request as {@link SearchInfoScene}.
 */
public class InformationSearchScene extends SearchInfoScene {

    public InformationSearchScene(String keyword, int pageindex) {
        super(keyword, pageindex);
    }
}
