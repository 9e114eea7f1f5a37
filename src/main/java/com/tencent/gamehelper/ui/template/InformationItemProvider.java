/*
 * Renders news search results as graphic cards and routes taps to the matching screen. convert
 * shows a highlighted title, the first icon URL, a video or image badge, the creator, the view
 * count and a type tag, hiding each view whose field is empty or negative. onClick picks a
 * destination by precedence: button info, then redirect URL, then video list, then the detail
 * page. It then reports the click, and the report's module id depends on whether the fragment
 * shows comprehensive search. setPageId must be called before taps for the page id to reach the
 * launchers; until then it is 0.
 */
package com.tencent.gamehelper.ui.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchResultFragment;
import com.tencent.gamehelper.ui.search.SearchResultViewModel;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.tlog.b;

import java.util.Map;

/**
 * 
 * 类名: InformationItemProvider
 * 类描述:资讯类型Item解析
 *
 */
public class InformationItemProvider extends SearchBaseItemProvider {
    /**
     * Log tag for the icon URL trace in convert.
     */
    private static final String TAG = "InformationItemProvider";
    private SearchResultFragment mBaseFragment;
    private SearchResultViewModel mViewModel;
    private RequestOptions mRequestOptions;
    /**
     * Passed as a decimal string to the feed launchers; it stays 0 unless setPageId is called.
     */
    private int mPageId;

    /**
     * DiskCacheStrategy.DATA stores the fetched source data on disk, and HIGH priority puts these
     * icon loads ahead of normal requests.
     */
    public InformationItemProvider(SearchResultViewModel viewModel, SearchResultFragment baseFragment) {
        mRequestOptions = new RequestOptions();
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        mRequestOptions.priority(Priority.HIGH);
        mRequestOptions.error(R.drawable.cg_default_3x4);
        mRequestOptions.placeholder(R.drawable.cg_default_3x4);
        mViewModel = viewModel;
        mBaseFragment = baseFragment;
    }

    @Override
    public int viewType() {
        return 10000;
    }

    @Override
    public int layout() {
        return R.layout.item_info_card_graphic;
    }
    
    /**
     * Static so other callers can share it: it takes the base report parameters from getExtParam
     * (the id goes in as text, e.g. 42 becomes "42") and adds the list location for this position.
     */
    public static Map getParamMap(String infoType, long l, String docid, int position, long userId, SearchResultFragment baseFragment) {
        Map map = DataReportManager.getExtParam(null, "1", infoType, l + "", docid, String.valueOf(userId));
        map.put("location", baseFragment.getReportStartLocation(InformationBean.class, position));
        return map;
    }
    
    /**
     * Because mBaseFragment is declared as SearchResultFragment, the instanceof test fails only
     * when it is null, in which case the page counts as not comprehensive.
     */
    private boolean isComplexPage() {
        return mBaseFragment instanceof SearchResultFragment && TextUtils.equals("comprehensive", mBaseFragment.getSearchType());
    }

    @Override
    public void convert(e helper, Object data, int position) {
        // Data of any other type leaves the recycled row as it was bound before.
        if (!(data instanceof InformationBean)) {
            return;
        }
        CardView container = helper.getView(R.id.info_graphic_container);
        // Elevation is given in dp and turned into pixels for the current screen, e.g. 3dp becomes
        // 9px at density 3.
        container.setCardElevation(DeviceUtils.dp2px(mContext, 3.0F));
        InformationBean informationBean = (InformationBean) data;
        int keyWordColor = mContext.getResources().getColor(R.color.search_btn_text_color);
        // Every word in sHighLightWords that occurs in the title, in any letter case, is tinted
        // with the search button color.
        SearchBaseItemProvider.updateKeyListColor((TextView) helper.getView(R.id.info_title), keyWordColor, informationBean.sHighLightWords, informationBean.f_title);
        ImageView imageView = helper.getView(R.id.img);
        b.a(TAG, "informationBean.f_icon = " + informationBean.f_icon);
        // f_icon may hold several comma-separated URLs, and only the first is loaded. When it is
        // empty, any pending load is cleared and the default drawable is shown.
        if (!TextUtils.isEmpty(informationBean.f_icon)) {
            String[] icons = informationBean.f_icon.split(",");
            if (icons != null && icons.length > 0) {
                GlideUtil.with(mContext).load(icons[0]).apply(mRequestOptions).into(imageView);
            }
        } else {
            GlideUtil.with(mContext).clear(imageView);
            imageView.setImageResource(R.drawable.cg_default_3x4);
        }
        // Only the value 1 marks a video; every other value gets the image badge.
        if (informationBean.f_isVideo == 1) {
            helper.setBackgroundRes(R.id.img_icon, R.drawable.info_feedsvideo);
        } else {
            helper.setBackgroundRes(R.id.img_icon, R.drawable.info_feedsimage);
        }

        // The recommendation reason is always hidden on search results.
        helper.setGone(R.id.recoreason, false);

        if (!TextUtils.isEmpty(informationBean.f_infoCreator)) {
            helper.setGone(R.id.info, true);
            helper.setText(R.id.info, informationBean.f_infoCreator);
        } else {
            helper.setGone(R.id.info, false);
        }
        // Zero views still show ("0" after formatting); only a negative count hides both the icon
        // and the number.
        if (informationBean.f_views >= 0) {
            helper.setGone(R.id.like_icon, true);
            helper.setBackgroundRes(R.id.like_icon, R.drawable.cg_icon_view_dark_16);

            helper.setGone(R.id.like_num, true);
            helper.setText(R.id.like_num, Util.parseNumberToString(informationBean.f_views));
        } else {
            helper.setGone(R.id.like_icon, false);
            helper.setGone(R.id.like_num, false);
        }
        if (!TextUtils.isEmpty(informationBean.typeTag)) {
            helper.setBackgroundRes(R.id.tag, R.drawable.info_green_tag_bg);
            helper.setTextColor(R.id.tag, mContext.getResources().getColor(R.color.CgGreen_600));
            helper.setText(R.id.tag, informationBean.typeTag);
            helper.setGone(R.id.tag,true);
        } else {
            helper.setGone(R.id.tag, false);
        }
        // The more button is always hidden here.
        helper.setGone(R.id.more, false);
    }
    
    /**
     * Opens the news item's redirect address in the web view, passing along title, icon, summary
     * and ids for later use in that screen.
     */
    private void redirectJump(InformationBean informationBean) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("key_webview_title", mContext.getString(R.string.information_detail_title));
        intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
        intent.putExtra("icon", informationBean.f_icon);
        intent.putExtra("summary", informationBean.f_subTitle);
        intent.putExtra("infoId", informationBean.f_infoId);
        intent.putExtra("title", informationBean.f_title);
        intent.putExtra("url", informationBean.f_redirectAddr);
        intent.putExtra("isBack", true);
        intent.putExtra("infoType", informationBean.f_type);
        String url = informationBean.f_redirectAddr;
        intent.putExtra("game_ID", 20004);
        // URL types 2 and 3 need a bound game role: without one, the method returns and nothing
        // opens. Type 1 and any other value open the URL as is.
        switch (informationBean.f_urlType) {
            case 1:
                intent.putExtra("open_url", url);
                break;
            case 2:
            case 3:
                if (!RoleBindAlertActivity.isBindRole(mContext)) {
                    return;
                }
                intent.putExtra("key_open_url_with_role", url);
                intent.putExtra("needToAddParamForNormal", true);
                break;
            default:
                intent.putExtra("open_url", url);
        }
        // Starting an activity from a non-activity context needs a new task; an activity context
        // keeps the usual back stack.
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(e helper, Object data, int position) {
        if (!(data instanceof InformationBean)) {
            return;
        }
        final InformationBean item = (InformationBean) data;
        // Button info takes priority over every other field, so an item with both button info and
        // a redirect is routed by the button handler.
        if (!TextUtils.isEmpty(item.f_buttonInfo)) {
            HomePageFunction function = new HomePageFunction(item.f_buttonInfo);
            ButtonHandler.handleButtonClick(mContext, function);
        } else if (item.f_isRedirect) {
            redirectJump(item);
        } else if (item.f_isVideo == 1) {
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, item, false, Long.toString(mPageId));
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("information_detail_type", item.f_channelId);
            PGProtocol.getInfoFeedsProtocol().launch(mContext, item, bundle, Long.toString(mPageId));
        }

        // The report is sent after whichever branch ran, including when redirectJump returned
        // early because no role was bound.
        Map paramMap = getParamMap(item.getInfoType(), item.f_infoId, item.f_docid, position, item.userId,mBaseFragment);
        // Both branches add the same session id and search sign; only the non-comprehensive page
        // reports under 113004 and also attaches the recommendation map.
        if (isComplexPage()) {
            paramMap.put("sessionid", item.sessionId);
            paramMap.put("ext11", GlobalSearchActivity.search_sign);
            DataReportManager.reportModuleLogData(113003, 200054, 2, 1, 35, paramMap);
        } else {
            Map infoRecommendMap = ReportUtil.getInfoRecommendMap(item);
            paramMap.put("sessionid", item.sessionId);
            paramMap.put("ext11", GlobalSearchActivity.search_sign);
            DataReportManager.reportModuleLogData(113004, 200054, 2, 1, 35, paramMap, infoRecommendMap);
        }
    }

    /**
     * Set this before taps happen, because onClick reads mPageId when it launches the feed
     * screens.
     */
    public void setPageId(int pageId) {
        mPageId = pageId;
    }
}
