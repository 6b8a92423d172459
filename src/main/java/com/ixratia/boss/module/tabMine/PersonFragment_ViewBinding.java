/*
 * Connects PersonFragment to its layout: the constructor finds six views by id and stores them in
 * the fragment's fields, and gives nine views a debouncing click listener that forwards to the
 * fragment's onClick. unbind reverses this by clearing those fields and detaching every listener,
 * and may run only once per binding.
 */
package com.ixratia.boss.module.tabMine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class PersonFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private PersonFragment target;

    /**
     * Click views are kept so unbind can remove their listeners; of these only img_operation is
     * also a fragment field.
     */
    private View viewImgOperation;
    private View viewZoneComment;
    private View viewPrsInfo;
    private View viewZoneSetting;
    private View viewZoneReport;
    private View viewZoneFeedback;
    private View viewZoneSubmit;
    private View viewZoneCollect;
    private View viewZoneHistory;

    @UiThread
    public PersonFragment_ViewBinding(final PersonFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tv_mine_comment_bubble = Utils.findRequiredViewAsType(source, R.id.tv_mine_comment_bubble, "field 'tv_mine_comment_bubble'", TextView.class);
        target.img_prs_avatar = Utils.findRequiredViewAsType(source, R.id.img_prs_avatar, "field 'img_prs_avatar'", ImageView.class);
        target.tv_prs_name = Utils.findRequiredViewAsType(source, R.id.tv_prs_name, "field 'tv_prs_name'", TextView.class);
        target.tv_prs_introduce = Utils.findRequiredViewAsType(source, R.id.tv_prs_introduce, "field 'tv_prs_introduce'", TextView.class);
        target.tv_click_logo = Utils.findRequiredViewAsType(source, R.id.tv_click_logo, "field 'tv_click_logo'", TextView.class);
        View view;
        // img_operation is looked up once and serves both as the fragment field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.img_operation, "field 'img_operation' and method 'onClick'");
        target.img_operation = Utils.castView(view, R.id.img_operation, "field 'img_operation'", ImageView.class);
        viewImgOperation = view;
        // The debouncing listener drops clicks that arrive before the main thread has processed
        // the previous one, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_zone_comment, "method 'onClick'");
        viewZoneComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.prs_info, "method 'onClick'");
        viewPrsInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_zone_setting, "method 'onClick'");
        viewZoneSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_zone_report, "method 'onClick'");
        viewZoneReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_zone_feedback, "method 'onClick'");
        viewZoneFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_zone_submit, "method 'onClick'");
        viewZoneSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_zone_collect, "method 'onClick'");
        viewZoneCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_zone_history, "method 'onClick'");
        viewZoneHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonFragment target = this.target;
        // A second unbind fails here with a clear message instead of on already-null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else so the check above fires on any later call.
        this.target = null;

        target.tv_mine_comment_bubble = null;
        target.img_prs_avatar = null;
        target.tv_prs_name = null;
        target.tv_prs_introduce = null;
        target.tv_click_logo = null;
        target.img_operation = null;

        // Removing the listeners drops the views' references to the fragment through the
        // forwarding callbacks.
        viewImgOperation.setOnClickListener(null);
        viewImgOperation = null;
        viewZoneComment.setOnClickListener(null);
        viewZoneComment = null;
        viewPrsInfo.setOnClickListener(null);
        viewPrsInfo = null;
        viewZoneSetting.setOnClickListener(null);
        viewZoneSetting = null;
        viewZoneReport.setOnClickListener(null);
        viewZoneReport = null;
        viewZoneFeedback.setOnClickListener(null);
        viewZoneFeedback = null;
        viewZoneSubmit.setOnClickListener(null);
        viewZoneSubmit = null;
        viewZoneCollect.setOnClickListener(null);
        viewZoneCollect = null;
        viewZoneHistory.setOnClickListener(null);
        viewZoneHistory = null;
    }
}
