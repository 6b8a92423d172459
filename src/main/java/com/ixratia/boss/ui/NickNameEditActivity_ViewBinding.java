/*
 * Binds NickNameEditActivity's views after the base class binds its own. It stores the EditText,
 * the clear icon and the save view in the activity's fields and routes clicks on the clear and
 * save views to Click. unbind undoes this and may run only once.
 */
package com.ixratia.boss.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity_ViewBinding;

public class NickNameEditActivity_ViewBinding extends BaseActivity_ViewBinding {

    private NickNameEditActivity target;

    private View clearView;
    private View saveView;

    @UiThread
    public NickNameEditActivity_ViewBinding(NickNameEditActivity target) {
        // With no source view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NickNameEditActivity_ViewBinding(final NickNameEditActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws IllegalStateException when the id is missing from the layout,
        // and the quoted text names the field or method in that message.
        target.edit_name = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'edit_name'", EditText.class);
        View clearButton = Utils.findRequiredView(source, R.id.clear, "field 'iv_clear' and method 'Click'");
        target.iv_clear = Utils.castView(clearButton, R.id.clear, "field 'iv_clear'", ImageView.class);
        this.clearView = clearButton;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, so a quick double tap reaches Click once.
        clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });

        View saveButton = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'Click'");
        // tv_save is declared as a plain View, so no cast is needed.
        target.tv_save = saveButton;
        this.saveView = saveButton;
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });

    }

    @Override
    public void unbind() {
        NickNameEditActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.edit_name = null;
        target.iv_clear = null;
        target.tv_save = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        this.clearView.setOnClickListener(null);
        this.clearView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;

        // The base bindings are cleared last.
        super.unbind();
    }

}
