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

import com.bumptech.glide.c_2;
import com.bumptech.glide.d;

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
  public static void init(c_2 glide) {
    c_2.r(glide);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context, @NonNull d builder) {
    c_2.q(context, builder);
  }

  /**
   * Returns the singleton Glide instance.
   */
  @NonNull
  public static c_2 get(@NonNull Context context) {
    return c_2.e(context);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void enableHardwareBitmaps() {
    c_2.d();
  }

  /**
   * Destroys the current singleton Glide instance.
   */
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    c_2.w();
  }

  /**
   * Returns an object that can be used to build requests bound to the given activity.
   */
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    // This cast, and the ones in the other with overloads, works only if the returned object is a
    // GlideRequests. Any other type makes the cast throw ClassCastException.
    return (GlideRequests) c_2.A(activity);
  }

  /**
   * Returns an object that can be used to build requests bound to the given activity.
   */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) c_2.F(activity);
  }

  /**
   * Returns an object that can be used to build requests bound to the given context.
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) c_2.C(context);
  }

  /**
   * Returns an object that can be used to build requests bound to the given fragment.
   */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    // Takes the platform android.app.Fragment, not the androidx Fragment that the overload below
    // accepts.
    return (GlideRequests) c_2.B(fragment);
  }

  /**
   * Returns an object that can be used to build requests bound to the given fragment.
   */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) c_2.E(fragment);
  }

  /**
   * Returns an object that can be used to build requests bound to the given view.
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) c_2.D(view);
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
    return c_2.l(context);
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
    return c_2.m(context, cacheName);
  }
}
