/*
 * Binds and handles clicks for a search-result big card that pairs a user header with a live
 * stream cover. convert fills the header from the AppContact in user. It fills the cover, live
 * badge, view count and platform label from the LiveInfoBean in anchor, skipping either part when
 * it is null. Tapping the avatar or the header opens that user's home page. The item click in
 * onClick opens the stream and reports the card id, keyword, user id and the fragment's location
 * for this item.
 */
package com.tencent.gamehelper.ui.template;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import java.util.HashMap;
import java.util.Map;

public class BigCardLiveItemProvider extends BaseItemProvider<Object, BaseViewHolder> {

    /**
     * Fallback drawable shown while the cover loads and when loading fails.
     */
    private final RequestOptions mRequestOptions;
    private final SearchResultViewModel mViewModel;
    private final SearchResultFragment mBaseFragment;

    public BigCardLiveItemProvider(SearchResultViewModel viewModel, SearchResultFragment baseFragment) {
        this.mViewModel = viewModel;
        this.mBaseFragment = baseFragment;
        mRequestOptions = new RequestOptions()
                .error(R.drawable.cg_default_16x9)
                .placeholder(R.drawable.cg_default_16x9);
    }

    @Override
    public int layout() {
        return R.layout.item_bigcard_live;
    }

    @Override
    public int viewType() {
        return 40000;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // Items of any other type are left unbound.
        if (!(data instanceof SearchResultViewModel.BigCardLiveData)) {
            return;
        }
        SearchResultViewModel.BigCardLiveData bigCardLiveData = (SearchResultViewModel.BigCardLiveData) data;
        //用户头像 avatar2,name user_name, signature desc,头像右角标记ic_auth_mark
        final AppContact appContact = bigCardLiveData.user;
        if (appContact != null) {

            ComAvatarViewGroup avatar2 = (ComAvatarViewGroup) helper.getView(R.id.avatar2);
            // Sex, the hide-sex flag and the avatar URL are set as defaults before updateView,
            // which receives the user id as a string.
            avatar2.setDefaultHideSex(appContact.f_hideSex);
            avatar2.setDefaultSex(appContact.f_sex);
            avatar2.setDefaultAvatarUrl(appContact.f_avatar);
            avatar2.updateView(appContact.f_userId + "");

            helper.setText(R.id.user_name, appContact.f_nickname);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // A non-zero certification style shows only the certification text. Otherwise the main
            // role name and description are joined by two spaces, so name A and description B give
            // "A  B", and either one alone appears without the separator.
            if (appContact.f_certStyle != 0) { //认证样式
                ssb.append(appContact.f_certDesc);
            } else {
                if (!TextUtils.isEmpty(appContact.f_mainRoleName)) {
                    ssb.append(appContact.f_mainRoleName);
                }
                if (!TextUtils.isEmpty(appContact.f_mainRoleDesc)) {
                    if (ssb.length() > 0) {
                        ssb.append("  ");
                    }
                    ssb.append(appContact.f_mainRoleDesc);
                }
            }

            helper.setText(R.id.desc, ssb);

            // The mark's visibility is set in both branches because a recycled row may still show
            // the mark from another user.
            if (appContact.f_photoWallMark) {
                helper.setGone(R.id.photo_wall_mark, true);
            } else {
                helper.setGone(R.id.photo_wall_mark, false);
            }

            ImageView ic_auth_mark = (ImageView) helper.getView(R.id.ic_auth_mark);
            // The auth mark is made visible here; what it then displays is left to showVipView.
            helper.setGone(R.id.ic_auth_mark, true);
            ComNickNameGroup.showVipView(mContext, ic_auth_mark, "", appContact.f_avatar, false);
            updateFollowBtn(appContact, helper);
            // The avatar and the header frame both open the user's home page with the same
            // arguments, using the appContact captured for this bind.
            avatar2.setCustomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageActivity.startHomePageActivity(
                            mContext,
                            appContact.f_userId,
                            0,
                            "");
                }
            });

            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageActivity.startHomePageActivity(
                            mContext,
                            appContact.f_userId,
                            0,
                            "");
                }
            };
            View.OnClickListener headClickListener = itemClickListener;
            View headLayout = helper.getView(R.id.head_frame);
            headLayout.setOnClickListener(headClickListener);
        }

        LiveInfoBean bannerData = bigCardLiveData.anchor;
        if (bannerData != null) {
            // isOpen of 1 or -1 shows the live badge; any other value hides it, so a recycled row
            // does not keep the badge.
            if (bannerData.isOpen == 1 || bannerData.isOpen == -1) {
                helper.getView(R.id.livestate).setVisibility(View.VISIBLE);
                GlideUtil.with(mContext)
                        .load(R.drawable.info_cardtype_living)
                        .into((ImageView) helper.getView(R.id.live_icon));
            } else {
                helper.getView(R.id.livestate).setVisibility(View.GONE);
            }


            // The raw view count is formatted by InfoItemView.getNumString before display.
            helper.setText(R.id.play_times, InfoItemView.getNumString(bannerData.f_views));

            // When livePlatName_ch is set, it is formatted into live_platName. Otherwise
            // livePlatName is compared with three known channel names and replaced by that
            // channel's display string. A name that matches none of them leaves the text empty.
            helper.setText(R.id.live_plat_name, "");
            // The label was cleared just above, so a recycled row keeps no earlier platform name
            // when no branch below sets one.
            if (!TextUtils.isEmpty(bannerData.livePlatName_ch)) {
                helper.setText(R.id.live_plat_name,
                        ContextHolder.getApplicationContext().getString(R.string.live_platName, bannerData.livePlatName_ch));
            } else if (!TextUtils.isEmpty(bannerData.livePlatName)) {
                // The known names are read from string resources on each bind and compared
                // exactly, case included.
                if (TextUtils.equals(bannerData.livePlatName, helper.itemView.getContext().getString(R.string.live_channel_egame))) {
                    helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_channel_egame_show));
                } else if (TextUtils.equals(bannerData.livePlatName, helper.itemView.getContext().getString(R.string.live_channel_douyu))) {
                    helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_channel_douyu_show));
                } else if (TextUtils.equals(bannerData.livePlatName, helper.itemView.getContext().getString(R.string.live_channel_huya))) {
                    helper.setText(R.id.live_plat_name, helper.itemView.getContext().getString(R.string.live_channel_huya_show));
                }
            }
            ImageView imageView = helper.getView(R.id.image);
            // The cover loads with the fallback options built in the constructor.
            GlideUtil.with(mContext).
                    load(bannerData.f_icon).
                    apply(mRequestOptions).
                    into(imageView);
        }

    }

    @Override
    public void onClick(BaseViewHolder helper, Object data, int position) {
        if (!(data instanceof SearchResultViewModel.BigCardLiveData)) {
            return;
        }
        SearchResultViewModel.BigCardLiveData bigCardLiveData = (SearchResultViewModel.BigCardLiveData) data;
        LiveInfoBean bannerData = bigCardLiveData.anchor;
        // The stream opens only from an Activity context and only with anchor data; otherwise the
        // click does nothing and nothing is reported.
        if ((mContext instanceof Activity) && bannerData != null) {
            NormalLiveActivity.startNormalLive(mContext, bannerData.f_infoId, bannerData.liveUserId, bannerData.livePlatName, bannerData.f_param,
                    bannerData.f_auchorSex, bannerData.f_auchorNickName, bannerData.f_auchorAvatarUrl);

            Map<String, String> map = new HashMap<>();
            // The fragment converts this adapter position into a report location for
            // BigCardLiveData items; type is 2 in this report.
            map.put("location", String.valueOf(mBaseFragment.getReportStartLocation(SearchResultViewModel.BigCardLiveData.class, position)));
            map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
            map.put("sessionid", SearchBaseItemProvider.getSessionId(mBaseFragment));
            map.put("source_id", bigCardLiveData.bigcardId);
            map.put("ext5", bigCardLiveData.keyWord);
            map.put("ext10", bigCardLiveData.userid);
            map.put("type", "2");
            DataReportManager.reportModuleLogData(113003, 200312, 2, 13, 33, map);
        }
    }

    /**
     * The follow button receives only the user id and sets its own state from it.
     */
    private void updateFollowBtn(final AppContact appContact, final BaseViewHolder helper) {
        ComFollowView followButton = (ComFollowView) helper.getView(R.id.follow_button);
        followButton.update(appContact.f_userId);
    }
}
