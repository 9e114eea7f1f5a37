/*
 * Keeps Role records through the generic Storage base, using the ON_STG_ROLE_* event ids, and
 * tracks a set of action strings that callers mark as handled. Every mutating override first
 * clears that set, so an action reported by isActionHasDeal counts as handled only until the
 * stored roles next change. add, addList, update, updateList, del and delList then repeat the
 * change in RoleStorageModel after the base call, and delAll clears the model first. addOrUpdate
 * and addOrUpdateList go only through the base.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.viewmodelstore.RoleStorageModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton storage of Role records that also remembers which action strings were handled since
 * the stored roles last changed. Each change is also made in RoleStorageModel (as delAll empties
 * it), the store RoleManager reads; the model's row id is the one left on the role.
 */
public class RoleStorage extends Storage<Role> {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static RoleStorage sInstance;

    /**
     * Guarded by the instance lock, because every method that touches it is synchronized.
     */
    private Set<String> actionSet = new HashSet<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RoleStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleStorage.class) {
                if (sInstance == null) {
                    sInstance = new RoleStorage();
                }
            }
        }
        return sInstance;
    }

    /**
     * A marked action stays recorded only until the next add, update or delete, each of which
     * clears this set.
     */
    public synchronized void addAction(String action) {
        actionSet.add(action);
    }

    @Override
    public synchronized int addList(List<Role> roles, boolean immediately) {
        // The set is cleared before the base call, so an action marked while this list is being
        // written is not lost afterwards.
        actionSet.clear();
        int result = super.addList(roles, immediately);
        // The mirror call runs after the base write, with false passed for its immediacy flag
        // whatever the caller asked for.
        RoleStorageModel.Companion.get().addOrUpdateList(roles, false);
        return result;
    }

    /**
     * Clears marked actions but changes only the base storage, not RoleStorageModel.
     */
    @Override
    public synchronized List<Object> addOrUpdateList(List<Role> roles, boolean immediately) {
        actionSet.clear();
        return super.addOrUpdateList(roles, immediately);
    }

    @Override
    public synchronized int del(Role role, boolean immediately) {
        actionSet.clear();
        int result = super.del(role, immediately);
        RoleStorageModel.Companion.get().del(role, false);
        return result;
    }

    @Override
    public synchronized int delAll() {
        // The model is emptied first, and the count returned is the one from the base storage.
        RoleStorageModel.Companion.get().clear();
        actionSet.clear();
        return super.delAll();
    }

    @Override
    public synchronized int delList(List<Role> roles, boolean immediately) {
        actionSet.clear();
        int result = super.delList(roles, immediately);
        RoleStorageModel.Companion.get().delList(roles, false);
        return result;
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_ROLE_ADD;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // A throwaway Role supplies the table description, so it must match what getNewItem
        // builds.
        return (new Role()).getDBInfo();
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_ROLE_DEL;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_ROLE_MOD;
    }

    /**
     * Returns false for any action added before the most recent change to the stored roles.
     */
    public synchronized boolean isActionHasDeal(String action) {
        return actionSet.contains(action);
    }

    @Override
    public synchronized int updateList(List<Role> roles, boolean immediately) {
        actionSet.clear();
        int result = super.updateList(roles, immediately);
        RoleStorageModel.Companion.get().addOrUpdateList(roles, false);
        return result;
    }

    @Override
    public synchronized long add(Role role, boolean immediately) {
        actionSet.clear();
        long result = super.add(role, immediately);
        RoleStorageModel.Companion.get().addOrUpdate(role, false);
        return result;
    }

    /**
     * Like addOrUpdateList, this clears actions and writes only through the base storage.
     */
    @Override
    public synchronized boolean addOrUpdate(Role role, boolean immediately) {
        actionSet.clear();
        return super.addOrUpdate(role, immediately);
    }

    @Override
    public Role getNewItem() {
        return (new Role());
    }

    @Override
    public synchronized int update(Role role, boolean immediately) {
        actionSet.clear();
        int result = super.update(role, immediately);
        RoleStorageModel.Companion.get().addOrUpdate(role, false);
        return result;
    }
}
