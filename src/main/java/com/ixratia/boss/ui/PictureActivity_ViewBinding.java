/*
 * Binds PictureActivity's views from the activity's window. It fills the choose_view and
 * pic_choose_ll fields and sends clicks on the background, camera, gallery and cancel views to the
 * same onClick, which switches on the view id. unbind clears the fields and all four listeners,
 * and throws if called twice.
 */
package com.ixratia.boss.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class PictureActivity_ViewBinding implements Unbinder {

    private PictureActivity target;

    private View picChooseLlView;
    private View cameraView;
    private View galleryView;
    private View cancelView;

    @UiThread
    public PictureActivity_ViewBinding(PictureActivity target) {
        // The decor view is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PictureActivity_ViewBinding(final PictureActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the inflated layout, and the quoted
        // text names the field or method in that message.
        target.choose_view = Utils.findRequiredView(source, R.id.choose_view, "field 'choose_view'");
        View pic_choose_llView = Utils.findRequiredView(source, R.id.pic_choose_ll,
                "field 'pic_choose_ll' and method 'onClick'");
        target.pic_choose_ll = pic_choose_llView;
        picChooseLlView = pic_choose_llView;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, so a quick double tap reaches onClick once.
        pic_choose_llView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The camera, gallery and cancel views have no fields in the activity, so their views are
        // kept only here, for unbind.
        View view = Utils.findRequiredView(source, R.id.pic_camera, "method 'onClick'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.pic_gallery, "method 'onClick'");
        galleryView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.pic_cancel, "method 'onClick'");
        cancelView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PictureActivity target = this.target;
        // A second unbind throws instead of clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.choose_view = null;
        target.pic_choose_ll = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so it
        // can be collected.
        this.picChooseLlView.setOnClickListener(null);
        this.picChooseLlView = null;
        this.cameraView.setOnClickListener(null);
        this.cameraView = null;
        this.galleryView.setOnClickListener(null);
        this.galleryView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

    }

}
