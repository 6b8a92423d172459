/*
 * Watcher with a single shared instance whose watch methods ignore their arguments, so calls made
 * through it have no effect.
 */
package com.ixratia.lib.memorywatch;

import androidx.annotation.NonNull;

/** 空实现的对象观察器，不做任何检测。 */
 public final class ObjectWatcher {

  @NonNull public static final ObjectWatcher DEFAULT =  new ObjectWatcher();

  private ObjectWatcher(){

  }

  public void watch(@NonNull Object watchedObject) {

  }

  /**
   * 就像 {@link #watch(Object)}，但具有用于识别目的的自定义描述。
   */
  public void watch(@NonNull Object watchedObject, @NonNull String description) {

  }

}
