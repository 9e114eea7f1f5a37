/*
 * Abstract base for a rank author header. A subclass supplies the layout through getLayout, and
 * the shared views are found there. Binding a RankBean fills the name, rebuilds the certification
 * badge, shows or hides the follow button and adjusts the info block's left margin. A static table
 * maps certification codes to a label and a badge kind. Codes 101 to 105 are kind 1 and codes 201
 * to 203 are kind 2. Any other code gets an empty placeholder view and no margin. Follow and
 * unfollow clicks are reported with the bean from the latest bind.
 */
package com.tencent.gamehelper.ui.inforank.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.inforank.model.RankBean;
import com.tencent.gamehelper.ui.inforank.model.RedRankBean;
import com.tencent.gamehelper.ui.inforank.model.UserBean;
import com.tencent.gamehelper.view.commonheader.ComFollowView;

import java.util.HashMap;
import java.util.Map;

public abstract class RankUserView extends RelativeLayout {
    /**
     * Kind 1 entries get the brand-coloured person badge and kind 2 entries the orange official
     * badge. Lookup is by exact code, so a code missing from the table never gets a badge.
     */
    private static final HashMap<Integer, CertRole> CertRoleTypeMap = new HashMap<>();

    public TextView mNameText;
    public TextView mFansView;
    public ComFollowView mFollowBtn;

    public LinearLayout mCertLayout;
    /**
     * Zero is treated as no user, and the follow button is hidden.
     */
    public long mUserId;
    //认证达人
    static {
        CertRoleTypeMap.put(101, new CertRole(1, "选手"));
        CertRoleTypeMap.put(102, new CertRole(1, "主播"));
        CertRoleTypeMap.put(103, new CertRole(1, "解说"));
        CertRoleTypeMap.put(104, new CertRole(1, "作者"));
        CertRoleTypeMap.put(105, new CertRole(1, "创作者"));
        //认证官方基团
        CertRoleTypeMap.put(201, new CertRole(2, "官方"));
        CertRoleTypeMap.put(202, new CertRole(2, "战队"));
        CertRoleTypeMap.put(203, new CertRole(2, "媒体"));
    }
    public View mInfoLayout;

    private RankBean mBean;

    /**
     * Captured once from the inflated layout so updateView can restore it after a previous bind
     * set it to 0.
     */
    private int mInfoLeftMargin;

    public RankUserView(Context context) {
        this(context,null);
    }

    public RankUserView(Context context, AttributeSet attrs) {
        // Every constructor funnels into the three-argument one, which calls initView.
        this(context, attrs, -1);
    }

    public RankUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs while the superclass is still being built, so an override runs before the
        // subclass's own field initializers have been applied.
        initView();
    }

    /**
     * The returned layout must contain layout_info and layout_cert as ConstraintLayout children,
     * plus text_name, text_fans and follow_button, because initView looks them up by these ids and
     * casts the first two.
     */
    public abstract int getLayout();

    protected void initView() {
        // Inflating with this as the root attaches the layout directly under this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        mInfoLayout = findViewById(R.id.layout_info);
        mInfoLeftMargin = ((ConstraintLayout.LayoutParams) mInfoLayout.getLayoutParams()).leftMargin;
        mNameText = findViewById(R.id.text_name);
        mCertLayout = findViewById(R.id.layout_cert);
        mFansView = findViewById(R.id.text_fans);
        mFollowBtn = findViewById(R.id.follow_button);
        // The handler reads the mBean field at click time, so a report always uses the bean from
        // the latest updateView.
        mFollowBtn.setRemindUnFollow(true);
        mFollowBtn.setClickReportHandler((isFollow, ext) -> {
            reportFollow(isFollow, ext, mBean);
        });
    }

    public void invisibleFollowBtn(){
        mFollowBtn.setVisibility(View.GONE);
    }

    private boolean isSelf(long userId) {
        return userId == AccountMgr.getInstance().getMyselfUserId();
    }

    protected void updateFollowBtn() {
        // A user id of 0, or the signed-in user's own id, hides the button; otherwise the button
        // is shown and refreshed for that id.
        if(mUserId == 0 || isSelf(mUserId)){
            mFollowBtn.setVisibility(View.GONE);
        }else {
            mFollowBtn.setVisibility(View.VISIBLE);
            mFollowBtn.update(mUserId);
        }
    }

    public void updateView(RankBean bean) {
        // The red (expert review) rank uses a larger badge, so the type of the bean decides the
        // sizes in buildCertView.
        boolean isRedRank = bean instanceof RedRankBean;
        mBean = bean;

        mUserId = UserBean.createItem(bean.userBean).userId;
        mNameText.setText(bean.userBean.nickName);
        buildCertView(isRedRank, bean.userBean.certIdentiry);
        updateFollowBtn();
        // With no badge, the info block loses its left margin. With a badge, the margin from the
        // layout is restored, since the view may be rebound.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mInfoLayout.getLayoutParams();
        params.leftMargin = isContainRoleType(bean.userBean.certIdentiry) ? mInfoLeftMargin : 0;
        mInfoLayout.setLayoutParams(params);
    }

    /**
     * Clears the old badge before adding the new one, so repeated binds never stack badges. The
     * row is 22dp high for the red rank and 16dp otherwise.
     */
    private void buildCertView(boolean isRedRank, int certIdentiry) {
        mCertLayout.removeAllViews();
        View certView = getCertView(certIdentiry, getContext(), isRedRank);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCertLayout.getLayoutParams();
        if (isRedRank) {
            layoutParams.height = DeviceUtils.dp2px(getContext(), 22);
        } else {
            layoutParams.height = DeviceUtils.dp2px(getContext(), 16);
        }
        mCertLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The badge keeps its own width and fills the row height.
        mCertLayout.addView(certView, params);
    }

    public static View getCertView(int certIdentiry, Context context, boolean isRedRank) {
        if (isContainRoleType(certIdentiry)) {
            View certView = LayoutInflater.from(context).inflate(R.layout.view_rankinfo_cert, null);
            updateCertView(certIdentiry, context, certView, isRedRank);
            return certView;
        } else {
            // An empty View keeps buildCertView's add step the same whether or not there is a
            // badge.
            return new View(context);
        }
    }


    /**
     * Sizes depend on isRedRank: an 18dp icon with 12dip text for the red rank, or a 12dp icon
     * with 10dip text otherwise. The cast below requires the person icon to sit in a
     * RelativeLayout.
     */
    public static void updateCertView(int certIdentiry, Context context, View certView, boolean isRedRank) {
        ImageView personView = certView.findViewById(R.id.person);
        TextView certNameView = certView.findViewById(R.id.cert_name_text);
        final CertRole role = CertRoleTypeMap.get(certIdentiry);
        certNameView.setText(role.text);
        // Only kinds 1 and 2 change the icon and colour; the label is set for any entry in the
        // table.
        if (role.type == 1) {
            personView.setBackgroundResource(R.drawable.cg_badge_kol);
            certNameView.setTextColor(context.getResources().getColor(R.color.CgBrand_600));

        } else if (role.type == 2) {
            personView.setBackgroundResource(R.drawable.cg_badgeicon_gov);
            certNameView.setTextColor(context.getResources().getColor(R.color.CgOrange_600));
        }

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) personView.getLayoutParams();
        if (isRedRank) {
            layoutParams.height = DeviceUtils.dp2px(context, 18);
            layoutParams.width = DeviceUtils.dp2px(context, 18);
            certNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            layoutParams.height = DeviceUtils.dp2px(context, 12);
            layoutParams.width = DeviceUtils.dp2px(context, 12);
            certNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        personView.setLayoutParams(layoutParams);
    }

    public static boolean isContainRoleType(int certIdentiry) {
        return CertRoleTypeMap.containsKey(certIdentiry);
    }

    private static class CertRole {
        String text;
        int type;

        public CertRole(int type, String text) {
            this.text = text;
            this.type = type;
        }
    }

    /**
     * ext10 is "3" for the red rank view, and for the normal view "2" or "1" depending on its
     * energy flag. Any other subclass adds no ext10.
     */
    private void reportFollow(boolean isFollow, Map<String, String> ext, RankBean bean) {
        //点击关注号主按钮
        //参数
        Map<String, String> params = InformationBean.getReportExtMap(bean.info);
        if(this instanceof RedRankUserView) {
            params.put("ext10", "3");
        }else if(this instanceof NormalRankUserView) {
            if(((NormalRankUserView)this).mIsEnergyItem) {
                params.put("ext10", "2");
            }else {
                params.put("ext10", "1");
            }
        }

        // The follow view's extras are merged last, so any key they share with the defaults
        // replaces the default value.
        params.putAll(ext);
        //200070-点击关注按钮
        //200073-点击取消关注按钮
        DataReportManager.reportModuleLogData(101023, isFollow ? 200070 : 200073, 2, 1, 24, params);
    }
}
