/*
 * Shows a full-screen popup card for one gift send record or gift request record, in one of four
 * modes that pair the record kind with the viewer's side. A static factory builds the dialog and
 * calls show(), then setData. setData resets the views for the mode, loads the record
 * asynchronously and binds the returned card, choosing background, close button and action button
 * from the mode and, for requests, the card status. A static flag lets only one instance show at a
 * time and is cleared on dismiss, while an instance flag turns late network and animation
 * callbacks into no-ops after dismissal. On the receiver side of a send record, the first view of
 * each record id plays a PAG clip together with a keyframed card fly-in, with actions disabled
 * until the clip ends. On the receiver side of a request whose status is not 1, the send button
 * hands off to GiftSendDialog with the roles swapped.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.shop.C2SItemConfig;
import com.tencent.gamehelper.model.shop.CurrencyWay;
import com.tencent.gamehelper.model.shop.SIObtainWay;
import com.tencent.gamehelper.model.shop.ShopItemConfig;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem4Camp;
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPanelSelection;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPlayerView;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRequestPopupCard;
import com.tencent.gamehelper.ui.chat.gift.model.GiftSendPopupCard;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.HashMap;
import java.util.Map;

import org.libpag.PAGImageView;

public class GiftDetailDialog extends Dialog {

    /**
     * Modes pair the record kind with the viewer's side: loadData reads 1 and 2 as send records
     * and 3 and 4 as request records, and setupModeViews starts 2 and 4 with the external close
     * button.
     */
    private static final int MODE_SEND_RECEIVER = 1;
    private static final int MODE_SEND_SENDER = 2;
    private static final int MODE_REQUEST_RECEIVER = 3;
    private static final int MODE_REQUEST_SENDER = 4;

    private static final String GIFT_OPEN_PAG_PATH = "assets://cg_gift_open_placeholder.pag";
    /**
     * The card set waits 640 ms after startGiftOpenAnimation also starts the PAG clip, then runs
     * for 500 ms, so the card settles about 1140 ms after the animation begins.
     */
    private static final long CARD_ANIM_START_DELAY_MS = 640;
    private static final long CARD_ANIM_DURATION_MS = 500;
    /**
     * Card positions are points in the PAG composition's 1440 x 1920 space. END is where the card
     * rests, and START and MIDDLE are the keyframe centres of the fly-in, turned into view
     * translations by getCardTranslationX and getCardTranslationY.
     */
    private static final float CARD_END_X = 720f;
    private static final float CARD_END_Y = 960f;
    private static final float CARD_MIDDLE_X = 628f;
    private static final float CARD_MIDDLE_Y = 545f;
    /**
     * Scale the card reaches at the middle keyframe before it grows to 1.
     */
    private static final float CARD_MIDDLE_SCALE = 0.43f;
    private static final float CARD_START_X = 552f;
    private static final float CARD_START_Y = 1259f;
    private static final float PAG_COMPOSITION_WIDTH = 1440f;
    private static final float PAG_COMPOSITION_HEIGHT = 1920f;
    /**
     * Shared by all instances: show() sets it and dismiss() clears it, and show() and the
     * factories refuse to open a second dialog while it is true.
     */
    private static boolean sIsShowing = false;

    private Context mContext;
    private int mode;
    /**
     * Server id of the record to fetch; it also forms the ConfigManager key that records whether
     * the open animation has played.
     */
    private long recordId;
    private GiftSendDismissCallback sendSuccessCallback;
    /**
     * Page id passed to DataReportManager; the factories set it, and their overloads without a
     * page id pass the same 106012.
     */
    private int sourceReportPageId = 106012;

    /**
     * Set by dismiss() and never cleared; the network and PAG callbacks check it so they do
     * nothing once the dialog is gone.
     */
    private boolean isDismissed = false;
    /**
     * Running card fly-in, or null; it is nulled on end or cancel so later cancels and new runs
     * never act on a finished set.
     */
    private AnimatorSet cardAnimator;
    /**
     * True only when the receiver-side send card is opened for a record whose opened flag is not
     * yet stored.
     */
    private boolean playOpenAnimation = false;

    public GiftDetailDialog(Context context) {
        super(context, R.style.TranslucentNoTitleDialog);
        mContext = context;
        // Content is inflated here, so findViewById works before show() and before setData.
        setContentView(R.layout.dialog_gift_detail);
        // The window is styled before the first show and again after it in show().
        setupWindow();
    }

    @Override
    public void show() {
        // While any instance is showing, a further show() is dropped silently.
        if (sIsShowing) {
            return;
        }
        // The flag is raised before super.show() and rolled back if that call throws, so a failed
        // show cannot block every later dialog.
        sIsShowing = true;
        try {
            super.show();
            setupWindow();
        } catch (RuntimeException e) {
            sIsShowing = false;
            throw e;
        }
    }

    @Override
    public void dismiss() {
        // Order matters: the instance is marked dismissed first so that later callbacks bail out,
        // the static guard is released, and then the card set and the PAG clip are stopped before
        // the window goes.
        isDismissed = true;
        sIsShowing = false;
        cancelGiftOpenAnimation();
        super.dismiss();
    }

    /**
     * Gives a transparent, full-screen window, so the root view spans the screen;
     * playGiftCardAnimation uses that root size as the reference for its fly-in math.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Sets the mode and record id and starts loading without the open animation; the animation can
     * only be requested through the receiver-side send factories.
     */
    public void setData(int mode, long recordId, GiftSendDismissCallback callback) {
        setData(mode, recordId, callback, false);
    }

    /**
     * Steps run in a fixed order. The transform reset and the hiding of the content come before
     * loading, so the card does not flash before its animation. The mode views then set the look
     * before any data arrives, and loadData binds the card asynchronously. The coin refresh starts
     * with a null callback and is not awaited.
     */
    private void setData(int mode, long recordId, GiftSendDismissCallback callback, boolean playOpenAnimation) {
        this.mode = mode;
        this.recordId = recordId;
        this.sendSuccessCallback = callback;
        this.playOpenAnimation = playOpenAnimation;

        prepareOpenAnimationState();
        setupModeViews();
        loadData();
        CoinsManager.getInstance().refresh(null);
    }

    /**
     * Sets the look before loading from the mode alone; the bind methods later override the
     * background and close button from the loaded card. Every action button starts hidden, so
     * nothing is tappable until data arrives.
     */
    private void setupModeViews() {
        ImageView ivTitleBg = findViewById(R.id.ivTitleBg);
        ImageView ivBtnClose = findViewById(R.id.ivBtnClose);
        ImageView ivExternalClose = findViewById(R.id.ivExternalClose);

        boolean isRequestMode = isRequestMode();
        if (isRequestMode) {
            setCardBackground(true);
            ivTitleBg.setImageResource(R.drawable.cg_bg_gift_card_title_request);
        } else {
            setCardBackground(false);
            ivTitleBg.setImageResource(R.drawable.cg_bg_gift_card_title_send);
        }

        ivBtnClose.setOnClickListener(v -> dismiss());
        ivExternalClose.setOnClickListener(v -> dismiss());
        // Sender-side modes (2 and 4) start with the external close button and receiver-side modes
        // with the inner one.
        showExternalClose(mode == MODE_SEND_SENDER || mode == MODE_REQUEST_SENDER);

        findViewById(R.id.llPayArea).setVisibility(View.GONE);
        findViewById(R.id.ivBtnView).setVisibility(View.GONE);
        findViewById(R.id.ivBtnDone).setVisibility(View.GONE);
        findViewById(R.id.ivBtnReqDone).setVisibility(View.GONE);
        findViewById(R.id.ivBtnSend).setVisibility(View.GONE);
    }

    private boolean isRequestMode() {
        return mode == MODE_REQUEST_RECEIVER || mode == MODE_REQUEST_SENDER;
    }

    /**
     * Modes 1 and 2 load a send record; every other value, including an unset 0, loads a request
     * record.
     */
    private void loadData() {
        if (mode == MODE_SEND_RECEIVER || mode == MODE_SEND_SENDER) {
            loadSendRecord();
        } else {
            loadRequestRecord();
        }
    }

    /**
     * Fetches the send record asynchronously. Success with a card binds it and may start the open
     * animation, while a response without a card shows a parse-failure toast and dismisses.
     */
    private void loadSendRecord() {
        GameHelperApi api = DataApiService.INSTANCE.createApi(GameHelperApi.class);
        api.getSendRecord(new GiftNetModels.GetSendRecordRequest(recordId)).enqueue(new NetCallback<GiftNetModels.GetSendRecordResponse>() {
            @Override
            public void onSuccessful(Result<GiftNetModels.GetSendRecordResponse> input) {
                // A result arriving after dismissal is ignored, so the views of a closed dialog
                // are never bound.
                if (isDismissed) return;
                GiftNetModels.GetSendRecordResponse response = input.getData();
                GiftSendPopupCard card = response != null ? response.card : null;
                if (card != null) {
                    bindSendCard(card);
                    onCardBound();
                } else {
                    TGTToast.showToast("数据解析失败");
                    GiftDetailDialog.this.dismiss();
                }
            }

            @Override
            public void onFail(int i) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (isDismissed) return;
                handleError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same flow for request records, except that onCardBound is not called, so request cards never
     * play the open animation.
     */
    private void loadRequestRecord() {
        GameHelperApi api = DataApiService.INSTANCE.createApi(GameHelperApi.class);
        api.getRequestRecord(new GiftNetModels.GetRequestRecordRequest(recordId)).enqueue(new NetCallback<GiftNetModels.GetRequestRecordResponse>() {
            @Override
            public void onSuccessful(Result<GiftNetModels.GetRequestRecordResponse> input) {
                if (isDismissed) return;
                GiftNetModels.GetRequestRecordResponse response = input.getData();
                GiftRequestPopupCard card = response != null ? response.card : null;
                if (card != null) {
                    bindRequestCard(card);
                } else {
                    TGTToast.showToast("数据解析失败");
                    GiftDetailDialog.this.dismiss();
                }
            }

            @Override
            public void onFail(int i) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (isDismissed) return;
                handleError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Fills the shared fields, clears every action button, then picks one per mode: the receiver
     * side gets the enabled view button, and the sender side gets the dimmed, disabled done
     * button. Both use the short background.
     */
    private void bindSendCard(GiftSendPopupCard card) {
        bindSendCommonFields(card);

        ImageView ivBtnView = findViewById(R.id.ivBtnView);
        ImageView ivBtnDone = findViewById(R.id.ivBtnDone);
        findViewById(R.id.tvBagHint).setVisibility(View.VISIBLE);
        resetGiftActionButtons();

        if (mode == MODE_SEND_RECEIVER) {
            setCardBackground(false);
            showExternalClose(false);
            ivBtnView.setVisibility(View.VISIBLE);
            ivBtnView.setOnClickListener(v -> {
                // The throttle check drops rapid repeated taps before anything is reported or
                // navigated.
                if (ThrottledClickListener.Companion.isFastClick()) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The sender's user id is reported as ext6, or "0" when the card has no sender.
                params.put("ext6", card.sender != null ? String.valueOf(card.sender.userId) : "0");
                DataReportManager.reportModuleLogData(sourceReportPageId, 200648, 2, 6, 33, params);
                // Navigates through ARouter to the camp bag path; this dialog stays open.
                ARouter.getInstance().build("/campbag/main").navigation();
            });
        } else {
            setCardBackground(false);
            showExternalClose(true);
            ivBtnDone.setVisibility(View.VISIBLE);
            ivBtnDone.setAlpha(0.6f);
            ivBtnDone.setEnabled(false);
        }
    }

    /**
     * The gift icon and name are set only when the whole item chain is present; otherwise they
     * keep their previous content. A missing nickname or message becomes an empty string, and the
     * receiver title always ends with the full-width colon.
     */
    private void bindSendCommonFields(GiftSendPopupCard card) {
        ImageView ivGiftIcon = findViewById(R.id.ivGiftIcon);
        TextView tvGiftName = findViewById(R.id.tvGiftName);
        TextView tvQuantity = findViewById(R.id.tvQuantity);
        TextView tvReceiverTitle = findViewById(R.id.tvReceiverTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);
        TextView tvSender = findViewById(R.id.tvSender);

        if (card.item != null && card.item.giftItem4Camp != null && card.item.giftItem4Camp.item != null) {
            C2SItemConfig giftConfig = card.item.giftItem4Camp.item;
            GlideUtil.with(mContext).load(giftConfig.icon).into(ivGiftIcon);
            tvGiftName.setText(giftConfig.name != null ? giftConfig.name : "");
        }

        tvQuantity.setText(String.valueOf(card.quantity));

        GiftPlayerView receiverPlayer = card.receiver;
        GiftPlayerView senderPlayer = card.sender;
        tvReceiverTitle.setText((receiverPlayer != null && receiverPlayer.nickname != null ? receiverPlayer.nickname : "") + "：");
        tvMessage.setText(card.messageText != null ? card.messageText : "");
        tvSender.setText(senderPlayer != null && senderPlayer.nickname != null ? senderPlayer.nickname : "");
    }

    /**
     * For a request card with status 1, both sides get the short background and only the dimmed,
     * disabled done button. Otherwise the receiver side gets the long background with price and
     * send button, and the sender side gets the long background with no action button.
     */
    private void bindRequestCard(GiftRequestPopupCard card) {
        bindRequestCommonFields(card);

        LinearLayout llPayArea = findViewById(R.id.llPayArea);
        ImageView ivBtnReqDone = findViewById(R.id.ivBtnReqDone);
        ImageView ivBtnSend = findViewById(R.id.ivBtnSend);
        findViewById(R.id.tvBagHint).setVisibility(View.GONE);
        resetGiftActionButtons();

        if (mode == MODE_REQUEST_RECEIVER) {
            if (card.status == 1) {
                setCardBackground(false);
                showExternalClose(true);
                llPayArea.setVisibility(View.GONE);
                ivBtnReqDone.setVisibility(View.VISIBLE);
                ivBtnReqDone.setAlpha(0.6f);
                ivBtnReqDone.setEnabled(false);
            } else {
                setCardBackground(true);
                showExternalClose(false);
                llPayArea.setVisibility(View.VISIBLE);
                ivBtnSend.setVisibility(View.VISIBLE);
                // The pay area is filled before the listener is set, and the listener captures
                // this card instance for the hand-off.
                bindPayArea(card);
                ivBtnSend.setOnClickListener(v -> onRequestSendClick(card));
            }
        } else {
            // On the sender side, status 1 gives the short background and any other status the
            // long one; the pay area stays hidden either way.
            setCardBackground(card.status != 1);
            showExternalClose(true);
            llPayArea.setVisibility(View.GONE);
            if (card.status == 1) {
                ivBtnReqDone.setVisibility(View.VISIBLE);
                ivBtnReqDone.setAlpha(0.6f);
                ivBtnReqDone.setEnabled(false);
            }
        }
    }

    private void bindRequestCommonFields(GiftRequestPopupCard card) {
        ImageView ivGiftIcon = findViewById(R.id.ivGiftIcon);
        TextView tvGiftName = findViewById(R.id.tvGiftName);
        TextView tvQuantity = findViewById(R.id.tvQuantity);
        TextView tvReceiverTitle = findViewById(R.id.tvReceiverTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);
        TextView tvSender = findViewById(R.id.tvSender);

        if (card.item != null && card.item.giftItem4Camp != null && card.item.giftItem4Camp.item != null) {
            C2SItemConfig giftConfig = card.item.giftItem4Camp.item;
            GlideUtil.with(mContext).load(giftConfig.icon).into(ivGiftIcon);
            tvGiftName.setText(giftConfig.name != null ? giftConfig.name : "");
        }

        tvQuantity.setText(String.valueOf(card.quantity));

        GiftPlayerView receiverPlayer = card.receiver;
        GiftPlayerView senderPlayer = card.sender;
        tvReceiverTitle.setText((receiverPlayer != null && receiverPlayer.nickname != null ? receiverPlayer.nickname : "") + "：");
        tvMessage.setText(card.messageText != null ? card.messageText : "");
        tvSender.setText(senderPlayer != null && senderPlayer.nickname != null ? senderPlayer.nickname : "");
    }

    /**
     * Price and currency icon come from the shop item's currency way. If any link in that chain is
     * null, both views keep what they showed before, and a null price is shown as "0".
     */
    private void bindPayArea(GiftRequestPopupCard card) {
        ImageView ivCurrencyIcon = findViewById(R.id.ivCurrencyIcon);
        TextView tvPrice = findViewById(R.id.tvPrice);

        GiftItem item = card.item;
        if (item != null && item.giftItem4Camp != null && item.giftItem4Camp.shopItem != null
                && item.giftItem4Camp.shopItem.obtainWay != null
                && item.giftItem4Camp.shopItem.obtainWay.currencyWay != null) {
            CurrencyWay currencyWay = item.giftItem4Camp.shopItem.obtainWay.currencyWay;
            tvPrice.setText(currencyWay.price != null ? currencyWay.price : "0");
            CoinsManager.getInstance().setIcon(currencyWay.type, ivCurrencyIcon);
        }
    }

    private void setCardBackground(boolean isLong) {
        ImageView ivCardBg = findViewById(R.id.ivCardBg);
        ivCardBg.setImageResource(isLong
                ? R.drawable.cg_bg_gift_card_long
                : R.drawable.cg_bg_gift_card_short);
    }

    /**
     * Exactly one of the two close buttons is visible at any time: the external one when show is
     * true, the inner one otherwise.
     */
    private void showExternalClose(boolean show) {
        findViewById(R.id.ivExternalClose).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivBtnClose).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Both bind methods call this, so a rebind starts from a known state: every action button
     * hidden, fully opaque, enabled and without a listener, and the pay area hidden.
     */
    private void resetGiftActionButtons() {
        resetGiftActionButton(findViewById(R.id.ivBtnView));
        resetGiftActionButton(findViewById(R.id.ivBtnDone));
        resetGiftActionButton(findViewById(R.id.ivBtnReqDone));
        resetGiftActionButton(findViewById(R.id.ivBtnSend));
        findViewById(R.id.llPayArea).setVisibility(View.GONE);
    }

    private void resetGiftActionButton(android.view.View view) {
        view.setVisibility(View.GONE);
        view.setAlpha(1f);
        view.setEnabled(true);
        view.setOnClickListener(null);
    }

    /**
     * Hands the request over to GiftSendDialog with the roles flipped: the card's receiver, who is
     * viewing, becomes the gift sender, and the requester becomes the gift receiver, for a
     * quantity of 1 of the requested item.
     */
    private void onRequestSendClick(GiftRequestPopupCard card) {
        if (ThrottledClickListener.Companion.isFastClick()) {
            return;
        }
        // GiftSendDialog needs an Activity; with any other context the tap does nothing.
        if (!(mContext instanceof android.app.Activity)) {
            return;
        }
        android.app.Activity activity = (android.app.Activity) mContext;
        // A missing requester, or a non-positive requester userId, stops the flow before any
        // progress indicator or send dialog is shown.
        if (card.sender == null || card.sender.userId <= 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }
        GiftPanelSelection selection = new GiftPanelSelection();
        selection.senderRoleId = card.receiver != null ? card.receiver.appRoleId : 0;
        selection.senderUserId = card.receiver != null ? card.receiver.userId : 0;
        selection.receiverUserId = card.sender != null ? card.sender.userId : 0;
        selection.receiverNickname = card.sender != null ? card.sender.nickname : "";
        selection.receiverRoleId = card.sender != null ? card.sender.appRoleId : 0;
        selection.selectedGift = card.item;
        selection.quantity = 1;
        selection.reportPageId = sourceReportPageId;
        selection.fromRequestRecordId = card.recordId;
        // Currency type and price are copied only when the whole currency chain exists; otherwise
        // they keep GiftPanelSelection's initial values.
        if (card.item != null && card.item.giftItem4Camp != null
                && card.item.giftItem4Camp.shopItem != null
                && card.item.giftItem4Camp.shopItem.obtainWay != null
                && card.item.giftItem4Camp.shopItem.obtainWay.currencyWay != null) {
            CurrencyWay currencyWay = card.item.giftItem4Camp.shopItem.obtainWay.currencyWay;
            selection.currencyType = currencyWay.type;
            // A null or non-integer price fails parsing and is sent as 0: for example, "12"
            // becomes 12 but "12.5" becomes 0.
            try {
                selection.price = Long.parseLong(currencyWay.price);
            } catch (NumberFormatException e) {
                selection.price = 0;
            }
        }

        // The progress indicator is shown before GiftSendDialog opens and is hidden through the
        // callback passed as its last argument. The success callback forwards the new send record
        // id to this dialog's caller.
        showProgress();
        GiftSendDialog.show(activity, selection, sendRecordId -> {
            if (sendSuccessCallback != null) {
                sendSuccessCallback.onSendSuccess(sendRecordId);
            }
        }, this::hideProgress);

        // The report is sent after the hand-off, and then this dialog is dismissed, which also
        // frees the static guard so GiftSendDialog's flow can open other cards.
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("ext6", String.valueOf(selection.receiverUserId));
        DataReportManager.reportModuleLogData(sourceReportPageId, 200646, 2, 6, 23, params);
        dismiss();
    }

    /**
     * Maps 9322, 9318 and 9321 to fixed toasts and any other code to the server message or a
     * default text, then always dismisses, so a failed load never leaves an empty card on screen.
     */
    private void handleError(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 9322:
                TGTToast.showToast("请升级版本");
                break;
            case 9318:
            case 9321:
                TGTToast.showToast("记录不存在");
                break;
            default:
                TGTToast.showToast(errorMsg != null ? errorMsg : "操作失败");
                break;
        }
        dismiss();
    }

    private void showProgress() {
        // Only a BaseActivity host gets the progress indicator; with other contexts both showing
        // and hiding it are skipped.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgress("正在加载...");
        }
    }

    private void hideProgress() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgress();
        }
    }

    public static void showRequestCardForReceiver(Activity activity, long recordId, GiftSendDismissCallback callback) {
        showRequestCardForReceiver(activity, recordId, callback, 106012);
    }

    /**
     * Refuses a null or finishing activity and an instance that is already showing. show() runs
     * before setData, so the record loads into a dialog that is already on screen; the callback is
     * kept only in this request-receiver mode, where the send button uses it.
     */
    public static void showRequestCardForReceiver(Activity activity, long recordId, GiftSendDismissCallback callback, int reportPageId) {
        if (activity == null || activity.isFinishing() || sIsShowing) {
            return;
        }
        GiftDetailDialog dialog = new GiftDetailDialog(activity);
        dialog.sourceReportPageId = reportPageId;
        dialog.show();
        dialog.setData(MODE_REQUEST_RECEIVER, recordId, callback, false);
    }

    public static void showRequestCardForSender(Activity activity, long recordId) {
        showRequestCardForSender(activity, recordId, 106012);
    }

    public static void showRequestCardForSender(Activity activity, long recordId, int reportPageId) {
        if (activity == null || activity.isFinishing() || sIsShowing) {
            return;
        }
        GiftDetailDialog dialog = new GiftDetailDialog(activity);
        dialog.sourceReportPageId = reportPageId;
        dialog.show();
        dialog.setData(MODE_REQUEST_SENDER, recordId, null, false);
    }

    public static void showSendCardForReceiverWithAnim(Activity activity, long recordId, String title, String detail) {
        showSendCardForReceiver(activity, recordId);
    }

    public static void showSendCardForReceiver(Activity activity, long recordId) {
        showSendCardForReceiver(activity, recordId, 106012);
    }

    /**
     * The animation plays only if the per-record flag is missing: the first open of record 42
     * reads gift_send_card_opened_42 as false and animates, and later opens read true and show the
     * card directly. The flag is written when the animation starts, not here.
     */
    public static void showSendCardForReceiver(Activity activity, long recordId, int reportPageId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String key = "gift_send_card_opened_" + recordId;
        boolean played = ConfigManager.getInstance().getBooleanConfig(key, false);
        showSendCardForReceiver(activity, recordId, !played, reportPageId);
    }

    public static void showSendCardForSender(Activity activity, long recordId) {
        showSendCardForSender(activity, recordId, 106012);
    }

    public static void showSendCardForSender(Activity activity, long recordId, int reportPageId) {
        if (activity == null || activity.isFinishing() || sIsShowing) {
            return;
        }
        GiftDetailDialog dialog = new GiftDetailDialog(activity);
        dialog.sourceReportPageId = reportPageId;
        dialog.show();
        dialog.setData(MODE_SEND_SENDER, recordId, null, false);
    }

    /**
     * This overload holds the sIsShowing check that the public receiver overload leaves out, so
     * every path into MODE_SEND_RECEIVER is guarded.
     */
    private static void showSendCardForReceiver(Activity activity, long recordId, boolean playOpenAnimation, int reportPageId) {
        if (sIsShowing) {
            return;
        }
        GiftDetailDialog dialog = new GiftDetailDialog(activity);
        dialog.sourceReportPageId = reportPageId;
        dialog.show();
        dialog.setData(MODE_SEND_RECEIVER, recordId, null, playOpenAnimation);
    }

    /**
     * Called only after a send card binds; request cards never reach it.
     */
    private void onCardBound() {
        if (playOpenAnimation) {
            startGiftOpenAnimation();
        }
    }

    /**
     * The content becomes visible here but shows nothing yet, because playGiftCardAnimation sets
     * its alpha and scale to 0 before the start delay. Actions stay disabled until the PAG clip
     * ends. The played flag is written now, so dismissing in the middle of the animation still
     * counts as played.
     */
    private void startGiftOpenAnimation() {
        View content = findViewById(R.id.llGiftDetailContent);
        if (content == null || isDismissed) {
            return;
        }

        content.setVisibility(View.VISIBLE);
        setGiftActionViewsEnabled(false);
        markGiftOpenAnimationPlayed();
        playGiftOpenPag();
        playGiftCardAnimation(content);
    }

    /**
     * Clears any transform left from an earlier run. When the animation is pending, the content is
     * hidden with INVISIBLE rather than GONE, so it keeps the measured size that the pivot math in
     * playGiftCardAnimation reads.
     */
    private void prepareOpenAnimationState() {
        View content = findViewById(R.id.llGiftDetailContent);
        if (content == null) {
            return;
        }
        resetGiftDetailContentTransform(content);
        if (playOpenAnimation) {
            content.setVisibility(View.INVISIBLE);
        }
    }

    private void markGiftOpenAnimationPlayed() {
        String key = "gift_send_card_opened_" + recordId;
        ConfigManager.getInstance().putBooleanConfig(key, true);
    }

    /**
     * The clip plays once, and its end, not the end of the card set, is what re-enables the action
     * views. The listener skips that step if the dialog was dismissed first.
     */
    private void playGiftOpenPag() {
        PAGImageView pagView = findViewById(R.id.pagGiftOpen);
        if (pagView == null) {
            return;
        }
        pagView.setVisibility(View.VISIBLE);
        pagView.setScaleMode(3);
        pagView.setRepeatCount(1);
        pagView.setPath(GIFT_OPEN_PAG_PATH);
        pagView.addListener(new PAGImageView.PAGImageViewListener() {
            @Override
            public void onAnimationEnd(PAGImageView view) {
                if (!isDismissed) {
                    finishGiftOpenAnimation();
                }
            }

            @Override
            public void onAnimationCancel(PAGImageView view) {
            }

            @Override
            public void onAnimationRepeat(PAGImageView view) {
            }

            @Override
            public void onAnimationStart(PAGImageView view) {
            }

            @Override
            public void onAnimationUpdate(PAGImageView view) {
            }
        });
        pagView.play();
    }

    /**
     * Cancels any previous set first; its end listener then resets the transform before the new
     * start values are applied.
     */
    private void playGiftCardAnimation(View content) {
        if (cardAnimator != null) {
            cardAnimator.cancel();
        }

        View root = findViewById(R.id.flGiftDetailRoot);
        // When the root has no width or height yet, the sizes fall back to the display metrics,
        // and the card falls back to the root size, so the pivot and translations never come from
        // a zero size.
        int rootWidth = root != null && root.getWidth() > 0
                ? root.getWidth()
                : content.getResources().getDisplayMetrics().widthPixels;
        int rootHeight = root != null && root.getHeight() > 0
                ? root.getHeight()
                : content.getResources().getDisplayMetrics().heightPixels;
        int cardWidth = content.getWidth() > 0 ? content.getWidth() : rootWidth;
        int cardHeight = content.getHeight() > 0 ? content.getHeight() : rootHeight;

        // On a 1080 x 1920 root the start is (-126, 299), the middle is (-69, -415) and the end is
        // (0, 0): the card rises from below, passes above centre and then settles in place.
        float startTranslationX = getCardTranslationX(rootWidth, CARD_START_X);
        float startTranslationY = getCardTranslationY(rootHeight, CARD_START_Y);
        float middleTranslationX = getCardTranslationX(rootWidth, CARD_MIDDLE_X);
        float middleTranslationY = getCardTranslationY(rootHeight, CARD_MIDDLE_Y);
        // Middle keyframe fraction shared by scale and translation, about 7/12 of the run, or
        // about 292 ms into the 500 ms.
        float scaleFraction = 0.5833333f;

        // The start values are set by hand because the set has a start delay: during those 640 ms
        // the keyframes are not yet applied, and these values keep the card invisible at its start
        // point.
        content.setPivotX(cardWidth / 2f);
        content.setPivotY(cardHeight / 2f);
        content.setScaleX(0f);
        content.setScaleY(0f);
        content.setTranslationX(startTranslationX);
        content.setTranslationY(startTranslationY);
        content.setAlpha(0f);

        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofKeyframe("scaleX",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(scaleFraction, CARD_MIDDLE_SCALE),
                        Keyframe.ofFloat(1f, 1f)),
                PropertyValuesHolder.ofKeyframe("scaleY",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(scaleFraction, CARD_MIDDLE_SCALE),
                        Keyframe.ofFloat(1f, 1f)));

        ObjectAnimator translate = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofKeyframe("translationX",
                        Keyframe.ofFloat(0f, startTranslationX),
                        Keyframe.ofFloat(scaleFraction, middleTranslationX),
                        Keyframe.ofFloat(1f, 0f)),
                PropertyValuesHolder.ofKeyframe("translationY",
                        Keyframe.ofFloat(0f, startTranslationY),
                        Keyframe.ofFloat(scaleFraction, middleTranslationY),
                        Keyframe.ofFloat(1f, 0f)));

        // Alpha rises from 0 to 0.25 over the first quarter, jumps to 0.75 by 0.32, then climbs
        // slowly to fully opaque.
        ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofKeyframe("alpha",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.25f, 0.25f),
                        Keyframe.ofFloat(0.32f, 0.75f),
                        Keyframe.ofFloat(1f, 1f)));

        cardAnimator = new AnimatorSet();
        cardAnimator.setStartDelay(CARD_ANIM_START_DELAY_MS);
        cardAnimator.setDuration(CARD_ANIM_DURATION_MS);
        cardAnimator.playTogether(scale, translate, alpha);
        // One cubic-bezier ease-in-out for the whole set; the child animators take the set's
        // interpolator, so the keyframe fractions fall on the eased curve.
        cardAnimator.setInterpolator(new PathInterpolator(0.42f, 0f, 0.58f, 1f));
        cardAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel, so both paths leave the content
                // untransformed and opaque. The identity check stops an older set from clearing
                // the reference to a newer one.
                resetGiftDetailContentTransform(content);
                if (animation == cardAnimator) {
                    cardAnimator = null;
                }
            }
        });
        cardAnimator.start();
    }

    // Maps a point in the PAG composition to a translation from the card's final centre, scaled to the root size.
    private float getCardTranslationX(int rootWidth, float cx) {
        return rootWidth * (cx - CARD_END_X) / PAG_COMPOSITION_WIDTH;
    }

    /**
     * Same mapping on the vertical axis: for example, CARD_START_Y on a 2400-pixel root gives 2400
     * * (1259 - 960) / 1920 = 373.75.
     */
    private float getCardTranslationY(int rootHeight, float cy) {
        return rootHeight * (cy - CARD_END_Y) / PAG_COMPOSITION_HEIGHT;
    }

    /**
     * Identity transform, applied before loading, after the fly-in and after a cancel.
     */
    private void resetGiftDetailContentTransform(View content) {
        content.setScaleX(1f);
        content.setScaleY(1f);
        content.setTranslationX(0f);
        content.setTranslationY(0f);
        content.setAlpha(1f);
    }

    /**
     * Stops both parts of the open animation and is called from dismiss(); a null cardAnimator and
     * a missing PAG view are both skipped, so it works when nothing is running.
     */
    private void cancelGiftOpenAnimation() {
        if (cardAnimator != null) {
            cardAnimator.cancel();
            cardAnimator = null;
        }
        cleanupGiftOpenPag();
    }

    /**
     * Runs from the PAG end callback: it hides the clip and gives the card's buttons back their
     * enabled state.
     */
    private void finishGiftOpenAnimation() {
        cleanupGiftOpenPag();
        setGiftActionViewsEnabled(true);
    }

    /**
     * Pauses and hides the clip view; a missing view is skipped.
     */
    private void cleanupGiftOpenPag() {
        PAGImageView pagView = findViewById(R.id.pagGiftOpen);
        if (pagView == null) {
            return;
        }
        pagView.pause();
        pagView.setVisibility(View.GONE);
    }

    /**
     * Changes only the enabled state, never visibility, so buttons the bind step hid stay hidden
     * while they are toggled.
     */
    private void setGiftActionViewsEnabled(boolean enabled) {
        setViewEnabled(R.id.ivBtnClose, enabled);
        setViewEnabled(R.id.ivExternalClose, enabled);
        setViewEnabled(R.id.ivBtnView, enabled);
        setViewEnabled(R.id.ivBtnDone, enabled);
        setViewEnabled(R.id.ivBtnReqDone, enabled);
        setViewEnabled(R.id.ivBtnSend, enabled);
    }

    /**
     * A view id missing from the layout is skipped.
     */
    private void setViewEnabled(int viewId, boolean enabled) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
