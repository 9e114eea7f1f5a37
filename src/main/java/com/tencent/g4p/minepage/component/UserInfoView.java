/*
 * Shows a user's profile header: avatar, nickname, certification tags, level, IP location,
 * signature, follow/fans/guest/read counts, team and achievement badge. Callers set the user with
 * setUserId, then call refresh, which looks up the cached AppContact for that id and runs the bind
 * methods that fill each part. Guest mode, set by setIsGuest, replaces the content with fixed
 * placeholder text and hides most rows. Clicks on the count rows and the level row go through
 * onClick, which reads the contact again and ignores every click when the contact is blacklisted.
 * The static certification helpers build or style role tags from a fixed tag table, so other views
 * can reuse them.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.g4p.minepage.BgDisplayActivity;
import com.tencent.g4p.minepage.PhotoSettingActivity;
import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.g4p.minepage.model.HomeAchData;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.module.interfaces.ExternallyModules;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.guest.GuestHistoryActivity;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoView extends FrameLayout implements View.OnClickListener, ResultCallback {

    private ComAvatarViewGroup avatarView;                   // 用户头像ComAvatarView
    private TextView nicknameText;                  // 昵称
    private LinearLayout certLayout;                   // 认证角色
    private View levelLayout;
    private TextView levelText;                   // 等级
    private ImageView levelArrow;
    private TextView signatureText;                 // 签名
    private Context context;
    private MineLikeView likeView;                      // 点赞
    private TextView followNumText;                 // 关注数目
    private TextView fansNumText;                   // 粉丝数目
    private TextView guestNumText;                  // 访客数目
    private TextView guestAddText;                  // 访客新增数量
    private TextView readNumText;                   // 阅读数量
    private TextView readAddText;                   // 阅读新增数量
    private TextView readTitleText;                 // 阅读描述
    private TextView ipAddressText;                 // IP归属地
    private TextView foldText;                      // 展开/收回文本
    private Drawable dropdownDrawable, dropupDrawable;        // 展开和收回时对应的箭头图标
    /**
     * Stays 0 until setUserId is called; refresh, every click handler and every report use this
     * id.
     */
    private long userId = 0;                            // 用户ID
    private LinearLayout teamLayout = null;     // 玩家所属战队
    private ImageView teamLogo = null;          // 战队logo
    private TextView teamNameText = null;       // 战队名称
    /**
     * Filled by bindTeam and read by the team row's click listener. The listener sends an empty
     * string if no team was ever bound.
     */
    private String teamUserId = "";                     // 战队userId，点击跳转对应战队页所需

    /**
     * Set by bindCounts when the server sends a negative count. onClick reads these flags to show
     * a privacy toast instead of opening the list.
     */
    private boolean followHidden;
    private boolean fansHidden;
    private boolean guestHidden;

    /**
     * Guest mode changes refresh, bindLevel and the root click. isSelf is set only in setUserId,
     * by comparing the id with the logged-in account's user id.
     */
    private boolean isGuest = false;
    private boolean isSelf=false;

    public UserInfoView(Context context) {
        // Each constructor passes on to the three-argument one, so initViews runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Maps each certification tag id to a role. Type 1 roles ("选手", "主播" and the others in the 1xx
     * range) get the person icon and brand colour. Type 2 roles (2xx) get the company icon and
     * orange colour. A tag not in this map is ignored by every helper below.
     */
    private static final HashMap<Integer, CertRole> CERT_ROLES = new HashMap<Integer, CertRole>() {{
        put(101, new CertRole(1, "选手"));
        put(102, new CertRole(1, "主播"));
        put(103, new CertRole(1, "解说"));
        put(104, new CertRole(1, "作者"));
        put(105, new CertRole(1, "创作者"));
        put(201, new CertRole(2, "官方"));
        put(202, new CertRole(2, "战队"));
        put(203, new CertRole(2, "媒体"));
    }};

    private void bindSignature(AppContact contact) {
        if (contact == null) {
            return;
        }

        // An empty or missing signature falls back to the fixed placeholder line.
        signatureText.setText(contact.f_signature);
        if (TextUtils.isEmpty(contact.f_signature)) {
            signatureText.setText("像我这样的特种兵，是不会轻易透露自己的资料der");
        }
    }

    private void bindTeam(AppContact contact) {
        // A null contact and a contact with no team user id both hide the team row, so data from
        // an earlier refresh does not stay on screen.
        if (contact == null) {
            if (teamLayout != null) teamLayout.setVisibility(GONE);
            return;
        }

        if (TextUtils.isEmpty(contact.f_teamUserId)) {
            if (teamLayout != null) teamLayout.setVisibility(GONE);
            return;
        }

        teamLayout.setVisibility(VISIBLE);
        if (teamNameText != null) teamNameText.setText(contact.f_teamName);
        if (teamLogo != null)
            GlideUtil.with(getContext()).load(contact.f_teamLogo).into(teamLogo);
        // Saved so the team row's click listener can open that team's page.
        teamUserId = contact.f_teamUserId;
    }

    private boolean hasAppContact() {
        // refresh uses this check to do nothing until the contact manager has a cached entry for
        // the current userId.
        return AppContactManager.getInstance().getAppContact(userId) != null;
    }

    private static class CertRole {
        String label;
        int type;

        public CertRole(int type, String label) {
            this.label = label;
            this.type = type;
        }
    }

    /**
     * Lets callers skip tags that createCertView would turn into an empty placeholder view.
     */
    public static boolean isCertRole(int tag) {
        return CERT_ROLES.containsKey(tag);
    }

    public static View createCertView(int tag, Context context) {
        if (isCertRole(tag)) {
            // Inflated with no parent, so the root layout params from the XML are dropped; the
            // caller must pass its own params when adding the view, as bindCertificates does.
            View certView = LayoutInflater.from(context).inflate(R.layout.layout_mine_certification_role_item, null);
            bindCertView(tag, context, certView);
            return certView;
        }
        // Unknown tags return a blank View, so callers always get a non-null view they can add.
        return new View(context);
    }

    public static void bindCertBackground(int tag, Context context, View view) {
        // Unknown tags return early and leave the given view untouched. Known tags get the label
        // and icon binding plus a background chosen by role type.
        CertRole role = CERT_ROLES.get(tag);
        if (role == null) {
            return;
        }
        bindCertView(tag, context, view);
        if (role.type == 1) {
            view.setBackgroundResource(R.drawable.recharge_cert_label_bg_1);
        } else if (role.type == 2) {
            view.setBackgroundResource(R.drawable.recharge_cert_label_bg_2);
        }

    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.mine_user_info, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root click does nothing for guests. Your own profile opens background
                // settings; another user's profile opens that user's background display. Both
                // paths are reported.
                if (isGuest) {
                    return;
                }
                if(isSelf){
                  PhotoSettingActivity.startBgSetting(getContext());
                }
                else {
                    BgDisplayActivity.start(getContext(), userId);
                }
                DataReportManager.reportModuleLogData(105001, 10504002, 2, 5, 4, null, FriendReportHelper.getReportExt(isGuest, userId));
            }
        });
        avatarView = (ComAvatarViewGroup) findViewById(R.id.avatar2);
        nicknameText = (TextView) findViewById(R.id.mine_info_nickname);
        certLayout = (LinearLayout) findViewById(R.id.mine_info_kol);
        levelLayout = findViewById(R.id.mine_info_levelLayout);
        levelText = (TextView) findViewById(R.id.mine_info_level);
        levelArrow = (ImageView) findViewById(R.id.mine_info_level_arrow);
        levelLayout.setOnClickListener(this);
        likeView = findViewById(R.id.mine_info_like);
        signatureText = (TextView) findViewById(R.id.mine_info_signature);
        followNumText = (TextView) findViewById(R.id.mine_info_fllowNum);
        findViewById(R.id.mine_info_followlayout).setOnClickListener(this);
        fansNumText = (TextView) findViewById(R.id.mine_info_fansNum);
        findViewById(R.id.mine_info_fanslayout).setOnClickListener(this);
        guestNumText = (TextView) findViewById(R.id.mine_info_guestNum);
        findViewById(R.id.mine_info_guestlayout).setOnClickListener(this);
        guestAddText = (TextView) findViewById(R.id.mine_info_guestAdd);
        readNumText = (TextView) findViewById(R.id.mine_info_readNum);
        readAddText = (TextView) findViewById(R.id.mine_info_readAdd);
        readTitleText = (TextView) findViewById(R.id.mine_info_readTitle);
        ipAddressText = (TextView) findViewById(R.id.mine_info_ipadress);
        foldText = (TextView) findViewById(R.id.mine_info_fold);
        teamLayout = (LinearLayout) findViewById(R.id.team_info_layout);
        teamLogo = (ImageView) findViewById(R.id.team_logo);
        teamNameText = (TextView) findViewById(R.id.team_info_text);
        achievementBg = findViewById(R.id.achievement_bg);
        achievementContainer = findViewById(R.id.achievement_container);
        // The badge opens the achievement page for userId and passes the nickname that is
        // currently shown. The report sets ext9 to "1" for your own profile, or "2" plus ext6 with
        // the viewed user id otherwise.
        achievementContainer.setOnClickListener(view -> {
            ExternallyModules.getExternallyModule().openAchievementActivity(context, 0, -1L, userId,
                    nicknameText.getText().toString(), String.valueOf(105001));
            Map<String, String> report = new HashMap<>();
            if (userId != AccountMgr.getInstance().getMyselfUserId()) {
                report.put("ext9", "2");
                report.put("ext6", String.valueOf(userId));
            } else {
                report.put("ext9", "1");
            }
            DataReportManager.reportModuleLogData(105001, 200536, 2, 5, 33, report);
        });
        achievementNum = findViewById(R.id.achievement_num);

        teamLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContestTeamHomePageActivity.class);
                intent.putExtra("team_user_id", teamUserId);
                getContext().startActivity(intent);
            }
        });

        // The fold label starts with the dropdown arrow, sized to 16dp square.
        // setCompoundDrawables needs these bounds set, or the icon would not draw.
        dropdownDrawable = context.getResources().getDrawable(R.drawable.cg_icon_dropdown_dark);
        dropdownDrawable.setBounds(0, 0, DeviceUtils.dp2px(context, 16.0F), DeviceUtils.dp2px(context, 16.0F));
        foldText.setCompoundDrawables(null, null, dropdownDrawable, null);
        foldText.setOnClickListener(view -> {
            // Toggles the IP-location line. When hidden, the click shows it with "收起" and an up
            // arrow; when shown, it hides it with "展开" and a down arrow. The up arrow is created
            // lazily on the first expand and then reused.
            if (ipAddressText.getVisibility() == View.GONE) {
                ipAddressText.setVisibility(View.VISIBLE);
                foldText.setText("收起");
                if (dropupDrawable == null) {
                    dropupDrawable = context.getResources().getDrawable(R.drawable.cg_icon_dropup_dark);
                    dropupDrawable.setBounds(0, 0, DeviceUtils.dp2px(context, 16.0F), DeviceUtils.dp2px(context, 16.0F));
                }
                foldText.setCompoundDrawables(null, null, dropupDrawable, null);
            } else {
                ipAddressText.setVisibility(View.GONE);
                foldText.setText("展开");
                if (dropdownDrawable == null) {
                    dropdownDrawable = context.getResources().getDrawable(R.drawable.cg_icon_dropdown_dark);
                    dropdownDrawable.setBounds(0, 0, DeviceUtils.dp2px(context, 16.0F), DeviceUtils.dp2px(context, 16.0F));
                }
                foldText.setCompoundDrawables(null, null, dropdownDrawable, null);
            }
            // Inside this lambda, this is the UserInfoView. The changed listener is told 100 ms
            // later through the GameTools handler, and the runnable holds only a weak reference to
            // the view.
            GameTools.getInstance().getHandler().postDelayed(new FoldChangedRunnable(this), 100L);
        });
    }

    // 点击头像：他人直接查看头像，自己弹出更换头像框/查看头像选项
    private void onAvatarClick() {
        // Another user's avatar opens the avatar viewer right away. Your own avatar opens a bottom
        // dialog with two options: change the avatar frame (opens the shop) and view the avatar.
        if (userId != AccountMgr.getInstance().getMyselfUserId()) {
            DataReportManager.reportModuleLogData(105001, 200402, 2, 5, 33, null);
            DataReportManager.reportModuleLogData(105001, 200030, 2, 5, 33, null, FriendReportHelper.getReportExt(isGuest, userId));
            if (isSelf) {
                PhotoSettingActivity.startHeadSetting(context);
            } else {
                HeadPagerActivity.launchHead(context, String.valueOf(userId), 0);
            }
        } else {
            ArrayList<BottomOptionDialog.OptionItem> options = new ArrayList<>();
            BottomOptionDialog.OptionItem changeFrameItem = new BottomOptionDialog.OptionItem();
            changeFrameItem.title = "更换头像框";
            changeFrameItem.titleColor = R.color.Black;
            changeFrameItem.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReportManager.reportModuleLogData(105001, 200401, 2, 5, 33, null);
                    PGProtocol.getShopProtocol().launchShopActivity(getContext(), "", null, null);
                }
            };
            options.add(changeFrameItem);
            BottomOptionDialog.OptionItem viewAvatarItem = new BottomOptionDialog.OptionItem();
            viewAvatarItem.title = "查看头像";
            viewAvatarItem.titleColor = R.color.Black;
            viewAvatarItem.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataReportManager.reportModuleLogData(105001, 200402, 2, 5, 33, null);
                    DataReportManager.reportModuleLogData(105001, 200030, 2, 5, 33, null, FriendReportHelper.getReportExt(isGuest, userId));
                    if (isSelf) {
                        PhotoSettingActivity.startHeadSetting(context);
                    } else {
                        HeadPagerActivity.launchHead(context, String.valueOf(userId), 0);
                    }
                }
            };
            options.add(viewAvatarItem);
            new BottomOptionDialog(getContext()).showBottomOptionDialog(options);
        }
    }

    private void bindAvatar(AppContact contact) {
        if (contact == null) {
            return;
        }
        // The header is fixed at 48dp square, with the sex badge inset 3dp right and 2dp bottom.
        avatarView.setHeaderViewSize(DeviceUtils.dp2px(getContext(), 48.0F), DeviceUtils.dp2px(getContext(), 48.0F));
        avatarView.setSexViewMarginRightAndBottom(DeviceUtils.dp2px(getContext(), 3.0F), DeviceUtils.dp2px(getContext(), 2.0F));
        // The live mark shows only when live info is present. Its clicks come back to this view
        // and are handled by the live_mark case in onClick.
        avatarView.setLiveMarkVisible(!TextUtils.isEmpty(contact.f_liveInfo));
        avatarView.setLiveMarkClickCallback(this);
        CommonHeaderItem commonHeaderItem = AppContact.createItem(contact);
        // A non-empty avatar frame makes the border transparent so the frame shows; otherwise a
        // white border is drawn.
        if (!TextUtils.isEmpty(commonHeaderItem.avatarFrame)) {
            avatarView.setBorderColor("#00000000");
        } else {
            avatarView.setBorderColor("#FFFFFF");
        }
        avatarView.updateView(getContext(), commonHeaderItem);
        avatarView.setCustomClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        }, false);
    }

    private void bindCertificates(AppContact contact) {
        // INVISIBLE keeps the row's space while it is hidden. The row is shown again only after
        // the tags have been parsed.
        certLayout.setVisibility(INVISIBLE);
        if (contact == null) {
            return;
        }
        certLayout.removeAllViews();
        // The identity list is JSON array text of integer tag ids, used only when the cert style
        // is non-zero. For example, "[101,201]" gives a brand "选手" tag, a 4dp gap, then an orange
        // "官方" tag.
        if (contact.f_certStyle != 0 && !TextUtils.isEmpty(contact.f_certIndentityList)) {
            try {
                JSONArray certIds = new JSONArray(contact.f_certIndentityList);
                for (int i = 0; i < certIds.length(); i++) {
                    int tag = (Integer) certIds.get(i);
                    if (CERT_ROLES.containsKey(tag)) {
                        View certView = createCertView(tag, context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // Every entry except the last array index gets a 4dp right margin to space
                        // it from the next tag.
                        if (i != certIds.length() - 1) {
                            params.rightMargin = DeviceUtils.dp2px(context, 4.0F);
                        }
                        certLayout.addView(certView, params);
                    }
                }
                if (certIds.length() > 0) {
                    certLayout.setVisibility(VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindCounts(AppContact contact) {
        if (contact == null) {
            return;
        }

        // A negative count is how the server marks a count as private. It shows "***" and sets the
        // hidden flag that onClick reads. For example, f_followed = -1 gives "***" and a toast on
        // tap.
        if (contact.f_followed < 0) {
            followHidden = true;
            followNumText.setText("***");
        } else {
            followHidden = false;
            followNumText.setText(TGTUtils.num2String(contact.f_followed));
        }

        if (contact.f_followers < 0) {
            fansHidden = true;
            fansNumText.setText("***");
        } else {
            fansHidden = false;
            fansNumText.setText(TGTUtils.num2String(contact.f_followers));
        }

        // Your own guest count is always shown, even when negative. The "+N" badge for new visits
        // appears only when f_addVisit is greater than 0.
        if (contact.f_totalNum < 0&&!isSelf) {
            guestHidden = true;
            guestNumText.setText("***");
            guestAddText.setVisibility(View.GONE);
        } else {
            guestHidden = false;
            guestNumText.setText(TGTUtils.num2String(contact.f_totalNum));
            guestAddText.setText("+" + TGTUtils.num2String(contact.f_addVisit));
            guestAddText.setVisibility(contact.f_addVisit > 0 ? View.VISIBLE : View.GONE);
        }

        // A zero or negative read count hides the number, its "+N" badge and its title all
        // together, instead of showing "***".
        if (contact.f_viewNum <= 0) {
            readNumText.setText("***");
            readNumText.setVisibility(View.GONE);
            readAddText.setVisibility(View.GONE);
            readTitleText.setVisibility(View.GONE);
        } else {
            readNumText.setText(TGTUtils.num2String(contact.f_viewNum));
            readAddText.setText("+" + TGTUtils.num2String(contact.f_addView));
            readAddText.setVisibility(contact.f_addView > 0 ? View.VISIBLE : View.GONE);
            readNumText.setVisibility(View.VISIBLE);
            readTitleText.setVisibility(View.VISIBLE);
        }
    }

    private void bindLevel(AppContact contact) {
        if (contact == null) {
            return;
        }

        // Certificates are re-bound here, so every refresh rebuilds the tag row.
        bindCertificates(contact);

        levelText.setText("Lv." + contact.f_userLevel);
        // The location text is set here, but whether it is visible is left to the fold toggle.
        // With no location, or in guest mode, both the line and the toggle are hidden.
        if (!TextUtils.isEmpty(contact.f_locationName) && !isGuest) {
            ipAddressText.setText("IP属地：" + contact.f_locationName);
            foldText.setVisibility(VISIBLE);
        } else {
            ipAddressText.setVisibility(GONE);
            foldText.setVisibility(GONE);
        }

        // Only your own profile shows the level arrow and makes the level row clickable; the click
        // then goes to the level case in onClick.
        if (isSelf) {
            levelArrow.setVisibility(VISIBLE);
            levelLayout.setClickable(true);
        } else {
            levelArrow.setVisibility(GONE);
            levelLayout.setClickable(false);
        }
    }

    private void bindNickname(AppContact contact) {
        if (contact == null) {
            return;
        }
        CommonHeaderItem commonHeaderItem = AppContact.createItem(contact);
        // Forced to true, so a remark that is found is shown together with the nickname.
        commonHeaderItem.isDisplayRemarkAndNickName = true;
        String nickName = commonHeaderItem.nickName;
        if (TextUtils.isEmpty(commonHeaderItem.nickName)){
            nicknameText.setVisibility(View.GONE);
        }else {
            nicknameText.setVisibility(View.VISIBLE);
            AccountMgr.PlatformAccountInfo wxAccount = AccountMgr.getInstance().getPlatformAccountInfo();
            long myRoleId = 0;
            if (wxAccount != null)
                myRoleId = DataUtil.optLong(wxAccount.userId);
            // A remark is looked up only when the item allows remarks and the user is not the
            // current platform account. The lookup tries the user id first and then the role id.
            if (commonHeaderItem.useRemark
                    && commonHeaderItem.userId != myRoleId) {
                String remark = RemarkManager.getInstance().getRemarkByUserId(commonHeaderItem.userId);
                if (TextUtils.isEmpty(remark))
                    remark = RemarkManager.getInstance().getRemarkByRoleId(commonHeaderItem.roleId, null);
                if (!TextUtils.isEmpty(remark)) {
                    if (commonHeaderItem.isDisplayRemarkAndNickName) {
                        // For example, remark "Ace" and nickname "Bob" give "Ace(Bob)".
                        nickName = String.format(Locale.getDefault(), "%s(%s)", remark, nickName);
                    } else {
                        nickName = remark;
                    }
                }
            }
            nicknameText.setText(nickName);
            // Applies the user's name colour from NameColorUtil, with white as the default.
            NameColorUtil.setUserNameColor("" + userId, nicknameText, "#ffffff");
        }

    }

    /**
     * Looks up the role from CERT_ROLES without a null check. In this class, every caller passes
     * only tags it has already found in the table.
     */
    public static void bindCertView(int tag, Context context, View certView) {
        ImageView personIcon = (ImageView) certView.findViewById(R.id.person);
        ImageView companyIcon = (ImageView) certView.findViewById(R.id.company);
        TextView nameText = (TextView) certView.findViewById(R.id.cert_name_text);
        CertRole certRole = CERT_ROLES.get(tag);
        nameText.setText(certRole.label);
        if (certRole.type == 1) {
            nameText.setTextColor(context.getResources().getColor(R.color.CgBrand_600));
        }
        if (certRole.type == 2) {
            nameText.setTextColor(context.getResources().getColor(R.color.CgOrange_600));
        }
        // Type 1 shows only the person icon and type 2 shows only the company icon.
        personIcon.setVisibility(certRole.type == 1 ? VISIBLE : GONE);
        companyIcon.setVisibility(certRole.type != 2 ? GONE : VISIBLE);
    }

    // 更新数据
    public void refresh() {
        if (!hasAppContact()) {
            return;
        }

        // In guest mode, binding is skipped and the guest placeholders are applied again, because
        // contact data must not replace them.
        if (isGuest) {
            setIsGuest(true);
            return;
        }

        this.setVisibility(View.VISIBLE);

        // The bind order matters only where methods overlap: bindLevel also rebuilds the
        // certificate row.
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        bindAvatar(contact);
        bindNickname(contact);
        bindLevel(contact);
        bindSignature(contact);
        bindCounts(contact);
        bindTeam(contact);
    }

    @Override
    public void onResult(boolean isBlacked) {
        likeView.setIsBlacked(isBlacked);
    }

    @Override
    public void onClick(View v) {
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        if (contact == null) {
            return;
        }
        // A blacklisted contact blocks every click handled here, including the live mark.
        if (contact.f_isBlack == 1) return;
        switch (v.getId()) {
            case R.id.mine_info_levelLayout:
                DataReportManager.reportModuleLogData(105001, 200032, 2, 5, 33, null, FriendReportHelper.getReportExt(isGuest, userId));
                TGTUtils.openUrl(getContext(), "成长体系", "记录", "https://c.gp.qq.com/camp/level/index");
                break;
            case R.id.mine_info_followlayout:
                DataReportManager.reportModuleLogData(105001, 200035, 2, 5, 25, null, FriendReportHelper.getReportExt(isGuest, userId));
                // Each count row reports the tap first. A hidden count then shows the privacy
                // toast, and a user id of 0 or less opens nothing.
                if (followHidden) {
                    TGTToast.showToast("抱歉，对方已经设置隐私，您没有权限访问");
                    return;
                }
                if(userId<=0){
                    return;
                }
                VisitHistoryActivity.toVisitHistoryActivity(context, userId, 1);
                break;
            case R.id.mine_info_fanslayout:
                DataReportManager.reportModuleLogData(105001, 200036, 2, 5, 33, null, FriendReportHelper.getReportExt(isGuest, userId));
                if (fansHidden) {
                    TGTToast.showToast("抱歉，对方已经设置隐私，您没有权限访问");
                    return;
                }
                if(userId<=0){
                    return;
                }
                VisitHistoryActivity.toVisitHistoryActivity(context, userId, 0);
                break;

            // This is the last case of the first switch, so there is no fall-through. The second
            // switch below runs for every id as well.
            case R.id.mine_info_guestlayout:
            	DataReportManager.reportModuleLogData(105001, 200037, 2, 5, 33, null, FriendReportHelper.getReportExt(isGuest, userId));
                if (guestHidden) {
                    TGTToast.showToast("抱歉，对方已经设置隐私，您没有权限访问");
                    return;
                }
                if(userId<=0){
                    return;
                }
                GuestHistoryActivity.Companion.toGuestHistoryActivity(context, userId);
        }
        switch (v.getId()) {
            case R.id.live_mark:
                try {
                    // The live info is JSON holding anchorId and platId, which start the live
                    // room. Missing keys or bad JSON are logged and nothing opens.
                    JSONObject jsonObject = new JSONObject(contact.f_liveInfo);
                    long anchorId = jsonObject.getLong("anchorId");
                    String platId = jsonObject.getString("platId");
                    NormalLiveActivity.startNormalLive(context, -1L, anchorId, platId, null, 0, null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void setBgData(final JSONObject bgData) {
        // Posted to the GameTools handler, so the like view receives the data in a later message,
        // not during the caller's call.
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                likeView.setBgData(bgData);
            }
        });
    }

    public void setUserId(long userId, long gameRoleId) {
        // Must be called before refresh. This is the only place isSelf is set, and the like view
        // receives the same ids.
        this.userId = userId;
        likeView.setUserId(userId, gameRoleId);
        isSelf=AccountMgr.getInstance().getMyselfUserId() == userId;
    }

    private ImageView achievementBg;
    private FrameLayout achievementContainer;
    private TextView achievementNum;

    public void bindAchievement(HomeAchData achData) {
        // The badge is hidden when there is no data, no achievement object, or the show flag is 0.
        // Otherwise it shows the level icon and the total points.
        if (achData == null || achData.achievement == null || achData.isShowAchievement == 0) {
            achievementContainer.setVisibility(View.GONE);
            return;
        } else {
            achievementContainer.setVisibility(View.VISIBLE);
        }
        GlideUtil.with(context).load(achData.achievement.levelIcon).into(achievementBg);
        achievementNum.setText(String.valueOf(achData.achievement.totalPoints));
    }

    /**
     * Notified through FoldChangedRunnable after each expand or collapse of the IP line. It may
     * stay null.
     */
    OnChangedListener changedListener;

    public void setChangedListener(OnChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public interface OnChangedListener{
        void onChanged();
    }

    /**
     * Tells the changed listener, if any, that the fold state changed; holds the view weakly so a
     * pending post does not keep it alive.
     */
    private static class FoldChangedRunnable implements Runnable {
        private final java.lang.ref.WeakReference<UserInfoView> viewRef;

        FoldChangedRunnable(UserInfoView view) {
            viewRef = new java.lang.ref.WeakReference<>(view);
        }

        @Override
        public void run() {
            UserInfoView view = viewRef.get();
            // Does nothing if the view was collected or no listener was set.
            if (view != null && view.changedListener != null) {
                view.changedListener.onChanged();
            }
        }
    }

    public void setIsGuest(boolean isGuest) {
        // Passing false only records the flag and forwards it to the like view; views hidden by an
        // earlier true call stay hidden. Passing true applies the placeholders below.
        setVisibility(View.VISIBLE);
        this.isGuest = isGuest;
        likeView.setIsGuest(isGuest);
        if (!isGuest) return;
        // 头像默认访客
        avatarView.setDefaultHeaderView(R.drawable.cg_avatar_guest);
        // 更改昵称
        nicknameText.setText("神秘特种兵");
        // 隐藏认证角色，隐藏所属战队，隐藏等级
        certLayout.setVisibility(GONE);
        teamLayout.setVisibility(GONE);
        levelLayout.setVisibility(GONE);
        // 签名改为默认
        signatureText.setText("该玩家未激活营地账号");
        // 隐藏关注、粉丝、访客、阅读
        findViewById(R.id.mine_info_followlayout).setVisibility(GONE);
        findViewById(R.id.mine_info_fanslayout).setVisibility(GONE);
        findViewById(R.id.mine_info_guestlayout).setVisibility(GONE);
        // The read row, the like view and the avatar's clickability are switched off as well, so
        // the guest header takes no profile actions.
        findViewById(R.id.mine_info_readlayout).setVisibility(GONE);
        likeView.setVisibility(GONE);
        avatarView.setClickable(false);
    }
}
