/*
 * Gives typed access to the views of the activity_avatar_shop layout, together with the
 * AvatarMainBean bound to that layout. The views include the action bar, avatar images, two
 * chat-frame previews, the shop tab indicator and its view pager. Callers get an instance through
 * the static inflate or bind methods. The shorter overloads pass the default binding component on
 * to the deprecated overloads, which hand the layout id to the ViewDataBinding helpers. The view
 * fields are final and set once in the constructor, while the bound bean changes only through
 * setData.
 */
package com.tencent.gamehelper.ui.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean;
import com.tencent.gamehelper.ui.chat.widget.ChatFrameView;
import com.tencent.gamehelper.ui.shop.R;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

/**
 * Abstract because setData has no body here; the view references and the factory methods are
 * shared by whatever concrete binding extends it.
 */
public abstract class ActivityAvatarShopBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionbar;

  @NonNull
  public final ImageView actionbarLeft;

  @NonNull
  public final TextView actionbarRight;

  @NonNull
  public final ImageView actionbarRightIcon;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final ImageView anchorSexView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final CircleImageView avatar2;

  @NonNull
  public final ImageView avatarBg;

  @NonNull
  public final ImageView avatarBlurBg;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final ImageView avatarSex;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout constraintLayout15;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ExceptionLayout exceptionLayout;

  @NonNull
  public final TextView icAuthMark;

  @NonNull
  public final CircleImageView leftAvatar;

  @NonNull
  public final ImageView leftAvatarSex;

  @NonNull
  public final ConstraintLayout leftChatFrameContainer;

  @NonNull
  public final ChatFrameView leftChatFrameView;

  @NonNull
  public final ConstraintLayout linearLayoutChatFrame;

  @NonNull
  public final ConstraintLayout linearLayoutCompat;

  @NonNull
  public final ImageView onlineState;

  @NonNull
  public final CircleImageView rightAvatar;

  @NonNull
  public final ImageView rightAvatarSex;

  @NonNull
  public final ConstraintLayout rightChatFrameContainer;

  @NonNull
  public final ChatFrameView rightChatFrameView;

  @NonNull
  public final ConstraintLayout shaopLayout;

  @NonNull
  public final CenterTabPageIndicator shopIndicator;

  @NonNull
  public final ParentViewPager shopViewpager;

  @NonNull
  public final TextView userName;

  @Bindable
  protected AvatarMainBean mData;

  protected ActivityAvatarShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionbar, ImageView actionbarLeft, TextView actionbarRight,
      ImageView actionbarRightIcon, TextView actionbarTitle, ImageView anchorSexView,
      CircleImageView avatar, CircleImageView avatar2, ImageView avatarBg, ImageView avatarBlurBg,
      ImageView avatarFrame, ImageView avatarSex, Barrier barrier,
      ConstraintLayout constraintLayout15, TextView desc, ExceptionLayout exceptionLayout,
      TextView icAuthMark, CircleImageView leftAvatar, ImageView leftAvatarSex,
      ConstraintLayout leftChatFrameContainer, ChatFrameView leftChatFrameView,
      ConstraintLayout linearLayoutChatFrame, ConstraintLayout linearLayoutCompat,
      ImageView onlineState, CircleImageView rightAvatar, ImageView rightAvatarSex,
      ConstraintLayout rightChatFrameContainer, ChatFrameView rightChatFrameView,
      ConstraintLayout shaopLayout, CenterTabPageIndicator shopIndicator,
      ParentViewPager shopViewpager, TextView userName) {
    // Java requires the superclass call first; it receives the binding component, root view and
    // local field count, and the view fields are assigned after it in declaration order.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbar = actionbar;
    this.actionbarLeft = actionbarLeft;
    this.actionbarRight = actionbarRight;
    this.actionbarRightIcon = actionbarRightIcon;
    this.actionbarTitle = actionbarTitle;
    this.anchorSexView = anchorSexView;
    this.avatar = avatar;
    this.avatar2 = avatar2;
    this.avatarBg = avatarBg;
    this.avatarBlurBg = avatarBlurBg;
    this.avatarFrame = avatarFrame;
    this.avatarSex = avatarSex;
    this.barrier = barrier;
    this.constraintLayout15 = constraintLayout15;
    this.desc = desc;
    this.exceptionLayout = exceptionLayout;
    this.icAuthMark = icAuthMark;
    this.leftAvatar = leftAvatar;
    this.leftAvatarSex = leftAvatarSex;
    this.leftChatFrameContainer = leftChatFrameContainer;
    this.leftChatFrameView = leftChatFrameView;
    this.linearLayoutChatFrame = linearLayoutChatFrame;
    this.linearLayoutCompat = linearLayoutCompat;
    this.onlineState = onlineState;
    this.rightAvatar = rightAvatar;
    this.rightAvatarSex = rightAvatarSex;
    this.rightChatFrameContainer = rightChatFrameContainer;
    this.rightChatFrameView = rightChatFrameView;
    this.shaopLayout = shaopLayout;
    this.shopIndicator = shopIndicator;
    this.shopViewpager = shopViewpager;
    this.userName = userName;
  }

  /**
   * Left abstract so the concrete binding decides how the bean is stored and pushed to the views;
   * null is accepted per the annotation.
   */
  public abstract void setData(@Nullable AvatarMainBean data);

  @Nullable
  public AvatarMainBean getData() {
    return mData;
  }

  @NonNull
  public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers who never configured one get
    // the same result as passing it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached and
    // the caller must add it to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root means LayoutInflater does not apply the layout params declared on the
    // root element until the view is added to a parent.
    return ViewDataBinding.<ActivityAvatarShopBinding>inflateInternal(inflater, R.layout.activity_avatar_shop, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityAvatarShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root at once;
    // otherwise root only supplies layout params.
    return ViewDataBinding.<ActivityAvatarShopBinding>inflateInternal(inflater, R.layout.activity_avatar_shop, root, attachToRoot, component);
  }

  public static ActivityAvatarShopBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component just as the inflate overloads
    // do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAvatarShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding mapper which class to build, so the view passed in should be
    // the root of activity_avatar_shop for the cast to hold.
    return (ActivityAvatarShopBinding)bind(component, view, R.layout.activity_avatar_shop);
  }
}
