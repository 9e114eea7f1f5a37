/*
 * Provides the concrete binding for calendar card item 0, which fills its two text views from a
 * CalendarCardDateData. The constructor maps three tagged views, clears their tags and schedules a
 * full pass. Setting the data object raises bit 0x1, and a full invalidation sets 0x2.
 * executeBindings snapshots and clears these flags and reads note, day and color when the object
 * is non-null. It writes day to textView24, note to textView25 and the color to both through
 * CommonBindingAdapter.bgcolor.
 */
package com.tencent.gamehelper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.gamehelper.BR;
import com.tencent.gamehelper.ui.calendar.databind_extend.CommonBindingAdapter;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardDateData;

public class ViewCalendarCardItem0BindingImpl extends ViewCalendarCardItem0Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because all three views are found by their binding tags rather than by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public ViewCalendarCardItem0BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, textView24 at 1 and textView25 at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewCalendarCardItem0BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView24.setTag(null);
        this.textView25.setTag(null);
        setRootTag(root);
        // The first pass runs even without data, leaving both texts null and passing color 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits; 0x2 still matches the 0x3 mask, so all four view
                // updates run.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only calendarCardDateData is handled here; any other id returns false.
        if (BR.calendarCardDateData == variableId) {
            setCalendarCardDateData((CalendarCardDateData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCalendarCardDateData(@Nullable CalendarCardDateData CalendarCardDateData) {
        this.mCalendarCardDateData = CalendarCardDateData;
        synchronized(this) {
            // The bit is set before scheduling so the upcoming executeBindings sees the new
            // object.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.calendarCardDateData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and reset under the lock so a bit set by a concurrent setter survives for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CalendarCardDateData calendarCardDateData = mCalendarCardDateData;
        String calendarCardDateDataNote = null;
        String calendarCardDateDataDay = null;
        int calendarCardDateDataColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null object the locals keep their defaults: null for both texts and 0 for
                // color.
                if (calendarCardDateData != null) {
                    // read calendarCardDateData.note
                    calendarCardDateDataNote = calendarCardDateData.getNote();
                    // read calendarCardDateData.color
                    calendarCardDateDataColor = calendarCardDateData.color;
                    // read calendarCardDateData.day
                    calendarCardDateDataDay = calendarCardDateData.getDay();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: day 12, note Match and color c set textView24 to 12 and textView25 to
            // Match, and pass c to bgcolor for both views.
            TextViewBindingAdapter.setText(this.textView24, calendarCardDateDataDay);
            CommonBindingAdapter.bgcolor(this.textView24, calendarCardDateDataColor);
            CommonBindingAdapter.bgcolor(this.textView25, calendarCardDateDataColor);
            TextViewBindingAdapter.setText(this.textView25, calendarCardDateDataNote);
        }
    }
}
