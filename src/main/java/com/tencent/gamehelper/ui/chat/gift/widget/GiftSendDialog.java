/*
 * Lets the user confirm and send a gift chosen in a chat gift panel, with a quantity stepper, a
 * blessing message and a total price. The static show first checks, through CoinsManager, that one
 * unit is affordable. If not, it shows GiftCurrencyInsufficientDialog instead; if so, it builds
 * this dialog and fills it. setData fills the content, wires the stepper and attaches
 * forever-observers to a GiftSubmitViewModel scoped to the hosting activity, which supplies the
 * messages, errors and submit state. Sending asks for confirmation, checks the balance again for
 * the chosen quantity, then submits. Success sends an IM gift card and reports. dismiss detaches
 * the observers and unbinds the currency views.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.coin.CoinsManager;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.shop.C2SItemConfig;
import com.tencent.gamehelper.model.shop.ShopItemConfig;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem4Camp;
import com.tencent.gamehelper.ui.chat.gift.model.GiftMessageInfo;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPanelSelection;
import com.tencent.gamehelper.ui.chat.gift.util.GiftIMSender;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftSubmitViewModel;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftSend;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftSendDialog extends BottomDialog {

    /**
     * Gift, receiver, currency and unit price to send; show sets it before showDialog and setData,
     * and nearly every method reads it, assuming selectedGift is non-null.
     */
    private GiftPanelSelection selection;
    /**
     * May be null; it is only called after a successful submit.
     */
    private GiftSendDismissCallback dismissCallback;

    /**
     * Shared by every view of the same FragmentActivity; it stays null when the context is not a
     * FragmentActivity, so the message and submit features are then unavailable.
     */
    private GiftSubmitViewModel viewModel;
    /**
     * Stops observeViewModel attaching the same observers twice and tells removeViewModelObservers
     * whether there is anything to detach.
     */
    private boolean viewModelObserversAttached;

    /**
     * The observers are kept as fields so that dismiss can remove the exact instances passed to
     * observeForever, which are not bound to any lifecycle.
     */
    private Observer<GiftMessageInfo> currentMessageObserver;
    private Observer<List<GiftMessageInfo>> messagesObserver;
    private Observer<String> errorMsgObserver;
    private Observer<Integer> submitStateObserver;

    private TextView tvReceiver;
    private TextView tvMessage;
    private LinearLayout llChangeMessage;
    private TextView tvSender;
    private ImageView ivGiftIcon;
    private TextView tvGiftName;
    private TextView tvGiftDesc;
    private TextView tvBuyLimit;
    private ImageView ivMinus;
    private ImageView ivPlus;
    private TextView tvQuantity;
    private TextView tvCurrencyName;
    private TextView tvBalance;
    private ImageView ivCurrencyIcon;
    private ImageView ivCtaCurrencyIcon;
    private TextView tvTotalPrice;
    private LinearLayout btnSend;

    /**
     * Stays at least 1 and, when a limit is set, at most personalBuyLimit, because of the
     * stepper's click guards.
     */
    private int currentQuantity = 1;
    /**
     * 0 means unlimited; otherwise the value comes from the shop item's buy limit.
     */
    private int personalBuyLimit = 0;

    public static void show(Activity activity, GiftPanelSelection selection, GiftSendDismissCallback callback) {
        show(activity, selection, callback, null);
    }

    /**
     * 展示发送弹层（入参非空）。余额不足时展示 {@link GiftCurrencyInsufficientDialog} 且<b>不展示</b>本弹层。
     */
    public static void show(Activity activity, GiftPanelSelection selection, GiftSendDismissCallback callback,
                            Runnable onResolved) {
        // Every early exit still runs onResolved, so a caller waiting on it hears back on each
        // outcome.
        if (activity == null || activity.isFinishing() || selection == null) {
            notifyShowReady(onResolved);
            return;
        }
        if (selection.selectedGift == null) {
            notifyShowReady(onResolved);
            return;
        }
        // Only one unit at the selection's price is checked here; doSend checks the real quantity
        // again before submitting.
        CoinsManager.getInstance().refresh(null);
        CoinsManager.getInstance().check(selection.currencyType, 1L, selection.price, sufficient -> {
            // The balance answer can arrive after the activity has started finishing; no dialog is
            // shown then.
            if (activity.isFinishing()) {
                notifyShowReady(onResolved);
                return;
            }
            // The result is boxed, so a null answer counts as insufficient.
            if (!Boolean.TRUE.equals(sufficient)) {
                GiftCurrencyInsufficientDialog.show(activity, selection.currencyType, getSourceReportPageId(selection));
                notifyShowReady(onResolved);
                return;
            }
            // The fields are assigned before showDialog, so they are already set when setData and
            // the click handlers read them.
            GiftSendDialog dialog = new GiftSendDialog(activity);
            dialog.selection = selection;
            dialog.dismissCallback = callback;
            dialog.showDialog();
            dialog.setData();
            notifyShowReady(onResolved);
        });
    }

    private static void notifyShowReady(Runnable onResolved) {
        if (onResolved != null) {
            onResolved.run();
        }
    }

    public GiftSendDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_gift_send;
    }

    @Override
    protected int getRootViewId() {
        return R.id.dialogRoot;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Close goes through the overridden dismiss, so the observers and CoinsManager bindings are
     * released on that path too.
     */
    @Override
    public void initView() {
        tvReceiver = findViewById(R.id.tvReceiver);
        tvMessage = findViewById(R.id.tvMessage);
        llChangeMessage = findViewById(R.id.llChangeMessage);
        tvSender = findViewById(R.id.tvSender);
        ivGiftIcon = findViewById(R.id.ivGiftIcon);
        tvGiftName = findViewById(R.id.tvGiftName);
        tvGiftDesc = findViewById(R.id.tvGiftDesc);
        tvBuyLimit = findViewById(R.id.tvBuyLimit);
        ivMinus = findViewById(R.id.ivMinus);
        ivPlus = findViewById(R.id.ivPlus);
        tvQuantity = findViewById(R.id.tvQuantity);
        tvCurrencyName = findViewById(R.id.tvCurrencyName);
        tvBalance = findViewById(R.id.tvBalance);
        ivCurrencyIcon = findViewById(R.id.ivCurrencyIcon);
        ivCtaCurrencyIcon = findViewById(R.id.ivCtaCurrencyIcon);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        btnSend = findViewById(R.id.btnSend);

        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        btnSend.setOnClickListener(v -> onSendClick());

        llChangeMessage.setOnClickListener(v -> viewModel.pickAnotherMessage());
    }

    /**
     * The order matters: setupStaticContent sets personalBuyLimit and resets currentQuantity
     * before the stepper handlers and the view model read them.
     */
    public void setData() {
        setupStaticContent();
        setupQuantityControl();
        setupViewModel();
    }

    private void setupStaticContent() {
        // A null nickname is shown as an empty name rather than the text "null".
        tvReceiver.setText("亲爱的 " + (selection.receiverNickname != null ? selection.receiverNickname : "") + "：");

        AppContact myContact = AppContactManager.getInstance().getMySelfContact();
        String senderNickname = myContact != null && myContact.f_nickname != null ? myContact.f_nickname : "";
        tvSender.setText("来自 " + senderNickname);

        GiftItem giftItem = selection.selectedGift;
        // Icon, name, description and buy limit come only from the camp data; without it these
        // views keep their layout contents and the limit stays 0, that is unlimited.
        GiftItem4Camp camp = giftItem.giftItem4Camp;
        if (camp != null) {
            C2SItemConfig itemConfig = camp.item;
            if (itemConfig != null) {
                GlideUtil.with(getContext()).load(itemConfig.icon).into(ivGiftIcon);
                tvGiftName.setText(itemConfig.name != null ? itemConfig.name : "");
                tvGiftDesc.setText(itemConfig.desc != null ? itemConfig.desc : "");
            }

            ShopItemConfig shopConfig = camp.shopItem;
            if (shopConfig != null && shopConfig.buyLimit != null) {
                // For example, a limit of 3 shows "3件", and the plus button is disabled once the
                // quantity reaches 3.
                personalBuyLimit = shopConfig.buyLimit.personalBuyLimit;
            }
        }

        if (personalBuyLimit == 0) {
            tvBuyLimit.setText("不限");
        } else {
            tvBuyLimit.setText(personalBuyLimit + "件");
        }

        CoinsManager coinsMgr = CoinsManager.getInstance();
        // The currency name fills in asynchronously and only if coin info arrives. The balance and
        // both icons stay bound to their views until dismiss unbinds them.
        coinsMgr.getCoinInfo(selection.currencyType, coinInfo -> {
            if (coinInfo != null) {
                tvCurrencyName.setText(coinInfo.name + "支付");
            }
        });
        coinsMgr.setBalance(selection.currencyType, tvBalance);
        coinsMgr.setIcon(selection.currencyType, ivCurrencyIcon);
        coinsMgr.setIcon(selection.currencyType, ivCtaCurrencyIcon);

        // The quantity resets to 1 each time the content is set up, and the price and button
        // states are recomputed to match.
        currentQuantity = 1;
        tvQuantity.setText(String.valueOf(currentQuantity));
        updateTotalPrice();
        updateQuantityButtons();
    }

    private void setupQuantityControl() {
        // Quantity never drops below 1; updateQuantityButtons also disables the button visually at
        // 1.
        ivMinus.setOnClickListener(v -> {
            if (currentQuantity > 1) {
                currentQuantity--;
                tvQuantity.setText(String.valueOf(currentQuantity));
                updateTotalPrice();
                updateQuantityButtons();
            }
        });

        // personalBuyLimit 为 0 表示不限购
        ivPlus.setOnClickListener(v -> {
            // With a limit of 3 and a quantity of 3 the click is ignored; with a limit of 0 every
            // click increments.
            if (personalBuyLimit == 0 || currentQuantity < personalBuyLimit) {
                currentQuantity++;
                tvQuantity.setText(String.valueOf(currentQuantity));
                updateTotalPrice();
                updateQuantityButtons();
            }
        });
    }

    /**
     * Mirrors the click guards: minus is disabled at 1, and plus is disabled at the limit, but
     * only when a limit above 0 exists.
     */
    private void updateQuantityButtons() {
        if (currentQuantity <= 1) {
            ivMinus.setImageResource(R.drawable.cg_sliders_minus_disabled);
            ivMinus.setEnabled(false);
        } else {
            ivMinus.setImageResource(R.drawable.cg_sliders_minus);
            ivMinus.setEnabled(true);
        }
        if (personalBuyLimit > 0 && currentQuantity >= personalBuyLimit) {
            ivPlus.setImageResource(R.drawable.cg_sliders_plus_disabled);
            ivPlus.setEnabled(false);
        } else {
            ivPlus.setImageResource(R.drawable.cg_sliders_plus);
            ivPlus.setEnabled(true);
        }
    }

    private void updateTotalPrice() {
        // Price 20 and quantity 3 display 60; the total is not checked against the balance here.
        long total = selection.price * currentQuantity;
        tvTotalPrice.setText(String.valueOf(total));
    }

    private void setupViewModel() {
        // Without a FragmentActivity context there is no view model, no observers and no message
        // loading.
        if (!(mContext instanceof FragmentActivity)) return;
        FragmentActivity activity = (FragmentActivity) mContext;
        viewModel = new ViewModelProvider(activity).get(GiftSubmitViewModel.class);
        // Starts the session and sets the quantity, then attaches the observers before
        // loadMessages, so the loaded messages reach the views. Only this initial quantity is
        // pushed; doSend passes currentQuantity to submit directly.
        viewModel.startDialogSession();
        viewModel.quantity.setValue(currentQuantity);
        observeViewModel();
        viewModel.loadMessages();
    }

    private void initViewModelObservers() {
        // The observers are created once and reused if observeViewModel runs again.
        if (currentMessageObserver != null) return;
        currentMessageObserver = message -> {
            if (message != null) {
                tvMessage.setText(message.content != null ? message.content : "");
            } else {
                tvMessage.setText("");
            }
        };
        messagesObserver = messages -> {
            // "Change message" is enabled only with two or more messages; with one or none it is
            // greyed to half opacity.
            boolean multi = messages != null && messages.size() > 1;
            llChangeMessage.setEnabled(multi);
            llChangeMessage.setAlpha(multi ? 1f : 0.5f);
        };
        // Re-evaluated only when errorMsg changes, reading the current message list: send is
        // disabled only when an error exists and no message is loaded, and any other combination
        // enables it.
        errorMsgObserver = errorMsg -> {
            List<GiftMessageInfo> messages = viewModel.messages.getValue();
            boolean hasMessages = messages != null && !messages.isEmpty();
            if (errorMsg != null && !hasMessages) {
                TGTToast.showToast(errorMsg);
                btnSend.setEnabled(false);
                btnSend.setAlpha(0.5f);
            } else {
                btnSend.setEnabled(true);
                btnSend.setAlpha(1.0f);
            }
        };
        // 2: 提交成功，3: 提交失败
        submitStateObserver = state -> {
            // Only 2 (success) and 3 (failure) trigger handling; other values, including the 0 set
            // after a failure, are ignored.
            if (state == null) return;
            switch (state) {
                case 2:
                    onSubmitSuccess();
                    break;
                case 3:
                    onSubmitError();
                    break;
                default:
                    break;
            }
        };
    }

    private void observeViewModel() {
        // Forever-observers survive lifecycle changes, so dismiss must call
        // removeViewModelObservers to release this dialog.
        if (viewModel == null || viewModelObserversAttached) return;
        initViewModelObservers();
        viewModelObserversAttached = true;
        viewModel.currentMessage.observeForever(currentMessageObserver);
        if (!viewModelObserversAttached) return;
        viewModel.messages.observeForever(messagesObserver);
        if (!viewModelObserversAttached) return;
        viewModel.errorMsg.observeForever(errorMsgObserver);
        if (!viewModelObserversAttached) return;
        viewModel.submitState.observeForever(submitStateObserver);
    }

    private void removeViewModelObservers() {
        if (viewModel == null || !viewModelObserversAttached) return;
        viewModel.currentMessage.removeObserver(currentMessageObserver);
        viewModel.messages.removeObserver(messagesObserver);
        viewModel.errorMsg.removeObserver(errorMsgObserver);
        viewModel.submitState.removeObserver(submitStateObserver);
        viewModelObserversAttached = false;
    }

    private static int getSourceReportPageId(GiftPanelSelection selection) {
        // 106012 is the fallback page id used when there is no selection.
        return selection != null ? selection.reportPageId : 106012;
    }

    private void onSendClick() {
        // Rapid repeat clicks are ignored; cancel does nothing, and only confirm proceeds to
        // doSend.
        if (ThrottledClickListener.Companion.isFastClick()) return;
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(mContext);
        builder.setTitle("确认赠送吗？");
        builder.setDesc("送出礼物后无法取消哦");
        DoubleButtonConfig config = new DoubleButtonConfig("取消", "确认赠送", v -> {
        }, v -> {
            doSend();
        });
        builder.setBtnConfig(config);
        builder.show2();
    }

    private void doSend() {
        CoinsManager coinsMgr = CoinsManager.getInstance();
        // Checks again with the chosen quantity, which may exceed the single unit checked in show;
        // if the balance is short, this dialog closes and the insufficient-currency dialog opens.
        coinsMgr.check(selection.currencyType, currentQuantity, selection.price, sufficient -> {
            if (!Boolean.TRUE.equals(sufficient)) {
                dismiss();
                if (mContext instanceof Activity) {
                    GiftCurrencyInsufficientDialog.show((Activity) mContext, selection.currencyType,
                            getSourceReportPageId(selection));
                }
                return;
            }
            if (viewModel == null) {
                TGTToast.showToast("操作失败");
                return;
            }
            // The outcome comes back through submitStateObserver, not through this call.
            viewModel.submit(selection, currentQuantity);
        });
    }

    private void onSubmitSuccess() {
        Long sendRecordIdVal = viewModel.sendRecordId.getValue();
        // A missing record id becomes 0 and is used in both the IM card and the dismiss callback.
        long sendRecordId = sendRecordIdVal != null ? sendRecordIdVal : 0L;

        Map<String, String> reportData = new HashMap<>();
        reportData.put("ext6", String.valueOf(selection.receiverUserId));
        DataReportManager.reportModuleLogData(getSourceReportPageId(selection), 400119, 4, 6, 38, reportData);

        IMMsgBodyGiftSend giftSend = new IMMsgBodyGiftSend();
        giftSend.sendRecordId = sendRecordId;
        GiftItem giftItem = selection.selectedGift;
        giftSend.giftId = giftItem.giftId;
        if (giftItem.giftItem4Camp != null && giftItem.giftItem4Camp.item != null) {
            giftSend.giftName = giftItem.giftItem4Camp.item.name;
            giftSend.giftIconUrl = giftItem.giftItem4Camp.item.icon;
        }
        giftSend.quantity = currentQuantity;

        // The card is sent without waiting: the success toast, dismiss and callback run at once,
        // and a failed card only shows a toast because the gift has already been sent.
        GiftIMSender.sendGiftCard(selection.receiverUserId, selection.receiverRoleId, giftSend,
                (success, code, msg) -> {
                    if (!success) {
                        TGTToast.showToast("礼物已赠送，IM 卡片发送失败");
                    }
                });

        TGTToast.showToast("赠送成功");
        dismiss();

        if (dismissCallback != null) {
            dismissCallback.onSendSuccess(sendRecordId);
        }
    }

    private void onSubmitError() {
        Integer errCode = viewModel.errorCode.getValue();
        String errMsg = viewModel.errorMsg.getValue();
        // A missing error code becomes 0 and falls to the default branch, which shows the server
        // message or a generic failure.
        int code = errCode != null ? errCode : 0;

        switch (code) {
            // Per its toast, code 9309 means the price changed, so the dialog closes; 9317 keeps
            // it open and reloads messages; 9322 asks for an upgrade and closes.
            case 9309:
                TGTToast.showToast("礼物价格已变化，请重新选择");
                dismiss();
                break;
            case 9317:
                TGTToast.showToast(errMsg != null ? errMsg : "文案已失效");
                viewModel.loadMessages();
                break;
            case 9322:
                TGTToast.showToast("请升级版本");
                dismiss();
                break;
            default:
                TGTToast.showToast(errMsg != null ? errMsg : "操作失败");
                break;
        }

        // Resetting to 0 stops an observer attached later from receiving the stale failure state
        // straight away.
        viewModel.submitState.setValue(0);
    }

    @Override
    public void dismiss() {
        // Observers are detached before resetDialogState, so the reset values are not delivered to
        // this closing dialog's views.
        removeViewModelObservers();
        if (viewModel != null) {
            viewModel.resetDialogState();
        }
        CoinsManager.getInstance().unbind(tvBalance);
        CoinsManager.getInstance().unbind(ivCurrencyIcon);
        CoinsManager.getInstance().unbind(ivCtaCurrencyIcon);
        super.dismiss();
    }
}
