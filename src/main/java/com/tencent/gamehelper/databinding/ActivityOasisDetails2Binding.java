/*
 * Declares the data-binding holder for the activity_oasis_details2 layout: final references to its
 * views plus one bindable variable named data of type AvatarMainBean. Instances come from the
 * static inflate and bind methods, which go through ViewDataBinding with
 * R.layout.activity_oasis_details2. The short overloads supply DataBindingUtil's default
 * component. A concrete subclass implements setData and fills the view fields through the
 * protected constructor, after which callers reach each view directly through its field.
 */
package com.tencent.gamehelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

/**
 * Every view field is final and set once in the constructor, so a view reference never changes for
 * the life of the binding.
 */
public abstract class ActivityOasisDetails2Binding extends ViewDataBinding {

    // variables
    @Bindable
    protected AvatarMainBean mData;
    // views
    @NonNull
    public final ConstraintLayout actionbar;
    @NonNull
    public final ImageView actionbarLeft;
    @NonNull
    public final ImageView actionbarRight;
    @NonNull
    public final ConstraintLayout constraintLayout19;
    @NonNull
    public final ConstraintLayout constraintLayout24;
    @NonNull
    public final ConstraintLayout constraintLayout25;
    @NonNull
    public final ConstraintLayout constraintLayout26;
    @NonNull
    public final ConstraintLayout constraintLayout27;
    @NonNull
    public final ConstraintLayout constraintLayout28;
    @NonNull
    public final ConstraintLayout constraintLayout29;
    @NonNull
    public final ConstraintLayout constraintLayout30;
    @NonNull
    public final ConstraintLayout constraintLayout31;
    @NonNull
    public final ConstraintLayout constraintLayout33;
    @NonNull
    public final ConstraintLayout constraintLayout34;
    @NonNull
    public final ConstraintLayout constraintLayout36;
    /**
     * content is typed as the SmartRefreshLayout class from the smartrefresh library.
     */
    @NonNull
    public final SmartRefreshLayout content;
    @NonNull
    public final ExceptionLayout exceptionLayout;
    @NonNull
    public final TextView expanText;
    @NonNull
    public final TextView hotTag;
    @NonNull
    public final ImageView imageView21;
    @NonNull
    public final ImageView imageView23;
    @NonNull
    public final ImageView imageView24;
    @NonNull
    public final ImageView imageView25;
    @NonNull
    public final ImageView imageView26;
    @NonNull
    public final CenterTabPageIndicator indicator;
    @NonNull
    public final ConstraintLayout newHotTag;
    @NonNull
    public final TextView newTag;
    @NonNull
    public final TextView playContenxtText;
    /**
     * refreshHeader uses that library's MaterialHeader type.
     */
    @NonNull
    public final MaterialHeader refreshHeader;
    @NonNull
    public final TextView score;
    @NonNull
    public final ConstraintLayout startGame;
    @NonNull
    public final TextView tag1;
    @NonNull
    public final TextView tag2;
    @NonNull
    public final TextView tag3;
    @NonNull
    public final TextView textView55;
    @NonNull
    public final TextView textView56;
    @NonNull
    public final TextView textView59;
    @NonNull
    public final TextView textView60;
    @NonNull
    public final TextView textView61;
    @NonNull
    public final TextView textView62;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView timeName;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView titleName;
    @NonNull
    public final TextView tvRefreshTips;
    @NonNull
    public final ViewPager viewpager;

    /**
     * Sets the variable value for "data" to {@code data}. You should use {@link #getData()} to access the value.
     *
     * @param data the value
     */
    public abstract void setData(@Nullable AvatarMainBean data);

    /**
     * Gets the value for "data".
     *
     * @return the value or {@code null} if not bound
     */
    @Nullable
    public AvatarMainBean getData() {
        // Reads the field that the subclass's setData writes; nothing in this class assigns it.
        return mData;
    }

    /**
     * Takes every view in one fixed positional order; many share the ConstraintLayout, TextView or
     * ImageView types, so a swapped argument still compiles and silently assigns the wrong view to
     * a field.
     */
    protected ActivityOasisDetails2Binding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout actionbar, ImageView actionbarLeft, ImageView actionbarRight,
        ConstraintLayout constraintLayout19, ConstraintLayout constraintLayout24,
        ConstraintLayout constraintLayout25, ConstraintLayout constraintLayout26,
        ConstraintLayout constraintLayout27, ConstraintLayout constraintLayout28,
        ConstraintLayout constraintLayout29, ConstraintLayout constraintLayout30,
        ConstraintLayout constraintLayout31, ConstraintLayout constraintLayout33,
        ConstraintLayout constraintLayout34, ConstraintLayout constraintLayout36,
        SmartRefreshLayout content, ExceptionLayout exceptionLayout, TextView expanText, TextView hotTag,
        ImageView imageView21, ImageView imageView23, ImageView imageView24, ImageView imageView25,
        ImageView imageView26, CenterTabPageIndicator indicator, ConstraintLayout newHotTag, TextView newTag,
        TextView playContenxtText, MaterialHeader refreshHeader, TextView score, ConstraintLayout startGame,
        TextView tag1, TextView tag2, TextView tag3, TextView textView55, TextView textView56, TextView textView59,
        TextView textView60, TextView textView61, TextView textView62, TextView time, TextView timeName,
        TextView title, TextView titleName, TextView tvRefreshTips, ViewPager viewpager) {
        // Passes the binding component, root view and count of observable local fields to
        // ViewDataBinding before the view fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionbar = actionbar;
        this.actionbarLeft = actionbarLeft;
        this.actionbarRight = actionbarRight;
        this.constraintLayout19 = constraintLayout19;
        this.constraintLayout24 = constraintLayout24;
        this.constraintLayout25 = constraintLayout25;
        this.constraintLayout26 = constraintLayout26;
        this.constraintLayout27 = constraintLayout27;
        this.constraintLayout28 = constraintLayout28;
        this.constraintLayout29 = constraintLayout29;
        this.constraintLayout30 = constraintLayout30;
        this.constraintLayout31 = constraintLayout31;
        this.constraintLayout33 = constraintLayout33;
        this.constraintLayout34 = constraintLayout34;
        this.constraintLayout36 = constraintLayout36;
        this.content = content;
        this.exceptionLayout = exceptionLayout;
        this.expanText = expanText;
        this.hotTag = hotTag;
        this.imageView21 = imageView21;
        this.imageView23 = imageView23;
        this.imageView24 = imageView24;
        this.imageView25 = imageView25;
        this.imageView26 = imageView26;
        this.indicator = indicator;
        this.newHotTag = newHotTag;
        this.newTag = newTag;
        this.playContenxtText = playContenxtText;
        this.refreshHeader = refreshHeader;
        this.score = score;
        this.startGame = startGame;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.textView55 = textView55;
        this.textView56 = textView56;
        this.textView59 = textView59;
        this.textView60 = textView60;
        this.textView61 = textView61;
        this.textView62 = textView62;
        this.time = time;
        this.timeName = timeName;
        this.title = title;
        this.titleName = titleName;
        this.tvRefreshTips = tvRefreshTips;
        this.viewpager = viewpager;
    }

    @NonNull
    public static ActivityOasisDetails2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil; with attachToRoot true the
        // inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOasisDetails2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityOasisDetails2Binding bind(@NonNull View view) {
        // Binds a view that was already inflated from activity_oasis_details2 rather than
        // inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityOasisDetails2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument is passed on to inflateInternal, which builds the binding for
        // R.layout.activity_oasis_details2.
        return ViewDataBinding.<ActivityOasisDetails2Binding>inflateInternal(inflater, R.layout.activity_oasis_details2, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityOasisDetails2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A fixed null parent and false attach mean the caller must add the returned root to a
        // hierarchy itself.
        return ViewDataBinding.<ActivityOasisDetails2Binding>inflateInternal(inflater, R.layout.activity_oasis_details2, null, false, component);
    }

    @Deprecated
    public static ActivityOasisDetails2Binding bind(@NonNull View view, @Nullable Object component) {
        // Casts the ViewDataBinding returned by the inherited bind to this type; the view must
        // come from activity_oasis_details2.
        return (ActivityOasisDetails2Binding)bind(component, view, R.layout.activity_oasis_details2);
    }
}
