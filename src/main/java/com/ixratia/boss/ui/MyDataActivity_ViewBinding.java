/*
 * Binds MyDataActivity's five view fields from the source layout. Clicks on the back icon, the
 * avatar row and the info row go through debouncing listeners to the activity's click method,
 * which tells them apart by view id. The three clickable views are also kept in this object's
 * fields so unbind can detach their listeners. unbind nulls the activity's fields as well and
 * throws if the binding was already cleared.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyDataActivity_ViewBinding<T extends MyDataActivity> implements Unbinder {
    protected T target;

    private View backView;
    private View avatarLayoutView;
    private View infoLayoutView;

    @UiThread
    public MyDataActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each clickable view is looked up once and used both as the activity's field and as the
        // host of the listener.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
        target.iv_back = Utils.castView(backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View avatarLayoutView = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layout_avatar' and method 'click'");
        target.layout_avatar = Utils.castView(avatarLayoutView, R.id.layout_avatar, "field 'layout_avatar'", RelativeLayout.class);
        this.avatarLayoutView = avatarLayoutView;
        avatarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // iv_avatar and tv_name are only bound; they get no click listener.
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        View infoLayoutView = Utils.findRequiredView(source, R.id.me_data_rl, "field 'layout_info' and method 'click'");
        target.layout_info = Utils.castView(infoLayoutView, R.id.me_data_rl, "field 'layout_info'", RelativeLayout.class);
        this.infoLayoutView = infoLayoutView;
        infoLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_back = null;
        target.layout_avatar = null;
        target.iv_avatar = null;
        target.layout_info = null;
        target.tv_name = null;

        // Each listener references the activity through target; detaching them drops those
        // references from the views.
        backView.setOnClickListener(null);
        backView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;
        infoLayoutView.setOnClickListener(null);
        infoLayoutView = null;

        this.target = null;
    }
}
