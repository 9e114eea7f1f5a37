/*
 * Holds one live comment's text, avatar path, target ImageView and side, plus display constants.
 * Each constructor ignores its name and color arguments. Only the third constructor sets mode, so
 * the others leave it at 0, which equals LEFT_LIVECOMMENT.
 */
package com.tencent.gamehelper.model;

import android.widget.ImageView;

public class LiveComment {
    public String content;
    public String avatar;
    public ImageView imageView;
    /**
     * Expected to be LEFT_LIVECOMMENT (0) or RIGHT_LIVECOMMENT (1).
     */
    public int mode = 0;

    public static final int LEFT_LIVECOMMENT = 0;
    public static final int RIGHT_LIVECOMMENT = 1;

    public int commendId;
    public LiveComment(String content, String avatarPath, ImageView imageView, String name, int color) {
        this.content = content;
        this.avatar = avatarPath;
        this.imageView = imageView;
    }
    /**
     * The id given here is stored in commendId; the other constructors leave it at 0.
     */
    public LiveComment(int commentId, String content, String avatarPath, ImageView imageView, String name, int color) {
        this.commendId = commentId;
        this.content = content;
        this.avatar = avatarPath;
        this.imageView = imageView;
    }

    public LiveComment(String content, String avatarPath, int mode, ImageView imageView, String name, int color) {
        this.content = content;
        this.avatar = avatarPath;
        this.mode = mode;
        this.imageView = imageView;
    }

    public static final int DISPLAY_NUM = 3;
    public final static int COMMENT_TYPE_COUNT = 2;
    public static final int LIVE_COMMENT_DURATION = 1500;
}
