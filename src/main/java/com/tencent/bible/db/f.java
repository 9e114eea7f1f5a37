package com.tencent.bible.db;

import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

/**
 * An {@link EntityManager} with the short method names one database factory hands out. Writes log
 * failures instead of throwing: a(list) replaces the table's rows (a(entity) with one row), b
 * saves or updates, c saves a list, a(x, columns) updates, d deletes (a list, or one id), b()
 * empties the table, a(condition) deletes by condition; reads are a(query) the first match,
 * b(query) all matches and e(id) one by key.
 */
public class f<T> extends EntityManager<T> {

    f(EntityManager<T> manager) {
        super(manager);
    }

    public void a(List<T> entities) {
        quietly(() -> replaceAll(entities));
    }

    public void a(T entity) {
        quietly(() -> replaceAll(Collections.singletonList(entity)));
    }

    public void b(List<T> entities) {
        quietly(() -> saveOrUpdate(entities));
    }

    public void b(T entity) {
        quietly(() -> saveOrUpdate(entity));
    }

    public void c(List<T> entities) {
        quietly(() -> saveAll(entities));
    }

    public void a(T entity, String[] columns) {
        quietly(() -> update(entity, columns));
    }

    public void a(List<T> entities, String[] columns) {
        quietly(() -> update(entities, columns));
    }

    public void d(List<T> entities) {
        quietly(() -> delete(entities));
    }

    public void d(Object id) {
        quietly(() -> deleteById(id));
    }

    public void b() {
        quietly(this::deleteAll);
    }

    public void a(Condition condition) {
        quietly(() -> deleteByCondition(condition));
    }

    public T a(QueryBuilder query) {
        return findFirst(query);
    }

    public List<T> b(QueryBuilder query) {
        return find(query);
    }

    public T e(Object id) {
        return findById(id);
    }
}
