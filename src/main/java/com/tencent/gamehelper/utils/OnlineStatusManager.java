/*
 * Keeps the online status consistent across separate in-memory objects that describe the same user
 * role, such as contacts, feed messages, comments and header items. update(...) derives a key of
 * the form "U<userId>R<roleId>" from each supported object and files the object in a WeakHashMap
 * under that key. Before filing it, adjustOnlineStatus copies the incoming object's status onto
 * every other live object under the key whenever any of them differs. CommonHeaderItem entries
 * registered through registerLister carry weakly held listeners, which are told when such a copy
 * changes them. Entries disappear as their objects are garbage collected, and keys left empty are
 * pruned once the outer map reaches 600 keys.
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.model.PartnerData;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.view.commonheader.IOnlineListener;
import com.tencent.tlog.b;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OnlineStatusManager {

    private static final String TAG = "OnlineStatusManager";
    // 达到该数量时清理已失效的key
    private static final int THRESHOLD_SIZE = 600;

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object to another thread.
     */
    private static volatile OnlineStatusManager instance;
    // key(userId+roleId) to WeakMap
    private final Map<String, WeakHashMap<Object, OnlineViewModel>> onlineMap = new HashMap<>();

    /**
     * Compares obj with the other live objects under the same key and, if any of them differs,
     * pushes obj's value to all of them.
     */
    private void adjustOnlineStatus(Object obj, WeakHashMap<Object, OnlineViewModel> modelMap) {
        if (modelMap == null || modelMap.isEmpty()) {
            return;
        }
        //判断不同的数据源对同一个对象的在线态是否一致
        int online = -1;
        Object anotherObj = null;
        // getOnline returns -1 for an unsupported type or a CommentItem without a user, and -1 is
        // then compared like any other status.
        online = getOnline(obj);
        Set<Map.Entry<Object, OnlineViewModel>> entrySet = modelMap.entrySet();
        for (Map.Entry<Object, OnlineViewModel> entry : entrySet) {
            // The identity check skips obj itself, and the scan stops at the first other live
            // object whose status differs from obj's.
            if (entry.getKey() != null && entry.getKey() != obj && getOnline(entry.getKey()) != online) {
                anotherObj = entry.getKey();
                break;
            }
        }
        // If no other object under this key differs from obj, there is nothing to sync.
        if (anotherObj == null) {
            return;
        }
        int oldOnline = getOnline(anotherObj);
        if (online != oldOnline) {
            b.a(TAG
                    , new StringBuilder()//
                            .append("adjustOnlineStatus").append(" key:").append(getKey(obj)).append(",online:").append(online)//
                            .append(",oldOnline : ").append(oldOnline).toString()
            );
            // Every live entry is overwritten with obj's status, including obj and entries that
            // already matched. For example, with entries at 1, 0 and 1 and obj at 0, all of them
            // end at 0.
            for (Map.Entry<Object, OnlineViewModel> entry : entrySet) {
                Object changeObj = entry.getKey();
                if (changeObj == null) {
                    continue;
                }
                updateOnline(online, changeObj);
                OnlineViewModel model = entry.getValue();
                // Only CommonHeaderItem entries can have an OnlineViewModel, so only they trigger
                // listeners; other objects just have their field changed.
                if (model != null && changeObj instanceof CommonHeaderItem) {
                    model.notifyChanged((CommonHeaderItem) changeObj);
                }
            }
        }
    }

    public static OnlineStatusManager getInstance() {
        if (instance == null) {
            synchronized (OnlineStatusManager.class) {
                if (instance == null) {
                    instance = new OnlineStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the user id and role id from whichever supported type obj is, testing the types in a
     * fixed order, so an object matching several types takes the first branch. It returns "" for
     * an unsupported type or for a CommentItem whose user is null, and every caller treats "" as a
     * reason to ignore the object.
     */
    private String getKey(Object obj) {
        long userId;
        long roleId;
        if (obj instanceof AppContact) {
            AppContact appContact = (AppContact) obj;
            userId = appContact.f_userId;
            roleId = appContact.f_mainRoleId;
            return getKey(userId, roleId);
        } else if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            userId = contact.f_userId;
            roleId = contact.f_roleId;
            return getKey(userId, roleId);
        } else if (obj instanceof IOnlineModel) {
            IOnlineModel onlineModel = (IOnlineModel) obj;
            userId = onlineModel.getUserId();
            roleId = onlineModel.getRoleId();
            return getKey(userId, roleId);
        } else if (obj instanceof FeedMsg) {
            FeedMsg feedMsg = (FeedMsg) obj;
            userId = feedMsg.userId;
            roleId = feedMsg.roleId;
            return getKey(userId, roleId);
        } else if (obj instanceof Comment) {
            Comment comment = (Comment) obj;
            userId = DataUtil.optLong(comment.f_userId);
            roleId = comment.f_roleId;
            return getKey(userId, roleId);
        } else if (obj instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) obj;
            UserInfo userInfo = commentItem.user;
            if (userInfo != null) {
                userId = userInfo.userId;
                roleId = userInfo.roleId;
                return getKey(userId, roleId);
            }
        } else if (obj instanceof CommonHeaderItem) {
            CommonHeaderItem headerItem = (CommonHeaderItem) obj;
            userId = headerItem.userId;
            roleId = headerItem.roleId;
            return getKey(userId, roleId);
        }
        return "";
    }

    private String getKey(long userId, long roleId) {
        // The letters keep the two numbers apart: userId 1 with roleId 23 gives "U1R23", while 12
        // with 3 gives "U12R3".
        return "U" + userId + "R" + roleId;
    }

    /**
     * Each branch reads the same field that updateOnline writes for that type.
     * PartnerData.RecoMatchUserInfo is handled here even though getKey gives it an empty key, so
     * update(Object) never files such an object.
     */
    private int getOnline(Object obj) {
        if (obj instanceof AppContact) {
            return ((AppContact) obj).f_onlineStatus;
        } else if (obj instanceof Contact) {
            return ((Contact) obj).f_onlineStatus;
        } else if (obj instanceof IOnlineModel) {
            return ((IOnlineModel) obj).getOnline();
        } else if (obj instanceof FeedMsg) {
            return ((FeedMsg) obj).online;
        } else if (obj instanceof Comment) {
            return ((Comment) obj).f_online;
        } else if (obj instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) obj;
            UserInfo user = commentItem.user;
            if (user != null) {
                return user.online;
            }
        } else if (obj instanceof CommonHeaderItem) {
            return ((CommonHeaderItem) obj).online;
        } else if (obj instanceof PartnerData.RecoMatchUserInfo) {
            return ((PartnerData.RecoMatchUserInfo) obj).getOnlineStatus();
        }
        return -1;
    }

    /**
     * Used only by update(list, true) to screen the first element of a list. Role passes this
     * check but has no branch in getKey, so Role objects are later skipped by update(Object).
     */
    private boolean isTargetType(Object obj) {
        return obj instanceof AppContact
                || obj instanceof Contact
                || obj instanceof Role
                || obj instanceof IOnlineModel
                || obj instanceof IGetOnlineModel
                || obj instanceof FeedMsg
                || obj instanceof Comment
                || obj instanceof CommentItem
                || obj instanceof CommonHeaderItem;
    }

    /**
     * Objects of unsupported types, and a CommentItem with a null user, are left unchanged.
     */
    private void updateOnline(int online, Object obj) {
        if (obj instanceof AppContact) {
            ((AppContact) obj).f_onlineStatus = online;
        } else if (obj instanceof Contact) {
            ((Contact) obj).f_onlineStatus = online;
        } else if (obj instanceof IOnlineModel) {
            ((IOnlineModel) obj).setOnline(online);
        } else if (obj instanceof FeedMsg) {
            ((FeedMsg) obj).online = online;
        } else if (obj instanceof Comment) {
            ((Comment) obj).f_online = online;
        } else if (obj instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) obj;
            UserInfo user = commentItem.user;
            if (user != null) {
                user.online = online;
            }
        } else if (obj instanceof CommonHeaderItem) {
            ((CommonHeaderItem) obj).online = online;
        } else if (obj instanceof PartnerData.RecoMatchUserInfo) {
            ((PartnerData.RecoMatchUserInfo) obj).setOnlineStatus(online);
        }
    }

    /**
     * The key is computed from the item's current user id and role id, so unregisterLister finds
     * the same entry only while those ids are unchanged. Calling this twice with the same listener
     * stores it twice.
     */
    public void registerLister(CommonHeaderItem headerItem, IOnlineListener lister) {
        if (headerItem == null) {
            return;
        }
        String key = getKey(headerItem);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        WeakHashMap<Object, OnlineViewModel> modelMap = onlineMap.get(key);
        if (modelMap == null) {
            modelMap = new WeakHashMap<>();
            onlineMap.put(key, modelMap);
        }
        OnlineViewModel model = modelMap.get(headerItem);
        if (model == null) {
            model = new OnlineViewModel();
            // The header item is a weak key, so its model and listeners go away once the item
            // itself is collected.
            modelMap.put(headerItem, model);
        }
        // The listener is wrapped in a WeakReference, so registering does not keep it alive.
        model.addUpdateListener(lister);
    }

    public void unregisterLister(CommonHeaderItem headerItem, IOnlineListener lister) {
        if (headerItem == null) {
            return;
        }
        String key = getKey(headerItem);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        WeakHashMap<Object, OnlineViewModel> modelMap = onlineMap.get(key);
        if (modelMap == null) {
            return;
        }
        OnlineViewModel model = modelMap.get(headerItem);
        if (model == null) {
            return;
        }
        // Removes every stored reference to this exact listener instance, including duplicates.
        model.removeUpdateListener(lister);
    }

    /**
     * With targetType set, only the first element is checked, so a list whose first element is
     * supported is processed in full even if later elements are not.
     */
    public void update(List<?> list, boolean targetType) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (targetType) {
            Object obj = list.get(0);
            if (!isTargetType(obj)) {
                return;
            }
        }
        for (Object obj : list) {
            if (obj instanceof IGetOnlineModel) {
                // An IGetOnlineModel element is replaced by the model it returns, and that model
                // is what gets keyed and synced.
                update(((IGetOnlineModel) obj).getOnlineModel());
            } else {
                update(obj);
            }
        }
    }

    public void update(List<?> list) {
        update(list, false);
    }

    public void update(Object obj) {
        String key = getKey(obj);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        WeakHashMap<Object, OnlineViewModel> modelMap = onlineMap.get(key);
        if (modelMap == null) {
            // Pruning is tried only when a new key is about to be added, so lookups of existing
            // keys do no extra work.
            clearExpireKey();
            modelMap = new WeakHashMap<>();
            onlineMap.put(key, modelMap);
        }
        // The sync runs before obj is inserted, so obj's own status is compared against the
        // objects already present under the key.
        adjustOnlineStatus(obj, modelMap);
        // The check preserves an OnlineViewModel already stored for a registered header item,
        // which a put of null would overwrite.
        if (!modelMap.containsKey(obj)) {
            modelMap.put(obj, null);
        }
        b.a(TAG
                , new StringBuilder().append("update ").append(":").append(key)//
                        .append(",online:").append(getOnline(obj)).append(",modelMap.size:").append(modelMap.size())//
                        .append(",onlineMap.size:").append(onlineMap.size()).toString());
    }

    /**
     * Below 600 keys this does nothing. At or above 600 keys it drops only the keys whose weak
     * maps have emptied, so keys with live objects remain and the map can stay above the
     * threshold.
     */
    public void clearExpireKey() {
        if (onlineMap.size() < THRESHOLD_SIZE) {
            return;
        }
        for (Iterator<Map.Entry<String, WeakHashMap<Object, OnlineViewModel>>> it = onlineMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, WeakHashMap<Object, OnlineViewModel>> entry = it.next();
            if (entry.getValue().isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Holds weak references to the listeners of one header item. notifyChanged removes cleared
     * references while it walks the list, and removeUpdateListener matches listeners by identity.
     */
    static class OnlineViewModel {
        private final List<WeakReference<IOnlineListener>> referenceList = new ArrayList<>();

        public void addUpdateListener(IOnlineListener lister) {
            referenceList.add(new WeakReference<IOnlineListener>(lister));
        }

        public void notifyChanged(CommonHeaderItem changeObj) {
            for (Iterator<WeakReference<IOnlineListener>> it = referenceList.iterator(); it.hasNext(); ) {
                WeakReference<IOnlineListener> reference = it.next();
                IOnlineListener lister = reference.get();
                if (lister == null) {
                    it.remove();
                } else {
                    lister.onlineChanged(changeObj);
                }
            }
        }

        public void removeUpdateListener(IOnlineListener lister) {
            for (Iterator<WeakReference<IOnlineListener>> it = referenceList.iterator(); it.hasNext(); ) {
                WeakReference<IOnlineListener> reference = it.next();
                if (lister == reference.get()) {
                    it.remove();
                }
            }
        }
    }

}
