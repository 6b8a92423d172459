/*
 * Shows the list of finished audio downloads, newest finish first, and lets the user open an entry
 * in the player or delete it after a confirm dialog. The list arrives through getCacheAudioList,
 * because the presenter created here is given this fragment as its AudioCallback. Entries
 * completed later arrive as EventBus events with code 1063, which AudioDownloadingFragment posts,
 * and are put at the top. audioList and the adapter are changed together, so the two stay in step.
 * currentAudio links the click handling to the delete confirm and to onResume.
 */
package com.ixratia.boss.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.db.OrmDatabase;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.KRAudioActivity;
import com.ixratia.boss.ui.adapter.AudioAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.AudioCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.presenter.AudioPresenter;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioDownloadedFragment extends BaseFragment implements View.OnClickListener,
        AudioCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.layout_empty)
    View mEmptyLayout;
    private AudioAdapter audioAdapter;
    private MsgDialog deleteDialog;
    private List<AudioInfo> audioList;

    /**
     * Entry last tapped or picked for deletion. The delete confirm and onResume act on it, so it
     * must be set before the dialog is shown or the player is opened.
     */
    private AudioInfo currentAudio;
    /**
     * Set only when the player is opened from a row, so onResume refreshes the play state after
     * returning from the player and not on every resume.
     */
    private boolean needsResumeUpdate = false;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_audio_downloaded;
    }

    private AudioPresenter getPresenter() {
        return (AudioPresenter) presenter;
    }

    @Override
    protected void initViews() {
        // Registration lets onEvent receive completion events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new AudioPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        mEmptyText.setText(getString(R.string.my_audio_no_audio_downloaded));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // Passes 0, the same value initData hands to the presenter's setType.
        audioAdapter  = new AudioAdapter(attachedContext, this, 0);
        recyclerView.setAdapter(audioAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Starts as an empty list so onEvent can insert at index 0 even when the presenter returns
        // no entries.
        audioList = new ArrayList<>();
        getPresenter().setType(0);
        getPresenter().getAudioList();
    }


    @Override
    public void getCacheAudioList(List<AudioInfo> audioInfos) {
        //已经下载
        if (StringUtils.isEmpty(audioInfos)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            audioList = audioInfos;
            // Sorts by finish time, newest first: finish times 100, 300 and 200 come out as 300,
            // 200, 100. Long.compareTo avoids the overflow that subtracting two longs into an int
            // could cause.
            Collections.sort(audioList, new Comparator<AudioInfo>() {
                @Override
                public int compare(AudioInfo lhs, AudioInfo rhs) {
                    return ((Long) rhs.getFinishTime()).compareTo(lhs.getFinishTime());
                }
            });
            // Only the first entry whose id matches the player's audio id is flagged, because the
            // loop breaks on the match.
            if (AudioPlayerManager.isPlaying()) {
                int audioId = AudioPlayerManager.getAudioId();
                for (AudioInfo id : audioList) {
                    if (id.getId() == audioId) {
                        id.setPlaying(true);
                        break;
                    }
                }
            }
            mEmptyLayout.setVisibility(View.GONE);
            audioAdapter.setAudioList(audioList);
        }
    }

    @Override
    public void onFailure(String debugLog, int type) {
        return;
    }

    @Override
    public void netError(boolean visiable) {
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_action_delete: {
                deleteDialog.dismiss();
                // Deletion order: the file on disk (skipped when the path is empty or the file is
                // absent, and the result of delete is ignored), then the adapter row, the
                // in-memory list and the database row.
                String path = currentAudio.getFilePath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                //更新列表 更新数据库
                audioAdapter.deleteAudio(currentAudio);
                audioList.remove(currentAudio);
                OrmDatabase.getInstance().delete(currentAudio);
                // Shows the empty view once the last entry is gone.
                if (audioList.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }

            }
            break;
            case R.id.layout_audio: {
                // The row view's tag carries its AudioInfo. A null tag makes the tap do nothing.
                currentAudio = (AudioInfo) v.getTag();
                if (null != currentAudio) {
                    needsResumeUpdate = true;
                    AnalyticsTracker.trackClick("click_audiodownload_downloaded_title");
                    KRAudioActivity.startKRAudioActivity(attachedContext, currentAudio.getId(), true);
                    // Marked as playing before the player reports anything. onResume later
                    // replaces this with the player's real state.
                    currentAudio.setPlaying(true);
                    audioAdapter.updateAudioList(currentAudio);
                }
            }
            break;
            case R.id.iv_delete: {
                currentAudio = (AudioInfo) v.getTag();
                if (deleteDialog == null) {
                    deleteDialog = new MsgDialog(getContext());
                }
                deleteDialog.showDeleteDialog(this, getString(R.string.download_dialog_delete), getString(R.string.download_dialog_action_delete), MsgDialog.actionDelete);
            }
            break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.MessageEventCode) {
            // Inserting at index 0 keeps the newest completion at the head, which matches the
            // finish-time sort.
            case 1063: //下载完成 放到第一位
                mEmptyLayout.setVisibility(View.GONE);
                AudioInfo info = (AudioInfo) messageEvent.values;
                if (info != null) {
                    audioList.add(0, info);

                    audioAdapter.addAudio(info);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the play state of the audio opened from this list
        if (needsResumeUpdate) {
            needsResumeUpdate = false;
            // If the entry is no longer in audioList, indexOf gives -1 and that value is what
            // updateAudioTitle receives.
            currentAudio.setPlaying(AudioPlayerManager.isPlaying());
            audioAdapter.updateAudioTitle(audioList.indexOf(currentAudio));
        }
    }
}
