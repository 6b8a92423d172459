package com.ixratia.boss.ui.callback;

import android.view.View;

import com.ixratia.boss.entity.Tags;
import com.ixratia.login.entity.MyTags;

import java.util.List;

/**
 * TagManagerActivity's side of TagManagerPresenter: the followed tags and the result of a toggle.
 */
public interface TagListCallback extends ScreenCallback {
    void onFailure(String msg, int errorCode);

    void onSuccess(List<MyTags> myTagses);

    void onFavSuccess(View view, Tags tag);

    void onFavFailure(View view, Tags tag);

    void netError(boolean isError);
}
