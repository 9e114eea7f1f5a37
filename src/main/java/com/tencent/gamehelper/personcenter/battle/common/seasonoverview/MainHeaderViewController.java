package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.utils.ImageLoader;

/**
 * Header of the season overview for one player: avatar, name, grade icon and grade name.
 */
public class MainHeaderViewController implements IViewController {
    protected final Context mContext;
    private final LinearLayout mRootView;

    public MainHeaderViewController(Context context, HeaderUserData userData) {
        mContext = context;
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        mRootView.setGravity(Gravity.CENTER);
        mRootView.addView(createUserView(context, userData), new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    protected LinearLayout getRootLayout() {
        return mRootView;
    }

    /**
     * A column with the avatar, the name, the grade icon and the grade name of one player.
     */
    static View createUserView(Context context, HeaderUserData userData) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        column.addView(avatar, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView name = new TextView(context);
        column.addView(name);
        ImageView grade = new ImageView(context);
        column.addView(grade, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView gradeName = new TextView(context);
        column.addView(gradeName);
        if (userData != null) {
            ImageLoader.getInstance().displayImage(userData.avatar, avatar);
            name.setText(userData.nickname);
            ImageLoader.getInstance().displayImage(userData.gradeLevel, grade);
            gradeName.setText(userData.gradeName);
        }
        return column;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void notifyDataSetChanged(Object... data) {
    }
}
