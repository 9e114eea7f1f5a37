/*
 * Shows and edits the signed-in user's own profile: avatar, nickname, gender, whether gender is
 * shown, signature, photo-wall thumbnails and an entry to the partner card. The displayed values
 * are read from the cached AppContact for the account's user id. Both onResume and the contact
 * storage events run updateView, but only onResume also queries the network for the avatar and
 * photo wall. Every edit goes through updateUserInfo, which sends sex, nickname, signature and
 * hide-sex flag together, so the cached m* fields must hold current values whenever a dialog calls
 * it. A nickname change needs a free change or a rename card; RenameManager reports card count,
 * card info and purchase results through mDataCallback, and a coin-balance check decides between
 * buying a card and offering a recharge.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.ui.Callback2;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.InputDialog;
import com.tencent.common.ui.component.Selector;
import com.tencent.common.ui.component.SexSelector;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.ui.dialog.ToastDialog;
import com.tencent.g4p.dazi.FindPartnerController;
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity;
import com.tencent.g4p.dazi.match.CheckModifyMatchFlag;
import com.tencent.g4p.minepage.PhotoSettingActivity;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AvatarManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.midas.MidasPayActivity;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.PartnerData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllPhotoWallScene;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.net.UserNameLimitHelper;
import com.tencent.gamehelper.ui.personhomepage.renamecard.RenameCardInfo;
import com.tencent.gamehelper.ui.personhomepage.renamecard.RenameManager;
import com.tencent.gamehelper.ui.personhomepage.renamecard.RenamePresenter;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.tLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateInfoActivity extends BaseActivity implements View.OnClickListener, IEventHandler {
    /**
     * Intent extra holding an int task id. parseIntent compares it with ENTER_SHOW_SEX_ITEM_TASK,
     * and a missing extra reads as 0, which matches no task.
     */
    private static final String KEY_ENTER_SHOW_TASK = "KEY_ENTER_SHOW_TASK";
    /**
     * Boolean intent extra. When true, the nickname dialog opens automatically once the rename
     * card count has arrived.
     */
    private static final String KEY_CHANGE_NAME = "changeName";

    /**
     * 进入页面显示性别设置任务标示。对应KEY_ENTER_SHOW_TASK
     */
    public static final int ENTER_SHOW_SEX_ITEM_TASK = 1;

    private static final String TAG = "PrivateInfoActivity";
    /**
     * 头像Shop
     */
    private View avatarImg;
    /**
     * 昵称
     */
    private TextView mNickText;
    /**
     * 性别
     */
    private TextView mSexText;
    /**
     * 个人签名
     */
    private TextView mSignatureText;
    /**
     * 背景图标签
     */
    private TextView mBackgroundHintText;
    /**
     * 昵称layout
     */
    private View mNickLayout;
    /**
     * 性别layout
     */
    private View mSexLayout;
    /**
     * 签名layout
     */
    private View mSignatureLayout;
    /**
     * 背景图layout
     */
    private View mPicLayout;
    /**
     * 背景图容器
     */
    private LinearLayout mPicContainer;
    /**
     * Avatar view sized to a 96dp square in onPgCreate. Its custom click opens head setting, and
     * showHeadImage redraws it through updateView with the user id.
     */
    private ComAvatarViewGroup mHeadImage2;

    /**
     * 账号信息
     */
    private AccountMgr.PlatformAccountInfo mAccountInfo;
    /**
     * Set to the activity itself in onPgCreate and used as the context for dialogs, resources and
     * launched activities.
     */
    private Context mContext;
    /**
     * Holds the three contact storage registrations made in onPgCreate so onDestroy can drop them
     * all at once.
     */
    private EventRegProxy mEventRegProxy;
    /**
     * Created on the first updateHeadIcon call with the account's user id and reused afterwards;
     * its callback is replaced on every network query.
     */
    private AvatarNetwork mAvatarNetwork;
    /**
     * Kept in a field so the buy dialog's cancel listener can dismiss the same instance it belongs
     * to.
     */
    private CommonCenterDialog mBuyNickCardDialog;
    /**
     * Kept so the recharge dialog's cancel listener can dismiss it; a new dialog is built each
     * time showRechargeDialog runs.
     */
    private CommonCenterDialog mRechargeDialog;
    /**
     * Created by the first showBuyingDialog(true) call and reused for later purchases.
     */
    private ToastDialog mBuyingDialog;
    /**
     * The four cached values below are the last ones read by setUserInfo. Each edit dialog passes
     * the unchanged ones back to updateUserInfo, because the update scene always carries all four
     * fields.
     */
    private String mNickName;
    /**
     * Code 1 is male, 2 is female, and any other value is shown as unknown. updateUserInfo
     * compares a new selection with it to decide whether a gender change happened.
     */
    private int mSex;
    /**
     * A value of 1 means gender is hidden; any other value is treated as public by getSexShow.
     */
    private int mHideSex;
    private String mSignature;
    /**
     * A value of -1 means the count has not arrived yet. showEditNameDialog treats any value not
     * above 0 as no cards, and onClick adds this value to the free change count for reporting.
     */
    private int mRenameCardCount = -1;
    /**
     * Filled by onGetRenameCardInfo. showBuyNickDialog refuses to build the buy dialog while it is
     * null, and buyNickCard then falls back to a default currency and a zero price.
     */
    private RenameCardInfo mRenameCardInfo = null;

    /**
     * True only between parseIntent seeing the change-name extra and the next rename card count
     * callback, which clears it, hides the progress and opens the name dialog.
     */
    private boolean mShowEditName;

    /**
     * Photo wall response handler. It ignores a non-zero flag or error code, and it hands the data
     * array to setBgView on the UI thread because that method adds views.
     */
    private INetSceneCallback getBgCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
            if (flag != 0 || errCode != 0) {
                return;
            }
            try {
                // getJSONArray throws when data is missing or is not an array; the catch below
                // then leaves the photo area unchanged.
                final JSONArray urlArray = responseJson.getJSONArray("data");

                if (urlArray == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBgView(urlArray);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives RenameManager results once setIDataManager is called in onPgCreate; these callbacks
     * keep the card count and card info that the name and buy dialogs read.
     */
    private RenameManager.IDataCallback mDataCallback = new RenameManager.IDataCallback() {
        @Override
        public void onGetRenameCardCount(int cnt) {
            // The count is stored before the pending-dialog check, so the dialog opened below
            // already sees the new value.
            mRenameCardCount = cnt;
            if (mShowEditName) {
                mShowEditName = false;
                hideProgress();
                showEditNameDialog();
            }
        }

        @Override
        public void onGetRenameCardInfo(RenameCardInfo info) {
            mRenameCardInfo = info;
        }

        @Override
        public void onBuyRet(boolean ret) {
            // Hiding is posted through ThreadPool.runUITask so it happens on the UI thread
            // whatever thread delivers the result.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    showBuyingDialog(false);
                }
            });

            // A successful purchase sets the count to 1 without querying again, so
            // showEditNameDialog goes straight to the nickname editor.
            if (ret) {
                mRenameCardCount = 1;
                showEditNameDialog();
            }
        }

        @Override
        public void onRenameResult(boolean result) {

        }
    };

    /**
     * Starts the screen with the change-name flag; passing true makes it open the nickname dialog
     * as soon as the rename card count is known.
     */
    public static void launch(Context context, boolean changeName) {
        Intent intent = new Intent(context, PrivateInfoActivity.class);
        intent.putExtra(KEY_CHANGE_NAME, changeName);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with an entry task; only ENTER_SHOW_SEX_ITEM_TASK has an effect, opening
     * the gender selector on entry.
     */
    public static void launch(Context context, int enterTask) {
        Intent intent = new Intent(context, PrivateInfoActivity.class);
        intent.putExtra(KEY_ENTER_SHOW_TASK, enterTask);
        context.startActivity(intent);
    }

    /**
     * Called in onPgCreate before the rename card count is requested, so mShowEditName is already
     * set when that count comes back. The gender selector opened here reads the cached contact,
     * and if none is cached yet it returns without showing anything.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        boolean query = intent.getBooleanExtra(KEY_CHANGE_NAME, false);
        if (query) {
            mShowEditName = true;
            showProgress("正在加载");
        }

        int showTask = intent.getIntExtra(KEY_ENTER_SHOW_TASK, 0);
        if (showTask == ENTER_SHOW_SEX_ITEM_TASK) {
            showEditSexDialog();
        }
    }

    /**
     * Wires views and click listeners and reads the platform account. It then runs parseIntent,
     * getUserInfo and the rename card queries in that order, scrolls to the top after the first
     * layout, and reports the page view.
     */
    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_private_info);
        mContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        UserNameLimitHelper.getInstance().fetchLimitList();
        mEventRegProxy = new EventRegProxy();
        // Any add, modify or delete of a stored contact reaches eventProc, which redraws from the
        // cache.
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_APPCONTACT_DEL, this);

        findViewById(R.id.private_info_back).setOnClickListener(this);

        // May be null; getUserInfo, updateHeadIcon and updateBgView return early in that case.
        mAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        mHeadImage2 = (ComAvatarViewGroup) findViewById(R.id.edit_avatar3);
        mHeadImage2.setHeaderViewSize(DeviceUtils.dp2px(mContext, 96), DeviceUtils.dp2px(mContext, 96));
        mHeadImage2.setSexViewVisibility(View.GONE);
        mHeadImage2.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoSettingActivity.startHeadSetting(mContext);
                DataReportManager.reportModuleLogData(105009,200078,2,5,33,null);
            }
        });
        avatarImg = findViewById(R.id.avatar_shop);
        avatarImg.setOnClickListener(this);

        mNickLayout = findViewById(R.id.name_item);
        mNickLayout.setOnClickListener(this);
        mNickText = (TextView) findViewById(R.id.nick_name);

        mSexLayout = findViewById(R.id.sex_item);
        mSexLayout.setOnClickListener(this);
        mSexText = (TextView) findViewById(R.id.user_sex);

        mSignatureLayout = findViewById(R.id.signature_item);
        mSignatureLayout.setOnClickListener(this);
        mSignatureText = (TextView) findViewById(R.id.user_signature);

        mPicLayout = findViewById(R.id.background_item);
        mPicLayout.setOnClickListener(this);
        mPicContainer = (LinearLayout) findViewById(R.id.user_background_container);
        mBackgroundHintText = (TextView) findViewById(R.id.background_desc);

        findViewById(R.id.partner_card_item).setOnClickListener(this);
        findViewById(R.id.show_sex).setOnClickListener(this);

        // parseIntent runs before getUserInfo, so any dialog it opens depends on a contact already
        // present in the cache.
        parseIntent();
        // Requests the user's contact by numeric user id; setUserInfo fills the text rows from
        // whatever the cache holds.
        getUserInfo();

        final ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollview);
        // The listener removes itself after the first global layout pass, which scrolls to the top.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        DataReportManager.reportModuleLogData(105009,500016,5,5,27,null);
        //改名卡
        RenameManager.getInstance().setIDataManager(mDataCallback);
        RenameManager.getInstance().getRenameCardInfo();
        RenameManager.getInstance().getRenameCardCount();
        UserNameLimitHelper.getInstance().fetchLimitList();
    }

    /**
     * userId is a string converted with DataUtil.optLong for the contact request; without an
     * account nothing is requested.
     */
    private void getUserInfo() {
        if (mAccountInfo == null) {
            return;
        }
        AppContactManager.getInstance().requestAppContact(DataUtil.optLong(mAccountInfo.userId));
    }

    /**
     * Runs updateView with network queries each time the screen comes back to the foreground, so
     * the avatar and photo wall are fetched again after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateView(true);
    }

    /**
     * Unregisters every contact event so none reach this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventRegProxy.unRegAll();
    }

    /**
     * Contact storage changes redraw from the cache without network queries and re-request the
     * rename card count. The work is posted to the UI thread because it touches views.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView(false);
                        updateRenameCardCount();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * With queryNet true, the avatar and photo wall are fetched from the network. With false, the
     * text rows and avatar are redrawn from cache only and the photo wall is left as it is.
     */
    private void updateView(boolean queryNet) {
        tLog.d("devtag", "updateView");
        setUserInfo();
        updateHeadIcon(queryNet);
        updateBgView(queryNet);
    }

    private void updateRenameCardCount() {
        RenameManager.getInstance().getRenameCardCount();
    }

    /**
     * On a network query the callback ignores the response and redraws from the contact cache once
     * the request ends, whether it succeeded or failed.
     */
    private void updateHeadIcon(boolean queryNet) {
        if (mAccountInfo == null) {
            return;
        }
        if (mAvatarNetwork == null) {
            mAvatarNetwork = new AvatarNetwork(mAccountInfo.userId);
        }
        if (queryNet) {
            mAvatarNetwork.setAdjCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject responseJson, Object data) {
                    showHeadImage(false);
                }
            });
            mAvatarNetwork.getAvatar();
        } else {
            showHeadImage(false);
        }
    }

    /**
     * Uses the first avatar entry whose smallUrl is not empty. It records that URL in
     * AvatarManager, clears the cached image for the user and redraws mHeadImage2. Entries without
     * a URL are skipped, and a malformed entry is logged while the loop moves on to the next one.
     */
    private void showHeadImage(boolean queryNet) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray avatarList = AppContactManager.getInstance().getAppContactAvatars(DataUtil.optLong(mAccountInfo.userId));
                for (int i = 0; i < avatarList.length(); i++) {
                    try {
                        JSONObject avatar = avatarList.getJSONObject(i);
                        String smallUrl = avatar.optString("smallUrl", "");
                        if (!TextUtils.isEmpty(smallUrl)) {
                            AvatarManager.getInstance().updateAvatarUrl(mAccountInfo.userId, smallUrl);
                            mHeadImage2.setUseOriginalSize(true);

                            AvatarManager.getInstance().clearCache(mAccountInfo.userId);
                            mHeadImage2.updateView(mAccountInfo.userId);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the user already has a partner card. With hasCard 0 it starts the
     * create flow for the current role; otherwise it opens the editor, reporting type 2 or 1 to
     * match. The progress is hidden on any response. A failed request shows its error message, and
     * a parse failure is only logged.
     */
    private void checkPartner() {
        showProgress("");
        CheckModifyMatchFlag checkModifyMatchFlag = new CheckModifyMatchFlag();
        SceneCenter.getInstance().doScene(checkModifyMatchFlag, (flag, errCode, errMsg, responseJson, data) -> {
            hideProgress();
            if (flag == 0 && errCode == 0) {
                try {
                    String dataString = responseJson.getString("data");
                    PartnerData.CheckModifyMatchFlagRsp rsp = JsonUtils.fromJson(dataString, PartnerData.CheckModifyMatchFlagRsp.class);
                    Map<String, String> logMap = new HashMap<>();
                    if (rsp.getHasCard() == 0) {
                        FindPartnerController.INSTANCE.checkAuthAndCreateCard(this, AccountMgr.getInstance().getCurrentRoleId(), 105009);
                        logMap.put("type", "2");
                    } else {
                        EditPartnerCardActivity.Companion.launch(this);
                        logMap.put("type", "1");
                    }
                    DataReportManager.reportModuleLogData(105009, 200548, 2, 5, 33, logMap);

                } catch (Exception e) {
                    tLog.e(TAG, e.getMessage());
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        });
    }

    /**
     * Sends one UpdateUserInfoScene carrying all four profile fields. When sex differs from mSex,
     * the gender success text replaces whatever toast was passed, and on success a partner
     * recommendation refresh is posted and the avatar is cleared and redrawn. For example, the
     * hide-sex picker passes the current sex with its own toast, so that toast shows; the gender
     * selector passes an empty toast but a new sex, so the gender text shows. An empty toast shows
     * nothing.
     */
    private void updateUserInfo(int sex, String nick, String sign, int hideSex, final String toast) {
        String tips = "";
        boolean refreshPartner = false;

        if (sex != mSex) {
            tips = "修改性别成功";
            refreshPartner = true;
        } else {
            tips = toast;
        }
        final boolean isChangeSex = refreshPartner;
        final String sucessToast = tips;
        UpdateUserInfoScene netSceneMsg = new UpdateUserInfoScene(sex, nick, sign, hideSex);
        netSceneMsg.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, String errMsg, final JSONObject responseJson, Object data) {
                if (PrivateInfoActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure nothing is shown. Only a zero flag and a zero error code
                            // show the toast and run the gender follow-up.
                            if (errCode == 0 && flag == 0) {
                                if (!TextUtils.isEmpty(sucessToast)) {
                                    TGTToast.showToast(sucessToast);
                                }
                                if (isChangeSex) {
                                    EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, new PartnerData.PartnerRecRefreshMsg());
                                    AvatarManager.getInstance().clearCache(mAccountInfo.userId);
                                    showHeadImage(false);
                                }
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(netSceneMsg);
    }

    /**
     * Fills the text rows from the cached contact and updates mNickName, mSex, mHideSex and
     * mSignature. With no cached contact, the fields and rows keep their previous values.
     */
    private void setUserInfo() {
        AppContact appContact = AppContactManager.getInstance().getAppContact(DataUtil.optLong(mAccountInfo.userId));
        if (null == appContact) {
            return;
        }
        TextView nick_name = (TextView) findViewById(R.id.nick_name);
        TextView user_sex = (TextView) findViewById(R.id.user_sex);
        TextView user_signature = (TextView) findViewById(R.id.user_signature);
        TextView showSexContent = (TextView) findViewById(R.id.show_sex_content);

        if (TextUtils.isEmpty(appContact.f_nickname)) {
            // An empty contact nickname falls back to the nickname config value.
            mNickName = ConfigManager.getInstance().getStringConfig("nickname");
        } else {
            mNickName = appContact.f_nickname;
        }
        // Nicknames over 12 characters are cut; for example, a 15 character name shows its first
        // 12 characters followed by "...".
        if (mNickName.length() > 12) {
            nick_name.setText(mNickName.substring(0, 12) + "...");
        } else {
            nick_name.setText(mNickName);
        }

        mSex = appContact.f_sex;
        switch (mSex) {
            case 1:
                user_sex.setText(getResources().getString(R.string.male));
                break;
            case 2:
                user_sex.setText(getResources().getString(R.string.female));
                break;
            default:
                user_sex.setText(getResources().getString(R.string.sex_unknown));
                break;
        }

        mHideSex = appContact.f_hideSex;
        showSexContent.setText(getSexShow(mHideSex));

        mSignature = appContact.f_signature;
        // A signature longer than 30 characters shows its first 29 plus "..."; for example, 35
        // characters become 29 and the ellipsis. A null or empty signature shows the invitation
        // text instead.
        if (null != mSignature && mSignature.length() > 30) {
            user_signature.setText(mSignature.substring(0, 29) + "...");
        } else if (!TextUtils.isEmpty(mSignature)) {
            user_signature.setText(mSignature);
        } else {
            user_signature.setText("快来介绍一下自己吧！");
        }
    }

    /**
     * Dispatches the row clicks registered in onPgCreate.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.name_item) {
            showEditNameDialog();
            AppContact appContact = AppContactManager.getInstance().getAppContact(DataUtil.optLong(mAccountInfo.userId));
            Map<String, String> logMap = new HashMap<>();
            int leftCount = 0;
            if (null != appContact) {
                leftCount = appContact.f_nickNameTimes;
            }
            // Reports free changes plus rename cards. While the card count has not arrived it is
            // still -1, so with 2 free changes the reported value is 1.
            logMap.put("ext1", String.valueOf(leftCount + mRenameCardCount));
            DataReportManager.reportModuleLogData(105009, 200086, 2, 5, 33, logMap);
        } else if (id == R.id.sex_item) {
            showEditSexDialog();
            DataReportManager.reportModuleLogData(105009, 200087, 2, 5, 33, null);
        } else if (id == R.id.avatar_shop) {
            DataReportManager.reportModuleLogData(105009,200401,2,5,33,null);
            PGProtocol.getShopProtocol().launchShopActivity(mContext, "", null, null);
        } else if (id == R.id.private_info_back) {
            finish();
        } else if (id == R.id.signature_item) {
            // Leaves without editing when checkAuthAndRole returns true, and also when the
            // signature level check fails.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }

            if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_SIGNATURE", true)) {
                return;
            }
            showEditSignatureDialog();
            DataReportManager.reportModuleLogData(105009, 200088, 2, 5, 33, null);
        } else if (id == R.id.edit_avatar2) {
            PhotoSettingActivity.startHeadSetting(mContext);
            DataReportManager.reportModuleLogData(105009, 200078, 2, 5, 33, null);
        } else if (id == R.id.background_item) {//个人头图
            PhotoSettingActivity.startBgSetting(mContext);
            DataReportManager.reportModuleLogData(105009, 200089, 2, 5, 33, null);
        } else if (id == R.id.partner_card_item) {
            checkPartner();
        } else if (id == R.id.show_sex) {
            showHideSexDialog();
        }
    }

    /**
     * Signature editor limited to 30 characters on 2 lines; empty input is allowed and the text is
     * not trimmed.
     */
    private void showEditSignatureDialog() {
        final InputDialog signatureDialog = new InputDialog(this);
        InputDialog.InputConfig inputConfig = new InputDialog.InputConfig();
        inputConfig.title = "编辑签名";
        inputConfig.maxLength = 30;
        inputConfig.maxLines = 2;
        inputConfig.hint = "快来介绍一下自己吧！";
        inputConfig.text = mSignature;
        inputConfig.checkNameLimit = false;
        inputConfig.allowEmpty = true;
        inputConfig.trimText = false;
        signatureDialog.showInputDialog(inputConfig, new InputDialog.InputResultListener() {
            @Override
            public void onInputResult(String result) {
                signatureDialog.dimissInputDialog(true);
                // Line breaks are removed first. If nothing is left after all whitespace is
                // removed, an empty signature is sent, so input of only spaces and tabs clears it
                // while " hi " keeps its spaces.
                result = result.replaceAll("\r|\n", "");
                if (TextUtils.isEmpty(result.replaceAll("\\s*|\r|\n|\t", ""))) {
                    result = "";
                }
                updateUserInfo(mSex, mNickName, result, mHideSex, "签名修改成功");
            }
        });
    }

    /**
     * Opens the nickname editor when a free change or at least one rename card is available, and
     * the card purchase dialog otherwise; with no cached contact nothing opens. A count of -1 (not
     * loaded) counts as no cards.
     */
    private void showEditNameDialog() {
        AppContact appContact = AppContactManager.getInstance().getAppContact(DataUtil.optLong(mAccountInfo.userId));
        if (appContact == null) {
            return;
        }

        if (appContact.f_nickNameTimes > 0 || mRenameCardCount > 0) {
            showEditNickDialog();
        } else {
            showBuyNickDialog(appContact);
        }
    }

    /**
     * Nickname editor limited to 7 characters on one line, with the name limit check turned on.
     * The tip shows the change deadline and the number of free changes.
     */
    private void showEditNickDialog() {
        final AppContact appContact = AppContactManager.getInstance().getAppContact(DataUtil.optLong(mAccountInfo.userId));
        if (appContact == null) {
            return;
        }
        final InputDialog nickDialog = new InputDialog(this);
        InputDialog.InputConfig inputConfig = new InputDialog.InputConfig();
        inputConfig.title = "编辑昵称";
        inputConfig.maxLength = 7;
        inputConfig.maxLines = 1;
        inputConfig.hint = TextUtils.isEmpty(mNickName) ? "请输入昵称" : mNickName;
        inputConfig.text = mNickName;
        inputConfig.checkNameLimit = true;
        String limitTextString = "";
        // With cards held, the tip also names the card count and says free changes are used first;
        // for example, 2 cards append a note about 2 rename cards.
        if (mRenameCardCount > 0) {
            limitTextString = "，" + mRenameCardCount + "张改名卡(将优先消耗免费修改次数)";
        }
        inputConfig.tip = mContext.getResources().getString(R.string.dialog_tips_nickname,
                appContact.f_nickNameDeadline,
                String.valueOf(appContact.f_nickNameTimes)) + limitTextString;
        String tip = limitTextString;
        nickDialog.showInputDialog(inputConfig, new InputDialog.InputResultListener() {
            @Override
            public void onInputResult(final String result) {
                // Submitting the unchanged name just closes the editor. A new name needs a
                // confirmation before RenameManager.rename is called with the old and the new
                // name.
                if (TextUtils.equals(result, mNickName)) {
                    nickDialog.dimissInputDialog(false);
                } else if (appContact.f_nickNameTimes > 0 || mRenameCardCount > 0) {

                    String alert = mContext.getResources().getString(R.string.dialog_tips_nickname,
                            appContact.f_nickNameDeadline,
                            String.valueOf(appContact.f_nickNameTimes)) + tip;

                    // Cancel does nothing further, so the nickname editor stays open.
                    OnClickListener mCancelListener = new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    };
                    OnClickListener mConfirmListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nickDialog.dimissInputDialog(false);
                            RenameManager.getInstance().rename(mNickName, result);
                        }
                    };
                    DoubleButtonConfig btnConfig = new DoubleButtonConfig("取消", "确定", mCancelListener, mConfirmListener);
                    CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(mContext);
                    builder.setTitle("昵称修改");
                    builder.setDesc(alert);
                    builder.setBtnConfig(btnConfig);
                    builder.buildAndShow();
                } else {
                    nickDialog.dimissInputDialog(false);
                }
            }
        });
    }

    /**
     * Gender selector. With no changes left, it shows a toast with the cooldown end, converting
     * sexCDTime from seconds to milliseconds, and opens nothing.
     */
    private void showEditSexDialog() {
        final AppContact appContact = AppContactManager.getInstance().getAppContact(DataUtil.optLong(mAccountInfo.userId));
        if (appContact == null) {
            return;
        }
        if (appContact.f_sexTimes <= 0) {
            String alert = "截止到" + TimeUtil.normalTime(appContact.sexCDTime * 1000L)
                    + "您的修改次数已达上限，请耐心等待。";
            TGTToast.showToastCenter(mContext, alert, Toast.LENGTH_SHORT);
            return;
        }
        final SexSelector sexSelector = new SexSelector(this);
        // Option ids match the f_sex codes: 2 is female and 1 is male.
        List<Selector.OptionItem> optionItemList = new ArrayList<>();
        optionItemList.add(new Selector.OptionItem(2, "女"));
        optionItemList.add(new Selector.OptionItem(1, "男"));
        sexSelector.setColumnItems(optionItemList, new Selector.OnOptionResultListener() {
            @Override
            public void onOneOptionResult(final int selectRet) {

                // Choosing the current gender just closes the selector. With more than 2 changes
                // left, the new gender is sent at once; with 1 or 2 left, a confirmation showing
                // the remaining count and the chosen gender comes first. For example, f_sexTimes 3
                // sends directly, while 2 asks first.
                if (mSex == selectRet) {
                    sexSelector.dissmissDialog(false);
                } else if (appContact.f_sexTimes > 0) {
                    if (appContact.f_sexTimes > 2) {
                        sexSelector.dissmissDialog(false);
                        updateUserInfo(selectRet, mNickName, mSignature, mHideSex, "");
                    } else {

                        String alert = mContext.getResources().getString(R.string.dialog_tips_gender,
                                TimeUtil.normalTime(appContact.sexCDTime * 1000L),
                                String.valueOf(appContact.f_sexTimes),
                                selectRet == 2 ? "女" : "男");
                        OnClickListener mCancelListener = new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        };
                        OnClickListener mConfirmListener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sexSelector.dissmissDialog(false);
                                int tempresult = selectRet;
                                updateUserInfo(tempresult, mNickName, mSignature, mHideSex, "");
                            }
                        };
                        DoubleButtonConfig btnConfig = new DoubleButtonConfig("取消", "确定", mCancelListener, mConfirmListener);
                        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(mContext);
                        builder.setTitle("性别修改");
                        builder.setDesc(alert);
                        builder.setBtnConfig(btnConfig);
                        builder.buildAndShow();
                    }
                } else {
                    sexSelector.dissmissDialog(false);
                }
            }

            @Override
            public void onTwoOptionReuslt(int result1, int result2) {

            }
        });
        sexSelector.showSelector();

    }

    /**
     * Redraws the photo wall thumbnails from an array of groups. For each group it adds one image
     * for each of the first min(currentNumber, urlList length) entries with a non-empty thumb.
     * Each image is 48x36dp and centre-cropped, with a 4dp left margin and 2dp rounded corners;
     * for example, currentNumber 3 with two URLs adds two images. The hint shows when the array is
     * empty or when any group has no URLs.
     */
    private void setBgView(JSONArray picArray) {
        tLog.d("devtag", "setBgView");
        if (picArray == null || picArray.length() == 0) {
            mBackgroundHintText.setVisibility(View.VISIBLE);
            return;
        }
        mBackgroundHintText.setVisibility(View.GONE);
        mPicContainer.removeAllViews();
        try {
            for (int i = 0; i < picArray.length(); i++) {
                JSONObject picKindObject = picArray.getJSONObject(i);
                // maxNumber, currentNumber and urlList must all be present. A missing one throws,
                // which stops the loop but keeps the thumbnails already added.
                int mMaxNumber = picKindObject.getInt("maxNumber");
                int mCurrentNumber = picKindObject.getInt("currentNumber");
                JSONArray urlArray = picKindObject.getJSONArray("urlList");
                int urlArrayLength = urlArray.length();
                if (urlArrayLength == 0) {
                    mBackgroundHintText.setVisibility(View.VISIBLE);
                }
                for (int j = 0; j < mCurrentNumber; j++) {
                    if (urlArrayLength > j) {
                        String imageUrl = urlArray.optJSONObject(j).getString("thumb");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageView bgPic = new ImageView(mContext);
                            bgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dp2px(mContext, 48), DeviceUtils.dp2px(mContext, 36));
                            params.leftMargin = DeviceUtils.dp2px(mContext, 4);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            mPicContainer.addView(bgPic, params);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = requestOptions.bitmapTransform(new RoundedCorners(DeviceUtils.dp2px(mContext, 2)));
                            GlideUtil
                                    .with(mContext)
                                    .load(imageUrl)
                                    .apply(requestOptions)
                                    .into(bgPic);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a network query does anything here; the response reaches setBgView through
     * getBgCallback.
     */
    private void updateBgView(boolean queryNet) {
        tLog.d("devtag", "updateBgView");
        if (mAccountInfo == null) {
            return;
        }
        if (queryNet) {
            BaseNetScene netSceneMsg = new GetAllPhotoWallScene(DataUtil.optLong(mAccountInfo.userId));
            netSceneMsg.setCallback(getBgCallback);
            SceneCenter.getInstance().doScene(netSceneMsg);
        }
    }

    /**
     * Picker for whether gender is public or hidden. Index 0 is public and 1 is hidden, and the
     * default position follows f_hideSex.
     */
    private void showHideSexDialog() {
        DataReportManager.reportModuleLogData(105009, 200641, 2, 5, 33, null);
        final AppContact appContact = AppContactManager.getInstance().getAppContact(DataUtil.optLong(mAccountInfo.userId));
        if (appContact == null) {
            return;
        }
        final ArrayList<String> showSexList = new ArrayList<>();
        showSexList.add("公开");
        showSexList.add("隐藏");
        WheelDataPickerView sexPickerView = new WheelDataPickerView(this);
        sexPickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int columnIndex) {
                return showSexList;
            }

            @Override
            public int getDefaultPos(int columnIndex, String columnData) {
                if (appContact.f_hideSex == 1) {
                    return 1;
                }
                return 0;
            }
        });
        sexPickerView.setCenterTitle("性别显示");
        sexPickerView.setLeftTopText("取消");
        sexPickerView.setRightTopText("确定");
        BottomDialog bottomDialog = DialogUtil.showBottomPopupWindow(this, sexPickerView);
        sexPickerView.setLeftTopBtnOnClickListener((View view) -> {
            bottomDialog.dissmissDialog(true);
        });
        sexPickerView.setRightTopBtnOnClickListener((view) -> {
            // The choice is compared by label with the current setting, so picking the same option
            // sends nothing.
            String[] result = sexPickerView.getResultArray();
            bottomDialog.dissmissDialog(true);
            String newSexShow = result[0];
            if (newSexShow.equals(getSexShow(appContact.f_hideSex))) {
                return;
            }
            // Maps the label to the f_hideSex code: hidden is 1 and public is 0. The report below
            // uses ext1 2 for hidden and 1 for public.
            int hideSex = "隐藏".equals(newSexShow) ? 1 : 0;
            updateUserInfo(mSex, mNickName, mSignature, hideSex, "修改成功");
            Map<String, String> logMap = new HashMap<>();
            if (hideSex == 1) {
                logMap.put("ext1", "2");
            } else {
                logMap.put("ext1", "1");
            }
            DataReportManager.reportModuleLogData(105009,400117,4,5,38,logMap);
        });
    }

    /**
     * Returns the label for a hide-sex code; only 1 gives the hidden label, and every other value
     * gives public.
     */
    private String getSexShow(int hideSex) {
        if (hideSex == 1) {
            return "隐藏";
        }
        return "公开";
    }

    /**
     * Purchase dialog for one rename card. If card info or the contact is missing, it sends a new
     * card info request and shows a network error toast instead. The description is formatted with
     * the deadline, the price text and the card name, and the first occurrence of the price text
     * and of the card name are each coloured and made bold.
     */
    private void showBuyNickDialog(AppContact appContact) {
        if (appContact == null || mRenameCardInfo == null) {
            //重新刷一下
            RenameManager.getInstance().getRenameCardInfo();
            TGTToast.showToast(mContext.getString(R.string.toast_net_error));
            return;
        }

        OnClickListener negativeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuyNickCardDialog.dismiss();
            }
        };
        OnClickListener positiveListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNickCard();
            }
        };
        DoubleButtonConfig btnConfig = new DoubleButtonConfig("取消", "购买", negativeListener, positiveListener);

        int currencyPrice = mRenameCardInfo.buyPrice;
        int currencyType = mRenameCardInfo.buyCurrencyType;
        // The price text is the buy price followed by the coin label. indexOf below looks for this
        // exact text inside the formatted description.
        String tips = currencyPrice + "营地币";
        String renameCardName = mRenameCardInfo.name;

        String desc = mContext.getString(R.string.dialog_tips_buy_nick_desc, appContact.f_nickNameDeadline, tips, renameCardName);
        int startIndex = desc.indexOf(tips);
        int startRenameCardIndex = desc.indexOf(renameCardName);
        SpannableString spannable = new SpannableString(desc);

        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)), startIndex, startIndex + tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)), startRenameCardIndex, startRenameCardIndex + renameCardName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startRenameCardIndex, startRenameCardIndex + renameCardName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
        builder.setTitle("昵称修改");
        builder.setDescSpan(spannable);
        builder.setBtnConfig(btnConfig);
        builder.setOutDismiss(true);
        builder.setCancelable(true);
        mBuyNickCardDialog = builder.build();
        mBuyNickCardDialog.setOwnerActivity(this);
        mBuyNickCardDialog.show();
        DataReportManager.reportModuleLogData(105009, 300013, 3, 5, 37, null);
    }

    /**
     * Refreshes the coin balance, then checks whether one unit at the card price is affordable.
     * Without card info it checks currency type 100 at price 0. A null result counts as
     * insufficient.
     */
    private void buyNickCard() {
        int currencyType = 100;
        int currencyPrice = 0;
        if (mRenameCardInfo != null) {
            currencyType = mRenameCardInfo.buyCurrencyType;
            currencyPrice = mRenameCardInfo.buyPrice;
        }

        CoinsManager.getInstance().refresh(null);
        CoinsManager.getInstance().check(currencyType, 1L, currencyPrice, new Callback2<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                handleNickCardBalanceResult(Boolean.TRUE.equals(result));
            }
        });
    }

    /**
     * With enough balance, it shows the buying dialog and asks RenameManager for one card at the
     * stored price; the outcome arrives in onBuyRet. Otherwise the recharge dialog opens. Both
     * branches report ext1 as 1 or 2.
     */
    private void handleNickCardBalanceResult(boolean result) {
        if (result) {
            showBuyingDialog(true);
            RenamePresenter.RenameCardBuyInfo info = new RenamePresenter.RenameCardBuyInfo();
            info.itemCnt = 1;
            info.payPrice = mRenameCardInfo.buyPrice;
            RenameManager.getInstance().buyRenameCard(info);
        } else {
            //余额不足
            showRechargeDialog();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("ext1",result ? "1" : "2");
        DataReportManager.reportModuleLogData(105009,200280,2,5,33,map);
    }

    /**
     * Hiding reuses the dialog created by an earlier show call.
     */
    private void showBuyingDialog(boolean show) {
        if (show) {
            if (mBuyingDialog == null) {
                mBuyingDialog = new ToastDialog(this);
            }
            mBuyingDialog.show("购买中");
        } else {
            mBuyingDialog.hide();
        }
    }

    /**
     * Insufficient balance dialog; confirming reports the click and opens the payment activity.
     */
    private void showRechargeDialog() {
        OnClickListener negativeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRechargeDialog.dismiss();
            }
        };
        OnClickListener positiveListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(105009, 200281, 2, 5, 33, null);
                Intent intent = new Intent(mContext, MidasPayActivity.class);
                mContext.startActivity(intent);
            }
        };
        DoubleButtonConfig btnConfig = new DoubleButtonConfig("取消", "前往充值", negativeListener, positiveListener);

        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
        builder.setTitle("余额不足");
        builder.setDesc("营地币不足，是否前往充值页面进行充值？");
        builder.setBtnConfig(btnConfig);
        builder.setOutDismiss(true);
        builder.setCancelable(true);
        mRechargeDialog = builder.build();
        mRechargeDialog.setOwnerActivity(this);
        mRechargeDialog.show();
        DataReportManager.reportModuleLogData(105009,300014,3,5,37,null);
    }
}
