/*
 * Glide bitmap transformation that clips the source bitmap to a polygon whose chosen corners (all
 * four, the top two, or the bottom two) are cut off by straight diagonal lines. transform copies
 * the source into a pooled ARGB_8888 bitmap of the same size through a clip path. The cut size
 * grows by half of any excess of the source size over the requested output size. The disk cache
 * key depends only on the corner type and the radius given to the constructor.
 */
package com.tencent.common.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class SideCornerTransformation extends BitmapTransformation {

  public enum CornerType {
    ALL,
    TOP,
    BOTTOM,
  }

  private final CornerType cornerType;
  /**
   * Working cut size, reset from baseCornerRadius and adjusted on each transform call; the path
   * builders read it.
   */
  private int cornerRadius;
  /**
   * The radius given to the constructor; it feeds the cache key and is the starting point of every
   * adjustment.
   */
  private final int baseCornerRadius;

  private static final byte[] DISK_CACHE_KEY =
      ("SideCornerTransformation").getBytes(Key.CHARSET);

  public SideCornerTransformation(CornerType cornerType, int cornerRadius) {
    this.cornerType = cornerType;
    this.cornerRadius = cornerRadius;
    this.baseCornerRadius = cornerRadius;
  }

  private Path createCornerPath(int width, int height) {
    Path result = null;

    // For each enum value the matching path is built; each path starts and ends inside the bitmap
    // bounds.
    switch (cornerType) {
      case ALL:
        result = createAllCornersPath(width, height);
        break;
      case TOP:
        result = createTopCornersPath(width, height);
        break;
      case BOTTOM:
        result = createBottomCornersPath(width, height);
        break;
    }

    return result;
  }

  private Path createAllCornersPath(int width, int height) {
    Path result = new Path();

    // Each corner is cut by a straight line from cornerRadius along one edge to cornerRadius along
    // the next, giving an eight-sided outline.
    result.moveTo(0, cornerRadius);
    result.lineTo(cornerRadius, 0);

    result.lineTo(width - cornerRadius, 0);
    result.lineTo(width, cornerRadius);

    result.lineTo(width, height - cornerRadius);
    result.lineTo(width - cornerRadius, height);

    result.lineTo(cornerRadius, height);
    result.lineTo(0, height - cornerRadius);

    result.close();

    return result;
  }

  private Path createTopCornersPath(int width, int height) {
    Path result = new Path();

    result.moveTo(0, cornerRadius);
    result.lineTo(cornerRadius, 0);

    result.lineTo(width - cornerRadius, 0);
    result.lineTo(width, cornerRadius);

    result.lineTo(width, height);
    result.lineTo(0, height);

    result.close();

    return result;
  }

  private Path createBottomCornersPath(int width, int height) {
    Path result = new Path();

    result.moveTo(0, 0);
    result.lineTo(width, 0);

    result.lineTo(width, height - cornerRadius);
    result.lineTo(width - cornerRadius, height);

    result.lineTo(cornerRadius, height);
    result.lineTo(0, height - cornerRadius);

    result.close();

    return result;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
    int width = source.getWidth();
    int height = source.getHeight();

    // The result keeps the source's own size, not outWidth by outHeight.
    Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(result);


    // The lock keeps one call's cornerRadius from being overwritten by another call before its
    // path is built, since this shared instance can be used from several threads.
    synchronized (this) {
      this.cornerRadius = baseCornerRadius;
      // Only width is checked first; height counts only when width does not exceed the output. For
      // example, width 300, outWidth 200 and base 10 give 10 + (300 - 200) / 2 = 60.
      if (width > outWidth) {
        this.cornerRadius = cornerRadius + ((width - outWidth) / 2);
      } else if (height > outHeight) {
        this.cornerRadius = cornerRadius + ((height - outHeight) / 2);
      }

      canvas.clipPath(createCornerPath(width, height));
    }

    Paint paint = new Paint();
    paint.setAntiAlias(true);

    canvas.drawBitmap(source, 0f, 0f, paint);

    return result;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(DISK_CACHE_KEY);
    // Uses baseCornerRadius rather than the per-call value, so two instances with the same type
    // and base radius share cache entries.
    messageDigest.update((cornerType.name() + ":" + baseCornerRadius).getBytes(Key.CHARSET));
  }
}
