/*
 * Static entry points that install nothing: each method returns false or the shared no-op watcher,
 * and the private constructor throws so the class cannot be instantiated.
 */
package com.ixratia.lib.memorywatch;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/** 供应用程序使用的入口点。 */
public final class MemoryWatcherSetup {

  private MemoryWatcherSetup() {
    throw new AssertionError();
  }


  public static boolean isInAnalyzerProcess(@NonNull Context context) {
    return false;
  }


  @NonNull
  public static ObjectWatcher installedRefWatcher() {
    return ObjectWatcher.DEFAULT;
  }


  @NonNull
  public static ObjectWatcher install(@NonNull Application application) {

    return ObjectWatcher.DEFAULT;
  }
}
