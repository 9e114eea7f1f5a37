/*
 * Base for article elements, carrying only their numeric kind.
 */
package com.tencent.gamehelper.ui.moment.model;

public class  ArticleElem
{
    public int type;
}
