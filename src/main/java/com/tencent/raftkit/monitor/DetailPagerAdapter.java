/*
 * Backs the detail pager with one page per active monitor module key, sorted alphabetically. The
 * keys are reloaded from PerfMonitorManager2 on start and on refresh. Page holders are built
 * lazily through PerfUiProvider and cached by key. selectPage, instantiateItem and destroyItem
 * drive resume and pause, and activeHolder tracks the one resumed holder, which is paused before
 * another is resumed. While the adapter is not started, resume requests are ignored, so start must
 * come first.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.raftkit.common.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DetailPagerAdapter extends PagerAdapter {

    /**
     * Returns -1 when the key is not among the current modules, including a null key.
     */
    public int positionOf(String key) {
        return keys.indexOf(key);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current key list.
     */
    public String keyAt(int position) {
        return keys.get(position);
    }

    /**
     * Sorted module keys; a page's index is its index in this list, and the list is rebuilt by
     * every reloadSubscriptions.
     */
    final ArrayList<String> keys = new ArrayList<>();
    /**
     * Holders are cached by key and never removed here, so a module that leaves and later returns
     * reuses its old holder and view.
     */
    final Map<String, PerfPageHolder<?>> holders = new HashMap<>();
    /**
     * The holder currently subscribed, or null when none is.
     */
    PerfPageHolder<?> activeHolder = null;
    /**
     * Remembered so that instantiateItem can resume a page that is only created after it was
     * selected.
     */
    String selectedKey;
    /**
     * Set by start and cleared by stop; resumeHolder checks it before subscribing.
     */
    boolean started = false;

    void refreshIfStarted() {
        if (started) {
            reloadSubscriptions();
        }
    }

    void selectPage(int position) {
        // If the selected page's holder does not exist yet, the current one is paused now, and
        // instantiateItem resumes the new one later through selectedKey.
        String key = selectedKey = keyAt(position);
        PerfPageHolder<?> holder = holders.get(key);
        if (holder != null) {
            resumeHolder(holder);
        } else {
            if (activeHolder != null) {
                pauseHolder(activeHolder);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PerfPageHolder ph = (PerfPageHolder) object;
        // Pausing before removing the view keeps an off-screen page from staying subscribed;
        // POSITION_NONE marks the holder as detached until instantiateItem places it again.
        pauseHolder(ph);
        container.removeView(ph.view);
        ph.position = POSITION_NONE;
    }

    void start() {
        started = true;
        reloadSubscriptions();
    }

    void stop() {
        // Pauses while started is still true; after this, resume attempts are ignored until start
        // is called.
        if (activeHolder != null) {
            pauseHolder(activeHolder);
        }
        started = false;
    }

    void pauseHolder(@NonNull PerfPageHolder<?> holder) {
        if (activeHolder == holder) {
            activeHolder = null;
        }
        // The resumed flag guards against a second unsubscribe, which would dispose an already
        // cleared subscription.
        if (holder.resumed) {
            Logger2.info("raftkit.perfAdapter", "pause vh: " + holder.getClass().getSimpleName());
            holder.resumed = false;
            holder.unsubscribe();
        }
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        PerfPageHolder ph = (PerfPageHolder) object;
        return ph.view == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        PerfPageHolder ph = (PerfPageHolder) object;
        int curPos = keys.indexOf(ph.key);
        if (curPos == -1) {
            return POSITION_NONE;
        }
        if (curPos == ph.position) {
            return POSITION_UNCHANGED;
        }
        ph.position = curPos;
        return curPos;
    }

    void resumeHolder(@NonNull PerfPageHolder<?> holder) {
        // The previous holder is paused even when the adapter is not started, so stopping
        // selection never leaves a stale subscription.
        if (holder != activeHolder && activeHolder != null) {
            pauseHolder(activeHolder);
        }
        if (!started) {
            Logger2.info("raftkit.perfAdapter",
                    "ignore resume vh: " + holder.getClass().getSimpleName() +
                            ", because adapter not started");
            return;
        }
        if (!holder.resumed) {
            Logger2.info("raftkit.perfAdapter", "resume vh: " + holder.getClass().getSimpleName());
            holder.resumed = true;
            holder.subscribe();
            // Usage is reported only on a real paused-to-resumed change, not when the same holder
            // is resumed again.
            PerfMonitorManager2.getInstance().reportUsage(holder.key);
        }
        // Reached only when the adapter is started, so activeHolder never points at a holder that
        // was skipped.
        activeHolder = holder;
    }

    void reloadSubscriptions() {
        // Replaces the key list with the manager's active modules in sorted order.
        // notifyDataSetChanged then makes ViewPager recheck each live page through getItemPosition
        // and informs the registered observers.
        keys.clear();
        PerfMonitorManager2 pmm = PerfMonitorManager2.getInstance();
        keys.addAll(pmm.getActiveModules());
        Collections.sort(keys);
        Logger2.debug("raftkit.perfAdapter", "update subscribe " + keys);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String key = keyAt(position);
        PerfPageHolder viewHolder = holders.get(key);
        if (viewHolder == null) {
            Context context = container.getContext();
            // forKey throws IllegalArgumentException when no provider has this module name, so
            // every active key needs a registered provider.
            PerfUiProvider<?> provider = PerfUiProvider.forKey(context, key);
            PerfPageHolder<?> vi = provider.createHolder(container, PerfMonitorManager2.getInstance().getModuleView(context, key));
            vi.key = key;
            viewHolder = vi;
            holders.put(key, viewHolder);
        }
        // Records where this page was placed, for later comparison in getItemPosition.
        viewHolder.position = position;
        container.addView(viewHolder.view);
        // Resumes only the selected page, which covers the case where selectPage ran before this
        // page existed.
        if (key.equals(selectedKey)) {
            resumeHolder(viewHolder);
        }
        return viewHolder;
    }
}
