/*
 * Looks up the header row's close icon and tip text once from the given view; with a null view
 * both fields stay null.
 */
package com.tencent.gamehelper.ui.moment.itemcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class ItemHeadViewHolder {

    public TextView tipTextView;

    public ImageView closeImageView;

    public ItemHeadViewHolder(View view) {

        if(view != null){

            closeImageView = (ImageView) view.findViewById(R.id.desc_close_image);
            tipTextView = (TextView) view.findViewById(R.id.pic_tips_text);

        }

    }

}
