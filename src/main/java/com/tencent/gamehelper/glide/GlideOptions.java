/*
 * Wraps Glide's RequestOptions so every chained call returns GlideOptions: each instance override
 * calls the matching base method and casts its result back. Most static factories build a fresh
 * instance per call. centerCropTransform, fitCenterTransform, centerInsideTransform,
 * circleCropTransform, noTransformation and noAnimation instead build one instance on first call,
 * keep it in a static field and turn on auto-clone, so callers never change it in place. A change
 * on an auto-cloned instance lands on a copy, so the returned object must be used, as the
 * CheckResult marks demand.
 */
package com.tencent.gamehelper.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods return {@link GlideOptions} instead of the base type.
 */
public final class GlideOptions extends RequestOptions implements
    Cloneable {
  /**
   * Cached instance for fitCenterTransform, null until that method first runs; it and the five
   * fields below are each built once, auto-cloned, then shared by every caller.
   */
  private static GlideOptions fitCenterTransform0;
  /**
   * Filled by centerInsideTransform on first use and returned unchanged afterwards.
   */
  private static GlideOptions centerInsideTransform1;
  /**
   * Filled by centerCropTransform; callers chaining on it get a modified copy, not this instance.
   */
  private static GlideOptions centerCropTransform2;
  /**
   * Filled by circleCropTransform on first call.
   */
  private static GlideOptions circleCropTransform3;
  /**
   * Filled by noTransformation on first call.
   */
  private static GlideOptions noTransformation4;
  /**
   * Filled by noAnimation on first call.
   */
  private static GlideOptions noAnimation5;

  /**
   * @see com.bumptech.glide.request.RequestOptions#sizeMultiplier(float)
   */
  @CheckResult
  @NonNull
  public static GlideOptions sizeMultiplierOf(
      @FloatRange(from = 0.0, to = 1.0) float value) {
    // A new instance per call, so the result is never shared; the base method rejects values
    // outside 0 to 1 with IllegalArgumentException, so 0.5f halves the requested target size and
    // 1.5f throws.
    return new GlideOptions().sizeMultiplier(value);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @CheckResult
  @NonNull
  public static GlideOptions diskCacheStrategyOf(
      @NonNull DiskCacheStrategy strategy) {
    // Fresh instance carrying only this disk cache strategy; every other setting keeps its
    // default.
    return new GlideOptions().diskCacheStrategy(strategy);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#priority(Priority)
   */
  @CheckResult
  @NonNull
  public static GlideOptions priorityOf(@NonNull Priority priority) {
    return new GlideOptions().priority(priority);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#placeholder(Drawable)
   */
  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
    // Setting a Drawable placeholder clears any resource-id placeholder and the int form does the
    // reverse, so the last call wins.
    return new GlideOptions().placeholder(drawable);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#placeholder(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@DrawableRes int id) {
    return new GlideOptions().placeholder(id);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#error(Drawable)
   */
  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@Nullable Drawable drawable) {
    // As with placeholders, the Drawable and resource-id forms of error replace each other.
    return new GlideOptions().error(drawable);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#error(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@DrawableRes int id) {
    return new GlideOptions().error(id);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#skipMemoryCache(boolean)
   */
  @CheckResult
  @NonNull
  public static GlideOptions skipMemoryCacheOf(boolean skip) {
    // true makes this load bypass the in-memory cache; disk caching is set separately through
    // diskCacheStrategy.
    return new GlideOptions().skipMemoryCache(skip);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#timeout(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions timeoutOf(
      @IntRange(from = 0) int value) {
    // The value is in milliseconds and, per its range, must not be negative.
    return new GlideOptions().timeout(value);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#override(int, int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int width, int height) {
    // Width and height are target sizes in pixels; Target.SIZE_ORIGINAL keeps the source
    // dimension.
    return new GlideOptions().override(width, height);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#override(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int size) {
    // Same as overrideOf(size, size): overrideOf(200) asks for a 200 by 200 target.
    return new GlideOptions().override(size);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#signature(Key)
   */
  @CheckResult
  @NonNull
  public static GlideOptions signatureOf(@NonNull Key key) {
    // The key becomes part of the cache key, so a different key forces a fresh load instead of a
    // cached result.
    return new GlideOptions().signature(key);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#format(DecodeFormat)
   */
  @CheckResult
  @NonNull
  public static GlideOptions formatOf(@NonNull DecodeFormat format) {
    return new GlideOptions().format(format);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#frame(long)
   */
  @CheckResult
  @NonNull
  public static GlideOptions frameOf(@IntRange(from = 0) long value) {
    // Frame time for video decoding, in microseconds, not negative.
    return new GlideOptions().frame(value);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#downsample(DownsampleStrategy)
   */
  @CheckResult
  @NonNull
  public static GlideOptions downsampleOf(
      @NonNull DownsampleStrategy strategy) {
    return new GlideOptions().downsample(strategy);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @CheckResult
  @NonNull
  public static GlideOptions encodeFormatOf(
      @NonNull Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#encodeQuality(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions encodeQualityOf(
      @IntRange(from = 0, to = 100) int value) {
    // Compression quality from 0 to 100, used with the chosen encode format when bitmaps are
    // written out.
    return new GlideOptions().encodeQuality(value);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#decode(Class)
   */
  @CheckResult
  @NonNull
  public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
    return new GlideOptions().decode(clazz);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#set(Option, Object)
   */
  @CheckResult
  @NonNull
  public static <T> GlideOptions option(
      @NonNull Option<T> option, @NonNull T value) {
    // Generic so the value must match the option's type: an Option<Boolean> accepts only a
    // Boolean.
    return new GlideOptions().set(option, value);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#centerCrop()
   */
  @CheckResult
  @NonNull
  public static GlideOptions centerCropTransform() {
    // Builds the shared instance lazily; autoClone locks it, so a later
    // centerCropTransform().override(100) returns a copy and leaves the cached one untouched.
    if (centerCropTransform2 == null) {
      centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropTransform2;
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#fitCenter()
   */
  @CheckResult
  @NonNull
  public static GlideOptions fitCenterTransform() {
    // Same build-once, auto-cloned pattern as centerCropTransform.
    if (fitCenterTransform0 == null) {
      fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterTransform0;
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#centerInside()
   */
  @CheckResult
  @NonNull
  public static GlideOptions centerInsideTransform() {
    if (centerInsideTransform1 == null) {
      centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideTransform1;
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#circleCrop()
   */
  @CheckResult
  @NonNull
  public static GlideOptions circleCropTransform() {
    // Same pattern, for circular cropping.
    if (circleCropTransform3 == null) {
      circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropTransform3;
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#transform(Transformation)
   */
  @CheckResult
  @NonNull
  public static GlideOptions bitmapTransform(
      @NonNull Transformation<Bitmap> transformation) {
    // Builds a new instance every call, since the transformation differs per caller and cannot be
    // cached.
    return new GlideOptions().transform(transformation);
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#dontTransform()
   */
  @CheckResult
  @NonNull
  public static GlideOptions noTransformation() {
    // Shared, auto-cloned instance with all transformations removed.
    if (noTransformation4 == null) {
      noTransformation4 = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformation4;
  }

  /**
   * @see com.bumptech.glide.request.RequestOptions#dontAnimate()
   */
  @CheckResult
  @NonNull
  public static GlideOptions noAnimation() {
    // Shared, auto-cloned instance with animation turned off.
    if (noAnimation5 == null) {
      noAnimation5 = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimation5;
  }

  /**
   * The base clone keeps the runtime class GlideOptions, so the cast holds; the copy is unlocked
   * and not auto-cloning, so it can be changed freely even when taken from a cached instance.
   */
  @Override
  @CheckResult
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  /**
   * Overrides from here on only narrow the return type; each cast relies on the base method
   * returning this object or, under auto-clone, a clone of it.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions sizeMultiplier(
      @FloatRange(from = 0.0, to = 1.0) float value) {
    return (GlideOptions) super.sizeMultiplier(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  /**
   * true makes the load fail rather than fetch from the source when nothing usable is cached.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions placeholder(@DrawableRes int id) {
    return (GlideOptions) super.placeholder(id);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions error(@DrawableRes int id) {
    return (GlideOptions) super.error(id);
  }

  /**
   * Shown when the model is null, whereas error covers loads that fail.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions fallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions fallback(@DrawableRes int id) {
    return (GlideOptions) super.fallback(id);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions skipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  /**
   * Theme used to resolve resource-id placeholder, error and fallback drawables.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions timeout(@IntRange(from = 0) int value) {
    return (GlideOptions) super.timeout(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions frame(@IntRange(from = 0) long value) {
    return (GlideOptions) super.frame(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  /**
   * Keeps decoded bitmaps out of Bitmap.Config.HARDWARE so their pixels stay readable.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
    return (GlideOptions) super.encodeQuality(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions decode(@NonNull Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideOptions set(@NonNull Option<Y> option,
      @NonNull Y value) {
    return (GlideOptions) super.set(option, value);
  }

  /**
   * Copies onto this object only the settings explicitly set on other; applying options that set
   * only a placeholder leaves this disk cache strategy as it was.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
    return (GlideOptions) super.apply(other);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  /**
   * Bitmap transformation marked as required for this load.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * Java allows SafeVarargs on this instance method only because it is final.
   */
  @Override
  @SafeVarargs
  @CheckResult
  @NonNull
  public final GlideOptions transform(
      @NonNull Transformation<Bitmap>... transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * Deprecated varargs form; final for the same SafeVarargs rule.
   */
  @Override
  @Deprecated
  @SafeVarargs
  @CheckResult
  @NonNull
  public final GlideOptions transforms(
      @NonNull Transformation<Bitmap>... transformation) {
    return (GlideOptions) super.transforms(transformation);
  }

  /**
   * Limits the transformation to resources of baseType and marks it as not required.
   */
  @Override
  @CheckResult
  @NonNull
  public <Y> GlideOptions optionalTransform(@NonNull Class<Y> baseType,
      @NonNull Transformation<Y> transformation) {
    return (GlideOptions) super.optionalTransform(baseType, transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideOptions transform(@NonNull Class<Y> baseType,
      @NonNull Transformation<Y> transformation) {
    return (GlideOptions) super.transform(baseType, transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * The optional variants apply the same scaling as their plain counterparts without marking the
   * transformation as required.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  /**
   * Freezes the options; a setter called on a locked instance throws IllegalStateException unless
   * auto-clone is on.
   */
  @Override
  @NonNull
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  /**
   * Locks this instance and makes each later setter act on a fresh clone; calling it on an
   * instance already locked without auto-clone throws IllegalStateException.
   */
  @Override
  @NonNull
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }
}
