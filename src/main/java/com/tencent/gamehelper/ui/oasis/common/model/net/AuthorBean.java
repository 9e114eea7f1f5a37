package com.tencent.gamehelper.ui.oasis.common.model.net;

/**
 * Holds an author's userId and name, both defaulting to empty strings.
 */
public class AuthorBean {
    public String userId = "";
    public String name = "";
}
