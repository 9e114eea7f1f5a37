package com.tencent.gamehelper.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the grade (battle rating) icon of a player: one picture per grade id, under the icon
 * folder of its size (1 small, 2 large) on the image server; hidden without a grade.
 */
public class GradeLevelUtil {

    private static final String ICON_BASE = "https://imgcdn.example/images/grade/";

    public static void setGradeIcon(ImageView imageView, int size, int gradeLevelId) {
        if (imageView == null) {
            return;
        }
        if (gradeLevelId <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView).load(ICON_BASE + size + "/" + gradeLevelId + ".png").into(imageView);
    }
}
