package com.tencent.bible.db;

import com.tencent.bible.db.query.Condition;

import java.util.Collections;
import java.util.List;

/**
 * An {@link EntityManager} as both entity-manager factories hand it out, with writes that log
 * failures instead of throwing.
 */
public class QuietEntityManager<T> extends EntityManager<T> {

    QuietEntityManager(EntityManager<T> manager) {
        super(manager);
    }

    public void replaceAllQuietly(List<T> entities) {
        quietly(() -> replaceAll(entities));
    }

    public void replaceAllQuietly(T entity) {
        quietly(() -> replaceAll(Collections.singletonList(entity)));
    }

    public void saveOrUpdateQuietly(List<T> entities) {
        quietly(() -> saveOrUpdate(entities));
    }

    public void saveOrUpdateQuietly(T entity) {
        quietly(() -> saveOrUpdate(entity));
    }

    public void saveAllQuietly(List<T> entities) {
        quietly(() -> saveAll(entities));
    }

    public void updateQuietly(T entity, String[] columns) {
        quietly(() -> update(entity, columns));
    }

    public void updateQuietly(List<T> entities, String[] columns) {
        quietly(() -> update(entities, columns));
    }

    public void updateQuietly(T entity) {
        quietly(() -> update(entity));
    }

    public void updateQuietly(List<T> entities) {
        quietly(() -> update(entities));
    }

    public void deleteQuietly(List<T> entities) {
        quietly(() -> delete(entities));
    }

    public void deleteByIdQuietly(Object id) {
        quietly(() -> deleteById(id));
    }

    public void deleteAllQuietly() {
        quietly(this::deleteAll);
    }

    public void deleteByConditionQuietly(Condition condition) {
        quietly(() -> deleteByCondition(condition));
    }
}
