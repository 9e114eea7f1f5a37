/*
 * Renders an activity card in the information list (an image sized by get916CardHeight, a title, a
 * subtitle and an optional recommendation tag) on top of InfoItemView, which takes the layout and
 * title view from the two overrides. initView looks up the extra views, updateView fills them from
 * the item's InformationBean, and handleClick opens the bean's jump URL and reports the click.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;

public class InfoActivityCardItemView extends InfoItemView {
    ImageView image;
    TextView tagText;
    TextView subTitle;
    View tagFrame;

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_activity;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.title;
    }

    public InfoActivityCardItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        image    = (ImageView) findViewById(R.id.image);
        tagText  = (TextView) findViewById(R.id.tag_text);
        subTitle = (TextView) findViewById(R.id.sub_title);
        tagFrame = findViewById(R.id.tag_frame);
    }

    @Override
    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);
        InformationBean informationBean = infoItem.info;
        if (informationBean == null) {
            return;
        }
        // The image height is set from get916CardHeight before f_icon is loaded with the matching
        // m916RequestOptions.
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = get916CardHeight();
        }
        GlideUtil.with(mContext).load(informationBean.f_icon).apply(m916RequestOptions).into(image);

        // With no recoReason the tag frame is INVISIBLE rather than GONE, so it still takes its
        // space in the layout.
        if (!TextUtils.isEmpty(informationBean.recoReason)){
            tagFrame.setVisibility(View.VISIBLE);
            tagText.setText(informationBean.recoReason + "");
        } else {
            tagFrame.setVisibility(View.INVISIBLE);
        }
        // A null subtitle shows as empty text rather than "null".
        subTitle.setText(informationBean.f_subTitle != null ? informationBean.f_subTitle + "" : "");
    }

    /**
     * Nothing happens for an item without a bean, or when GameAuthChecker.checkAuthAndRole(true)
     * returns true; only a click that opens the URL is reported.
     */
    @Override
    protected void handleClick( View v) {
        InformationBean info = mInfoItem.info;
        if(info == null) {
            return;
        }
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }

        // The URL is opened with the application context rather than the view's context.
        TGTUtils.openUrl(ContextHolder.getApplicationContext(), "", info.jump);

        reportClick();
    }
}
