/*
 * Builds and shows ready-made BottomDialog instances. Each method turns its choices into
 * BottomDialogItem rows whose click listeners first dismiss the dialog and then pass the choice
 * on. It hands the rows to updateView and shows the dialog. showPhotoPicker offers camera and
 * album; showChoiceDialog makes one row per map entry and returns the shown dialog.
 */
package com.tencent.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamehelper.ui.clipimage.ClipImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomDialogHelper {

    /**
     * 显示图片获取方式, 有拍照和从手机相册选择
     * @param context Context
     * @param clipImage Camera及相册选择回调
     */
    public static void showPhotoPicker(Context context, final ClipImage clipImage) {
        final BottomDialog dialog = new BottomDialog(context);
        List<BottomDialog.BottomDialogItem> items = new ArrayList<>();
        BottomDialog.BottomDialogItem item = new BottomDialog.BottomDialogItem();
        item.title = "拍照";
        item.itemId = 1;
        // The sheet is dismissed before the callback, so it is already closed when the camera or
        // album flow starts. A null clipImage only closes the sheet.
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clipImage != null) {
                    clipImage.startCapture();
                }
            }
        };
        items.add(item);

        item = new BottomDialog.BottomDialogItem();
        item.title = "从手机相册选择";
        // Both rows carry itemId 1. Neither listener reads it, so it does not tell the rows apart.
        item.itemId = 1;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clipImage != null) {
                    clipImage.startAlbum();
                }
            }
        };
        items.add(item);
        dialog.updateView(items);
        dialog.show();
    }

    public static BottomDialog showChoiceDialog(Context context,
                                                LinkedHashMap<Integer, CharSequence> mapTextList,
                                                final BottomDialog.ItemClickListener listener) {
        // A null map shows nothing and returns null, so callers must check the result.
        if (mapTextList == null)
            return null;
        final BottomDialog dialog = new BottomDialog(context);
        List<BottomDialog.BottomDialogItem> items = new ArrayList<>();
        // Rows follow the map's insertion order. Entries whose text is null or empty are skipped.
        // If every entry is skipped, updateView gets an empty list and adds no rows, but the
        // dialog is still shown.
        for (Map.Entry<Integer, CharSequence> entry : mapTextList.entrySet()) {
            final Integer key = entry.getKey();
            CharSequence value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            final BottomDialog.BottomDialogItem item = new BottomDialog.BottomDialogItem();
            // The Integer key is unboxed to int here, so a null key throws a NullPointerException.
            item.itemId = key;
            item.title = value;
            // Each listener captures its own item, so a tap reports that row's key. For example,
            // with map {3:"Edit", 7:"Delete"}, tapping Delete passes 7.
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(item.itemId);
                    }
                }
            };
            items.add(item);
        }
        dialog.updateView(items);
        dialog.show();
        return dialog;
    }

    /**
     * Same as showChoiceDialog: one row per map entry, the tapped row's key goes to the listener.
     */
    public static BottomDialog showBottomDialog(Context context,
                                                LinkedHashMap<Integer, CharSequence> mapTextList,
                                                final BottomDialog.ItemClickListener listener) {
        return showChoiceDialog(context, mapTextList, listener);
    }
}
