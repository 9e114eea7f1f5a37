package com.tencent.bible.db;

import com.tencent.bible.db.query.Condition;
import com.tencent.bible.db.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

/**
 * An {@link EntityManager} with the short method names the other database factory hands out.
 * Writes log failures instead of throwing: F / G replace the table's rows with one entity / a
 * list, I saves a list, J / K save or update, R / S update, g deletes by condition, k by id, i a
 * list, h() empties the table; reads are u(query) all matches, w(query) the first and v(id) one
 * by key.
 */
public class f_2<T> extends EntityManager<T> {

    f_2(EntityManager<T> manager) {
        super(manager);
    }

    public void F(T entity) {
        quietly(() -> replaceAll(Collections.singletonList(entity)));
    }

    public void G(List<T> entities) {
        quietly(() -> replaceAll(entities));
    }

    public void I(List<T> entities) {
        quietly(() -> saveAll(entities));
    }

    public void J(T entity) {
        quietly(() -> saveOrUpdate(entity));
    }

    public void K(List<T> entities) {
        quietly(() -> saveOrUpdate(entities));
    }

    public void R(T entity) {
        quietly(() -> update(entity));
    }

    public void S(List<T> entities) {
        quietly(() -> update(entities));
    }

    public void g(Condition condition) {
        quietly(() -> deleteByCondition(condition));
    }

    public void k(Object id) {
        quietly(() -> deleteById(id));
    }

    public void i(List<T> entities) {
        quietly(() -> delete(entities));
    }

    public void h() {
        quietly(this::deleteAll);
    }

    public List<T> u(QueryBuilder query) {
        return find(query);
    }

    public T w(QueryBuilder query) {
        return findFirst(query);
    }

    public T v(Object id) {
        return findById(id);
    }
}
