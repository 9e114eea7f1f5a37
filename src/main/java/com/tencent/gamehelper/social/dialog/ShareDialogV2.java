/*
 * Builds a bottom-anchored share dialog with three grids: share targets, an unused-here function
 * grid, and a grid of management actions. Callers pass a share info object to setShareInfo. The
 * concrete info type and its supported type codes decide which share items fill the first grid.
 * setFunctionList and setWebFunctionList fill the management grid and make it visible. Items from
 * all three grids report to one internal listener. That listener forwards each click to the
 * management listener and then the share listener, then closes the dialog.
 */
package com.tencent.gamehelper.social.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.social.dialog.adapter.ShareAdapter;
import com.tencent.gamehelper.social.dialog.bean.ShareGmItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToContactItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToFriendItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToGroupItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToMomentItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToQQItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToQQZoneItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToWxItem;
import com.tencent.gamehelper.social.dialog.bean.ShareImageToWxZoneItem;
import com.tencent.gamehelper.social.dialog.bean.ShareItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToContactItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToFriendItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToGroupItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToMomentItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToQQItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToQQZoneItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToWxItem;
import com.tencent.gamehelper.social.dialog.bean.ShareUrlToWxZoneItem;
import com.tencent.gamehelper.social.dialog.bean.ShareVideoToContactItem;
import com.tencent.gamehelper.social.dialog.bean.ShareVideoToMomentItem;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.share.ContactShareProps;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("InflateParams")
public class ShareDialogV2 extends Dialog {

    /**
     * Holds the context given to the constructor, which is checked to be an Activity. The adapters
     * and screen-width lookup use it.
     */
    private Context mContext;
    /**
     * mGridView shows share targets, mFuncGridView is bound to mFunctionAdapter, and mGmGridView
     * shows management actions once a function list with at least one item is set.
     */
    private GridView mGridView, mFuncGridView, mGmGridView;
    private View funcDivider, gmDivider;

    /**
     * Protected so subclasses can read or refill the grids directly. Each adapter is created once
     * in initView and reused across setData calls.
     */
    protected ShareAdapter mShareAdapter;
    protected ShareAdapter mFunctionAdapter;
    protected ShareAdapter mGmAdapter;
    /**
     * Caller's listener set by setShareClickListener. It is read only when an item is clicked, so
     * it may be set before or after the items are filled.
     */
    private OnShareItemClickListener shareClickItemCallback;
    /**
     * Caller's listener set by setFunctionListener. Despite its role, it receives clicks from
     * every grid, not just the management grid.
     */
    private OnShareItemClickListener GMClickItemCallback;
    /**
     * Shared by all three adapters, so a click in any grid follows the same path: management
     * listener, then share listener, then dismiss.
     */
    private OnShareItemClickListener clickItemCallback = new OnShareItemClickListener() {
        @Override
        public void onShareItemClick(ShareItem item) {
            // Both listeners are optional and either may be null. With neither set, a click only
            // closes the dialog.
            if (GMClickItemCallback != null) {
                GMClickItemCallback.onShareItemClick(item);
            }
            if (shareClickItemCallback != null) {
                shareClickItemCallback.onShareItemClick(item);
            }
            // Runs after both listeners return, so a listener can still use the dialog's state
            // while handling the click.
            dismiss();
        }
    };

    /**
     * Requires an Activity context. Any other context throws IllegalArgumentException, after the
     * content view has already been set.
     */
    public ShareDialogV2(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        // Must come before initView, because every findViewById there looks up views in this
        // layout.
        setContentView(R.layout.dialog_share2);
        // The check sits after super and setContentView because a Java constructor must call super
        // first.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context should be an instance of activity");
        }
        mContext = context;
        initView();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview_share);
        mFuncGridView = (GridView) findViewById(R.id.gridview_function);
        mGmGridView = (GridView) findViewById(R.id.gridview_gm);
        funcDivider = findViewById(R.id.function_divider);
        gmDivider = findViewById(R.id.gm_divider);

        // Three separate adapters over one click callback. Each grid keeps its own item list, but
        // all clicks reach clickItemCallback.
        mShareAdapter = new ShareAdapter(mContext, clickItemCallback);
        mFunctionAdapter = new ShareAdapter(mContext, clickItemCallback);
        mGmAdapter = new ShareAdapter(mContext, clickItemCallback);
        mGridView.setAdapter(mShareAdapter);
        mFuncGridView.setAdapter(mFunctionAdapter);
        mGmGridView.setAdapter(mGmAdapter);

        // The cancel button only dismisses. No listener is told, so callers cannot tell cancel
        // from any other dismissal here.
        findViewById(R.id.share_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Stretches the dialog to the full display width in pixels and pins it to the bottom edge,
        // with a slide-style window animation.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        getWindow().setAttributes(params);
    }

    /**
     * Shortcut for callers that need no share result callback. Items built this way carry a null
     * socialCallback.
     */
    public void setShareInfo(BaseShareInfo shareInfo) {
        setShareInfo(shareInfo, null);
    }

    /**
     * 设置分享内容
     * @param shareInfo
     */
    public void setShareInfo(BaseShareInfo shareInfo, SocialShareCallback socialShareCallback) {
        // A null info returns early and leaves whatever share items were set before.
        if (shareInfo == null) {
            return;
        }

        // Only the URL, image and video subtypes are handled. Any other BaseShareInfo subtype
        // falls through every branch and leaves the share grid unchanged.
        if (shareInfo instanceof ShareUrlInfo){
            ArrayList<ShareItem> shareItems = getUrlItems(socialShareCallback, (ShareUrlInfo) shareInfo);
            mShareAdapter.setData(shareItems);
        } else if(shareInfo instanceof ShareImageInfo){
            ArrayList<ShareItem> shareItems = getImageItems(socialShareCallback, (ShareImageInfo) shareInfo);
            mShareAdapter.setData(shareItems);
        } else if(shareInfo instanceof ShareVideoInfo){
            ArrayList<ShareItem> shareItems = getVideoItems(socialShareCallback, (ShareVideoInfo) shareInfo);
            mShareAdapter.setData(shareItems);
        }
    }

    @NonNull
    private ArrayList<ShareItem> getVideoItems(SocialShareCallback socialShareCallback, ShareVideoInfo shareInfo) {
        ArrayList<ShareItem> items = new ArrayList<>();
        // The info object decides which targets appear, and in what order. Items are added in the
        // same order as this array. A repeated code yields a repeated item, and unknown codes are
        // skipped. For example, {8, 99, 5} gives a moment item then a contact item.
        int[] shareTypes = shareInfo.getSupportShareTypes();
        for (int i = 0; i < shareTypes.length; i++) {
            switch (shareTypes[i]) {
                // Video supports only two codes, 8 and 5. Any other code in the array, such as 1,
                // produces no item for video content.
                case 8:
                    ShareVideoToMomentItem item = new ShareVideoToMomentItem();
                    item.type = shareTypes[i];
                    item.shareInfo = shareInfo;
                    item.iconRes = R.drawable.icon_social_trends;
                    item.nameRes = R.string.share_moment;
                    item.socialCallback = socialShareCallback;
                    items.add(item);
                    break;
                case 5:
                    ShareVideoToContactItem item5 = new ShareVideoToContactItem();
                    item5.type = shareTypes[i];
                    item5.shareInfo = shareInfo;
                    item5.iconRes = R.drawable.icon_social_contacts;
                    item5.nameRes = R.string.share_contacts;
                    item5.socialCallback = socialShareCallback;
                    items.add(item5);
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    /**
     * Maps each management code to a ShareGmItem carrying an icon, a label and the code itself,
     * which listeners can read back. Codes outside 9 to 14 and 18 to 22 are ignored, and the
     * result keeps the input order.
     */
    @NonNull
    private ArrayList<ShareItem> getGmItems(int[] shareTypes, Bundle bundle) {
        ArrayList<ShareItem> functionItems = new ArrayList<>();
        for (int i = 0; i < shareTypes.length; i++) {
            switch (shareTypes[i]) {
                case 10:
                    ShareGmItem item10 = new ShareGmItem(R.drawable.cg_social_jubyao, R.string.report, 10);
                    functionItems.add(item10);
                    break;
                case 9:
                    ShareGmItem item9 = new ShareGmItem(R.drawable.cg_social_delete, R.string.delete, 9);
                    functionItems.add(item9);
                    break;
                case 18:
                    ShareGmItem item18 = new ShareGmItem(R.drawable.cg_social_edit, R.string.edit, 18);
                    functionItems.add(item18);
                    break;
                case 19:
                    ShareGmItem item19 = new ShareGmItem(R.drawable.cg_social_view, R.string.visible_range, 19);
                    functionItems.add(item19);
                    break;
                case 20:
                    // Defaults to 0 when the bundle is null or has no ContactShareProps under the
                    // "contactShare" key. That 0 is then passed on for the label lookup.
                    long momentId = 0;
                    // The instanceof test also rejects a null value, so the cast on the next line
                    // cannot fail.
                    if (bundle != null && bundle.getSerializable("contactShare") instanceof ContactShareProps) {
                        momentId = ((ContactShareProps) (bundle.getSerializable("contactShare"))).momentId;
                    }
                    // Unlike the other cases, this label is computed at build time by
                    // FeedHomeTopManager from the moment id, rather than taken from a fixed string
                    // resource.
                    ShareGmItem item20 = new ShareGmItem(R.drawable.cg_social_totop, FeedHomeTopManager.INSTANCE.getFeedOperDesc(momentId), 20);
                    functionItems.add(item20);
                    break;
                case 21:
                    ShareGmItem item21 = new ShareGmItem(R.drawable.cg_social_collection_edit, R.string.info_bundle_edit, 21);
                    functionItems.add(item21);
                    break;
                case 22:
                    ShareGmItem item22 = new ShareGmItem(R.drawable.cg_social_collection_delete, R.string.info_bundle_disband, 22);
                    functionItems.add(item22);
                    break;
                case 11:
                    ShareGmItem item11 = new ShareGmItem(R.drawable.cg_social_tuijian, R.string.set_recommend_state, 11);
                    functionItems.add(item11);
                    break;
                // Codes 11 and 12 share icon and label and differ only in the code stored on the
                // item. A listener must read that code to tell them apart.
                case 12:
                    ShareGmItem item12 = new ShareGmItem(R.drawable.cg_social_tuijian, R.string.set_recommend_state, 12);
                    functionItems.add(item12);
                    break;
                // Codes 13 and 14 likewise share an icon but use different label strings.
                case 13:
                    ShareGmItem item13 = new ShareGmItem(R.drawable.cg_social_jing, R.string.add_feed_lib, 13);
                    functionItems.add(item13);
                    break;
                case 14:
                    ShareGmItem item14 = new ShareGmItem(R.drawable.cg_social_jing, R.string.delete_feed_lib, 14);
                    functionItems.add(item14);
                    break;
                default:
                    break;
            }
        }
        return functionItems;
    }

    /**
     * 获取分享类型的ItemView的集合
     * @return
     */
    @NonNull
    private ArrayList<ShareItem> getImageItems(SocialShareCallback socialShareCallback, ShareImageInfo shareInfo) {
        // Builds one item per supported code. Each item gets its own code, the shared info, icon
        // and name resources, and the optional callback. The item class handles the actual sharing
        // for that target.
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        int[] shareTypes = shareInfo.getSupportShareTypes();
        for (int i = 0; i < shareTypes.length; i++) {
            switch (shareTypes[i]) {
                // Codes 1 to 8 are recognised for images. Codes 15, 16 and 17 are handled only by
                // getUrlItems.
                case 1:
                    ShareImageToWxItem item = new ShareImageToWxItem();
                    item.type = shareTypes[i];
                    item.shareInfo = shareInfo;
                    item.iconRes = R.drawable.icon_share_wx;
                    item.nameRes = R.string.share_wx;
                    item.socialCallback = socialShareCallback;
                    shareItems.add(item);
                    break;
                case 2:
                    ShareImageToWxZoneItem item1 = new ShareImageToWxZoneItem();
                    item1.type = shareTypes[i];
                    item1.shareInfo = shareInfo;
                    item1.iconRes = R.drawable.icon_share_wxquan;
                    item1.nameRes = R.string.share_wxquan;
                    item1.socialCallback = socialShareCallback;
                    shareItems.add(item1);
                    break;
                case 3:
                    ShareImageToQQItem item2 = new ShareImageToQQItem();
                    item2.type = shareTypes[i];
                    item2.shareInfo = shareInfo;
                    item2.iconRes = R.drawable.icon_share_qq;
                    item2.nameRes = R.string.share_qq;
                    item2.socialCallback = socialShareCallback;
                    shareItems.add(item2);
                    break;
                case 4:
                    ShareImageToQQZoneItem item3 = new ShareImageToQQZoneItem();
                    item3.type = shareTypes[i];
                    item3.shareInfo = shareInfo;
                    item3.iconRes = R.drawable.icon_share_qzone;
                    item3.nameRes = R.string.share_qzone;
                    item3.socialCallback = socialShareCallback;
                    shareItems.add(item3);
                    break;
                case 8:
                    ShareImageToMomentItem item4 = new ShareImageToMomentItem();
                    item4.type = shareTypes[i];
                    item4.shareInfo = shareInfo;
                    item4.iconRes = R.drawable.icon_social_trends;
                    item4.nameRes = R.string.share_moment;
                    item4.socialCallback = socialShareCallback;
                    shareItems.add(item4);
                    break;
                case 5:
                    ShareImageToContactItem item5 = new ShareImageToContactItem();
                    item5.type = shareTypes[i];
                    item5.shareInfo = shareInfo;
                    item5.iconRes = R.drawable.icon_social_contacts;
                    item5.nameRes = R.string.share_contacts;
                    item5.socialCallback = socialShareCallback;
                    shareItems.add(item5);
                    break;
                // Codes 5 and 6 share the contacts icon but use different item classes and name
                // strings.
                case 6:
                    ShareImageToFriendItem item6 = new ShareImageToFriendItem();
                    item6.type = shareTypes[i];
                    item6.shareInfo = shareInfo;
                    item6.iconRes = R.drawable.icon_social_contacts;
                    item6.nameRes = R.string.share_friends;
                    item6.socialCallback = socialShareCallback;
                    shareItems.add(item6);
                    break;
                case 7:
                    ShareImageToGroupItem item7 = new ShareImageToGroupItem();
                    item7.type = shareTypes[i];
                    item7.shareInfo = shareInfo;
                    item7.iconRes = R.drawable.share_group;
                    item7.nameRes = R.string.share_group;
                    item7.socialCallback = socialShareCallback;
                    shareItems.add(item7);
                    break;
                default:
                    break;
            }
        }
        return shareItems;
    }

    /**
     * 获取分享类型的ItemView的集合
     * @return
     */
    private ArrayList<ShareItem> getUrlItems(SocialShareCallback socialShareCallback, ShareUrlInfo shareInfo) {
        // Same construction as getImageItems, with URL item classes. It also accepts codes 15, 16
        // and 17.
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        int[] shareTypes = shareInfo.getSupportShareTypes();
        for (int i = 0; i < shareTypes.length; i++) {
            switch (shareTypes[i]) {
                case 1:
                    ShareUrlToWxItem item = new ShareUrlToWxItem();
                    item.type = shareTypes[i];
                    item.shareInfo = shareInfo;
                    item.iconRes = R.drawable.icon_share_wx;
                    item.nameRes = R.string.share_wx;
                    item.socialCallback = socialShareCallback;
                    shareItems.add(item);
                    break;
                // Reuses the ShareUrlToWxItem class with its own label. Code 16 is stored in the
                // item's type field, so the item class can tell it apart from code 1.
                case 16:
                    ShareUrlToWxItem miniWxItem = new ShareUrlToWxItem();
                    miniWxItem.type = shareTypes[i];
                    miniWxItem.shareInfo = shareInfo;
                    miniWxItem.iconRes = R.drawable.icon_share_wx;
                    miniWxItem.nameRes = R.string.share_wx_mini_app;
                    miniWxItem.socialCallback = socialShareCallback;
                    shareItems.add(miniWxItem);
                    break;
                // Likewise reuses ShareUrlToQQItem for code 17, separated from code 3 only by the
                // stored type and label.
                case 17:
                    ShareUrlToQQItem miniQQItem = new ShareUrlToQQItem();
                    miniQQItem.type = shareTypes[i];
                    miniQQItem.shareInfo = shareInfo;
                    miniQQItem.iconRes = R.drawable.icon_share_qq;
                    miniQQItem.nameRes = R.string.share_qq_mini_app;
                    miniQQItem.socialCallback = socialShareCallback;
                    shareItems.add(miniQQItem);
                    break;
                case 2:
                    ShareUrlToWxZoneItem item1 = new ShareUrlToWxZoneItem();
                    item1.type = shareTypes[i];
                    item1.shareInfo = shareInfo;
                    item1.iconRes = R.drawable.icon_share_wxquan;
                    item1.nameRes = R.string.share_wxquan;
                    item1.socialCallback = socialShareCallback;
                    shareItems.add(item1);
                    break;
                case 3:
                    ShareUrlToQQItem item2 = new ShareUrlToQQItem();
                    item2.type = shareTypes[i];
                    item2.shareInfo = shareInfo;
                    item2.iconRes = R.drawable.icon_share_qq;
                    item2.nameRes = R.string.share_qq;
                    item2.socialCallback = socialShareCallback;
                    shareItems.add(item2);
                    break;
                case 4:
                    ShareUrlToQQZoneItem item3 = new ShareUrlToQQZoneItem();
                    item3.type = shareTypes[i];
                    item3.shareInfo = shareInfo;
                    item3.iconRes = R.drawable.icon_share_qzone;
                    item3.nameRes = R.string.share_qzone;
                    item3.socialCallback = socialShareCallback;
                    shareItems.add(item3);
                    break;
                case 8:
                    ShareUrlToMomentItem item4 = new ShareUrlToMomentItem();
                    item4.type = shareTypes[i];
                    item4.shareInfo = shareInfo;
                    item4.iconRes = R.drawable.icon_social_trends;
                    item4.nameRes = R.string.share_moment;
                    item4.socialCallback = socialShareCallback;
                    shareItems.add(item4);
                    break;
                // Same class, icon and label as code 8. Only the stored type differs, so on screen
                // the two look identical.
                case 15:
                    ShareUrlToMomentItem momentItem = new ShareUrlToMomentItem();
                    momentItem.type = shareTypes[i];
                    momentItem.shareInfo = shareInfo;
                    momentItem.iconRes = R.drawable.icon_social_trends;
                    momentItem.nameRes = R.string.share_moment;
                    momentItem.socialCallback = socialShareCallback;
                    shareItems.add(momentItem);
                    break;
                case 5:
                    ShareUrlToContactItem item5 = new ShareUrlToContactItem();
                    item5.type = shareTypes[i];
                    item5.shareInfo = shareInfo;
                    item5.iconRes = R.drawable.icon_social_contacts;
                    item5.nameRes = R.string.share_contacts;
                    item5.socialCallback = socialShareCallback;
                    shareItems.add(item5);
                    break;
                case 6:
                    ShareUrlToFriendItem item6 = new ShareUrlToFriendItem();
                    item6.type = shareTypes[i];
                    item6.shareInfo = shareInfo;
                    item6.iconRes = R.drawable.icon_social_contacts;
                    item6.nameRes = R.string.share_friends;
                    item6.socialCallback = socialShareCallback;
                    shareItems.add(item6);
                    break;
                case 7:
                    ShareUrlToGroupItem item7 = new ShareUrlToGroupItem();
                    item7.type = shareTypes[i];
                    item7.shareInfo = shareInfo;
                    item7.iconRes = R.drawable.share_group;
                    item7.nameRes = R.string.share_group;
                    item7.socialCallback = socialShareCallback;
                    shareItems.add(item7);
                    break;
                default:
                    break;
            }
        }
        return shareItems;
    }

    /**
     * Replaces any earlier share listener. Passing null stops click forwarding to the share side.
     */
    public void setShareClickListener(OnShareItemClickListener l) {
        this.shareClickItemCallback = l;
    }

    /**
     * Stores the management listener. It is called before the share listener for every click in
     * any grid.
     */
    public void setFunctionListener(OnShareItemClickListener l) {
        this.GMClickItemCallback = l;
    }

    /**
     * Builds management items from type codes. The bundle is only read for code 20 and may be
     * null.
     */
    public void setFunctionList(final int[] shareTypes, Bundle bundle) {
        ArrayList<ShareItem> gmItems = getGmItems(shareTypes, bundle);
        // An empty result, from an empty array or only unknown codes, changes nothing. The grid
        // and divider keep whatever visibility and items they had before.
        if(!gmItems.isEmpty()){
            mGmGridView.setVisibility(View.VISIBLE);
            // Shows the divider with a fresh lookup by id. It is the same view stored in
            // gmDivider.
            findViewById(R.id.gm_divider).setVisibility(View.VISIBLE);
            if (mGmAdapter != null) {
                mGmAdapter.setData(gmItems);
            }
        }
    }

    /**
     * Builds management items from a JSON array of inner arrays. At each index, position 1 is the
     * title, 2 the icon and 3 the value, and position 0 is not read.
     */
    public void setWebFunctionList(JSONArray shareTypes) {
        ArrayList<ShareItem> gmItems = new ArrayList<>();
        for (int i=0; i<shareTypes.length(); i++) {
            // Each element is expected to be a JSONArray. optString gives an empty string for a
            // missing position, so a short inner array yields items with empty fields.
            JSONArray one = shareTypes.optJSONArray(i);
            String title = one.optString(1);
            String icon = one.optString(2);
            String value = one.optString(3);
            // Uses the string-based ShareGmItem constructor. Title, icon and value stay as given,
            // with no resource ids or numeric code.
            ShareItem gm = new ShareGmItem(icon, title, value);
            gmItems.add(gm);
        }
        // Same visibility rule as setFunctionList. Both methods replace the management adapter's
        // data, so whichever is called last wins.
        if(!gmItems.isEmpty()){
            mGmGridView.setVisibility(View.VISIBLE);
            findViewById(R.id.gm_divider).setVisibility(View.VISIBLE);
            if (mGmAdapter != null) {
                mGmAdapter.setData(gmItems);
            }
        }
    }

    /**
     * Callback for a tapped item from any grid. The item's own fields, such as its type code, tell
     * the listener what was chosen.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(ShareItem item);
    }
}
