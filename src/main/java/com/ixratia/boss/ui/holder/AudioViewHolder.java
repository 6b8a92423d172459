/*
 * Shows one AudioInfo row in one of two modes fixed at construction. Mode 0 hides the progress and
 * pause text and shows the downloaded icon. Mode 1 shows progress and download status. Both modes
 * then set capacity, article line, title, title color by playing state, and duration. bindPayloads
 * redraws only the progress, the status or the title color, chosen by three string keys, so
 * frequent download updates avoid a full bind.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.TimeFormatUtils;

import java.util.List;

public class AudioViewHolder extends BaseViewHolder<AudioInfo> {
    /**
     * Only 0 and 1 have branches in bind. Any other value leaves the progress, pause and download
     * icon views as the layout or the previous bind left them.
     */
    private int mode;

    public AudioViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, int mode) {
        super(context, R.layout.item_audio_download, parent, listener, false);
        this.mode = mode;
    }

    @Override
    public void bind(final AudioInfo audioInfo, int position) {
        if (audioInfo != null) {
            if (mode == 0) {
                mScheduleView.setVisibility(View.GONE);
                mPauseView.setVisibility(View.GONE);
                mDownloadView.setImageResource(R.drawable.ic_mine_downloaded);
            } else if (mode == 1) {
                // A progress of zero hides the progress text instead of showing a zero value.
                // bindPayloads applies the same rule for progressKey.
                if (audioInfo.getProgress() == 0) {
                    mScheduleView.setVisibility(View.GONE);
                } else {
                    mScheduleView.setVisibility(View.VISIBLE);
                    mScheduleView.setText(context.getString(R.string.my_audio_download_progress, audioInfo.getProgress()));
                }
                mDownloadView.setImageResource(R.drawable.ic_mine_dowload_s);
                mPauseView.setText(ChannelUtils.getDownLoadStatus(audioInfo.getStatus()));
            }
            mCapacityView.setText(ChannelUtils.getCapacity(audioInfo.getCapacity()));
            // A playing entry gets color c_4285F4 and any other entry gets c_464C56. The
            // audioTitleKey payload reapplies exactly this choice.
            mTitleView.setTextColor(audioInfo.isPlaying() ? context.getResources().getColor(R.color.c_4285F4)
                    : context.getResources().getColor(R.color.c_464C56));
            mArticleView.setText(context.getResources().getString(R.string.my_audio_from_article, audioInfo.getArticleTitle()));
            mTitleView.setText(audioInfo.getAudioTitle());
            // A duration of zero hides the duration view. Any other value is formatted by ts2mmss
            // and made visible.
            if (audioInfo.getDuration() == 0) {
                mDurationView.setVisibility(View.GONE);
            } else {
                mDurationView.setText(TimeFormatUtils.ts2mmss(audioInfo.getDuration()));
                mDurationView.setVisibility(View.VISIBLE);
            }
            // The delete icon and the whole row are both tagged with the entry, so the shared
            // click listener can tell which item was hit through getTag.
            mDeleteView.setTag(audioInfo);
            mDeleteView.setOnClickListener(clickListener);
            mAudioView.setTag(audioInfo);
            mAudioView.setOnClickListener(clickListener);
        }
    }

    /**
     * These keys are compared with each payload's toString() in bindPayloads. A payload that
     * matches none of them is ignored.
     */
    public static final String progressKey = "local_download_progress";
    public static final String statusKey   = "local_download_status";
    public static final String audioTitleKey = "local_download_audio_title";

    @Override
    public void bindPayloads(AudioInfo audioInfo, @NonNull List<Object> payloads, int position) {
        // Each payload is checked against the keys in turn, so one update carrying several keys
        // refreshes several parts.
        for (Object obj : payloads) {
            if (progressKey.equals(obj.toString())) {
                if (audioInfo.getProgress() == 0) {
                    mScheduleView.setVisibility(View.GONE);
                } else {
                    mScheduleView.setVisibility(View.VISIBLE);
                    mScheduleView.setText(context.getString(R.string.my_audio_download_progress, audioInfo.getProgress()));
                }
            } else if (statusKey.equals(obj.toString())) {
                mPauseView.setText(ChannelUtils.getDownLoadStatus(audioInfo.getStatus()));
            } else if (audioTitleKey.equals(obj.toString())) {
                mTitleView.setTextColor(audioInfo.isPlaying() ? context.getResources().getColor(R.color.c_4285F4)
                        : context.getResources().getColor(R.color.c_464C56));
            }
        }
    }


    /**
     * Assigned by AudioViewHolder_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.layout_audio)    LinearLayout mAudioView;
    @BindView(R.id.tv_article)      TextView     mArticleView;
    @BindView(R.id.tv_title)        TextView     mTitleView;
    @BindView(R.id.tv_pause)        TextView     mPauseView;
    @BindView(R.id.tv_capacity)     TextView     mCapacityView;
    @BindView(R.id.tv_duration)     TextView     mDurationView;
    @BindView(R.id.tv_schedule)     TextView     mScheduleView;
    @BindView(R.id.iv_download)     ImageView    mDownloadView;
    @BindView(R.id.iv_delete)       ImageView    mDeleteView;

}
