/*
 * Shows skin-package drawables in place of the app's own when SkinManager holds skin Resources.
 * setImageResource stores the requested id in mSkinResId, tries the skin drawable, and routes it
 * through the overridden setImageDrawable. setImageDrawable reads and clears that id, so it acts
 * only within that call. When there are no skin resources, the lookup throws, or it yields null,
 * the drawable or resource that was passed in is used.
 */
package com.tencent.newskin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.gamehelper.R;

public class SkinImageView extends AppCompatImageView
{
    /**
     * Non-zero only while a setImageResource call is in progress.
     */
    private int mSkinResId;

    public SkinImageView(Context context)
    {
        super(context);
    }

    public SkinImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SkinImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        int resId = mSkinResId;
        // Cleared before the lookup so that any later direct call does not reuse a stale id.
        mSkinResId = 0;
        Resources resources = SkinManager.get(getContext()).resources;
        if (resources != null)
        {
            try
            {
                // look up the same-named drawable in the skin package
                Drawable skinDrawable = resources.getDrawable
                        (resources.getIdentifier(getContext().getResources()
                        .getResourceName(resId),"drawable","com.tencent.gamehelper.pg"));
                if (skinDrawable != null)
                {
                    super.setImageDrawable(skinDrawable);
                    return;
                }
            }
            catch (Exception e)
            {}
        }
        // Fallback when there are no skin resources, the lookup failed or threw, or it returned
        // null.
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId)
    {
        mSkinResId = resId;

        Resources resources = SkinManager.get(getContext()).resources;

        if (resources != null)
        {
            try
            {
                Drawable skinDrawable = resources.getDrawable(resources.getIdentifier(getContext().getResources().getResourceName(resId), "drawable", "com.tencent.gamehelper.pg"));
                if (skinDrawable != null)
                {
                    // This goes through the override above, which consumes mSkinResId and repeats
                    // the lookup before setting the drawable.
                    setImageDrawable(skinDrawable);
                    return;
                }
            }
            catch (Exception e)
            {}
        }
        super.setImageResource(resId);
        // Reset after the default path so the id does not leak into later setImageDrawable calls.
        mSkinResId = 0;
    }
}
