/*
 * Looks up the new-phone input view by id into BindPhoneFragment's field and clears it on unbind.
 * A second unbind throws, because the target is already null.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.login.view.LoginInputView;

public class BindPhoneFragment_ViewBinding implements Unbinder {
    private BindPhoneFragment target;

    @UiThread
    public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
        this.target = target;

        target.loginInputView = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'loginInputView'", LoginInputView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BindPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginInputView = null;
    }
}
