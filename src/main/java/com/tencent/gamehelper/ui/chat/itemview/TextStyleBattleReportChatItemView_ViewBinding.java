/*
 * Binds views for TextStyleBattleReportChatItemView in the ButterKnife style. The constructor
 * looks up each required view in source by id and stores it in a field of the target: four
 * parallel avatar, name, score and unit slots, plus a result background, a result text and a
 * content view. A missing view or a wrong type makes the lookup throw with the field's
 * description. unbind sets those fields to null and drops the target, so it can be called only
 * once.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class TextStyleBattleReportChatItemView_ViewBinding<T extends TextStyleBattleReportChatItemView> implements Unbinder {
  /**
   * Holds the bound target until unbind; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public TextStyleBattleReportChatItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Slots 0 to 3 form four matching rows of avatar, name, score and unit.
    target.mIvAvatar0 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_avatar0,
        "field 'mIvAvatar0'", ImageView.class);
    target.mIvAvatar1 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_avatar1,
        "field 'mIvAvatar1'", ImageView.class);
    target.mIvAvatar2 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_avatar2,
        "field 'mIvAvatar2'", ImageView.class);
    target.mIvAvatar3 = Utils.findRequiredViewAsType(source, AppResources.Id.iv_avatar3,
        "field 'mIvAvatar3'", ImageView.class);
    target.mTvName0 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_name0,
        "field 'mTvName0'", TextView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_name1,
        "field 'mTvName1'", TextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_name2,
        "field 'mTvName2'", TextView.class);
    target.mTvName3 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_name3,
        "field 'mTvName3'", TextView.class);
    target.mTvScore0 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_score0,
        "field 'mTvScore0'", TextView.class);
    target.mTvScore1 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_score1,
        "field 'mTvScore1'", TextView.class);
    target.mTvScore2 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_score2,
        "field 'mTvScore2'", TextView.class);
    target.mTvScore3 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_score3,
        "field 'mTvScore3'", TextView.class);
    target.mIvResultBg = Utils.findRequiredViewAsType(source, AppResources.Id.iv_bg,
        "field 'mIvResultBg'", ImageView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, AppResources.Id.tv_result,
        "field 'mTvResult'", TextView.class);
    // Looked up as a plain View, so no type check is made.
    target.mContent = Utils.findRequiredView(source, AppResources.Id.content_view, "field 'mContent'");
    target.mTvUnit0 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_unit0,
        "field 'mTvUnit0'", TextView.class);
    target.mTvUnit1 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_unit1,
        "field 'mTvUnit1'", TextView.class);
    target.mTvUnit2 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_unit2,
        "field 'mTvUnit2'", TextView.class);
    target.mTvUnit3 = Utils.findRequiredViewAsType(source, AppResources.Id.tv_unit3,
        "field 'mTvUnit3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Setting each field to null drops the target's references to the views of this layout.
    target.mIvAvatar0 = null;
    target.mIvAvatar1 = null;
    target.mIvAvatar2 = null;
    target.mIvAvatar3 = null;
    target.mTvName0 = null;
    target.mTvName1 = null;
    target.mTvName2 = null;
    target.mTvName3 = null;
    target.mTvScore0 = null;
    target.mTvScore1 = null;
    target.mTvScore2 = null;
    target.mTvScore3 = null;
    target.mIvResultBg = null;
    target.mTvResult = null;
    target.mContent = null;
    target.mTvUnit0 = null;
    target.mTvUnit1 = null;
    target.mTvUnit2 = null;
    target.mTvUnit3 = null;

    // Dropping the target marks this binding as cleared for the check above.
    this.target = null;
  }
}
