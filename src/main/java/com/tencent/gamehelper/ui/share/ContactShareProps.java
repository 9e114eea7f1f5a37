/*
 * Serializable holder for a shared item's title, summary, image URL, video flag and momentId.
 */
package com.tencent.gamehelper.ui.share;

import java.io.Serializable;

public class ContactShareProps implements Serializable {
    public String summary;
    public String imgUrl;
    public boolean isVideo;
    public String title;
    public long momentId;
}
