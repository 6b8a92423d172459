/*
 * Backs a RecyclerView of AudioInfo rows, passing displayMode and the click listener to each
 * AudioViewHolder. The list can be replaced, extended a page at a time, or given a new first item.
 * Changes to download progress, download status and title refresh a single row by payload key,
 * which onBindViewHolder forwards to bindPayloads. An empty payload list falls back to the full
 * bind in BaseListAdapter. updateAudioList clears the playing flag on every item except the one
 * with the current audio's id.
 */
package com.ixratia.boss.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.ui.holder.AudioViewHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends BaseListAdapter {
    private List<AudioInfo> audioList;
    private View.OnClickListener clickListener;
    private int displayMode;

    public AudioAdapter(Context context, View.OnClickListener clickListener, int displayMode) {
        super(context, false);
        this.clickListener = clickListener;
        this.displayMode = displayMode;
        audioList = new ArrayList<>();
    }

    public void setAudioList(List<AudioInfo> audioList) {
        // A null or empty list is ignored and leaves the current rows in place.
        if (!StringUtils.isEmpty(audioList)) {
            this.audioList.clear();
            this.audioList.addAll(audioList);
            notifyDataSetChanged();
        }
    }

    //后面page
    public void addAudioList(List<AudioInfo> audioList) {
        if (audioList != null) {
            this.audioList.addAll(audioList);
            notifyDataSetChanged();
        }
    }

    //把音频插入到第一个
    public void addAudio(AudioInfo audioInfo) {
        if (audioList != null) {
            // Inserting at index 0 shifts every other row down by one; notifyItemInserted lets the
            // view redraw only that change.
            audioList.add(0, audioInfo);
            notifyItemInserted(0);
        }
    }

    /**
     * 音频播放后更新列表标记
     */
    public void updateAudioList(AudioInfo currentAudio) {
        for (AudioInfo audioInfo : audioList) {
            // Every item whose id differs from currentAudio's has its playing flag cleared; the
            // matching item keeps whatever flag it already had.
            if (audioInfo.getId() != currentAudio.getId()) {
                audioInfo.setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    //更新音频标题
    public void updateAudioTitle(int position) {
        // The payload key makes the holder redraw only the title of the row at position.
        notifyItemChanged(position, "local_download_audio_title");
    }

    //更新下载进度
    public void updateDownloadProgress(AudioInfo audioInfo) {
        if (!StringUtils.isEmpty(audioList) && audioInfo != null) {
            // The row is found with indexOf, so the lookup relies on AudioInfo equality; the
            // payload key tells the holder to redraw only the progress part.
            int position = audioList.indexOf(audioInfo);
            notifyItemChanged(position, "local_download_progress");
        }
    }

    //更新下载状态
    public void updateDownloadStatus(AudioInfo audioInfo) {
        if (!StringUtils.isEmpty(audioList) && audioInfo != null) {
            int position = audioList.indexOf(audioInfo);
            notifyItemChanged(position, "local_download_status");
        }
    }

    //删除音频
    public void deleteAudio(AudioInfo audioInfo) {
        if (!StringUtils.isEmpty(audioList) && audioInfo != null) {
            // remove drops the first equal item, and then the whole list is redrawn.
            audioList.remove(audioInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getDataCount() {
        return StringUtils.isEmpty(audioList) ? 0 : audioList.size();
    }

    @Override
    protected int getDataViewType(int position) {
        // Every data row has view type 0, which lies outside the status codes -2 to -5 that the
        // base class reserves.
        return 0;
    }

    @Override
    protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(context, parent, clickListener, displayMode);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload asks for the whole row; a payload key refreshes only its part.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindPayloads(audioList.get(position), payloads, position);
        }
    }

    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(audioList.get(position), position);
    }

}
