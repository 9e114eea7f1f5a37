package com.tencent.gamehelper.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that delegate to Glide and return the generated {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * The class holds only static methods, and the private constructor prevents instances.
   */
  private GlideApp() { }

  /**
   * Meant for tests only. SuppressLint keeps lint from flagging the call to a test-only member.
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
    Glide.init(context, builder);
  }

  /**
   * Returns the singleton Glide instance.
   */
  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }

  /**
   * Destroys the current singleton Glide instance.
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    Glide.tearDown();
  }

  /**
   * Returns an object that can be used to build requests bound to the given activity.
   */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    // This cast, and the ones in the other with overloads, works only if the returned object is a
    // GlideRequests. Any other type makes the cast throw ClassCastException.
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns an object that can be used to build requests bound to the given activity.
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns an object that can be used to build requests bound to the given context.
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /**
   * Returns an object that can be used to build requests bound to the given fragment.
   */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    // Takes the platform android.app.Fragment, not the androidx Fragment that the overload below
    // accepts.
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * Returns an object that can be used to build requests bound to the given fragment.
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * Returns an object that can be used to build requests bound to the given view.
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }

  /**
   * Returns a directory with a default name in the private cache directory of the application to use
   * to store retrieved media and thumbnails.
   *
   * @param context A context.
   * @see #getPhotoCacheDir(Context, String)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // May return null, so callers must check before using the directory.
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * Returns a directory with the given name in the private cache directory of the application to
   * use to store retrieved media and thumbnails.
   *
   * @param context   A context.
   * @param cacheName The name of the subdirectory in which to store the cache.
   * @see #getPhotoCacheDir(Context)
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    // cacheName names a subdirectory of the cache directory. The one-argument overload uses a
    // default name instead.
    return Glide.getPhotoCacheDir(context, cacheName);
  }
}
