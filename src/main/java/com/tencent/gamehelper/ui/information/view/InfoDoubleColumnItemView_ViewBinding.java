/*
 * Wires a two-column item view: sixteen child views, eight per column, are found by id under a
 * root view and stored into the target's fields, and unbind later sets each of them back to null.
 * The left and right halves use parallel ids, so a layout must supply both full sets or
 * construction fails. Unbind is valid once per binding; after it the stored target is null and a
 * further call throws.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoDoubleColumnItemView_ViewBinding<T extends InfoDoubleColumnItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoDoubleColumnItemView_ViewBinding(T target, View source) {
        // Kept so unbind can clear the same object's fields later.
        this.target = target;

        // Lookups throw with the quoted field name when an id is missing under source or the view
        // is not of the requested class, so construction stops at the first absent view with
        // earlier fields already set.
        target.ivLeft = Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvLeftTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_left_title, "field 'tvLeftTitle'", TextView.class);
        target.tvLeftVideoTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_left_video_time, "field 'tvLeftVideoTime'", TextView.class);
        target.tvLeftTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_left_time, "field 'tvLeftTime'", TextView.class);
        target.tvLeftPlayTimes = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_left_play_times, "field 'tvLeftPlayTimes'", TextView.class);
        // The field llLeft is bound to the rl_left id as a plain View, with no cast, so its
        // container type is not fixed here.
        target.llLeft = Utils.findRequiredView(source, AppResources.ViewIds.rl_left, "field 'llLeft'");
        target.leftDescView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.left_desc_view, "field 'leftDescView'", ViewGroup.class);
        target.ivLeftVideoLogo = Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_left_vlogo, "field 'ivLeftVideoLogo'", ImageView.class);
        // The right column repeats the left column's eight lookups in the same order, each id
        // swapped from left to right.
        target.ivRight = Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_right, "field 'ivRight'", ImageView.class);
        target.tvRightTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_right_title, "field 'tvRightTitle'", TextView.class);
        target.tvRightVideoTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_right_video_time, "field 'tvRightVideoTime'", TextView.class);
        target.tvRightTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_right_time, "field 'tvRightTime'", TextView.class);
        target.tvRightPlayTimes = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_right_play_times, "field 'tvRightPlayTimes'", TextView.class);
        target.llRight = Utils.findRequiredView(source, AppResources.ViewIds.rl_right, "field 'llRight'");
        target.rightDescView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.right_desc_view, "field 'rightDescView'", ViewGroup.class);
        target.ivRightVideoLogo = Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_right_vlogo, "field 'ivRightVideoLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting each field to null stops the target from holding on to views of the layout once
        // the binding is released.
        target.ivLeft = null;
        target.tvLeftTitle = null;
        target.tvLeftVideoTime = null;
        target.tvLeftTime = null;
        target.tvLeftPlayTimes = null;
        target.llLeft = null;
        target.leftDescView = null;
        target.ivLeftVideoLogo = null;
        target.ivRight = null;
        target.tvRightTitle = null;
        target.tvRightVideoTime = null;
        target.tvRightTime = null;
        target.tvRightPlayTimes = null;
        target.llRight = null;
        target.rightDescView = null;
        target.ivRightVideoLogo = null;

        // Cleared last, so a repeated unbind fails on the check above instead of nulling the
        // fields twice.
        this.target = null;
    }
}
