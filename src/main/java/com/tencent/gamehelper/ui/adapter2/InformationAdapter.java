/*
 * Renders one search-result row from InformationBean data and handles a tap on it. Binding fills
 * the title with every case-sensitive match of the search keyword recoloured, and loads the first
 * cover URL with rounded corners or falls back to a skin drawable. It shows or hides the video
 * badge, creator, view count and comment count according to the bean's fields, then sends an
 * exposure report. A tap chooses between a button action, a web page and the native detail page,
 * then sends a click report, and both reports use a 1-based position. Data of any other type is
 * ignored by both methods.
 */
package com.tencent.gamehelper.ui.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bible.skin.SkinUtils;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.wegame.common.context.ContextHolder;

public class InformationAdapter extends com.chad.library.adapter.base.c.a_2 {

    @Override
    public int a() {
        return 10000;
    }

    @Override
    public int b() {
        return R.layout.item_information;
    }

    @Override
    public void a(BaseViewHolder holder, Object data, int position) {
        if (data instanceof InformationBean) {
            InformationBean bean = (InformationBean) data;

            // The highlight colour is read from application resources on each bind and handed to
            // highlightTitle.
            int color = MainApplication.getInstance().getResources().getColor(R.color.search_btn_text_color);
            highlightTitle(holder, color, bean.searchKeyword, bean.f_title);

            // The corner radius is 4 dp converted to pixels, so it scales with screen density.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dp2px(a, 4.0F)));

            //首次加载添加默认封面
            Drawable defaultCover = SkinUtils.getDrawable(ContextHolder.getContext(), R.drawable.skin_info_list_def_img);
            // Using one drawable for both placeholder and error keeps the same cover while loading
            // and after a failed load.
            options.error(defaultCover).placeholder(defaultCover);
            ImageView imageView = holder.a(R.id.image);
            if (!TextUtils.isEmpty(bean.f_icon)) {
                // f_icon may hold several comma-separated URLs, and only the first is loaded; for
                // example, "u1,u2" loads u1.
                String urls[] = bean.f_icon.split(",");
                if (urls != null && urls.length > 0) {
                    Glide.with(a).load(urls[0]).apply(options).into(imageView);
                }
            } else {
                // Clearing cancels any Glide request still pending for this recycled ImageView, so
                // an earlier row's image cannot land on it after the default cover is set.
                Glide.with(a).clear(imageView);
                imageView.setImageDrawable(defaultCover);
            }
            if (bean.f_isVideo == 1) {
                holder.a(R.id.iv_video_logo, true);
            } else {
                holder.a(R.id.iv_video_logo, false);
            }

            if (!TextUtils.isEmpty(bean.f_infoCreator)) {
                holder.a(R.id.creator, true);
                holder.a(R.id.creator, bean.f_infoCreator);
            } else {
                holder.a(R.id.creator, false);
            }

            // Any count of zero or more is formatted and shown; a negative value hides the view.
            if (bean.f_views >= 0) {
                holder.a(R.id.info_like, true);
                holder.a(R.id.info_like, Util.formatNumber(bean.f_views));
            } else {
                holder.a(R.id.info_like, false);
            }

            // Only exactly -1 hides the comment count; any other negative value is still formatted
            // and shown.
            if (bean.f_commentNum != -1) {
                holder.a(R.id.info_comment, true);
                holder.a(R.id.info_comment, Util.formatNumber(bean.f_commentNum));
            } else {
                holder.a(R.id.info_comment, false);
            }
            //曝光上报
            StatisticsReporter.reportInformationSearch(1117877, position + 1, bean);
        }
    }

    /**
     * Sets the title text and recolours every non-overlapping match of the keyword. A null or
     * empty title gives an empty title, while an empty keyword or no match gives plain text.
     * Example: for title "abcab" and keyword "ab", it colours 0–2, searches again from 2, colours
     * 3–5, then stops when the search from 5 returns -1.
     */
    public void highlightTitle(BaseViewHolder holder, int color, String searchKeyword, String newsTile) {
        if (TextUtils.isEmpty(newsTile)) {
            holder.a(R.id.info_title, "");
            return;
        }

        if (TextUtils.isEmpty(searchKeyword)) {
            holder.a(R.id.info_title, newsTile);
            return;
        }

        int index = newsTile.indexOf(searchKeyword);
        if (index == -1) {
            holder.a(R.id.info_title, newsTile);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(newsTile);
        while (index != -1) {
            // Each range needs a new span object, because setting an already attached span again
            // moves it instead of adding a second one.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, index, index + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = newsTile.indexOf(searchKeyword, index + searchKeyword.length());
        }

        holder.a(R.id.info_title, builder);
    }

    @Override
    public void b(BaseViewHolder holder, Object data, int position) {
        if (data instanceof InformationBean) {
            InformationBean bean = (InformationBean) data;

            // The position is made 1-based here so the click report matches the exposure report.
            position = position + 1;

            // A non-empty button payload takes precedence over both redirect and detail
            // navigation; ButtonHandler acts on the parsed ButtonInfo.
            if (!TextUtils.isEmpty(bean.f_buttonInfo)) {
                ButtonInfo buttonInfo = new ButtonInfo(bean.f_buttonInfo);
                ButtonHandler.handleButtonClick(a, buttonInfo);
            } else {
                if (bean.f_isRedirect) {
                    Intent intent = new Intent(a, WebViewActivity.class);
                    intent.putExtra("key_webview_title", a.getString(R.string.information_detail_title));
                    intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                    intent.putExtra("icon", bean.f_icon);
                    intent.putExtra("summary", bean.f_subTitle);
                    intent.putExtra("infoId", bean.f_infoId);
                    intent.putExtra("title", bean.f_title);
                    intent.putExtra("url", bean.f_redirectAddr);
                    intent.putExtra("isBack", true);
                    intent.putExtra("infoType", bean.f_type);
                    int game_id = AccountMgr.getInstance().getCurrentGameId();
                    String url = bean.f_redirectAddr;
                    intent.putExtra("game_ID", game_id);
                    // URL types 2 and 3 need a bound role for the current game and pass the URL
                    // under the role-aware key. Type 1 and any other value pass it as a plain URL.
                    switch (bean.f_urlType) {
                        case 2:
                        case 3:
                            // Without a bound role the method returns at once, so neither the web
                            // page nor the click report happens.
                            if (RoleBindAlertActivity.isBindRole(game_id, a)) {
                                intent.putExtra("key_open_url_with_role", url);
                                intent.putExtra("needToAddParamForNormal", true);
                            } else {
                                //未绑定大区，不跳转url
                                return;
                            }
                            break;
                        case 1:
                        default:
                            intent.putExtra("open_url", url);
                            break;
                    }
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new page in its own
                    // task.
                    if (!(a instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    a.startActivity(intent);
                } else {
                    // Items without a redirect open the native detail page; launch passes the bean's
                    // channel id (the position is not passed).
                    InformationDetailActivity.launch(a, bean, null, null);
                }
            }

            //点击上报
            StatisticsReporter.reportInformationSearch(1117888, position, bean);
        }
    }
}
