/*
 * Binds the change-phone fragment's views by id and sends clicks on its delete icon, get-code
 * button and next button to the fragment's one click(View) handler, which tells them apart by the
 * view passed in. The constructor fills the fragment's fields and keeps its own references to the
 * three clickable views. unbind() may run only once; after it, the fragment's fields are null and
 * those views no longer call back.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.LoginCodeDownButton;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null afterwards marks this binding as spent.
     */
    private ChangePhoneFragment target;
    private View deleteView;
    private View getVerificationView;
    private View nextView;

    @UiThread
    public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
        this.target = target;

        target.tv_current_phone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tv_current_phone'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
        View view;
        // A missing id fails here with the quoted description rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'click'");
        target.iv_delete = view;
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_verification, "field 'tv_get_verification' and method 'click'");
        // The view is found as a plain View first, so the same object can take the listener, then
        // cast to the countdown button type for the field.
        target.tv_get_verification = Utils.castView(view, R.id.tv_get_verification, "field 'tv_get_verification'", LoginCodeDownButton.class);
        getVerificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'click'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneFragment target = this.target;
        // A second unbind() throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_current_phone = null;
        target.mEditText = null;
        target.iv_delete = null;
        target.tv_get_verification = null;
        target.tv_next = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // capture the fragment.
        deleteView.setOnClickListener(null);
        deleteView = null;
        getVerificationView.setOnClickListener(null);
        getVerificationView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
