/*
 * Carries the result of a load as a status code, optional data and an optional message, and is
 * built only through the static factories, because every constructor is private. Each factory
 * fixes one status code and a default for isHasMore, and callers branch on status to choose
 * between loading, append, prepend, refresh, replace, empty and error handling. Only status, data
 * and message are final. The other public fields can be changed after construction; replace, the
 * progress loading overload and the six-argument overloads are the only factories that fill any of
 * them.
 */
package com.tencent.gamehelper.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DataResource<T> {

    /**
     * Status codes are plain ints spaced 10000 apart, and their numeric order does not follow
     * their meaning (SUCCEED 30000 sits between MORE_ADD and ERROR), so compare them by equality,
     * never by range.
     */
    public static final int BATTLE = 70000;

    public static final int CHANGE_AUTHOR = 80000;

    //加载中
    public static final int LOADING = 10000;
    //更多加载成功
    public static final int MORE_ADD = 20000;
    //加载出错
    public static final int ERROR = 40000;
    //空
    public static final int NOTHING = 50000;
    //刷新加载成功
    public static final int REFRESH = 60000;
    //正常加载成功
    public static final int SUCCEED = 30000;
    //在Top插入数据
    public static final int MORE_INSERT_TOP = 90000;


    //替换数据
    public static final int REPLACE = 100000;

    //更多加载错误
    public static final int MORE_ERROR = 110000;

    //刷新加载错误
    public static final int REFRESH_ERROR = 120000;

    @NonNull
    public final int status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    //是否有更多的标记
    public boolean isHasMore = false;

    public String tag;

    //是否有新数据添加
    public boolean hasAdd;

    //最后回填时，是否是主动刷新的
    public boolean fromSelf;
    public int progress;
    public int lastIndex;
    public int totalNum;

    public int errorCode;


    /**
     * Leaves progress and lastIndex at 0 and leaves every other extra field at its default.
     */
    private DataResource(@NonNull int status, @Nullable T data, @Nullable String message, boolean isHasMore) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.isHasMore = isHasMore;
    }

    public static <T> DataResource<T> battle(@NonNull T data) {
        return new DataResource<>(BATTLE, data, null, false);
    }

    public static <T> DataResource<T> changeAuthor(@NonNull T data) {
        return new DataResource<>(CHANGE_AUTHOR, data, null, false);
    }

    public static <T> DataResource<T> error(String msg, @Nullable T data) {
        return new DataResource<>(ERROR, data, msg, true);
    }

    public static <T> DataResource<T> loading(@Nullable T data) {
        return new DataResource<>(LOADING, data, null, true);
    }

    public static <T> DataResource<T> moreError(String msg, @Nullable T data) {
        return new DataResource<>(MORE_ERROR, data, msg, true);
    }

    public static <T> DataResource<T> moreInsertTopSucceed(@Nullable T data, boolean isHasMore) {
        return new DataResource<>(MORE_INSERT_TOP, data, null, isHasMore);
    }

    public static <T> DataResource<T> moreSucceed(@Nullable T data, boolean isHasMore) {
        return new DataResource<>(MORE_ADD, data, null, isHasMore);
    }

    public static <T> DataResource<T> nothing(@Nullable T data) {
        return new DataResource<>(NOTHING, data, null, false);
    }

    public static <T> DataResource<T> refreshError(String mes, @Nullable T data) {
        return new DataResource<>(REFRESH_ERROR, data, mes, true);
    }

    public static <T> DataResource<T> refreshSucceed(@Nullable T data, boolean isHasMore) {
        return new DataResource<>(REFRESH, data, null, isHasMore);
    }

    /**
     * This is the only factory that sets hasAdd and fromSelf. A REPLACE result always has
     * isHasMore false and no message.
     */
    public static <T> DataResource<T> replace(@Nullable T data, boolean hasAdd, boolean fromSelf) {
        DataResource dataResource = new DataResource(REPLACE, data, null, false);
        dataResource.hasAdd = hasAdd;
        dataResource.fromSelf = fromSelf;
        return dataResource;
    }

    public static <T> DataResource<T> success(@NonNull T data) {
        return new DataResource<>(SUCCEED, data, null, false);
    }


    /**
     * This is the only factory that sets progress; the message stays null.
     */
    public static <T> DataResource<T> loading(@Nullable T data, int progress) {
        return new DataResource<>(LOADING, data, null, true, progress);
    }

    /**
     * The sixth constructor argument goes into lastIndex, so totalDataNum lands there with
     * progress 0. For example, moreSucceed(list, true, 50) gives lastIndex 50, while totalNum
     * stays 0.
     */
    public static <T> DataResource<T> moreSucceed(@Nullable T data, boolean isHasMore, int totalDataNum) {
        return new DataResource<>(MORE_ADD, data, null, isHasMore, 0, totalDataNum);
    }

    public static <T> DataResource<T> nothing(@Nullable T data, String message) {
        return new DataResource<>(NOTHING, data, message, false);
    }

    public static <T> DataResource<T> success(@NonNull T data, boolean isHasMore) {
        return new DataResource<>(SUCCEED, data, null, isHasMore);
    }

    public static <T> DataResource<T> loading(@Nullable T data, String msg) {
        return new DataResource<>(LOADING, data, msg, true);
    }

    public static <T> DataResource<T> moreSucceed(@Nullable T data, String msg, boolean isHasMore) {
        return new DataResource<>(MORE_ADD, data, msg, isHasMore);
    }

    private DataResource(@NonNull int status, @Nullable T data, @Nullable String message, boolean isHasMore, int progress) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.isHasMore = isHasMore;
        this.progress = progress;
    }

    /**
     * The last parameter is stored in lastIndex; totalNum is never assigned by any constructor.
     */
    private DataResource(@NonNull int status, @Nullable T data, @Nullable String message, boolean isHasMore, int progress, int lastIndex) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.isHasMore = isHasMore;
        this.progress = progress;
        this.lastIndex = lastIndex;
    }

    public static <T> DataResource<T> success(@NonNull T data, String msg, boolean isHasMore) {
        return new DataResource<>(SUCCEED, data, msg, isHasMore);
    }

    /**
     * As with the three-argument moreSucceed, totalDataNum is stored in lastIndex, not in
     * totalNum.
     */
    public static <T> DataResource<T> success(@NonNull T data, boolean isHasMore, int totalDataNum) {
        return new DataResource<>(SUCCEED, data, null, isHasMore, 0, totalDataNum);
    }
}
