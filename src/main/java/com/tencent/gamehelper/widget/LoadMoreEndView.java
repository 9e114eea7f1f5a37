package com.tencent.gamehelper.widget;

/**
 * Load-more footer (CustomLoadMoreView) whose "no more items" line shows a caller-given text.
 */
public class LoadMoreEndView extends CustomLoadMoreView {

    public LoadMoreEndView() {
        super();
    }

    /**
     * @param isBlack true for the dark-background footer layout
     */
    public LoadMoreEndView(boolean isBlack) {
        super(isBlack);
    }

    public void setEndText(String text) {
        setLoadEndText(text);
    }
}
