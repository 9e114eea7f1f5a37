package com.tencent.gamehelper.ui.calendar.view.card;

/**
 * Outcome of a subscribe request for one calendar card: whether it succeeded, the card id and the
 * subscription type the card now has (1 or 2).
 */
public class CalendarCardBook {
    private boolean result;
    private int id;
    private int type;

    public CalendarCardBook(boolean result, int id, int type) {
        this.result = result;
        this.id = id;
        this.type = type;
    }

    public boolean isResult() {
        return result;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
