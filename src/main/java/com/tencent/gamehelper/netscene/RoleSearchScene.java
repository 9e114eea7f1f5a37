package com.tencent.gamehelper.netscene;

/**
 * Searches roles by name, one page of one result type ({@link SearchGetResultByTypeScene}), e.g.
 * page 0 of type "stranger".
 */
public class RoleSearchScene extends SearchGetResultByTypeScene {

    public RoleSearchScene(int page, String type, String keyword) {
        super(page, type, keyword);
    }
}
