/*
 * Keeps the friend-list screen's categories, its selected category and recommendation data in
 * LiveData. init reads the current role and user, parses the categories from config, fills each
 * one from local managers through refreshCategories, starts a recommendation load and registers
 * for events; onDestroy unregisters them. Selecting a category publishes it and fires a network
 * request for its type through loadCategory. On success, that request's callback refills the
 * category from the local managers through fetchContacts and republishes it. Category types are
 * plain ints, and loadCategory and fetchContacts handle the same eight values; type 13 is the
 * special category, which is hidden from the published list while it is empty.
 */
package com.tencent.g4p.friend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.friend.recommend.RecommendFriendManager;
import com.tencent.g4p.friend.recommend.model.RecommendFriendInfo;
import com.tencent.g4p.friend.scene.SpecialAttentionListScene;
import com.tencent.friend.contactmenu.FriendConfigUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameFriendsScene;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.netscene.SnsFriendScene;
import com.tencent.gamehelper.netscene.UserBlackListScene;
import com.tencent.gamehelper.netscene.UserFriendScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGLoadSessionListByTypeAccess;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

public class FriendListViewModel extends AndroidViewModel implements IEventHandler {
    /**
     * The published category list, which can leave out the special category when it has no
     * contacts.
     */
    public final MutableLiveData<List<ContactCategory>> categoriesLiveData = new MutableLiveData<>();

    /**
     * Position of the selected category inside the list last published in categoriesLiveData, not
     * inside categories.
     */
    public final MutableLiveData<Integer> selectedIndexLiveData = new MutableLiveData<>();

    public final MutableLiveData<ContactCategory> selectedCategoryLiveData = new MutableLiveData<>();

    /**
     * Posted true whenever a load for the selected category returns, whether it succeeded or
     * failed.
     */
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Set to true to tell observers to redraw the current contacts.
     */
    public final MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();

    public final MutableLiveData<RecommendFriendInfo> recommendLiveData = new MutableLiveData<>();

    private EventRegProxy eventRegProxy;

    /**
     * The full parsed list, which is never filtered; refreshCategories works on a copy so the
     * special category can be dropped and re-added later.
     */
    private List<ContactCategory> categories = new ArrayList<>();

    /**
     * The type 13 entry from categories, or null when the config has none.
     */
    private ContactCategory specialCategory;

    /**
     * Null until selectCategory is called; several methods read its type, and notifySelected with
     * fill set needs it to be non-null.
     */
    private ContactCategory selectedCategory;

    /**
     * Set only through setRecommendInfo; loadRecommend's own result goes to LiveData and does not
     * fill this field.
     */
    private RecommendFriendInfo recommendInfo;

    private Role currentRole;

    private long myUserId;

    private long currentRoleId;

    /**
     * Size of the last published list; refreshCategories skips republishing when the size is
     * unchanged, unless forced.
     */
    private int lastCategoryCount = 0;

    public FriendListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Refills every category in place from the local managers; no network request is made.
     */
    private void fillAllContacts(List<ContactCategory> categories) {
        for (ContactCategory category : categories) {
            fillContacts(category);
        }
    }

    /**
     * For the selected category, loading is posted whatever the outcome; on success it is
     * refilled, republished and a refresh is signalled. For any other category, success only
     * refills its contact list in place, without publishing.
     */
    private void onContactsLoaded(boolean success, ContactCategory category, boolean isSelected) {
        if (isSelected) {
            loadingLiveData.postValue(true);
        }
        if (success) {
            if (isSelected) {
                notifySelected(true, true);
            } else {
                fillContacts(category);
            }
        }
    }

    private void refreshSelectedOnUi() {
        MainLooper.runOnUiThread(this::reloadSelected);
    }

    /**
     * Starts an asynchronous request chosen by category type, and each request's callback reports
     * back through onContactsLoaded. A null category, a type not listed here, or a missing current
     * role for types 0 and 8 starts nothing, so no callback follows. Success means both errorType
     * and errorCode are 0, except for type 10, whose callback only has errorCode.
     */
    private void loadCategory(ContactCategory category, final boolean isSelected) {
        if (category == null) {
            return;
        }
        final ContactCategory target = category;
        switch (category.type) {
            case 0: {
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role == null) break;
                BaseNetScene netScene = new GameFriendsScene(role, category.getSortId());
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
            case 4: {
                BaseNetScene netScene = new UserFriendScene(category.getSortId());
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
            case 5: {
                BaseNetScene netScene = new UserStrangerScene();
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
            case 6: {
                BaseNetScene netScene = new UserBlackListScene();
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
            case 9: {
                BaseNetScene netScene = new OfficialAccountsInfoScene();
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
            case 8: {
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role == null) {
                    break;
                }
                BaseNetScene netScene = new SnsFriendScene(role.f_roleId, role.f_openId, category.getSortId());
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
            case 10: {
                new PGLoadSessionListByTypeAccess(20000).doSend((errorCode, errorMessage, data) -> onContactsLoaded(errorCode == 0, target, isSelected));
                break;
            }
            case 13: {
                BaseNetScene netScene = new SpecialAttentionListScene();
                netScene.setCallback((errorType, errorCode, errorMessage, data, tempData) -> onContactsLoaded(errorType == 0 && errorCode == 0, target, isSelected));
                SceneCenter.getInstance().doScene(netScene);
                break;
            }
        }
    }

    /**
     * Re-reads the role fields that fetchContacts uses, then clears and reloads every published
     * category except types 4, 5 and 6. The reloads pass isSelected false, so they refill lists in
     * place without republishing the selection. myUserId is not re-read here.
     */
    private void onRoleSwitch() {
        currentRole = AccountMgr.getInstance().getCurrentRole();
        currentRoleId = AccountMgr.getInstance().getCurrentRoleId();
        final List<ContactCategory> datas = categoriesLiveData.getValue();
        if (datas == null || datas.isEmpty()) return;
        for (ContactCategory category : datas) {
            if (category.type != 6 &&
                    category.type != 5 &&
                    category.type != 4) {
                category.setContactList(null);
                loadCategory(category, false);
            }
        }
    }

    /**
     * Linear scan that returns the first category of the given type, or -1 when there is none.
     */
    private int indexOfType(List<ContactCategory> contactCategories, int type) {
        int size = contactCategories.size();
        for (int i = 0; i < size; i++) {
            ContactCategory category = contactCategories.get(i);
            if (category.type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new list from the local managers on each call. Types 0 and 8 look up by
     * currentRole, type 10 by currentRoleId, and types 4, 5, 6 and 13 by myUserId. An unknown type
     * yields an empty list.
     */
    private List<Object> fetchContacts(int type) {
        List<Object> list = new ArrayList<>();
        switch (type) {
            case 8: {
                list.addAll(SnsFriendShipManager.getInstance().getSnsFriend(currentRole));
                break;
            }
            case 4:
                list.addAll(AppContactManager.getInstance().getAppFriendsByUserId(myUserId));
                break;
            case 5:
                list.addAll(AppContactManager.getInstance().getAppStrangerByUserId(myUserId));
                break;
            case 6:
                list.addAll(AppContactManager.getInstance().getAppBlacklistByUserId(myUserId));
                break;
            case 0: {
                list.addAll(ContactManager.getInstance().getFriendsByRole(currentRole));
                break;
            }
            case 9: {
                list.addAll(OfficialAccountManager.getInstance().getFollowOfficialAccountList());
                break;
            }
            case 10: {
                list.addAll(ContactManager.getInstance().getSelfGroupByRole(currentRoleId, true));
                break;
            }
            case 13: {
                list.addAll(AppContactManager.getInstance().getAppSpecialAttentionlistByUserId(myUserId));
                break;
            }
        }
        return list;
    }

    /**
     * With nothing selected, it looks for type 0. If the selected type is not in the list, it
     * falls back to index 0; for example, a selected empty special category has been removed, so
     * the index becomes 0.
     */
    private int findSelectedIndex(List<ContactCategory> filterCategories) {
        int selectedType = selectedCategory != null ? selectedCategory.type : 0;
        int selectedIndex = indexOfType(filterCategories, selectedType);
        return selectedIndex >= 0 ? selectedIndex : 0;
    }

    private ContactCategory findSpecialCategory(List<ContactCategory> filterCategories) {
        int index = indexOfType(filterCategories, 13);
        return index == -1 ? null : filterCategories.get(index);
    }

    /**
     * Every event registered here is handled in eventProc, and onDestroy releases them through the
     * same proxy.
     */
    private void regEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_All_FRIEND_UPDATE, this);
        eventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        eventRegProxy.reg(EventId.ON_SPECIAL_ATTENTION_CHANGE, this);
        eventRegProxy.reg(EventId.ON_ENTER_CHANNEL_CHATLIST, this);
        eventRegProxy.reg(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        eventRegProxy.reg(EventId.ON_LUCKY_STAR_FRIEND_MOD, this);
        eventRegProxy.reg(EventId.ON_RECOMMEND_FRIEND_SWITCH_CHANGE, this);
    }

    /**
     * The category must be non-null, since its type is read directly.
     */
    private void fillContacts(ContactCategory category) {
        List<Object> contacts = fetchContacts(category.type);
        category.setContactList(contacts);
    }

    /**
     * Refills a copy of categories and drops the special category if it is empty. It publishes
     * only when the resulting size is non-zero and differs from the last published size, or when
     * forced. For example, with a last count of 5, an emptied special category gives 4 and
     * publishes; a second call still at 4 publishes nothing unless forced. It uses setValue, so it
     * must run on the main thread.
     */
    public void refreshCategories(boolean isForce) {
        final List<ContactCategory> newCategEntries = new ArrayList<>(categories);
        fillAllContacts(newCategEntries);
        if (specialCategory != null && specialCategory.getContactCount() <= 0) {
            newCategEntries.remove(specialCategory);
        }
        final int currentCategoryCount = newCategEntries.size();
        if ((lastCategoryCount != currentCategoryCount && currentCategoryCount > 0) || isForce) {
            lastCategoryCount = currentCategoryCount;
            categoriesLiveData.setValue(newCategEntries);
            int selectedIndex = findSelectedIndex(newCategEntries);
            selectedIndexLiveData.setValue(selectedIndex);
        }
    }

    public void reloadSelected() {
        loadCategory(selectedCategory, true);
    }

    public void loadRecommend() {
        if (recommendInfo != null) {
            //只拉取一次推荐好友
            return;
        }
        // Results with error code 0, -40075 or -40076 are posted; any other error is dropped
        // without a signal to observers.
        RecommendFriendManager.getInstance().loadRecommendFriends(4, recommendFriendInfo -> {
            if (recommendFriendInfo.errorCode == 0 || recommendFriendInfo.errorCode == -40075
                    || recommendFriendInfo.errorCode == -40076) {
                recommendLiveData.postValue(recommendFriendInfo);
            }
        });
    }

    /**
     * Publishes the new selection immediately, before it has been refilled, and then requests
     * fresh data; the refilled list arrives later through onContactsLoaded with isSelected true.
     */
    public void selectCategory(ContactCategory category) {
        selectedCategory = category;
        notifySelected(false, false);
        loadCategory(selectedCategory, true);
    }

    public void setRecommendInfo(RecommendFriendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    /**
     * fill refetches the selected category's contacts before it is published; notifyRefresh also
     * asks observers to redraw.
     */
    public void notifySelected(boolean fill, boolean notifyRefresh) {
        if (fill) {
            fillContacts(selectedCategory);
        }
        selectedCategoryLiveData.setValue(selectedCategory);
        if (notifyRefresh) {
            refreshLiveData.setValue(true);
        }
    }

    /**
     * Republishes a recommendation already stored through setRecommendInfo; nothing is sent when
     * none is stored.
     */
    public void postRecommendInfo() {
        if (recommendInfo != null) {
            recommendLiveData.setValue(recommendInfo);
        }
    }

    @Override
    public void eventProc(EventId id, Object data) {
        // Most handlers hop to the UI thread because the work they trigger uses LiveData.setValue.
        switch (id) {
            case ON_All_FRIEND_UPDATE:
                MainLooper.runOnUiThread(() -> refreshCategories(true));
                break;
            case ON_CURRENT_ROLE_SWITCH:
                MainLooper.runOnUiThread(this::onRoleSwitch);
                break;
            case ON_SPECIAL_ATTENTION_CHANGE:
                MainLooper.runOnUiThread(this::onSpecialAttentionChange);
                break;
            case ON_ENTER_CHANNEL_CHATLIST:
                // Cancelling before scheduling under the same key collapses repeated events within
                // the 1000 delay into a single reload.
                PGTimer.getInstance().cancel("UpdateGameBook");
                PGTimer.getInstance().schedule("UpdateGameBook", this::refreshSelectedOnUi, 1000);
                break;
            case ON_INFO_FOLLOW_USER_CHANGE:
            case ON_LUCKY_STAR_FRIEND_MOD:
                refreshSelectedOnUi();
                break;
            case ON_RECOMMEND_FRIEND_SWITCH_CHANGE:
                // Non-Integer data is ignored. A value of 1 loads recommendations, which does
                // nothing if recommendInfo is already set; any other value posts an empty
                // RecommendFriendInfo(0).
                if (data instanceof Integer) {
                    MainLooper.runOnUiThread(() -> {
                        if (((Integer) data) == 1) {
                            loadRecommend();
                        } else {
                            recommendLiveData.postValue(new RecommendFriendInfo(0));
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    public ContactCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Role and user ids must be read before the categories are filled, because fetchContacts uses
     * them. specialCategory must be found before refreshCategories so an empty one can be hidden.
     * Since lastCategoryCount starts at 0, the first refresh publishes whenever at least one
     * category remains.
     */
    public void init() {
        currentRole = AccountMgr.getInstance().getCurrentRole();
        currentRoleId = AccountMgr.getInstance().getCurrentRoleId();
        myUserId = AccountMgr.getInstance().getMyselfUserId();

        categories = FriendConfigUtil.parseContactCategories(currentRole);

        specialCategory = findSpecialCategory(categories);
        refreshCategories(false);
        loadRecommend();
        regEvent();
    }

    /**
     * The null check covers a call made before init has registered anything.
     */
    public void onDestroy() {
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
    }

    /**
     * A non-forced refresh republishes only when the category count changes, that is, when the
     * special category appears or disappears. If the special category is selected it is reloaded
     * from the network; otherwise observers are only asked to redraw.
     */
    private void onSpecialAttentionChange() {
        refreshCategories(false);
        if (selectedCategory != null && selectedCategory.type == 13) {
            loadCategory(selectedCategory, true);
        } else {
            refreshLiveData.setValue(true);
        }
    }
}
