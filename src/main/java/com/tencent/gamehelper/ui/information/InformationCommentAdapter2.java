/*
 * Adapts the inherited comment list to extra row kinds: an empty-state tip row (type 7), a
 * recommended-information title row (type 4) and information rows (type 5), with every other type
 * drawn by the parent. showTips and getView share the tip text and button listener through a
 * Comment placed in items. parseComments flags the comment matching params.blingCommentId after
 * the parent has parsed it. Information rows are bound and reported through
 * reportRecommendExposure. A click routes to an action jump, a WebView or the detail screen, then
 * reports again.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.bible.skin.SkinDrawables;
import com.tencent.common.util.DimensionUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.action.ActionJumper;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.information.comment.CommentListAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.DisplayUtil;
import com.tencent.gamehelper.utils.NumberFormatUtil;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.List;

import org.json.JSONObject;

class InformationCommentAdapter2 extends CommentListAdapter {
    InformationCommentAdapter2(Context context, CommentParams params) {
        super(context, params);
    }

    /**
     * ListView requires every getItemViewType result to be below this count, so the types 4, 5 and
     * 7 handled here must fit under 8.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * Adds a tip row only while comments is empty. Each call in that state appends another row.
     * f_type is set to 7, the number getView treats as the empty state, and extra carries the
     * listener for the back button.
     */
    @Override
    public void showTips(String tips, View.OnClickListener listener) {
        if (comments.size() > 0) {
            return;
        }
        Comment msg = new Comment();
        msg.f_content = tips;
        msg.f_type = 7;
        msg.extra = listener;

        items.add(msg);
        notifyDataSetChanged();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null blingCommentId also flags comments
     * whose f_commentId is null. Non-Comment elements and a null result pass through unchanged.
     */
    @Override
    public List parseComments(JSONObject response) {
        List result = super.parseComments(response);
        if (result != null) {
            for (Object obj : result) {
                if (obj instanceof Comment) {
                    Comment comment = (Comment) obj;
                    if (TextUtils.equals(params.blingCommentId, comment.f_commentId)) {
                        comment.bling = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == 7) {  // 空态
            // Sizing happens only on first inflation, so a recycled view keeps its first width and
            // height. For example, with a screen height of 1920 and dp2px giving 444 for 148dp,
            // the row is 1476 pixels tall. parent.getWidth() is 0 if the list has not been laid
            // out yet.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nothing_page, null);
                int width = parent.getWidth();
                int height = DisplayUtil.getScreenHeight(this.context) - DisplayUtil.dp2px(parent.getContext(), 148.0F);
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }

            TextView emptyText = (TextView) convertView.findViewById(R.id.tv_empty_tip);
            Button backButton = (Button) convertView.findViewById(R.id.back_index);
            // The divider is shown only when there is at least one information item above the tip.
            if (infoList.size() > 0) {
                convertView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.divider_line).setVisibility(View.GONE);
            }

            Comment entity = (Comment) getItem(position);
            if (entity != null) {
                String tips = entity.f_content;
                // An empty tip leaves whatever text the view already holds, which for a recycled
                // view may be an older tip.
                if (!TextUtils.isEmpty(tips)) {
                    emptyText.setText(tips);
                }

                Object extra = entity.extra;
                // The back button appears only when showTips was given a listener; otherwise it is
                // hidden.
                if (extra instanceof View.OnClickListener) {
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setOnClickListener((View.OnClickListener) extra);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            }
        } else if (itemType == 4) {
            // Inflated fresh on every call, ignoring convertView, and nothing is bound to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.recomment_info_title, null);
        } else if (5 == itemType) {
            // Always inflated anew, so nothing from a recycled row carries over. The click
            // listener captures this row's item and position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
            final Object item = getItem(position);
            if (item instanceof InformationBean) {
                bindInformationItem(convertView, (InformationBean) item, position);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInformation(item, position);
                }
            });
        } else {
            return super.getView(position, convertView, parent);
        }
        return convertView;
    }

    private void bindInformationItem(View convertView, final InformationBean data, final int position) {
        BaseViewHolder holder = new BaseViewHolder(convertView);

        // Corners are rounded by 4dp, and one skin drawable serves as both placeholder and error
        // image.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DimensionUtil.dp2px(context, 4.0F)));
        Drawable defDrawable = SkinDrawables.getDrawable(context, R.drawable.skin_info_list_def_img);
        options.error(defDrawable).placeholder(defDrawable);

        ImageView imageView = (ImageView) holder.getView(R.id.image);
        // A null or empty title is passed on as an empty string, so null is never handed to the
        // holder.
        if (TextUtils.isEmpty(data.f_title)) {
            holder.a(R.id.info_title, "");
        } else {
            holder.a(R.id.info_title, data.f_title);
        }
        if (!TextUtils.isEmpty(data.f_icon)) {
            // f_icon may list several comma-separated URLs, and only the first is loaded. For
            // example, "a.jpg,b.jpg" loads a.jpg, while "," splits to zero elements, so nothing
            // loads.
            String[] urls = data.f_icon.split(",");
            int length = urls.length;
            if (length > 0) {
                String url = urls[0];
                Glide.with(context).load(url).apply(options).into(imageView);
            }
        }

        if (data.f_isVideo == 1) {
            holder.a(R.id.iv_video_logo, true);
        } else {
            holder.a(R.id.iv_video_logo, false);
        }

        if (!TextUtils.isEmpty(data.f_infoCreator)) {
            holder.a(R.id.creator, true);
            holder.a(R.id.creator, data.f_infoCreator);
        } else {
            holder.a(R.id.creator, false);
        }

        // Views are shown for any value of 0 or more. The comment count is hidden only for exactly
        // -1, so other negative counts still reach formatNumber.
        if (data.f_views >= 0) {
            holder.a(R.id.info_like, true);
            holder.a(R.id.info_like, NumberFormatUtil.formatNumber(data.f_views));
        } else {
            holder.a(R.id.info_like, false);
        }
        if (data.f_commentNum != -1) {
            holder.a(R.id.info_comment, true);
            holder.a(R.id.info_comment, NumberFormatUtil.formatNumber(data.f_commentNum));
        } else {
            holder.a(R.id.info_comment, false);
        }

        // The divider is hidden only for the row whose position equals infoList.size(); with three
        // information items, that is position 3.
        if (position == infoList.size()) {
            holder.b(R.id.divider_line, false);
        } else {
            holder.b(R.id.divider_line, true);
        }

        // Runs on every bind, so a row scrolled back into view reports again. It passes position
        // as received, while openInformation reports position + 1.
        StatisticsReporter.reportRecommendExposure(1117898, 0, data.f_isVideo, 0, data.f_isTop, data.f_recoReasonId,
                data.f_recoType, position, data.f_recommendedId, data.f_recommendedAlgId, 0L, data.f_docid,
                data.f_infoId, data.f_title, data.f_infoType);
    }

    /**
     * Items that are not InformationBean are ignored. Routes are tried in order: a non-empty
     * f_buttonInfo goes to ActionJumper, then f_isRedirect opens the WebView, and anything else
     * opens InformationDetailActivity.
     */
    private void openInformation(Object item, int position) {
        if (item instanceof InformationBean) {
            // The shifted position is used both for the detail screen and for the report at the
            // end.
            position = position + 1;
            InformationBean data = (InformationBean) item;
            if (!TextUtils.isEmpty(data.f_buttonInfo)) {
                ButtonInfo buttonInfo = new ButtonInfo(data.f_buttonInfo);
                ActionJumper.jump(context, AccountMgr.getInstance().getCurrentGameInfo(), buttonInfo);

            } else if (data.f_isRedirect) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("key_webview_title", context.getString(R.string.information_detail_title));
                intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                intent.putExtra("icon", data.f_icon);
                intent.putExtra("summary", data.f_subTitle);
                intent.putExtra("infoId", data.f_infoId);
                intent.putExtra("title", data.f_title);
                intent.putExtra("url", data.f_redirectAddr);
                intent.putExtra("isBack", true);
                intent.putExtra("infoType", data.f_type);
                int gameId = AccountMgr.getInstance().getCurrentGameId();
                String url = data.f_redirectAddr;
                intent.putExtra("game_ID", gameId);
                // URL types 2 and 3 need a bound role. If checkRoleBound returns false, the method
                // returns early, so no activity starts and nothing is reported. Type 1 and every
                // other value pass the URL as open_url.
                switch (data.f_urlType) {
                    case 2:
                    case 3:
                        if (RoleBindAlertActivity.checkRoleBound(gameId, context)) {
                            intent.putExtra("key_open_url_with_role", url);
                            intent.putExtra("needToAddParamForNormal", true);
                        } else {
                            return;
                        }
                        break;
                    case 1:
                    default:
                        intent.putExtra("open_url", url);
                }

                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // Context that is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                InformationDetailActivity.start(context, data, data.f_channelId, position, 0, 0, 0, 0, 0, false, null);
            }

            // Reached after any of the three routes, but not after the early return for an unbound
            // role.
            StatisticsReporter.reportRecommendExposure(1117899, 0, data.f_isVideo, 0, data.f_isTop, data.f_recoReasonId,
                    data.f_recoType, position, data.f_recommendedId, data.f_recommendedAlgId, 0L, data.f_docid,
                    data.f_infoId, data.f_title, data.f_infoType);
        }
    }

    /**
     * Only returns the size of infoList; no state is changed.
     */
    int rebuildItems() {
        return infoList.size();
    }
}
