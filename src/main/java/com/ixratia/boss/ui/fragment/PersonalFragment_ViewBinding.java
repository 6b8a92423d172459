/*
 * Connects a PersonalFragment to the views found under a root view, then takes that connection
 * apart again. The constructor looks up each required view by id and stores the typed view in the
 * fragment's fields. For clickable views it also attaches a debouncing listener that forwards to
 * target.onClick. Views that carry a listener are also kept in private fields. unbind() later
 * nulls the fragment's fields and detaches every listener the constructor set. It must therefore
 * run after the constructor, and only once per instance.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
    /**
     * The fragment being bound. unbind() sets it to null, and that null is how a second unbind()
     * call is detected.
     */
    protected T target;

    /**
     * This and the other private View fields each hold a view that was given a click listener.
     * They are kept only so unbind() can remove that listener, and they stay non-null between
     * construction and unbind().
     */
    private View viewPersonalImg;

    private View viewPersonalName;

    private View viewPersonalData;

    private View viewPersonalCollection;

    private View viewCommentContainer;

    private View viewPersonalHistory;

    private View viewPersonalSettings;

    private View viewFeedbackContainer;

    @UiThread
    public PersonalFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.personal_img, "field 'mPersonalImgView' and method 'onClick'");
        target.mPersonalImgView = Utils.castView(view, R.id.personal_img, "field 'mPersonalImgView'", ImageView.class);
        viewPersonalImg = view;
        // DebouncingOnClickListener drops repeat clicks that arrive close together, so a double
        // tap does not run onClick twice. Every listener here calls the same onClick, which has to
        // tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_name, "field 'mPersonalNameView' and method 'onClick'");
        target.mPersonalNameView = Utils.castView(view, R.id.personal_name, "field 'mPersonalNameView'", TextView.class);
        viewPersonalName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_data, "field 'mDataView' and method 'onClick'");
        target.mDataView = Utils.castView(view, R.id.personal_data, "field 'mDataView'", TextView.class);
        viewPersonalData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_collection, "field 'mCollectionView' and method 'onClick'");
        target.mCollectionView = Utils.castView(view, R.id.personal_collection, "field 'mCollectionView'", TextView.class);
        viewPersonalCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The comment text and its count are bound without listeners. Taps in that area are
        // handled through personal_comment_container further down.
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.personal_comment, "field 'mCommentView'", TextView.class);
        target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCountView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.personal_history, "field 'mHistoryView' and method 'onClick'");
        target.mHistoryView = Utils.castView(view, R.id.personal_history, "field 'mHistoryView'", TextView.class);
        viewPersonalHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_settings, "field 'mSettingsView' and method 'onClick'");
        target.mSettingsView = Utils.castView(view, R.id.personal_settings, "field 'mSettingsView'", TextView.class);
        viewPersonalSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFeedbackView = Utils.findRequiredViewAsType(source, R.id.personal_feedback, "field 'mFeedbackView'", TextView.class);
        target.mFeedbackCountView = Utils.findRequiredViewAsType(source, R.id.feedback_count, "field 'mFeedbackCountView'", TextView.class);
        // The two containers bind only the method, not a field, so the fragment itself holds no
        // reference to them.
        view = Utils.findRequiredView(source, R.id.personal_comment_container, "method 'onClick'");
        viewCommentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_feedback_container, "method 'onClick'");
        viewFeedbackContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind() target is null, so any later call fails here instead of
        // dereferencing the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPersonalImgView = null;
        target.mPersonalNameView = null;
        target.mDataView = null;
        target.mCollectionView = null;
        target.mCommentView = null;
        target.mCommentCountView = null;
        target.mHistoryView = null;
        target.mSettingsView = null;
        target.mFeedbackView = null;
        target.mFeedbackCountView = null;

        // Removing each listener drops the anonymous class's captured reference to the fragment,
        // so the views no longer keep it reachable.
        viewPersonalImg.setOnClickListener(null);
        viewPersonalImg = null;
        viewPersonalName.setOnClickListener(null);
        viewPersonalName = null;
        viewPersonalData.setOnClickListener(null);
        viewPersonalData = null;
        viewPersonalCollection.setOnClickListener(null);
        viewPersonalCollection = null;
        viewPersonalHistory.setOnClickListener(null);
        viewPersonalHistory = null;
        viewPersonalSettings.setOnClickListener(null);
        viewPersonalSettings = null;
        viewCommentContainer.setOnClickListener(null);
        viewCommentContainer = null;
        viewFeedbackContainer.setOnClickListener(null);
        viewFeedbackContainer = null;

        this.target = null;
    }
}
