/*
 * A LiveData that passes each setValue to at most one observer callback: setValue raises a pending
 * flag, and each wrapped observer clears it atomically before forwarding. The first observer to
 * run therefore takes the value, and later or re-attached observers get no callback for it until
 * the next set.
 */
package com.tencent.raftkit.common.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent2<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {

        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // Always allow receive value
        pending.set(true);
        super.setValue(t);
    }
}
