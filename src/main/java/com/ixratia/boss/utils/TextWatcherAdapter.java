/*
 * Gives every TextWatcher callback an empty default body; having no abstract method, it cannot be
 * a lambda target, so implement it with an anonymous class.
 */
package com.ixratia.boss.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher内部有三个回调函数，当只需要其中的一个来处理时，实现此接口即可，不必实现另外两个不用的方法。
 */
public interface TextWatcherAdapter extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    default void afterTextChanged(Editable s) { }
}
