/*
 * Singleton facade between the rename UI and RenamePresenter. Requests go out through
 * RenamePresenter's static methods, whose replies call back into the on* methods here. These
 * update state and forward to the single IDataCallback set by setIDataManager. Card info is cached
 * after the first reply, and purchase results also arrive as long-connection message 3171, which
 * the constructor subscribes to.
 */
package com.tencent.gamehelper.ui.personhomepage.renamecard;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.view.TGTToast;

public class RenameManager implements PGLongConnectionHelper.PGAccessInterface {

    public static interface IDataCallback {
        void onRenameResult(boolean isSuccess);
        void onGetRenameCardInfo(RenameCardInfo renameCardInfo);
        void onBuyRet(boolean isSuccess);
        void onGetRenameCardCount(int count);
    }

    private static class RenameManagerContainer
    {
        /**
         * Built on the first getInstance call; JVM class initialisation makes that creation happen
         * once, even across threads.
         */
        private static RenameManager sInstance = new RenameManager();
    }

    private IDataCallback mDataCallback;
    private RenameCardInfo mRenameCardInfo;

    private RenameManager() {
        // Registration happens once, when the singleton is built.
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3171, this);
    }

    public static RenameManager getInstance()
    {
        return RenameManagerContainer.sInstance;
    }

    /**
     * Only one callback is held: a new one replaces the old, and null silences all results.
     */
    public void setIDataManager(IDataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    public void rename(String oldName, String newName) {
        RenamePresenter.rename(oldName, newName);
    }

    public void getRenameCardCount() {
        RenamePresenter.getRenameCardCount();
    }

    /**
     * Once cached, info is answered synchronously and never requested again; before that, the
     * reply arrives later through onGetRenameCardInfo.
     */
    public void getRenameCardInfo() {
        if(mRenameCardInfo != null) {
            if(mDataCallback != null) {
                mDataCallback.onGetRenameCardInfo(mRenameCardInfo);
            }
        } else {
            RenamePresenter.getRenameCardInfo();
        }
    }

    public void buyRenameCard(RenamePresenter.RenameCardBuyInfo renameInfo) {
        RenamePresenter.buyRenameCard(renameInfo);
    }

    /**
     * Whatever the outcome, reloads the user's own contact and card count before notifying the
     * callback.
     */
    public void onRenameResult(boolean isSuccess) {
        AppContactManager.getInstance().requestAppContact(AccountMgr.getInstance().getMyselfUserId());
        getRenameCardCount();
        if(mDataCallback != null) {
            mDataCallback.onRenameResult(isSuccess);
        }
    }

    public void onGetRenameCardInfo(RenameCardInfo renameCardInfo) {
        mRenameCardInfo = renameCardInfo;
        if(mDataCallback != null) {
            mDataCallback.onGetRenameCardInfo(renameCardInfo);
        }
    }

    /**
     * Only a success reloads contact and count; failures still reach the callback.
     */
    public void onBuyRenameCardRet(boolean isSuccess) {
        if(isSuccess) {
            AppContactManager.getInstance().requestAppContact(AccountMgr.getInstance().getMyselfUserId());
            getRenameCardCount();
        }
        if(mDataCallback != null) {
            mDataCallback.onBuyRet(isSuccess);
        }
    }

    public void onGetRenameCardCount(int count) {
        if(mDataCallback != null) {
            mDataCallback.onGetRenameCardCount(count);
        }
    }

    @Override
    public void onReceivePGAccessMessage(int responseCode, int seq, byte[] body) {
        // The body is decoded as text with the platform charset. Results and toasts are produced
        // only while a callback is set, and retCode 0 means the card was bought.
        if (responseCode == 3171) {
            try {
                //retCode 0购买成功。
                RenameCardBuyRet buyRet = JsonUtils.fromJson(new String(body), RenameCardBuyRet.class);
                if (mDataCallback != null) {
                    if (buyRet != null) {
                        mDataCallback.onBuyRet(buyRet.retCode == 0 ? true : false);
                        TGTToast.showToast(buyRet.retMsg);
                    } else {
                        mDataCallback.onBuyRet(false);
                        TGTToast.showToast("购买改名卡失败！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
