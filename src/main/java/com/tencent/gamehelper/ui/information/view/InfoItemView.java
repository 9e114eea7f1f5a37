/*
 * Base view for one card in an information feed list: subclasses supply the layout and the title
 * view id, and this class inflates the layout, prepares Glide image options for each card aspect
 * ratio and wires the click and long-press handling. The expected order is constructor, then
 * initView with an InfoWrapper that describes the list context, then updateView with each InfoItem
 * to show, plus putItemTag on any view whose click should open an item. A click reads the bean and
 * position back from the view tags and hands them to handleInfoItemClick, which opens a button
 * target, a web page, a video list or a detail page, and then records one click report. The report
 * methods choose at most one analytics branch from the wrapper's oasis flag, channel name, source
 * type or page id. Static helpers compute card widths and heights from the screen width and format
 * counts with the 万 and 亿 units.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.g4p.sentivity.widget.OperationDialog;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InfoTopicBean;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.MorePopWindow;
import com.tencent.gamehelper.ui.information.span.InfoTopicSpan;
import com.tencent.gamehelper.ui.moment.common.CenterImageSpan;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.moment.common.RoundedBackgroundSpan;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.mars.xlog.Log;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.netlib.model.TopUserMoment;
import com.tencent.tlog.TLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must implement getLayoutId and getTitleViewId, and may override getStubViewId to host
 * a TimeAndCommentView and isSelfInfoPage to enable the self-page rules in canShowDislike.
 */
public abstract class InfoItemView extends LinearLayout {

    public int infoType = 5;

    /**
     * One-based position of the bound item, read from this view's R.id.position tag in updateView;
     * it stays 0 when the tag is missing or not an Integer.
     */
    protected int itemPosition;

    /**
     * 默认尺寸请求（3:4 占位图）
     */
    protected RequestOptions mRequestOptions;
    /**
     * 16:9 尺寸请求
     */
    protected RequestOptions m169RequestOptions;
    /**
     * 4:3 尺寸请求
     */
    protected RequestOptions m43RequestOptions;
    /**
     * 9:16 尺寸请求
     */
    protected RequestOptions m916RequestOptions;
    /**
     * 1:1尺寸请求
     */
    protected RequestOptions m11RequestOptions;

    /**
     * Set on every updateView call and read by the title, report and pin methods; many of them
     * check it and its info for null, but reportVote, getRecommendMap and the pin actions read it
     * without a check.
     */
    protected InfoItem mInfoItem;
    /**
     * Set once by initView; its channel, sourceType, pageId and isOasis decide long-press
     * handling, which list this card is in and which report branch runs.
     */
    protected InfoWrapper mWrapper;

    protected TextView mTvCommonTitle;
    protected TimeAndCommentView mTimeAndCommentView;
    /**
     * Created lazily by updateAuthorView the first time a recommended item is shown, then kept and
     * reused by toggling its visibility.
     */
    private AuthorDescView mAuthorDescView;

    protected Context mContext;

    // 来源ID
    protected String mSourceId = "";

    /**
     * Together with the next field, passed by setCustomMargin; the static size helpers that take a
     * margin and a gap use the same two quantities.
     */
    protected int mCustomScreenMarginPx = -1; // 自定义屏幕边距，-1 表示未设置
    protected int mCustomItemGapPx = -1; // 相邻item间距，类同上

    /** 获取 (屏幕宽度 - 3 * info_item_decoration) / 2 */
    public static int getScreenHalfWidth() {
        // Screen width minus three decoration gaps, halved; for a 1080 px screen and a 16 px
        // decoration this is (1080 - 48) / 2 = 516, with the fraction truncated by the int cast.
        return (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext()) - ContextHolder
                .getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration) * 3) / 2.0);
    }

    /**
     * Screen width minus two outer margins and one gap between the two columns, halved; margin 24
     * and gap 12 on a 1080 px screen give (1080 - 60) / 2 = 510.
     */
    public static int getScreenHalfWidth(int screenMarginPx, int itemGapPx) {
        return (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                - ((screenMarginPx * 2.0) + itemGapPx)) / 2.0);
    }


    /**
     * Height of a 3:4 card in a two-column grid: half width times 4/3, rounded by adding 0.5
     * before truncation; with a half width of 510 this is 680.
     */
    public static int get34CardHeight(int screenMarginPx, int itemGapPx) {
        return (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                - ((screenMarginPx * 2.0) + itemGapPx)) / 2.0 / 3 * 4 + 0.5);
    }

    /**
     * Height of a 9:16 card from the same half width: 510 / 9 * 16 = 906.67, plus 0.5, truncates
     * to 907. Unlike the no-argument versions this is recomputed on every call.
     */
    public static int get916CardHeight(int screenMarginPx, int itemGapPx) {
        return (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                - ((screenMarginPx * 2.0) + itemGapPx)) / 2.0 / 9 * 16 + 0.5);
    }

    /**
     * Cache for get169CardHeight; 0 means not computed yet, and once positive it is returned for
     * the rest of the process without reading the screen width again.
     */
    private static int s169CardHeight;

    public static int get169CardHeight() {
        if (s169CardHeight > 0) {
            return s169CardHeight;
        } else {
            // Full width minus two decoration gaps, scaled to 16:9; on 1080 px with a 16 px
            // decoration, 1048 / 16 * 9 = 589.5, plus 0.5, truncates to 590.
            s169CardHeight = (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                    - ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration)
                            * 2)
                    / 16.0 * 9 + 0.5);
            return s169CardHeight;
        }
    }

    private static int s235CardHeight;

    public static int get235CardHeight() {
        if (s235CardHeight > 0) {
            return s235CardHeight;
        } else {
            // Same full width divided by 2.35 for a wide banner; 1048 / 2.35 = 445.96, plus 0.5,
            // truncates to 446. Cached in s235CardHeight the same way as the 16:9 height.
            s235CardHeight = (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                    - ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration)
                            * 2)
                    / 2.35 * 1 + 0.5);
            return s235CardHeight;
        }
    }

    private static int s34CardHeight;

    public static int get34CardHeight() {
        if (s34CardHeight > 0) {
            return s34CardHeight;
        } else {
            // Half width with three decoration gaps, then 4/3 taller; on 1080 px with 16 px, 516 /
            // 3 * 4 = 688, plus 0.5, truncates to 688. This cache is separate from the
            // two-argument overload, which is not cached.
            s34CardHeight = (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                    - ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration)
                            * 3)
                    / 2.0 / 3 * 4 + 0.5);
            return s34CardHeight;
        }
    }

    private static int s916CardHeight;

    public static int get916CardHeight() {
        if (s916CardHeight > 0) {
            return s916CardHeight;
        } else {
            // Same half width scaled to 9:16: 516 / 9 * 16 = 917.33, plus 0.5, truncates to 917,
            // cached after the first positive result.
            s916CardHeight = (int) ((DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext())
                    - ContextHolder.getApplicationContext().getResources().getDimension(R.dimen.info_item_decoration)
                            * 3)
                    / 2.0 / 9 * 16 + 0.5);
            return s916CardHeight;
        }
    }

    /**
     * 格式化播放量/浏览量等数值
     */
    public static String getNumString(long value) {
        // Negative counts are shown as 0.
        value = (value < 0) ? 0 : value;

        if (value < 10000) {
            return value + "";
        } else if (value < 10000000) {
            // From 10 000 up to 9 999 999 the value is shown in 万 with one decimal, half-up: 12
            // 345 gives 1.2345, which rounds to "1.2万". 9 999 999 rounds to "1000.0万", and the
            // trailing ".0" stays because a double is converted to text.
            return new BigDecimal(value * 1.0 / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        } else if (value < 100000000) {
            // From 10 000 000 up to 99 999 999, integer division drops the decimal: 12 345 678
            // gives "1234万".
            return value / 10000 + "万";
        } else {
            // At 100 000 000 and above, the value is divided by 10 000 000 with integer division
            // and then by 10.0, so it truncates rather than rounds: 199 999 999 gives 19 / 10.0,
            // shown as "1.9亿".
            return value / 10000000 / 10.0 + "亿";
        }
    }

    /**
     * Uses the same thresholds and arithmetic as getNumString without the unit; getNumStringUnit
     * returns the matching unit, so the two strings joined give the same text as getNumString.
     */
    public static String getNumStringWithoutUnit(long value) {
        value = (value < 0) ? 0 : value;

        if (value < 10000) {
            return String.valueOf(value);
        } else if (value < 10000000) {
            return String.valueOf(new BigDecimal(value * 1.0 / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .doubleValue());
        } else if (value < 100000000) {
            return String.valueOf(value / 10000);
        } else {
            return String.valueOf(value / 10000000 / 10.0);
        }
    }

    /**
     * Returns an empty string below 10 000, so a caller can append it unconditionally.
     */
    public static String getNumStringUnit(long value) {
        value = (value < 0) ? 0 : value;

        if (value < 10000) {
            return "";
        } else if (value < 10000000) {
            return "万";
        } else if (value < 100000000) {
            return "万";
        } else {
            return "亿";
        }
    }

    /**
     * Stores the bean and its zero-based position as view tags; handleClick and updateView read
     * them back and add 1. A null view or bean leaves any existing tags unchanged.
     */
    public static void putItemTag(View view, InformationBean info, int position) {
        if (view != null && info != null) {
            view.setTag(R.id.item_data, info);
            view.setTag(R.id.position, Integer.valueOf(position));
        }
    }

    /**
     * Both constructors set mSourceId before init, so the layout, listeners and image options
     * exist as soon as construction returns.
     */
    public InfoItemView(Context context, String sourceId) {
        super(context);
        mSourceId = sourceId;
        init(context);
    }

    public InfoItemView(Context context, AttributeSet attrs, String sourceId) {
        super(context, attrs);
        mSourceId = sourceId;
        init(context);
    }

    /**
     * Runs from this class's constructor, before any subclass field initializers, so a subclass's
     * getLayoutId and getTitleViewId must not depend on its own instance fields.
     */
    protected void init(Context context) {
        setOrientation(VERTICAL);

        mContext = context;
        // A layout id of 0 skips inflation, and the view stays an empty vertical LinearLayout.
        int layoutId = getLayoutId();

        if (layoutId != 0) {
            LayoutInflater.from(mContext).inflate(layoutId, this, true);
        }

        // mItemClickListener is already set here, because this class's field initializers run
        // after super() and before the constructor body that calls init.
        setOnClickListener(mItemClickListener);

        // Each ratio gets its own options: the original source data is cached on disk, loading
        // runs at high priority, and the same default drawable for that ratio is used as
        // placeholder and error image.
        mRequestOptions = new RequestOptions();
        Drawable mDefaultAvatar = getContext().getResources().getDrawable(R.drawable.cg_default_3x4);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
        mRequestOptions.error(mDefaultAvatar).placeholder(mDefaultAvatar);

        m916RequestOptions = new RequestOptions();
        Drawable mDefaultAvatar916 = getContext().getResources().getDrawable(R.drawable.cg_default_9x16);
        m916RequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
        m916RequestOptions.error(mDefaultAvatar916).placeholder(mDefaultAvatar916);

        m11RequestOptions = new RequestOptions();
        Drawable mDefaultAvatar11 = getContext().getResources().getDrawable(R.drawable.cg_default_1x1);
        m11RequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
        m11RequestOptions.error(mDefaultAvatar11).placeholder(mDefaultAvatar11);

        m43RequestOptions = new RequestOptions();
        Drawable mDefaultAvatar43 = getContext().getResources().getDrawable(R.drawable.cg_default_4x3);
        m43RequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
        m43RequestOptions.error(mDefaultAvatar43).placeholder(mDefaultAvatar43);

        m169RequestOptions = new RequestOptions();
        Drawable mDefaultAvatar169 = getContext().getResources().getDrawable(R.drawable.cg_default_16x9);
        m169RequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH);
        m169RequestOptions.error(mDefaultAvatar169).placeholder(mDefaultAvatar169);
    }

    /**
     * Must run after construction, because it looks up child views in the inflated layout, and
     * before updateView, which relies on mWrapper and the time/comment view created here. The
     * wrapper and its channel must be non-null.
     */
    public void initView(InfoWrapper wrapper) {
        mWrapper = wrapper;

        int titleViewId = getTitleViewId();
        if (titleViewId != 0) {
            mTvCommonTitle = (TextView) findViewById(titleViewId);
        }

        initTimeAndCommentFrame();

        // Only channels with buttonType 1 get the long-press popup whose single action cancels a
        // collection; for all others the listener is cleared.
        if (mWrapper.channel.buttonType == 1) {
            setOnLongClickListener(mOnLongClickListener);
        } else {
            setOnLongClickListener(null);
        }
    }

    // 时间与赞评
    protected void initTimeAndCommentFrame() {
        // The default id is 0, so nothing is created unless a subclass names a container in its
        // layout.
        int timeAndCommentViewId = getStubViewId();
        if (timeAndCommentViewId == 0) {
            return;
        }

        View tmpView = findViewById(timeAndCommentViewId);

        if (tmpView instanceof ViewGroup) {
            mTimeAndCommentView = new TimeAndCommentView(mContext);
            mTimeAndCommentView.initView(mWrapper);
            ViewGroup parent = (ViewGroup) tmpView;
            // The container is emptied first, so calling initView again replaces the time/comment
            // view instead of adding a second one.
            parent.removeAllViews();
            parent.addView(mTimeAndCommentView);
        }
    }

    /**
     * True only when a wrapper is bound and it carries a more-actions callback.
     */
    protected boolean hasMoreActionCallback() {
        return mWrapper != null && mWrapper.infoMoreCallback != null;
    }

    /**
     * 是否可以展示不感兴趣
     * @return true 显示 false 不显示
     */
    protected boolean canShowDislike() {
        // An empty source id allows the dislike action; otherwise it is allowed only for the three
        // listed source ids or when a subclass reports a self info page.
        if (TextUtils.isEmpty(mSourceId))
            return true;

        if (TextUtils.equals(mSourceId, Long.toString(110002L)) // 推荐列表
                || TextUtils.equals(mSourceId, Long.toString(101001L)) // 关注列表
                || TextUtils.equals(mSourceId, Long.toString(115004L))
        ) {
            return true;
        }

        if (isSelfInfoPage())
            return true;

        return false;
    }

    /**
     * Intercepts only VIP types 1, 2 or 3 whose freeTime is exactly 0; any other freeTime, a
     * different VIP type or a null bean lets the item through.
     */
    protected boolean isVipIntercept(InformationBean info) {
        if (info == null)
            return false;

        // 免费时间大于0时，不拦截
        if ((info.vipType == 1 || info.vipType == 2 || info.vipType == 3) && info.freeTime == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses return the id of a ViewGroup in their layout to receive a TimeAndCommentView; a
     * view that is not a ViewGroup is ignored.
     */
    protected int getStubViewId() {
        return 0;
    }

    // 样式ID
    protected abstract int getLayoutId();

    // 标题ID
    protected abstract int getTitleViewId();

    /**
     * Decides by comparing the channel name to a string resource, so the result follows the
     * current locale's text for that resource and is false while no wrapper or channel is bound.
     * isFollowList works the same way.
     */
    public boolean isRecommendList() {
        if (mWrapper != null && mWrapper.channel != null) {
            return TextUtils.equals(mWrapper.channel.channelName, getContext().getResources().getString(
                    R.string.info_recom_page_title));
        }

        return false;
    }

    public boolean isFollowList() {
        if (mWrapper != null && mWrapper.channel != null) {
            return TextUtils.equals(mWrapper.channel.channelName, getContext().getResources().getString(
                    R.string.info_follow_page_title));
        }

        return false;
    }

    protected boolean isSelfInfoPage() {
        return false;
    }

    // 更新样式
    public void updateView(InfoItem infoItem) {
        Log.d("devlog123", "updateView:" + getClass());
        mInfoItem = infoItem;
        if (mInfoItem != null && mInfoItem.info != null) {
            // Marks the bean as shown on every bind, whether or not it was already marked.
            mInfoItem.info.f_showed = 1;

            final Object pos = getTag(R.id.position);
            // Reads the position from this view's own tags, so putItemTag must have been called on
            // this view for itemPosition to be non-zero.
            itemPosition = (pos instanceof Integer) ? (Integer) pos + 1 : 0;
        }
        updateTitle();

        // The time/comment view exists only if initView found a stub container; it receives the
        // bean each time an item is bound.
        if (mTimeAndCommentView != null && infoItem != null) {
            mTimeAndCommentView.updateView(mInfoItem.info);
        }

        updateAuthorView();
    }

    /**
     * Sends an un-pin request with isTop 0; on success it stores 0 as the pinned feed id, which
     * FeedHomeTopManager then holds in place of the previous id.
     */
    private void cancelHomeTop() {
        TopUserMoment.Request request = new TopUserMoment.Request();
        request.isTop = 0;
        DataApiService.INSTANCE.createApi(GameHelperApi.class).topUserMoment(request)
                .enqueue(new NetCallback<TopUserMoment.Response>() {
                    @Override
                    public void onFail(int errCode) {
                        TGTToast.showToast("操作失败");
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<TopUserMoment.Response> result) {
                        TGTToast.showToast("已取消置顶");
                        FeedHomeTopManager.INSTANCE.saveHomeTopFeedId(0L);
                    }
                });
    }

    /**
     * When FeedHomeTopManager already holds a pinned item, a replacement dialog is shown;
     * otherwise the pin request is sent at once.
     */
    private void setHomeTop() {
        if (FeedHomeTopManager.INSTANCE.hasTopInfo()) {
            showSetTopConfirmDialog();
        } else {
            turelySetHomeTop();
        }
    }

    /**
     * Shows a centered dialog with cancel and confirm buttons asking whether the pinned item
     * should be replaced; show2 puts it on screen.
     */
    private void showSetTopConfirmDialog() {
        final DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("取消", "确认", null, view -> {
        });

        final CommonCenterDialog.CenterDialogBuilder dialogBuilder = new CommonCenterDialog.CenterDialogBuilder(mContext);
        dialogBuilder.setTitle("置顶动态");
        dialogBuilder.setDesc("当前已存在置顶资讯，是否替换？");
        dialogBuilder.setBtnConfig(doubleButtonConfig);

        dialogBuilder.show2();
    }

    /**
     * Sends a pin request with isTop 1 and, on success, stores the pinned id so FeedHomeTopManager
     * can answer isHomeTopInfo for later menus.
     */
    private void turelySetHomeTop() {
        // mInfoItem and its info must be non-null here; the id is captured before the asynchronous
        // call.
        final long infoId = mInfoItem.info.f_infoId;
        TopUserMoment.Request request = new TopUserMoment.Request();
        request.isTop = 1;
        DataApiService.INSTANCE.createApi(GameHelperApi.class).topUserMoment(request)
                .enqueue(new NetCallback<TopUserMoment.Response>() {
                    @Override
                    public void onFail(int errCode) {
                        TGTToast.showToast("操作失败");
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<TopUserMoment.Response> result) {
                        TGTToast.showToast("置顶成功");
                        // The id was read when the request was sent, from the item this view held
                        // at that moment.
                        FeedHomeTopManager.INSTANCE.saveHomeTopFeedId(infoId);
                    }
                });
    }

    /**
     * Builds a one-item operation menu on the user's own page; the label comes from
     * FeedHomeTopManager for this item id.
     */
    protected void handleSelfPageMoreClick() {
        ArrayList<OperationDialog.OperationItem> items = new ArrayList<>();
        OperationDialog.OperationItem setTopItem = new OperationDialog.OperationItem(OperationDialog.TYPE.SETTOP);
        setTopItem.label = FeedHomeTopManager.INSTANCE.getInfoOperDesc(mInfoItem.info.f_infoId);
        setTopItem.iconRes = R.drawable.cg_social_totop;
        items.add(setTopItem);
        new OperationDialog(mContext).showOperationDialog(items, new OperationDialog.OperationListener() {
            @Override
            public void onOperate(OperationDialog.OperationItem item) {
                // Pinned state is checked again when the option is picked, so the choice between
                // pinning and un-pinning reflects the state at that moment, not when the menu
                // opened.
                if (item != null && item.type == OperationDialog.TYPE.SETTOP) {
                    // 已置顶则取消，否则置顶
                    if (FeedHomeTopManager.INSTANCE.isHomeTopInfo(mInfoItem.info.f_infoId)) {
                        cancelHomeTop();
                    } else {
                        setHomeTop();
                    }
                }
            }
        });
    }

    /**
     * Reads the bean and position from the clicked view's tags rather than from mInfoItem, so any
     * view given this listener needs putItemTag first. Without a bean nothing happens and nothing
     * is reported.
     */
    protected void handleClick(View view) {
        // Tags store a zero-based index; the reported position is one-based, and 0 when no Integer
        // tag is present.
        final Object pos = view.getTag(R.id.position);
        final int infoPosition = (pos instanceof Integer) ? (Integer) pos + 1 : 0;
        InformationBean info = (InformationBean) view.getTag(R.id.item_data);

        if (info != null) {
            // Items of type 16, 18, 26 or 40 are not opened here and produce no visit record,
            // event or click report.
            if (info.f_type == 16
                    || info.f_type == 18
                    || info.f_type == 26
                    || info.f_type == 40) {
                return;
            }

            // The visit is recorded only for items opened through a button or a redirect, and only
            // when the id is neither 0 nor -1.
            boolean isRedirectField = (!TextUtils.isEmpty(info.f_buttonInfo) || info.f_isRedirect);

            handleInfoItemClick(mContext, info, mWrapper, mSourceId, infoPosition);

            if (isRedirectField && info.f_infoId != -1L && info.f_infoId != 0) {
                InfoUtil.reportInfoVisited(info.f_infoId);
            }

            EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);

            // 上报
            reportClick(infoPosition);
        }
    }

    /**
     * Picks exactly one target in priority order: a non-empty button config, then a redirect web
     * page, then the video list when f_isVideo is 1, and otherwise the detail page.
     */
    public static void handleInfoItemClick(Context context, InformationBean infoRaw, InfoWrapper wrapper,
            String sourceId, int infoPosition) {
        // HomePageFunction is built from the raw button string, and ButtonHandler decides where it
        // leads.
        if (!TextUtils.isEmpty(infoRaw.f_buttonInfo)) {
            ButtonHandler.handleButtonClick(context, new HomePageFunction(infoRaw.f_buttonInfo));
        } else if (infoRaw.f_isRedirect) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("key_webview_title", context.getString(R.string.information_detail_title));
            intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
            intent.putExtra("icon", infoRaw.f_icon);
            intent.putExtra("summary", infoRaw.f_subTitle);
            intent.putExtra("infoId", infoRaw.f_infoId);
            intent.putExtra("title", infoRaw.f_title);
            intent.putExtra("url", TGTUtils.getRealUrl(infoRaw.f_redirectAddr));
            intent.putExtra("isBack", true);
            intent.putExtra("infoType", infoRaw.f_type);

            // The resolved URL is placed in either "open_url" or "key_open_url_with_role",
            // depending on f_urlType.
            String urlStr = TGTUtils.getRealUrl(infoRaw.f_redirectAddr);
            intent.putExtra("game_ID", 20004);

            // URL type 1 and any unlisted type open the URL as given; types 2 and 3 need the
            // role-aware URL key and an extra flag.
            switch (infoRaw.f_urlType) {
                case 1:
                    intent.putExtra("open_url", urlStr);
                    break;
                case 2:
                case 3:
                    // When checkAuthAndRole(true) returns true, the method returns without
                    // starting the web view.
                    if (GameAuthChecker.checkAuthAndRole(true)) {
                        return;
                    } else {
                        intent.putExtra("key_open_url_with_role", urlStr);
                        intent.putExtra("needToAddParamForNormal", true);
                    }
                    break;
                default:
                    intent.putExtra("open_url", urlStr);
                    break;
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it Android refuses the start.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (infoRaw.f_isVideo == 1) {
            // The bean itself is modified with the wrapper's tag string and the click position
            // before it is passed to the video list.
            infoRaw.tagId = wrapper.tagString;
            infoRaw.infoPosition = infoPosition;
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, infoRaw, wrapper.sourceType, false, false, wrapper.entryPoint, sourceId, 1);
        } else {
            // The detail page receives the channel id and positions, the event and module ids and
            // the source type from the wrapper; wrapper.channel must be non-null.
            Bundle data = new Bundle();
            data.putLong("information_detail_type", wrapper.channel.channelId);
            data.putInt("KEY_INFORMATION_CHANNEL", wrapper.channelPos);
            data.putInt("KEY_INFORMATION_SUB_CHANNEL", wrapper.subChannelPos);
            data.putInt("eventId", wrapper.eventId);
            data.putInt("modId", wrapper.modId);
            data.putInt("sourceType", wrapper.sourceType);
            PGProtocol.getInfoFeedsProtocol().launch(context, infoRaw, data, sourceId);
        }
    }

    /**
     * 点击上报
     */
    protected void reportClick() {
        // Only the first matching branch reports, checked in this order: oasis, recommend list,
        // follow list, then source type 8, 12 or 27, then page 103008; anything else sends
        // nothing. mWrapper must be non-null because isOasis is read first.
        if (mWrapper.isOasis) {
            Map<String, String> params = getReportMap();
            params.put("ext2", "10");
            DataReportManager.reportModuleLogData(115005, 200054, 2, 15, 35, params);
        } else if (isRecommendList()) {
            Map<String, String> params = getRecommendMap();
            if (mInfoItem != null && mInfoItem.info != null) {
                FeedItem feedItem = mInfoItem.info.feedItem;
                params.put("ext5", feedItem != null ? Long.toString(feedItem.f_feedId) : mInfoItem.info.f_docid);
                params.put("ext10", mInfoItem.info.f_isTop == 1 ? "1" : "0");
            }
            DataReportManager.reportModuleLogData(110002, 200054, 2, 1, 35, getReportMap(), params);
        } else if (isFollowList()) {
            Map<String, String> params = getReportMap();
            if (mInfoItem != null && mInfoItem.info != null) {
                FeedItem feedItem = mInfoItem.info.feedItem;
                if (feedItem != null) {
                    // Follow state is looked up asynchronously; type is 1 for a followed author, 2
                    // for special focus, and 0 otherwise, and the report is sent from the
                    // callback.
                    FollowManager.getInstance().isFollow(feedItem.f_userId, (userId, isFollowed) -> {
                        if (isFollowed) {
                            params.put("type", "1");
                        } else if (feedItem.specialFocus || feedItem.specialConcern == 1) {
                            params.put("type", "2");
                        } else {
                            params.put("type", "0");
                        }

                        DataReportManager.reportModuleLogData(101001, 200054, 2, 1, 35, params);
                    });
                    // Returning here stops the fallback report below from also being sent for the
                    // same click.
                    return;
                }
            }
            // Without a feed item the report assumes type 1.
            params.put("type", "1");
            DataReportManager.reportModuleLogData(101001, 200054, 2, 1, 35, params);
        } else if (mWrapper != null && mWrapper.sourceType == 8) {
            DataReportManager.reportModuleLogData(105001, 200054, 2, 5, 35, getReportMap(),
                    FriendReportHelper.buildFriendParams(false, mWrapper.friendUserId));
        } else if (mWrapper != null && mWrapper.sourceType == 12) {
            Map<String, String> params = getReportMap();
            params.put("ext1", mWrapper.collectionType);

            // Items backed by a feed with a positive feed id report 3 in this slot, and all others
            // report 1; reportAvatarClick and reportPV use the same rule.
            int adpType =
                    mInfoItem != null && mInfoItem.info != null && mInfoItem.info.feedItem != null && mInfoItem.info.feedItem.f_feedId > 0
                            ? 3 : 1;

            DataReportManager.reportModuleLogData(105003, 200054, 2, adpType, 35, params);
        } else if (mWrapper != null && mWrapper.sourceType == 27) {
            Map<String, String> params = InfoBundleReportUtil.buildInfoParams(mInfoItem.info);
            params.putAll(FriendReportHelper.buildFriendParams(false, mWrapper.friendUserId));
            DataReportManager.reportModuleLogData(101039, 200054, 2, 1, 35, params);
        } else if (mWrapper != null && mWrapper.pageId == 103008) {
            Map<String, String> params = getReportMap();
            if (mWrapper.topicId != 0)
                params.put("ext10", String.valueOf(mWrapper.topicId));

            int location = 3;// 话题详情自己添加
            DataReportManager.reportModuleLogData(mWrapper.pageId, 200054, 2,
                    location, 35, params);
        }
    }

    /**
     * 点击上报
     */
    protected void reportClick(int position) {
        // The variant handleClick calls. It differs from reportClick(): the follow list sends the
        // plain report map without a type lookup, source type 8 overrides "location" with the
        // given position, and source type 27 has no branch.
        if (mWrapper.isOasis) {
            Map<String, String> params = getReportMap();
            params.put("ext2", "10");
            DataReportManager.reportModuleLogData(115005, 200054,
                    2, 15, 35, params);
        } else if (isRecommendList()) {
            Map<String, String> params = getRecommendMap();
            if (mInfoItem != null && mInfoItem.info != null) {
                FeedItem feedItem = mInfoItem.info.feedItem;
                params.put("ext5", feedItem != null ? Long.toString(feedItem.f_feedId) : mInfoItem.info.f_docid);
                params.put("ext10", mInfoItem.info.f_isTop == 1 ? "1" : "0");
            }
            DataReportManager.reportModuleLogData(110002, 200054, 2, 1, 35, getReportMap(), params);
        } else if(isFollowList()) {
            DataReportManager.reportModuleLogData(101001, 200054, 2, 1, 35, getReportMap());
        } else if (mWrapper != null && mWrapper.sourceType == 8) {
            Map<String, String> params = getReportMap();
            // Replaces the location taken from mInfoItem.position with the one-based position read
            // from the clicked view's tag.
            params.put("location", String.valueOf(position));
            DataReportManager.reportModuleLogData(105001, 200054,
                    2, 5, 35, params, FriendReportHelper.buildFriendParams(false, mWrapper.friendUserId));
        } else if (mWrapper != null && mWrapper.sourceType == 12) {
            Map<String, String> params = getReportMap();
            params.put("ext1", mWrapper.collectionType);

            int adpType =
                    mInfoItem != null && mInfoItem.info != null && mInfoItem.info.feedItem != null && mInfoItem.info.feedItem.f_feedId > 0
                            ? 3 : 1;

            DataReportManager.reportModuleLogData(105003, 200054, 2,
                    adpType, 35, params);
        } else if (mWrapper != null && mWrapper.pageId == 103008) {
            Map<String, String> params = getReportMap();
            if (mWrapper.topicId != 0)
                params.put("ext10", String.valueOf(mWrapper.topicId));

            int location = 3;// 话题详情自己添加
            DataReportManager.reportModuleLogData(mWrapper.pageId, 200054, 2,
                    location, 35, params);
        }
    }

    /**
     * Only the collection source, type 12, reports avatar clicks; every other list ignores them.
     */
    protected void reportAvatarClick() {
        if (mWrapper != null && mWrapper.sourceType == 12) {
            int location =
                    mInfoItem != null && mInfoItem.info != null && mInfoItem.info.feedItem != null && mInfoItem.info.feedItem.f_feedId > 0
                            ? 3 : 1;
            Map<String, String> params = getReportMap();
            params.put("ext1", mWrapper.collectionType);
            DataReportManager.reportModuleLogData(105003, 200116, 2,
                    location, 33, params);
        }
    }

    /**
     * Exposure report: the vote exposure is sent first, and then at most one page exposure is
     * chosen by the same list checks as the click reports, without the oasis and topic-page
     * branches.
     */
    public void reportPV() {
        reportVote();

        if (isRecommendList()) {
            Map<String, String> params = getRecommendMap();
            if (mInfoItem != null && mInfoItem.info != null) {
                FeedItem feedItem = mInfoItem.info.feedItem;
                params.put("ext5", feedItem != null ? Long.toString(feedItem.f_feedId) : mInfoItem.info.f_docid);
                params.put("ext10", mInfoItem.info.f_isTop == 1 ? "1" : "0");

                // The voucher JSON is read twice, once for the debug log and once for the
                // "dataVocuherInfo" parameter, which is set to an empty string when the bean has
                // no voucher.
                if (!TextUtils.isEmpty(getReportDataVoucher(mInfoItem.info))) {
                    TLog.d("DataReportManager", "资讯 " + mInfoItem.info.f_title);
                }

                params.put("dataVocuherInfo", getReportDataVoucher(mInfoItem.info));
            }
            DataReportManager.reportModuleLogData(110002, 300003,
                    3, 1, 25, getReportMap(), params);
        } else if (isFollowList()) {
            Map<String, String> params = getReportMap();
            if (mInfoItem != null && mInfoItem.info != null) {
                FeedItem feedItem = mInfoItem.info.feedItem;
                if (feedItem != null) {
                    FollowManager.getInstance().isFollow(feedItem.f_userId, (userId, isFollowed) -> {
                        if (isFollowed) {
                            params.put("type", "1");
                        } else if (feedItem.specialFocus || feedItem.specialConcern == 1) {
                            params.put("type", "2");
                        } else {
                            params.put("type", "0");
                        }

                        DataReportManager.reportModuleLogData(101001, 300003, 3, 1, 25, params);
                    });
                    return;
                }
            }
            params.put("type", "1");
            DataReportManager.reportModuleLogData(101001, 300003, 3, 1, 25, params);
        } else if (mWrapper != null && mWrapper.sourceType == 8) {
            DataReportManager.reportModuleLogData(105001, 300003,
                    3, 5, 25, getReportMap());
        } else if (mWrapper != null && mWrapper.sourceType == 12) {
            int location =
                    mInfoItem != null && mInfoItem.info != null && mInfoItem.info.feedItem != null && mInfoItem.info.feedItem.f_feedId > 0
                            ? 3 : 1;

            Map<String, String> params = getReportMap();
            params.put("ext1", mWrapper.collectionType);
            DataReportManager.reportModuleLogData(105003, 300003, 3,
                    location, 25, params);
        } else if (mWrapper != null && mWrapper.sourceType == 27) {
            Map<String, String> params = InfoBundleReportUtil.buildInfoParams(mInfoItem.info);
            params.putAll(FriendReportHelper.buildFriendParams(false, mWrapper.friendUserId));
            DataReportManager.reportModuleLogData(101039, 300003,
                    3, 1, 25, params);
        }
    }

    /**
     * mInfoItem must be non-null here. Vote exposure is sent only when the vote has not expired,
     * and only for the recommend list, the follow list or the collection source.
     */
    protected void reportVote() {
        if (mInfoItem.info != null && !VoteUtil.isVoteExpire(mInfoItem.info.voteInfo)) {
            if (isRecommendList()) {
                DataReportManager.reportModuleLogData(110002,
                        300039, 3, 1, 25,
                        InformationBean.getVoteReportMap(mInfoItem.info));
            } else if (isFollowList()) {
                DataReportManager.reportModuleLogData(101001,
                        300039, 3, 1, 25,
                        InformationBean.getVoteReportMap(mInfoItem.info));
            } else if (mWrapper != null && mWrapper.sourceType == 12) {
                Map<String, String> params = InformationBean.getVoteReportMap(mInfoItem.info);
                params.put("ext1", mWrapper.collectionType);
                DataReportManager.reportModuleLogData(105003,
                        300039, 3, 1, 25, params);
            }
        }
    }

    /**
     * Delegates to ReportUtil with the bound bean; mInfoItem must be non-null.
     */
    protected Map<String, String> getRecommendMap() {
        return ReportUtil.getInfoRecommendMap(mInfoItem.info);
    }

    /**
     * Returns an empty mutable map when nothing is bound, so callers can add keys without a null
     * check; otherwise the location is the item's zero-based position plus 1.
     */
    protected Map<String, String> getReportMap() {
        Map<String, String> params = new HashMap<String, String>();
        if (mInfoItem != null && mInfoItem.info != null) {
            params = getReportMap(mInfoItem.position + 1, mInfoItem.info);
        }
        return params;
    }

    /**
     * Builds the common report fields: location, content category ext2, media kind ext3, info id
     * ext4 (only for category 1), doc id ext5 and user id ext6. A null bean gives an empty map.
     */
    protected Map<String, String> getReportMap(int position, InformationBean info) {
        Map<String, String> params = new HashMap<String, String>();
        if (info == null) {
            return params;
        }

        params.put("location", String.valueOf(position));

        int ext2 = 0;
        // ext3 is "video" for types 1 and 14, and also for types 0 and 36 when f_isVideo is 1;
        // otherwise it is "multi pic". Type 0 with f_isVideo 0 therefore reports "multi pic".
        String ext3 = (info.f_type == 14 || info.f_type == 1)
                ? "video" : "multi pic";
        ext3 = (info.f_type == 0 && info.f_isVideo == 1) ? "video" : ext3;
        ext3 = (info.f_type == 36 && info.f_isVideo == 1) ? "video" : ext3;

        // Type 35 takes its media kind from the feed item when one exists; without one it keeps
        // "multi pic".
        if (info.f_type == 35) {
            ext3 = info.feedItem != null ? info.feedItem.reportFeedType() : ext3;
        }

        // Types not listed leave ext2 at 0. For example, type 35 gives ext2 2, and types 0, 1, 14,
        // 33 and 36 give 1.
        switch (info.f_type) {
            case 0:
            case 1:
                ext2 = 1;
                break;
            case 9:
                ext2 = 4;
                break;
            case 13:
            case 18:
                ext2 = 4;
                break;
            case 14:
                ext2 = 1;
                break;
            case 15:
                ext2 = 6;
                break;
            case 16:
                ext2 = 2;
                break;
            case 17:
                ext2 = 5;
                break;
            case 21:
                ext2 = 8;
                break;
            case 23:
            case 24:
                ext2 = 3;
                break;
            case 33:
                ext2 = 1;
                break;
            case 35:
                ext2 = 2;
                break;
            case 36:
                ext2 = 1;
                break;
        }

        params.put("ext2", String.valueOf(ext2));
        params.put("ext3", ext3);

        // Only category 1 items carry the info id; for example, type 0 with a video gives
        // location, ext2 "1", ext3 "video" and ext4 set to the id.
        if (ext2 == 1) {
            params.put("ext4", String.valueOf(info.f_infoId));
        }

        params.put("ext5", info.f_docid);
        params.put("ext6", String.valueOf(info.userId));

        return params;
    }

    /**
     * A like reports 200055 and an unlike 200056, only on the follow list or the topic detail
     * page.
     */
    protected void reportLikeClick(boolean isLiked) {
        if (isFollowList()) {
            DataReportManager.reportModuleLogData(101001,
                    isLiked ? 200055 : 200056, 2, 1, 22,
                    getReportMap());
        } else if (mWrapper.pageId == 103008) {
            Map<String, String> params = getReportMap();
            if (mWrapper.topicId != 0)
                params.put("ext10", String.valueOf(mWrapper.topicId));

            int location = 3;// 话题详情自己添加
            int eventId = isLiked ? 200055 : 200056;
            DataReportManager.reportModuleLogData(mWrapper.pageId, eventId, 2,
                    location, 22, params);
        }
    }

    /**
     * Comment clicks are reported only for the follow list, the collection source or the topic
     * detail page, with the same priority as the other reports.
     */
    protected void reportCommentClick() {
        if (isFollowList()) {
            DataReportManager.reportModuleLogData(101001, 200102, 2, 1, 22,
                    getReportMap());
        } else if (mWrapper != null && mWrapper.sourceType == 12) {
            DataReportManager.reportModuleLogData(105003, 200102, 2, 1, 22,
                    getReportMap());
        } else if (mWrapper != null && mWrapper.pageId == 103008) {
            Map<String, String> params = getReportMap();
            if (mWrapper.topicId != 0)
                params.put("ext10", String.valueOf(mWrapper.topicId));

            DataReportManager.reportModuleLogData(mWrapper.pageId, 200102, 2, 3,
                    22, params);
        }

    }

    /**
     * Collecting reports 200098 and un-collecting 200099, using the same three list checks as
     * reportCommentClick.
     */
    protected void reportCollectClick(boolean isCollect) {
        if (isFollowList()) {
            DataReportManager.reportModuleLogData(101001,
                    isCollect ? 200098 : 200099, 2, 1, 22,
                    getReportMap());
        } else if (mWrapper != null && mWrapper.sourceType == 12) {
            DataReportManager.reportModuleLogData(105003,
                    isCollect ? 200098 : 200099, 2, 1, 22,
                    getReportMap());
        } else if (mWrapper != null && mWrapper.pageId == 103008) {
            Map<String, String> params = getReportMap();
            if (mWrapper.topicId != 0)
                params.put("ext10", String.valueOf(mWrapper.topicId));

            DataReportManager.reportModuleLogData(mWrapper.pageId, isCollect ? 200098 : 200099, 2, 3,
                    22, params);
        }
    }

    public InfoItem getData() {
        return mInfoItem;
    }

    /**
     * 为标题追加投票标签
     */
    private void appendCommentVoteTag(SpannableStringBuilder ssb, InformationBean info) {
        // The "_" is a one-character placeholder that the image span replaces, so the badge
        // occupies exactly one character of the text.
        if (info != null && info.voteInfo != null) {
            ssb.append("_");
            Drawable voteDrawable;
            if (VoteUtil.isVoteExpire(info.voteInfo)) {
                voteDrawable = mContext.getResources().getDrawable(R.drawable.cg_badge_vote_expire);
            } else {
                voteDrawable = mContext.getResources().getDrawable(R.drawable.cg_badge_vote);
            }
            // The badge is drawn 42 dp wide, from 1 dp above the baseline box to 15 dp down; the
            // expired and active badges use the same bounds.
            voteDrawable.setBounds(0, -DeviceUtils.dp2px(getContext(), 1.0F), DeviceUtils.dp2px(getContext(), 42.0F),
                    DeviceUtils.dp2px(getContext(), 15.0F));
            int length = ssb.length();
            ssb.setSpan(new CenterImageSpan(voteDrawable), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 为标题拼接类型标签、评论抽奖标签、投票标签与话题
     */
    protected void appendCommentLottery(TextView view, InformationBean info) {
        if (info != null) {
            String title = info.f_title;
        }
        // Builds the title in the order type tag, lottery gift badge, vote badge, title text, then
        // topic spans. info must be non-null, because its fields are read below without a check.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean hasTypeTag;
        // The tag text is followed by a space, and the rounded background covers characters 0 to 2
        // only; for "动态 " that is exactly the two tag characters.
        if (!TextUtils.isEmpty(info.typeTag)) {
            RoundedBackgroundSpan.Options options = new RoundedBackgroundSpan.Options()
                    .setCornerRadius(DeviceUtils.dp2px(mContext, 2.0F)).setBtPadding(DeviceUtils.dp2px(mContext, 2.0F))
                    .setLrPadding(DeviceUtils.dp2px(mContext, 4.0F))
                    .setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.t7));
            ssb.append(info.typeTag + " ");
            // The tag "动态" is drawn in orange, and every other tag text in green.
            if (TextUtils.equals("动态", info.typeTag)) {
                options.setBackgroundColor(getContext().getResources().getColor(R.color.CgOrange_A20))
                        .setTextColor(getContext().getResources().getColor(R.color.CgOrange_600))
                        .setBorderColor(getContext().getResources().getColor(R.color.CgOrange_600));
            } else {
                options.setBackgroundColor(getContext().getResources().getColor(R.color.CgGreen_A20))
                        .setTextColor(getContext().getResources().getColor(R.color.CgGreen_600))
                        .setBorderColor(getContext().getResources().getColor(R.color.CgGreen_600));
            }
            ssb.setSpan(new RoundedBackgroundSpan(options), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hasTypeTag = true;
        } else {
            hasTypeTag = false;
        }

        CommentLottery commentLottery = info.commentLottery;
        // The gift badge appears only when a lottery exists and CommentLottery reports it within
        // its validity period.
        boolean hasLottery = commentLottery != null && commentLottery.isValidityPeriod();
        if (hasLottery) {
            if (hasTypeTag) {
                ssb.append("_");
                Drawable giftDrawable = mContext.getResources().getDrawable(R.drawable.cg_badge_gift);
                giftDrawable.setBounds(0, -DeviceUtils.dp2px(getContext(), 1.0F), DeviceUtils.dp2px(getContext(), 42.0F),
                        DeviceUtils.dp2px(getContext(), 15.0F));
                // The gift image replaces the "_" just appended after the tag and its space.
                int giftEnd = ssb.length();
                ssb.setSpan(new CenterImageSpan(giftDrawable), giftEnd - 1, giftEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                appendCommentVoteTag(ssb, info);
                ssb.append(info.f_title);
                addTopic(ssb, info);
                view.setText(ssb);
            } else {
                // With no type tag the gift placeholder is the first character, so its span is
                // fixed at 0 to 1.
                SpannableStringBuilder lotterySsb = new SpannableStringBuilder();
                lotterySsb.append("_");
                Drawable giftDrawable = mContext.getResources().getDrawable(R.drawable.cg_badge_gift);
                giftDrawable.setBounds(0, -DeviceUtils.dp2px(getContext(), 1.0F), DeviceUtils.dp2px(getContext(), 42.0F),
                        DeviceUtils.dp2px(getContext(), 15.0F));
                lotterySsb.setSpan(new CenterImageSpan(giftDrawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                appendCommentVoteTag(lotterySsb, info);
                lotterySsb.append(info.f_title);
                addTopic(lotterySsb, info);
                view.setText(lotterySsb);
            }
        } else if (hasTypeTag) {
            appendCommentVoteTag(ssb, info);
            ssb.append(info.f_title);
            addTopic(ssb, info);
            view.setText(ssb);
        } else {
            SpannableStringBuilder titleSsb = new SpannableStringBuilder();
            appendCommentVoteTag(titleSsb, info);
            titleSsb.append(info.f_title);
            addTopic(titleSsb, info);
            view.setText(titleSsb);
        }
    }

    /**
     * sTopicInfo must be non-null; an empty list leaves the text unchanged.
     */
    protected void addTopic(SpannableStringBuilder ssb, InformationBean info) {
        if (info.sTopicInfo.isEmpty()) {
            return;
        }

        // Spans do not change the text, so one snapshot of the string serves every search; each
        // "#" plus topic title is matched wherever it occurs.
        String topicTemp = ssb.toString();
        for (InfoTopicBean topicInfoBean : info.sTopicInfo) {
            String topicText = "#" + topicInfoBean.getTitle();
            int startPosition = topicTemp.indexOf(topicText);
            while (startPosition != -1) {
                int endPosition = startPosition + topicText.length();
                ssb.setSpan(new InfoTopicSpan(mContext, topicInfoBean, info, mWrapper.pageId),
                        startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes at the end of the previous match, so every non-overlapping
                // occurrence gets its own span; "看#攻略和#攻略" with topic 攻略 gets two spans.
                startPosition = topicTemp.indexOf(topicText, endPosition);
            }
        }
    }


    protected void updateTitle() {
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        final InformationBean info = mInfoItem.info;
        if (mTvCommonTitle != null) {
            // Shows the plain title with no tags or topic spans; appendCommentLottery builds the
            // decorated title when it is needed.
            SpannableString ssb = new SpannableString(info.f_title);
            mTvCommonTitle.setText(ssb);
        }

    }

    /**
     * 将固定值的字符串染成其他色
     */
    public void updateTitleKeyColor(int color, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        TextView mTextView = mTvCommonTitle;

        if (mTextView != null) {
            String text = mTextView.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // Rebuilt from the plain text of the title view, so image, background and topic spans
            // already on the title are not carried into the new text.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Only the first occurrence of the key is coloured; if the key is absent, the title is
            // left as it was.
            int startPosition = text.indexOf(key);
            if (startPosition == -1) {
                return;
            }

            int endPosition = startPosition + key.length();
            ssb.setSpan(new ForegroundColorSpan(color), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTextView.setText(ssb);
        }
    }

    /**
     * 正在推荐相关插入样式展示
     */
    protected void updateAuthorView() {
        // The author description row is shown only for beans with f_isRcmd equal to 1, and it is
        // hidden, not removed, otherwise.
        boolean isShow = mInfoItem != null && mInfoItem.info != null && mInfoItem.info.f_isRcmd == 1;

        if (isShow) {
            if (mAuthorDescView == null) {
                mAuthorDescView = new AuthorDescView(mContext);
                mAuthorDescView.initView(mWrapper);
                // Inserted at index 0, so the row sits above the inflated layout in this vertical
                // LinearLayout.
                addView(mAuthorDescView, 0);
            }

            mAuthorDescView.setVisibility(VISIBLE);
            mAuthorDescView.updateView(mInfoItem.info);
        } else {
            if (mAuthorDescView != null)
                mAuthorDescView.setVisibility(GONE);
        }
    }

    /**
     * Set on this view in init and also returned by getOnClickListener, so other views can reuse
     * it; handleClick then reads the tags of whichever view was clicked.
     */
    protected OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    /** 长按点击监听器 **/
    protected OnLongClickListener mOnLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The bean comes from the pressed view's tag and can be null if putItemTag was never
            // called on it.
            final InformationBean info = (InformationBean) v.getTag(R.id.item_data);

            final MorePopWindow window = new MorePopWindow(mContext, R.layout.pop_single_function_layout);
            window.setViewText(R.id.funtion1, "取消收藏");

            window.setClickAction(R.id.funtion1, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cancel request goes to the wrapper's action callback with the tagged
                    // bean, and the popup closes whether or not a wrapper is bound.
                    if (mWrapper != null) {
                        // 取消收藏
                        mWrapper.infoActionCallback.onCollectionCancel(info);
                    }

                    window.dismiss();
                }
            });

            // A show event is posted after the popup appears and a dismiss event when it closes,
            // so listeners see them as a pair.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    EventCenter.getInstance().postEvent(EventId.ON_DISMISS_DEL_COLLECT_POPUP, null);
                }
            });

            window.showTopOrBottomCenter(v);
            EventCenter.getInstance().postEvent(EventId.ON_SHOW_DEL_COLLECT_POPUP, null);

            // Returning true consumes the long press, so the normal click is not delivered when
            // the finger lifts.
            return true;
        }
    };

    /**
     * Either value may be -1 to leave that setting unset, as described on the fields.
     */
    public void setCustomMargin(int customScreenMarginPx, int customItemGapPx) {
        mCustomScreenMarginPx = customScreenMarginPx;
        mCustomItemGapPx = customItemGapPx;
    }

    public View.OnClickListener getOnClickListener() {
        return mItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Returns the voucher JSON, or an empty string when the bean or its voucher is null.
     */
    private String getReportDataVoucher(InformationBean infoBean) {
        if (infoBean != null && infoBean.sDataVoucher != null) {
            return infoBean.sDataVoucher.jsonContent;
        }

        return "";
    }

}
