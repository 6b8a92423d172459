/*
 * Deprecated callback that passes a boolean status, a content type and an optional Status for the
 * user.
 */
package com.ixratia.boss.module.common;

import androidx.annotation.Nullable;

import com.ixratia.boss.entity.login.Status;

@Deprecated
public interface PostStatusListener {
    void onPostStatus(boolean status, int contentType, @Nullable Status user);
}
