package com.tencent.gamehelper.statistics.app;

/**
 * Feed content type sent with a behaviour report: spectate preview, video, article text or
 * pictures.
 */
public enum FeedsType {

    feed_type_battle(0),
    feed_type_video(1),
    feed_type_article(2),
    feed_type_picture(3);

    private final int typeId;

    FeedsType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Maps a moment's f_type to its report type: 3 is video, 8 an article, 1 and 2 pictures;
     * anything else is reported as text.
     */
    public static FeedsType FeedTypeToReportType(int feedType) {
        switch (feedType) {
            case 3:
                return feed_type_video;
            case 1:
            case 2:
                return feed_type_picture;
            default:
                return feed_type_article;
        }
    }
}
