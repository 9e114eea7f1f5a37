/*
 * Resource lookups that accept a nullable Context and return a fallback instead of failing: 0 for
 * colors, 0f for dimensions, an empty BitmapDrawable, or an empty string.
 */
package com.tencent.tga.liveplugin.live

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

class ResourcesUitls {
    companion object {
        fun getColor(context: Context?, resId: Int): Int {
            return context?.resources?.getColor(resId)
                    ?: 0
        }

        fun getColorStateList(context: Context?, resId: Int): ColorStateList {
            // Unlike the other getters, the !! here throws NullPointerException when context is
            // null.
            return context!!.resources.getColorStateList(resId)
        }

        fun getDimension(context: Context?, resId: Int): Float {
            return context?.resources?.getDimension(resId) ?: 0f
        }

        fun getDrawable(context: Context?, resId: Int): Drawable {
            return context?.resources?.getDrawable(resId) ?: BitmapDrawable()
        }

        fun getString(context: Context?, resId: Int): String {
            return context?.resources?.getString(resId) ?: ""
        }

        fun inflateView(context: Context?, resId: Int): View {
            if (context == null) {
                return View(context)
            }
            // The null root means the inflated view is returned unattached to any parent.
            return LayoutInflater.from(context).inflate(resId, null)
        }
    }
}
