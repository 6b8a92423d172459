/*
 * Connects AccountManageActivity's annotated fields to views found in its layout, and routes taps
 * on the phone row to onClick. The constructor looks up each required view by id, failing if one
 * is missing or of the wrong type. It keeps the phone row so that unbind can remove the row's
 * listener. unbind may run only once: it clears the target's fields and the listener, then lets
 * the base binding clear its own.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;
import com.ixratia.boss.ui.widget.SwitchButton;

public class AccountManageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AccountManageActivity target;

    private View viewAccountPhone;

    @UiThread
    public AccountManageActivity_ViewBinding(AccountManageActivity target) {
        // With no explicit root, the lookup searches the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManageActivity_ViewBinding(AccountManageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.switch_weixin = Utils.findRequiredViewAsType(source, R.id.switch_weixin, "field 'switch_weixin'", SwitchButton.class);
        target.tv_weChat_name = Utils.findRequiredViewAsType(source, R.id.tv_weChat_name, "field 'tv_weChat_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.account_weixin = Utils.findRequiredView(source, R.id.account_weixin, "field 'account_weixin'");
        View view;
        view = Utils.findRequiredView(source, R.id.account_phone, "method 'onClick'");
        viewAccountPhone = view;
        // The debouncing listener drops rapid repeat taps, so the change-phone dialog is not
        // opened twice by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switch_weixin = null;
        target.tv_weChat_name = null;
        target.tv_phone = null;
        target.account_weixin = null;

        viewAccountPhone.setOnClickListener(null);
        viewAccountPhone = null;

        super.unbind();
    }
}
