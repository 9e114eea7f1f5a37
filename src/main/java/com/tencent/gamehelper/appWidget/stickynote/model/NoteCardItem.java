/*
 * Holds one selectable card: its widget type, a name and size looked up once from NoteWidgetType
 * when it is built, and a changeable added flag. Equality and hash depend only on the widget type,
 * so lists and sets treat two cards of the same type as one card whatever their added state.
 */
package com.tencent.gamehelper.appWidget.stickynote.model;

import com.tencent.gamehelper.appWidget.stickynote.NoteWidgetType;

/**
 * 贴纸小组件卡片项
 */
public class NoteCardItem {
    private int widgetType;
    private String name;
    private int size;
    private boolean isAdded;

    public NoteCardItem(int widgetType) {
        this.widgetType = widgetType;
        // Name and size are read once here and have no setters, so they keep the values looked up
        // at construction.
        this.name = NoteWidgetType.getName(widgetType);
        this.size = NoteWidgetType.getSize(widgetType);
        this.isAdded = false;
    }

    public NoteCardItem(int widgetType, boolean isAdded) {
        this(widgetType);
        this.isAdded = isAdded;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The class must match exactly, so an instance of a subclass is never equal to one of this
        // class.
        if (obj == null || NoteCardItem.class != obj.getClass()) return false;
        NoteCardItem that = (NoteCardItem) obj;
        return widgetType == that.widgetType;
    }

    @Override
    public int hashCode() {
        return widgetType;
    }
}
