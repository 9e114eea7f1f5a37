/*
 * Wraps a QuietEntityManager for one entity class, got in the constructor from the current-user
 * factory, the global factory or a factory built from a config. Callers save, delete, update and
 * read cached rows through it. Several methods hand the work to ThreadPool.runOnNonUIThread and
 * return at once; those reads deliver results through a LoadCacheListener or through a LiveData
 * filled by postValue. For OrderEntity classes, saveRefreshDatas writes each item's list index
 * into __order__ via fixOrder, and reads pass through getSelector so rows come back ordered by
 * that column.
 */
package com.tencent.gamehelper.components.db;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.QuietEntityManager;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.List;

public class ProtocolCacheManager<Entity> {
    /**
     * Called on the worker thread that ran the query; cacheData is null when the query threw.
     */
    public interface LoadCacheListener<Entity> {
        void onLoadCache(List<Entity> cacheData);
    }

    /**
     * Set once by whichever constructor runs; every save, delete, update and read goes through it.
     */
    private QuietEntityManager<Entity> mEntityManager;
    /**
     * Kept so getSelector can decide whether reads must be ordered by __order__.
     */
    private Class<Entity> mEntityClass;

    public ProtocolCacheManager(Context context, Class<Entity> cls) {
        this(context, cls, null);
    }

    public ProtocolCacheManager(Context context, Class<Entity> cls, String dbName) {
        this(context, cls, dbName, false);
    }

    /**
     * isAccountDb picks the current-user factory over the global one; either is asked for a
     * manager for cls in dbName.
     */
    public ProtocolCacheManager(Context context, Class<Entity> cls, String dbName, boolean isAccountDb) {
        this.mEntityClass = cls;
        if (isAccountDb) {
            mEntityManager = BibleEntityManagerFactory.getCurrentUserEntityManagerFactory(context).getEntityManager(cls, dbName);
        } else {
            mEntityManager = BibleEntityManagerFactory.getGlobalEntityManagerFactory(context).getEntityManager(cls, dbName);
        }
    }

    /**
     * Uses a factory obtained with config instead of the global or per-user ones, and passes
     * immerseType on as the table upgrade listener.
     */
    public ProtocolCacheManager(Context context,  BibleEntityManagerFactoryConfig config, Class<Entity> cls, String dbName, EntityManager.TableUpgradeListener immerseType) {
        this.mEntityClass = cls;

        mEntityManager = BibleEntityManagerFactory.getInstance(context, config).getEntityManager(cls, dbName, immerseType);
    }

    /** save start **/


    public void saveRefreshData(Entity entity) {
        // Unlike saveRefreshDatas, the single-entity form sets no __order__ value.
        mEntityManager.replaceAllQuietly(entity);
    }

    public void saveRefreshDatas(List<Entity> entities) {
        if (entities != null) {
            // Must run before replaceAllQuietly so each row stores its current list index. For example, the third
            // element gets __order__ 2, and reads sort by it.
            fixOrder(entities);
            mEntityManager.replaceAllQuietly(entities);
        }
    }

    public void saveAll(List<Entity> entities) {
        // Null and empty lists are skipped, so saveAllQuietly never receives an empty list.
        if (entities != null && !entities.isEmpty()) {
            mEntityManager.saveAllQuietly(entities);
        }
    }

    public void saveLoadMoreData(Entity entity) {
        mEntityManager.saveOrUpdateQuietly(entity);
    }

    public void saveLoadMoreDatas(List<Entity> entities) {
        // No __order__ is assigned here, so appended rows keep whatever order value the objects
        // already hold.
        if (entities != null) {
            mEntityManager.saveOrUpdateQuietly(entities);
        }
    }

    public void saveOrUpdate(Entity entity) {
        mEntityManager.saveOrUpdateQuietly(entity);
    }

    public void saveOrUpdate(List<Entity> entities) {
        // Unlike saveLoadMoreDatas, a null list is not checked and is passed straight to the
        // manager.
        mEntityManager.saveOrUpdateQuietly(entities);
    }

    // Stores each OrderEntity's list position so cached rows can be read back in the same order
    private static List fixOrder(List entities) {
        if (entities != null) {
            for (int index = 0; index < entities.size(); ++index) {
                Object entity = entities.get(index);
                // Elements that are not OrderEntity are skipped but still use up an index, so in a
                // mixed list the order values still match list positions.
                if (entity instanceof OrderEntity) {
                    ((OrderEntity) entity).__order__ = index;
                }
            }
        }

        // Returns the same list it was given; saveRefreshDatas ignores the return value.
        return entities;
    }
     /** save end **/


    /** delete start**/
    public void delete(Condition condition) {
        mEntityManager.deleteByConditionQuietly(condition);
    }

    public void deleteById(Object id) {
        if (id == null) {
            return;
        }

        mEntityManager.deleteByIdQuietly(id);
    }

    /**
     * Returns before the delete runs, so a read made right after may still find the row.
     */
    public void deleteByIdAsync(final Object id) {
        if (id == null) {
            return;
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.deleteByIdQuietly(id);
            }
        });
    }

    public void deleteByIdAsync(final List idList) {
        if (idList == null) {
            return;
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // Each id is deleted in its own call; unlike deleteById, null entries in the list
                // are not skipped.
                for (Object id : idList) {
                    mEntityManager.deleteByIdQuietly(id);
                }
            }
        });
    }

    public void deleteAll() {
        mEntityManager.deleteAllQuietly();
    }

    public void deleteAllAsync() {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.deleteAllQuietly();
            }
        });
    }

    public void deleteAsync(final List entities) {
        if (entities == null) {
            return;
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.deleteQuietly(entities);
            }
        });
    }

    /** delete end **/



    public Entity getCacheDataById(Object id) {
        return mEntityManager.findById(id);
    }

    public List<Entity> getCacheDatas() {
        return getCacheDatas(null);
    }

    public List<Entity> getCacheDatas(QueryBuilder selector) {
        // A caller-supplied selector for an OrderEntity class may be changed in place by
        // getSelector, which adds the order clause to it.
        return mEntityManager.find(getSelector(mEntityClass, selector));
    }

    public LiveData<Entity> getCacheLiveDataById(final Object idValue) {
        final MutableLiveData<Entity> liveData = new MutableLiveData<>();

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                Entity result = mEntityManager.findById(idValue);
                // postValue is used because this runs off the main thread; observers get the value
                // once it is dispatched.
                liveData.postValue(result);
            }
        });

        // Returned before the query finishes, so it holds no value until the worker posts one.
        return liveData;
    }

    public LiveData<List<Entity>> getCacheLiveDatas() {
        return getCacheLiveDatas(null);
    }

    public LiveData<List<Entity>> getCacheLiveDatas(QueryBuilder selector) {
        final MutableLiveData<List<Entity>> liveData = new MutableLiveData<>();

        getCacheDataAsync(selector, new LoadCacheListener<Entity>() {
            @Override
            public void onLoadCache(List<Entity> cacheData) {
                // A failed query arrives here as null, so observers get null rather than an empty
                // list.
                liveData.postValue(cacheData);
            }
        });

        return liveData;
    }

    public void getCacheDataAsync(final LoadCacheListener<Entity> listener) {
        getCacheDataAsync(null, listener);
    }

    public void getCacheDataAsync(final QueryBuilder selector, final LoadCacheListener<Entity> listener) {
        // With no listener there is nowhere to deliver results, so no query is started.
        if (listener == null) {
            return;
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onLoadCache(mEntityManager.find(getSelector(mEntityClass, selector)));
                } catch (Exception e) {
                    // This also catches exceptions thrown by the listener itself, so the listener
                    // can be called a second time, with null.
                    listener.onLoadCache(null);
                }
            }
        });
    }

    /**
     * For OrderEntity classes this adds "__order__" when no selector is given or when hasOrderBy() is
     * false. If hasOrderBy() is true, the selector is left as is. For other classes the selector is
     * returned unchanged, and may be null.
     */
    private static QueryBuilder getSelector(Class<?> cls, QueryBuilder selector) {
        if (OrderEntity.class.isAssignableFrom(cls)) {
            if (selector == null) {
                // The new builder gets only the order clause here, so the query is ordered by
                // __order__ with no added condition.
                selector = QueryBuilder.create();
                selector.orderBy(OrderEntity.COLUMN_ORDER);
            } else if (!selector.hasOrderBy()) {
                selector.orderBy(OrderEntity.COLUMN_ORDER);
            }

            return selector;
        }

        return selector;
    }

    public Entity getFirstData() {
        // For OrderEntity classes this is the first row in __order__ order, the position
        // saveRefreshDatas gives the first element of a refreshed list.
        return mEntityManager.findFirst(getSelector(mEntityClass, null));
    }

    /** update start **/
    public void updateAsync(final List entities) {
        if (entities == null) {
            return;
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.updateQuietly(entities);
            }
        });
    }

    public void updateAsync(final Entity entity) {
        // Null entities are dropped before any task is queued.
        if (entity == null) {
            return;
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.updateQuietly(entity);
            }
        });
    }
    /** update end **/
}
