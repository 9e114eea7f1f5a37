/*
 * Lazily created singleton that builds round letter drawables for avatars and can start an image
 * request for a URL with no target view. getTextIcon reads a fixed six-entry color table by index.
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.TextDrawable;
import com.tencent.gamehelper.global.GameTools;

import java.util.Arrays;
import java.util.List;

public class IconCache {
   private static volatile IconCache instance = null;
   private int[] mColors = new int[]{
           -813056, -3155200, -7355617, -16736063, -7207037, -1769366
   };

   private IconCache() {

   }

   /**
    * Double-checked locking: the volatile field makes the finished instance visible to threads
    * that skip the lock.
    */
   public static IconCache getInstance() {
      if (instance == null) {
         synchronized (IconCache.class) {
            if (instance == null) {
               instance = new IconCache();
            }
         }
      }
      return instance;
   }

   public void cacheIcon(String url) {
      if (!TextUtils.isEmpty(url)) {
           GlideUtil.with(GameTools.getInstance().getContext()).load(url).submit();
      }
   }

   private List<Integer> defaultIcon = Arrays.asList(
           R.drawable.session_me_normal,
           R.drawable.session_me_checked);

   public TextDrawable getTextIcon(String text, int width, int height, long defRoleId) {
      // The index is the role id modulo the table size. Id 14 with six entries picks index 2, so
      // one id keeps one color.
      int color = mColors[(int) (defRoleId % mColors.length)];
      String roleName = text.toUpperCase();
      TextDrawable drawable = TextDrawable.builder()
              .beginConfig()
              .width(width)
              .height(height)
              .endConfig()
              .round()
              .build(roleName, color);
      return drawable;
   }
}
