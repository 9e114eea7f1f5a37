/*
 * Shows one reaction choice as an icon, a name label and a count text, with the reaction picked by
 * the slot index given to setPos. updateView reads that slot's total, icon and selected flag from
 * a FeedItem. onAnim resizes the icon toward a focused or normal size and shows the name only on
 * the focused slot. setPos must run first, since both methods compare against the stored slot.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.TLog;

public class LikeOptionItemView extends LinearLayout {
    //界面层元素
    private ImageView mIconImage;
    private TextView mCountText;
    private TextView mNameText;

    private Context mContext;

    /**
     * Slot 0 to 3; the default -1 matches no slot, so updateView leaves name empty, count 0 and
     * icon resource -1.
     */
    private int mPos = -1;

    public LikeOptionItemView(Context context) {
        this(context, null);
    }

    public LikeOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.pop_moment_likeoption_item, this, true);
        intView();
    }

    private void intView() {
        mNameText = findViewById(R.id.item_name);
        mIconImage = findViewById(R.id.item_icon);
        mCountText = findViewById(R.id.item_desc);
    }

    public View getIconView() {
        return mIconImage;
    }

    /**
     * focusPos is the focused slot and process a 0 to 100 percentage; each call starts from the
     * current width, so rising process values move the icon toward 80 dp when focused or 40 dp
     * otherwise.
     */
    public void onAnim(int focusPos, int process) {
        int focusAnimalDimen =  DeviceUtils.dp2px(getContext(), 80);
        int animalDimen =  DeviceUtils.dp2px(getContext(), 40);

        int emptyDimen =  DeviceUtils.dp2px(getContext(), 50);

        LayoutParams lp = (LayoutParams) mIconImage.getLayoutParams();

        // getWidth is 0 before layout, so the first step then grows from zero.
        int realWidth = mIconImage.getWidth();

        // process is a percentage from the current width toward the target size
        int scaleWidth;
        if (mPos == focusPos) {
            // With width 100 px, target 200 px and process 50: 100 + 100 * 50 / 100 = 150 px;
            // process 100 lands on the target.
            scaleWidth = (int) (realWidth + (focusAnimalDimen - realWidth) * process / 100.0F);

            mNameText.setVisibility(View.VISIBLE);
        } else {
            scaleWidth = (int) (realWidth + (animalDimen - realWidth) * process / 100.0F);

            mNameText.setVisibility(View.GONE);
        }

        TLog.d("voken", "process :" + process + " pos = " + focusPos + " width = " + scaleWidth);

        // Width and height get the same value, keeping the icon square.
        lp.width = scaleWidth;
        lp.height = scaleWidth;
        mIconImage.setLayoutParams(lp);
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public void updateView(FeedItem item) {
        if (item == null) {
            return;
        }

        String name = "";
        int count = 0;
        boolean isSelected = false;
        int res = -1;
        // Each total is a string that must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        if (mPos == 0) {
            count = Integer.valueOf(item.gossipTotal);
            res = R.drawable.cg_facechigua;
            isSelected = item.isChiguaed();
            name = "吃瓜";
        } else if (mPos == 1) {
            count = Integer.valueOf(item.thumbsUpTotal);
            res = R.drawable.cg_facelove;
            isSelected = item.isThumbsUped();
            name = "喜欢";
        } else if (mPos == 2) {
            count = Integer.valueOf(item.hugTotal);
            res = R.drawable.cg_facehug;
            isSelected = item.isHuged();
            name = "抱抱";
        } else if (mPos == 3) {
            count = Integer.valueOf(item.normalTotal);
            res = R.drawable.cg_facelike;
            isSelected = item.isLiked();
            name = "点赞";
        }

        mNameText.setText(name);
        // A zero count falls back to the slot's label instead of showing 0.
        mCountText.setText(count > 0 ? "" + count : name);

        GlideUtil.with(getContext()).load(res).into(mIconImage);

        if (isSelected) {
            mCountText.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
        } else {
            mCountText.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        }
    }
}
