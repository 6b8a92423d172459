/*
 * View holder for the row shown when no user is signed in; binding only forwards taps on its login
 * view to the click listener given at construction.
 */
package com.ixratia.boss.module.subscribeAlready;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;

class NotLoginViewHolder extends BaseViewHolder<Object> {

    @BindView(R.id.tv_login)
    View tv_login;

    NotLoginViewHolder(Context context, ViewGroup parent, View.OnClickListener onItemClickListener) {
        super(context, R.layout.holder_not_login, parent, onItemClickListener, false);
    }

    @Override
    public void bind(Object data, int position) {
        // The data and position are ignored; each bind only reattaches the shared click listener.
        tv_login.setOnClickListener(clickListener);
    }
}
