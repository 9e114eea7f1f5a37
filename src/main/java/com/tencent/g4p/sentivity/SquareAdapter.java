package com.tencent.g4p.sentivity;

import android.content.Context;

import org.json.JSONArray;

/**
 * Row adapter of the square list pages: the shared-settings adapter with the page's settingType,
 * plus whether the page sits under the square's filter header.
 */
public class SquareAdapter extends SentivitySquareContentItemAdapter {
    private boolean hasHeader;

    public SquareAdapter(Context context, int mode, int columns, int settingType) {
        super(context, mode, settingType);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * @param isAdd true appends a page, false replaces the rows
     */
    public void updateData(JSONArray data, boolean isAdd) {
        loadItems(data, isAdd);
    }
}
