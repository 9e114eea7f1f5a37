/*
 * Renders user results in search with avatar, nickname, role description, mark icon and follow
 * button, and opens the user's home page on tap. Avatar taps are routed into the same onClick as a
 * row tap. Whether the host fragment's search type is "comprehensive" picks the report codes for
 * both the open-page click and follow or unfollow clicks. Both kinds of report share location,
 * user id, search_sign and session id fields.
 */
package com.tencent.gamehelper.ui.template;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchItemData;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;

import java.util.Map;

public class UserInfoItemProvider extends SearchBaseItemProvider {

    private static final String TAG = "UserInfoItemProvider";
    private SearchResultViewModel mViewModel;
    private SearchResultFragment mBaseFragment;
    private RequestOptions mRequestOptions;

    public UserInfoItemProvider(SearchResultViewModel viewModel, SearchResultFragment baseFragment) {
        mViewModel = viewModel;
        mBaseFragment = baseFragment;
        // Built with sns_default as both the error image and the placeholder.
        mRequestOptions = new RequestOptions();
        mRequestOptions.error(R.drawable.sns_default).placeholder(R.drawable.sns_default);
    }

    @Override
    public int viewType() {
        return 20000;
    }

    @Override
    public int layout() {
        return com.tencent.gamehelper.module_externally.R.layout.item_user_info;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data, int position) {
        // Non-contact data is ignored, leaving the recycled row as it was.
        if (!(data instanceof SearchItemData.SearchTabAppContact)) return;
        AppContact appContact = ((SearchItemData.SearchTabAppContact) data).appContact;
        ComAvatarViewGroup avatar = baseViewHolder.getView(com.tencent.gamehelper.module_externally.R.id.avatar2);
        // Routing the avatar's custom click to onClick gives the avatar the same auth check,
        // navigation and report as a tap on the row.
        avatar.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoItemProvider.this.onClick(baseViewHolder, data, position);
            }
        });
        avatar.setDefaultSex(appContact.f_sex);
        avatar.setDefaultAvatarUrl(appContact.f_avatar);
        avatar.updateView("" + appContact.f_userId);

        // Keyword colouring is applied only when the nickname equals the keyword exactly. A
        // partial match, such as "abc" within "abcd", is shown as plain text.
        if (TextUtils.equals(appContact.f_nickname, appContact.searchKeyword)) {
            final int primaryColor = mContext.getResources().getColor(com.tencent.gamehelper.module_externally.R.color.search_btn_text_color);
            updateKeyColor(baseViewHolder, com.tencent.gamehelper.module_externally.R.id.user_name, primaryColor, appContact.searchKeyword, appContact.f_nickname);
        } else {
            baseViewHolder.setText(com.tencent.gamehelper.module_externally.R.id.user_name, appContact.f_nickname);
        }
        ComRoleDescTextView desc = baseViewHolder.getView(com.tencent.gamehelper.module_externally.R.id.desc);
        desc.setCheckHide(false);
        desc.updateView(appContact.f_userId, appContact.f_certStyle, appContact.f_certDesc, getRoleDescWithKeyWord(mContext, appContact));
        ImageView ic_mark = baseViewHolder.getView(com.tencent.gamehelper.module_externally.R.id.ic_auth_mark);
        // The mark view is made visible here, and showVipView is then given the icon and the
        // avatar URL.
        baseViewHolder.setGone(com.tencent.gamehelper.module_externally.R.id.ic_auth_mark, true);
        ComNickNameGroup.showVipView(mContext, ic_mark, "", appContact.f_avatar, false);

        updateFollowBtn(appContact, baseViewHolder);
    }

    @Override
    public void onClick(BaseViewHolder baseViewHolder, Object data, int position) {
        if (!(data instanceof SearchItemData.SearchTabAppContact)) return;
        // When checkAuthAndRole returns true, the tap is dropped: no page opens and nothing is
        // reported.
        if (GameAuthChecker.checkAuthAndRole(true)) return;

        AppContact contact = ((SearchItemData.SearchTabAppContact) data).appContact;
        //跳转至对应用户页
        HomePageActivity.startHomePageActivity(mContext, contact.f_userId, 0L, "");

        // location comes from the fragment's getReportStartLocation for contact rows at this
        // position.
        Map<String, String> map = DataReportManager.getParamMap("location", String.valueOf(mBaseFragment.getReportStartLocation(SearchItemData.SearchTabAppContact.class, position)));
        map.put("ext6", String.valueOf(contact.f_userId));
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", SearchBaseItemProvider.getSessionId(mBaseFragment));

        // Comprehensive search reports 113003 with event 200313, and every other search type
        // reports 113005 with 11302002.
        if (isComplexPage()) {
            DataReportManager.reportModuleLogData(113003, 200313, 2, 13, 33, map);
        } else {
            DataReportManager.reportModuleLogData(113005, 11302002, 2, 13, 33, map);
        }
    }

    private boolean isComplexPage() {
        // The instanceof test is false for a null fragment. Otherwise the page counts as
        // comprehensive only when getSearchType returns exactly "comprehensive".
        return mBaseFragment instanceof SearchResultFragment && TextUtils.equals("comprehensive", mBaseFragment.getSearchType());
    }

    private void reportFollow(int code, int eventCode, int position, long id, Map<String, String> otherParams) {
        Map<String, String> map = DataReportManager.getParamMap("location", String.valueOf(mBaseFragment.getReportStartLocation(SearchItemData.SearchTabAppContact.class, position)));
        map.put("ext6", String.valueOf(id));
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", SearchBaseItemProvider.getSessionId(mBaseFragment));
        // otherParams are added last, so any key they share with the fields above, such as
        // sessionid, replaces that value.
        map.putAll(otherParams);
        DataReportManager.reportModuleLogData(code, eventCode, 2, 13, 24, map);
    }

    private void updateFollowBtn(AppContact contact, BaseViewHolder helper) {
        ComFollowView followView = (ComFollowView) helper.getView(com.tencent.gamehelper.module_externally.R.id.follow_button);
        // The position is read once at bind time and captured for the report, while isComplexPage
        // is evaluated again when the follow click happens.
        final int position = helper.getAdapterPosition();
        followView.setClickReportHandler((isFollow, otherParams) -> {
            // isFollow selects 200161 and otherwise 200162, sent under the same page-code choice
            // as row clicks.
            int eventCode = isFollow ? 200161 : 200162;
            reportFollow(isComplexPage() ? 113003 : 113005, eventCode, position, contact.f_userId, otherParams);
        });
        followView.update(contact.f_userId);
    }
}
