/*
 * Wraps one table's QuietEntityManager so that protocol entities can be cached and read back.
 * Constructors pick the database through BibleEntityManagerFactory: global, per current user, or
 * from an explicit config. Only the entity manager for one table is kept. Operations run either on
 * the calling thread or through ThreadPool.runOnNonUIThread, and async reads return results
 * through LoadCacheListener or LiveData. For OrderEntity types, saveRefreshDatas stamps each
 * element's list index into __order__, and every query built by getSelector orders by that column.
 * A refreshed list therefore reads back in the order it was saved.
 */
package com.tencent.gamehelper_foundation.netscene.components.db;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.QuietEntityManager;
import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.List;

/**Doc:管理table缓存相关操作,使用时候 实现协议类继承这里Entity
 */
public class ProtocolCacheManager<Entity> {
    /**
     * Every operation goes through this one manager, bound to the table chosen at construction.
     */
    private QuietEntityManager<Entity> mEntityManager;
    private Class<Entity> mEntityClass;

    public ProtocolCacheManager(Context applicationContext, Class<Entity> entityClass) {
        this(applicationContext, entityClass, null);
    }

    /**
     * @param applicationContext
     * @param entityClass        这里应该传入实现协议类
     * @param tableNo            定义缓存在表格第几张
     */
    public ProtocolCacheManager(Context applicationContext, Class<Entity> entityClass, String tableNo) {
        this(applicationContext, entityClass, tableNo, false);
    }

    /**
     * @param applicationContext
     * @param entityClass
     * @param tableNo
     * @param isCurrentUser      是否使用当前用户隔离
     */
    public ProtocolCacheManager(Context applicationContext, Class<Entity> entityClass, String tableNo, boolean isCurrentUser) {
        mEntityClass = entityClass;
        if (isCurrentUser) {
            // The user id is read once here, so a later change of login does not move an existing
            // instance to another user's database.
            mEntityManager = BibleEntityManagerFactory.getCurrentUserEntityManagerFactory(applicationContext).getEntityManager(entityClass, tableNo);
        } else {
            mEntityManager = BibleEntityManagerFactory.getGlobalEntityManagerFactory(applicationContext).getEntityManager(entityClass, tableNo);
        }
    }

    /**
     * 如果需要缓存存储到指定地方存，使用该方法创建实列
     *
     * @param applicationContext
     * @param config
     * @param entityClass
     * @param tableNo
     * @param tableUpdateListener
     */
    public ProtocolCacheManager(Context applicationContext, BibleEntityManagerFactoryConfig config, Class<Entity> entityClass,
                                String tableNo, EntityManager.TableUpgradeListener tableUpdateListener) {
        mEntityClass = entityClass;
        // A null tableUpdateListener falls back to the factory's default upgrade-or-drop listener.
        mEntityManager = BibleEntityManagerFactory.getInstance(applicationContext, config).getEntityManager(entityClass, tableNo, tableUpdateListener);
    }

    /**
     * 数据存储在本地
     *
     * @param entities
     */
    public void saveAll(List<Entity> entities) {
        // Null and empty lists are both skipped here, unlike saveRefreshDatas, which still passes
        // an empty list on.
        if (entities != null && !entities.isEmpty()) {
            mEntityManager.saveAllQuietly(entities);
        }
    }

    public void saveRefreshDatas(List<Entity> entities) {
        if (entities != null) {
            // An empty list still reaches mEntityManager.replaceAllQuietly; only null is skipped. Order values are
            // rewritten first so that reads return this list's order.
            mEntityManager.replaceAllQuietly(fixOrder(entities));
        }
    }

    /**
     * The single entity skips fixOrder, so its __order__ keeps whatever value it already carries.
     */
    public void saveRefreshData(Entity entity) {
        mEntityManager.replaceAllQuietly(entity);
    }

    /**加载更多数据入库
     * @param entities
     */
    public void saveLoadMoreDatas(List<Entity> entities) {
        // Order values are not rewritten here, so OrderEntity items keep the __order__ they arrive
        // with and sort by it among the rows already stored.
        if (entities != null) {
            mEntityManager.saveOrUpdateQuietly(entities);
        }
    }

    /**加载更多数据入库
     * @param entity
     */
    public void saveLoadMoreData(Entity entity) {
        mEntityManager.saveOrUpdateQuietly(entity);
    }

    /**异步修改数据
     * @param entity
     */
    public void updateAsync(final Entity entity) {
        // Null returns before scheduling; the same entity object, not a copy, is read when the
        // task runs on the worker thread.
        if (entity == null) {
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.updateQuietly(entity, new String[0]);
            }
        });
    }

    public void saveOrUpdate(Entity entity) {
        mEntityManager.saveOrUpdateQuietly(entity);
    }

    public void saveOrUpdate(List<Entity> entities) {
        mEntityManager.saveOrUpdateQuietly(entities);
    }

    /**获取缓存的所有数据
     * @return
     */
    public List<Entity> getCacheDatas() {
        return getCacheDatas(null);
    }

    public LiveData<List<Entity>> getCacheLiveDatas() {
        return getCacheLiveDatas(null);
    }

    public LiveData<List<Entity>> getCacheLiveDatas(QueryBuilder selector) {
        // Returned at once with no value; it receives the query result once the worker finishes,
        // or null if the query threw.
        final MutableLiveData<List<Entity>> liveData = new MutableLiveData<>();
        getCacheDataAsync(selector, new LoadCacheListener<Entity>() {
            @Override
            public void onLoadCache(List<Entity> entities) {
                // called on a worker thread
                liveData.postValue(entities);
            }
        });
        return liveData;
    }

    public Entity getFirstData() {
        // Goes through getSelector, so for OrderEntity types the first row is taken under
        // __order__ ordering.
        return mEntityManager.findFirst(getSelector(mEntityClass, null));
    }

    /**根据条件获取缓存
     * @param selector
     * @return
     */
    public List<Entity> getCacheDatas(QueryBuilder selector) {
        // Runs on the calling thread; for OrderEntity types a null selector becomes a query
        // ordered by the order column.
        return mEntityManager.find(getSelector(mEntityClass, selector));
    }

    /**根据id 获取entity
     * @param idValue
     * @return
     */
    public Entity getCacheDataById(Object idValue) {
        return mEntityManager.findById(idValue);
    }

    public LiveData<Entity> getCacheLiveDataById(final Object idValue) {
        final MutableLiveData<Entity> liveData = new MutableLiveData<>();
        // This task has no try/catch, unlike getCacheDataAsync, so if findById throws then nothing
        // is posted.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                Entity entity = mEntityManager.findById(idValue);
                liveData.postValue(entity);
            }
        });
        return liveData;
    }

    public void getCacheDataAsync(final QueryBuilder selector, final LoadCacheListener<Entity> listener) {
        // A null listener schedules nothing. The listener is called on the worker thread, not on
        // the main thread.
        if (listener != null) {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Entity> entities = mEntityManager.find(getSelector(mEntityClass, selector));
                        listener.onLoadCache(entities);
                    } catch (Exception e) {
                        // Any exception from the query reaches the listener as null, so listeners
                        // must handle null as well as an empty result.
                        listener.onLoadCache(null);
                    }

                }
            });
        }
    }

    public void getCacheDataAsync(LoadCacheListener<Entity> listener) {
        getCacheDataAsync(null, listener);
    }

    public interface LoadCacheListener<Entity> {
        void onLoadCache(List<Entity> caches);
    }

    /**异步更新数据
     * @param entities
     */
    public void updateAsync(final List entities) {
        // Null returns before scheduling; the list is not copied, so changes made to it before the
        // worker runs are included.
        if (entities == null) {
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mEntityManager.updateQuietly(entities, new String[0]);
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

    /**
     * Deletes one id at a time in list order, each in its own deleteByIdQuietly call; null
     * elements inside the list are not filtered out.
     */
    public void deleteByIdAsync(final List idList) {
        if (idList == null) {
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                for (Object id : idList) {
                    mEntityManager.deleteByIdQuietly(id);
                }
            }
        });
    }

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

    /**
     * Synchronous counterpart of deleteByIdAsync(Object); a null id returns at once.
     */
    public void deleteById(final Object id) {
        if (id == null) {
            return;
        }
        mEntityManager.deleteByIdQuietly(id);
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

    public void delete(Condition condition) {
        mEntityManager.deleteByConditionQuietly(condition);
    }

    /**
     * Each index becomes the order value: for OrderEntity elements [a, b, c], a gets 0, b gets 1
     * and c gets 2. Other elements are skipped but still use up their index, so [x, b] gives b the
     * value 1. The same list instance is returned, changed in place.
     */
    private static List fixOrder(List entities) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                Object entity = entities.get(i);
                if (entity instanceof OrderEntity) {
                    ((OrderEntity) entity).__order__ = i;
                }
            }
        }
        return entities;
    }

    /**如果实体继承自OrderEntity，则根据order字段排序
     * @param clz
     * @param selector
     * @return
     */
    private static QueryBuilder getSelector(Class<?> clz, QueryBuilder selector) {
        // A caller's own orderBy wins, and only a selector without one gets the order column
        // added; for other types the selector is returned as is, possibly null.
        if (OrderEntity.class.isAssignableFrom(clz)) {
            if (selector == null) {
                // A null selector is replaced by a new one from QueryBuilder.create() with the order column.
                return QueryBuilder.create().orderBy(OrderEntity.COLUMN_ORDER);
            } else if (!selector.hasOrderBy()) {
                return selector.orderBy(OrderEntity.COLUMN_ORDER);
            } else {
                return selector;
            }
        } else {
            return selector;
        }

    }

}
