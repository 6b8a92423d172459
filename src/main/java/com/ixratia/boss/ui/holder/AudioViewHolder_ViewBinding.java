/*
 * Binds AudioViewHolder's views in the ButterKnife style. The constructor finds each of the nine
 * views by id, checks its type and assigns it to the holder. unbind sets the same nine fields back
 * to null. A second unbind throws IllegalStateException because target has already been cleared.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class AudioViewHolder_ViewBinding<T extends AudioViewHolder> implements Unbinder {
    /**
     * Stays non-null from construction until the first unbind. The guard in unbind relies on that.
     */
    protected T target;

    @UiThread
    public AudioViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a view of another type makes findRequiredViewAsType throw, naming the
        // quoted field in its message.
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteView'", ImageView.class);
        target.mAudioView = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'mAudioView'", LinearLayout.class);
        target.mArticleView = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'mArticleView'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.mPauseView = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'mPauseView'", TextView.class);
        target.mCapacityView = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mCapacityView'", TextView.class);
        target.mScheduleView = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'mScheduleView'", TextView.class);
        target.mDurationView = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationView'", TextView.class);
        target.mDownloadView = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'mDownloadView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a repeated unbind, because target is set to null at the end of the first call.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.mDeleteView = null;
        target.mAudioView = null;
        target.mArticleView = null;
        target.mTitleView = null;
        target.mPauseView = null;
        target.mCapacityView = null;
        target.mScheduleView = null;
        target.mDurationView = null;
        target.mDownloadView = null;

        this.target = null;
    }
}
