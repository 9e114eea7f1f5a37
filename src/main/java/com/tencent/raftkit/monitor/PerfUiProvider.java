/*
 * Finds page factories through the service loader by module name, and adapts the monitor's untyped
 * data to a provider's sample type. forKey and exists scan the registered providers, comparing
 * getModuleName with the key. The package-private helpers format, createHolder and convert cast
 * their arguments to D, so callers holding wildcard types can reach the abstract methods.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.raftkit.common.util.RaftServiceLoader;

import java.util.Collection;

/**
 * 性能数据页面UI的工厂类。当需要添加自定义信息页面时，通过继承此类，并声明ServiceProvider。
 * 创建的View会展示在监控页面中，并有这个View所对应的数据模块的数据通知。
 *
 * @param <D> 数据类型
 */
@SuppressWarnings("unchecked")
public abstract class PerfUiProvider<D extends Timestamped> {

    /**
     * Returns the first match in loader order, so a duplicate module name hides later providers;
     * throws IllegalArgumentException when nothing matches.
     */
    public static PerfUiProvider<?> forKey(Context context, String key) {
        for (PerfUiProvider<?> provider : RaftServiceLoader.getServiceLoader(context, PerfUiProvider.class)) {
            if (key.equals(provider.getModuleName())) {
                return (PerfUiProvider<?>) provider;
            }
        }
        throw new IllegalArgumentException("Provider[" + key + "] not found");
    }

    public static PerfUiProvider<?> get(Context context, String key) {
        // Same lookup and exception as forKey.
        return forKey(context, key);
    }

    public static boolean exists(Context context, String key) {
        // Same scan as forKey, but returns false instead of throwing, so callers can check before
        // calling forKey.
        for (PerfUiProvider<?> provider : RaftServiceLoader.getServiceLoader(context, PerfUiProvider.class)) {
            if (key.equals(provider.getModuleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建并返回要展示给用户的PerfPageHolder。
     */
    public abstract PerfPageHolder<D> newViewHolder(ViewGroup container, DataAggregator<D> dataSource);

    /**
     * 界面唯一ID
     */
    public abstract String getModuleName();

    /**
     * 选取时间戳对应的数据
     */
    @NonNull
    public abstract D aggregate(long timestamp, Collection<D> values);

    public abstract String getSummary(Context context, D sample);

    // internal for package
    final String format(Context context, Object obj) {
        // The cast is unchecked, so a sample of the wrong type only fails once the subclass uses
        // it as its own type.
        return getSummary(context, (D) obj);
    }

    final PerfPageHolder<D> createHolder(ViewGroup container, DataAggregator<?> dataSource) {
        // The caller must pass an aggregator for this provider's sample type; DetailPagerAdapter
        // passes the manager's module view for the same key.
        return newViewHolder(container, (DataAggregator<D>) dataSource);
    }

    final D convert(long timestamp, Collection<?> values) {
        // Same unchecked cast as format, applied to the collection of values to aggregate.
        return aggregate(timestamp, (Collection<D>) values);
    }
}
