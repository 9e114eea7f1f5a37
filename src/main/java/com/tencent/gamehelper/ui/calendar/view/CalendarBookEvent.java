package com.tencent.gamehelper.ui.calendar.view;

/**
 * Sticky EventBus event posted when a calendar card's subscription changed on one screen, so the
 * other calendar screen can update the same card: the card id and its new subscription type.
 */
public class CalendarBookEvent {
    private final int id;
    private final int type;

    public CalendarBookEvent(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
