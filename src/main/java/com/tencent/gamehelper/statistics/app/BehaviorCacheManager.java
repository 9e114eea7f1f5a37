/*
 * Persists behaviors in a database table chosen per game id, so queued events outlive the
 * in-memory queue until the upload path deletes them. Each method looks up the entity manager
 * afresh and skips the database work when none is available. Database errors are printed and
 * logged rather than thrown. BehaviorReportManager saves each new behavior, loads pages for
 * resending, deletes reported rows and purges old ones.
 */
package com.tencent.gamehelper.statistics.app;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.utils.log.BibleLog;
import com.tencent.gamehelper_foundation.netscene.components.db.BibleEntityManagerFactory;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.List;

public class BehaviorCacheManager {
    private static final String TAG = "BehaviorCacheManager";
    private long gameId;

    public BehaviorCacheManager(long gameId) {
        this.gameId = gameId;
    }

    public void saveBehavior(Behavior behavior) {
        EntityManager<Behavior> entityManager = getBehaviorEntityManager();
        if(entityManager == null) {
            return;
        }

        try {
            entityManager.saveOrUpdate(behavior);
            BibleLog.d(TAG, "saveBehavior success :" + behavior);
        } catch (DBException e) {
            e.printStackTrace();
            BibleLog.d(TAG,"saveBehavior error:%s", e.getMessage());
        }
    }

    public void deleteBehaviors(List<Behavior> behaviors) {
        EntityManager<Behavior> entityManager = getBehaviorEntityManager();
        if(entityManager != null) {
            try {
                entityManager.delete(behaviors);
            } catch (DBException e) {
                e.printStackTrace();
            }
        }

        // Logs the size of the requested list even when the delete failed or was skipped; a null
        // list throws here.
        int count = behaviors.size();
        BibleLog.d(TAG,"deleteBehaviors count=%d", count);
    }

    /**
     * Returns null when no entity manager exists. Otherwise it returns up to limit rows starting
     * at offset, e.g. (0, 50) gives the first 50 stored rows.
     */
    public List<Behavior> loadBehaviors(int offset, int limit) {
        List<Behavior> behaviors = null;
        EntityManager<Behavior> entityManager = getBehaviorEntityManager();
        if(entityManager != null) {
            QueryBuilder qb = QueryBuilder.create().limit(limit).offset(offset);
            behaviors = entityManager.find(qb);

            BibleLog.d(TAG,"loadBehaviors, count=%d offset=%d limit=%d", behaviors.size(), offset, limit);
        }

        return behaviors;
    }

    public void deleteOutDateBehaviors(){

        EntityManager<Behavior> entityManager = getBehaviorEntityManager();
        if(entityManager != null) {
            try {
                // Removes rows whose action_t is more than 72576000 ms before now; newer rows stay
                // for resending.
                long outDateTime = System.currentTimeMillis() - 72576000L;
                entityManager.deleteByCondition(Condition.where(Behavior.COLUMN_ACTION_TIME, "<", outDateTime));
            } catch (DBException e) {
                e.printStackTrace();
            }

        }
        BibleLog.d(TAG,"deleteOutDateBehaviors");
    }

    private EntityManager<Behavior> getBehaviorEntityManager() {
        BibleEntityManagerFactory entityManagerFactory = BibleEntityManagerFactory
                .getCurrentUserEntityManagerFactory(AppContextHolder.getContext());
        // The key is "gameid_" plus the id, e.g. gameId 10 gives "gameid_10", so each game's
        // behaviors are kept apart.
        return entityManagerFactory.getEntityManager(Behavior.class, "gameid_" + gameId);
    }
}
