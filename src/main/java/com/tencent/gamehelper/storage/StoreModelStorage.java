package com.tencent.gamehelper.storage;

import android.content.ContentValues;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.storage.viewmodelstore.BaseStoreModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Storage facade for the item types whose store is an in-memory StorageModel (see
 * viewmodelstore): every add, update and delete goes to the model, so what is written here is
 * what the managers read back from the model. The model sends the add, modify and delete
 * events.
 */
public abstract class StoreModelStorage<T extends DBItem> {

    protected abstract BaseStoreModel<T, ?> getModel();

    public long add(T item, boolean notify) {
        return getModel().add(item, notify);
    }

    public long add(T item) {
        return add(item, true);
    }

    public int addList(List<T> itemList, boolean notify) {
        if (itemList == null || itemList.isEmpty()) {
            return 0;
        }
        return getModel().addList(itemList, notify);
    }

    public int addList(List<T> itemList) {
        return addList(itemList, true);
    }

    public boolean addOrUpdate(T item, boolean notify) {
        return getModel().addOrUpdate(item, notify);
    }

    public boolean addOrUpdate(T item) {
        return addOrUpdate(item, true);
    }

    public void addOrUpdateList(List<T> itemList, boolean notify) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        getModel().addOrUpdateList(itemList, notify);
    }

    public void addOrUpdateList(List<T> itemList) {
        addOrUpdateList(itemList, true);
    }

    public int update(T item, boolean notify) {
        return getModel().update(item, notify);
    }

    public int update(T item) {
        return update(item, true);
    }

    public int updateList(List<T> itemList, boolean notify) {
        if (itemList == null || itemList.isEmpty()) {
            return 0;
        }
        return getModel().updateList(itemList, notify);
    }

    public int updateList(List<T> itemList) {
        return updateList(itemList, true);
    }

    public int del(T item, boolean notify) {
        return getModel().del(item, notify);
    }

    public int del(T item) {
        return del(item, true);
    }

    public int delList(List<T> itemList, boolean notify) {
        if (itemList == null || itemList.isEmpty()) {
            return 0;
        }
        return getModel().delList(itemList, notify);
    }

    public int delList(List<T> itemList) {
        return delList(itemList, true);
    }

    public int delAll() {
        List<T> all = getAllItem();
        getModel().clear();
        return all.size();
    }

    /**
     * A copy of the current user's items.
     */
    public List<T> getAllItem() {
        return getModel().getAllItemList();
    }

    /**
     * Filters the items with a where clause made of "column = ?" terms joined by AND, the
     * arguments filling the "?" in order, compared as text with the item's column values. A null
     * clause returns every item; any other form of clause is refused.
     */
    public List<T> getSelectItemList(String whereClause, String[] whereArgs) {
        List<T> all = getAllItem();
        if (whereClause == null || whereClause.trim().isEmpty()) {
            return all;
        }
        String[] terms = whereClause.trim().split("(?i)\\s+AND\\s+");
        String[] columns = new String[terms.length];
        for (int i = 0; i < terms.length; i++) {
            String term = terms[i].trim();
            int eq = term.indexOf('=');
            if (eq <= 0 || !term.substring(eq + 1).trim().equals("?")) {
                throw new IllegalArgumentException("unsupported where clause: " + whereClause);
            }
            columns[i] = term.substring(0, eq).trim();
        }
        if (whereArgs == null || whereArgs.length != columns.length) {
            throw new IllegalArgumentException("where args do not match: " + whereClause);
        }
        List<T> result = new ArrayList<>();
        for (T item : all) {
            ContentValues cv = item.getContentValues();
            boolean match = true;
            for (int i = 0; i < columns.length && match; i++) {
                Object value = cv.get(columns[i]);
                if (value == null && columns[i].toLowerCase(Locale.ROOT).equals(item.getDBInfo().primaryKey.toLowerCase(Locale.ROOT))) {
                    value = item.getRowId();
                }
                String text = value == null ? null : (value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : value.toString());
                match = whereArgs[i] != null && whereArgs[i].equals(text);
            }
            if (match) {
                result.add(item);
            }
        }
        return result;
    }
}
