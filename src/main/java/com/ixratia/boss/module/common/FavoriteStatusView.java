/*
 * Deprecated callback for favourite status. It has an isAlive check and an onPostStatus call that
 * takes a non-null source string and an optional Status. FAVORITE_KEY is a string constant, and
 * StatusSource is a source-retained annotation with no members.
 */
package com.ixratia.boss.module.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.boss.entity.login.Status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public interface FavoriteStatusView {

    String FAVORITE_KEY = "STATUS_FAVORITE";

    @Retention(RetentionPolicy.SOURCE)
    @interface StatusSource {

    }

    boolean isAlive();

    void onPostStatus(@NonNull String source, @Nullable Status status);
}
