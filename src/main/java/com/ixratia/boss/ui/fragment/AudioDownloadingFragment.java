/*
 * Shows unfinished audio downloads, newest start first, each merged with the download manager's
 * saved progress. It drives DownloadService through start, pause and cancel intents. State changes
 * come back as a local broadcast carrying a JSON DownloadInfo, and DownloadReceiver applies them
 * to the matching entry. When a download completes, the entry is removed here and posted over
 * EventBus with code 1063 so AudioDownloadedFragment can add it. selectedAudio ties a row tap to
 * the dialog actions and to startDownload.
 */
package com.ixratia.boss.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.db.OrmDatabase;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.service.DownloadService;
import com.ixratia.boss.ui.adapter.AudioAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.AudioCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.presenter.AudioPresenter;
import com.ixratia.boss.ui.widget.WrapContentLinearLayoutManager;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioDownloadingFragment extends BaseFragment implements View.OnClickListener,
        AudioCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.layout_empty)
    View mEmptyLayout;
    private AudioAdapter audioAdapter;
    private MsgDialog dialog;

    /**
     * Registered in initData and unregistered in onDestroy. The null check there covers a destroy
     * that comes before registration.
     */
    private DownloadReceiver downloadReceiver;

    /**
     * Assigned only in getCacheAudioList, and only when the presenter returns entries.
     */
    private List<AudioInfo> audioList;
    /**
     * Set by a tap on a row or on its delete icon. startDownload and the delete and network dialog
     * actions all read it.
     */
    private AudioInfo selectedAudio;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_audio_downloading;
    }

    private AudioPresenter getPresenter() {
        return (AudioPresenter) presenter;
    }

    @Override
    protected void initViews() {
        presenter = new AudioPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        mEmptyText.setText(getString(R.string.my_audio_no_audio_downloading));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        audioAdapter  = new AudioAdapter(attachedContext, this, 1);
        recyclerView.setAdapter(audioAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The receiver is registered before the presenter is asked for the list.
        registerDownloadReceiver();
        getPresenter().setType(1);
        getPresenter().getAudioList();
    }

    @Override
    public void getCacheAudioList(List<AudioInfo> audioInfos) {
        if (StringUtils.isEmpty(audioInfos)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            audioList = audioInfos;
            // Sorts by start time, newest first: start times 5, 9 and 7 come out as 9, 7, 5.
            Collections.sort(audioList, new Comparator<AudioInfo>() {
                @Override
                public int compare(AudioInfo lhs, AudioInfo rhs) {
                    return ((Long) rhs.getStartTime()).compareTo(lhs.getStartTime());
                }
            });
            for (AudioInfo info : audioList) {
                // Saved state is found by URL. Entries without saved state keep their own
                // progress, size and status.
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(info.getUrl());
                if (downloadInfo != null) {
                    info.setProgress(downloadInfo.getProgress());
                    info.setDownloadPerSize(ChannelUtils.getDownloadPerSize(downloadInfo.getFinished(), downloadInfo.getLength()));
                    // Every restored entry shows as paused, whatever status was saved, until a
                    // broadcast reports otherwise. A tap then resumes it.
                    info.setStatus(DownloadInfo.STATUS_PAUSED);
                    info.setCapacity(downloadInfo.getLength());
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
            case R.id.iv_delete: {
                selectedAudio = (AudioInfo) v.getTag();
                if (dialog == null) {
                    dialog = new MsgDialog(getContext());
                }
                dialog.showDeleteDialog(this, getString(R.string.download_dialog_delete), getString(R.string.download_dialog_action_delete), MsgDialog.actionDelete);
            }
            break;
            case R.id.layout_audio: {
                selectedAudio = (AudioInfo) v.getTag();
                // A downloading entry is paused, a failed or paused entry is restarted after the
                // checks below, and any other status makes the tap do nothing.
                int status = selectedAudio.getStatus();
                if (DownloadInfo.STATUS_DOWNLOADING == status) {
                    pauseDownload(selectedAudio.getUrl());
                } else if (DownloadInfo.STATUS_FAILED == status
                        || DownloadInfo.STATUS_PAUSED == status) {
                    // Checks run in order: storage mounted, network available, then Wi-Fi. On a
                    // non-Wi-Fi network the dialog asks first, and its confirm button comes back
                    // as dialog_action_network.
                    if (ChannelUtils.isMediaMounted()) {
                        if (NetworkUtils.isAvailable()) {
                            if (NetworkUtils.isWifi()) {
                                startDownload();
                            } else {
                                if (dialog == null) {
                                    dialog = new MsgDialog(getContext());
                                }
                                dialog.showDeleteDialog(this, getString(R.string.download_dialog_net_state), getString(R.string.download_dialog_action_download), MsgDialog.actionNetwork);
                            }
                        } else {
                            ToastUtils.showMessage(getString(R.string.download_toast_net_work_fail));
                        }
                    } else {
                        ToastUtils.showMessage(R.string.download_toast_no_sdcard);
                    }
                }
            }
            break;
            case R.id.dialog_action_network: {
                // Starts the entry chosen by the tap that opened this dialog.
                dialog.dismiss();
                //下载
                startDownload();
            }
            break;
            //删除
            case R.id.dialog_action_delete: {
                // The service is told to cancel before the entry leaves the list, the adapter and
                // the database. No file is deleted here.
                cancelDownload(selectedAudio.getUrl());
                audioList.remove(selectedAudio);
                audioAdapter.deleteAudio(selectedAudio);
                OrmDatabase.getInstance().delete(selectedAudio);
                dialog.dismiss();
                if (audioList.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                break;
        }
    }

    private void startDownload() {
        // Builds a fresh DownloadInfo from the entry's id, URL and title, and the service receives
        // it along with that id and URL.
        DownloadInfo downloadInfo = new DownloadInfo(selectedAudio.getId(),
                selectedAudio.getUrl(), selectedAudio.getAudioTitle(), 0);
        DownloadService.intentDownload(getActivity(), selectedAudio.getId()
                , selectedAudio.getUrl(), downloadInfo);
    }

    private void pauseDownload(String url) {
        DownloadService.intentPause(getActivity(), url);
    }

    private void pauseAll() {
        DownloadService.intentPauseAll(getActivity());
    }

    private void cancelDownload(String url) {
        DownloadService.intentCancel(getActivity(), url);
    }

    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this action reach the receiver, and onReceive checks the same string
        // again.
        intentFilter.addAction("com.ixratia.boss:action_download_broad_cast");
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, intentFilter);
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("com.ixratia.boss:action_download_broad_cast")) {
                String downloadInfoString = intent.getStringExtra("extra_download_info");
                DownloadInfo downloadInfo = JsonUtils.parseJson(downloadInfoString, DownloadInfo.class);
                // Broadcasts whose JSON does not parse, or that arrive while no entries are held,
                // are ignored.
                if (downloadInfo == null || StringUtils.isEmpty(audioList)) return;
                AudioInfo audioInfo = null;
                for (AudioInfo info : audioList) {
                    // Matches by id, whereas getCacheAudioList matches saved state by URL.
                    if (info.getId() == downloadInfo.getId()) {
                        audioInfo = info;
                        break;
                    }
                }
                if (audioInfo != null) {
                    switch (downloadInfo.getStatus()) {
                        // The downloading, failed and paused cases all copy status, progress and
                        // size text, then refresh the row. Only the order of the two adapter calls
                        // differs.
                        case DownloadInfo.STATUS_DOWNLOADING:
                            audioInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                            audioInfo.setProgress(downloadInfo.getProgress());
                            audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                            audioAdapter.updateDownloadStatus(audioInfo);
                            audioAdapter.updateDownloadProgress(audioInfo);
                            break;
                        case DownloadInfo.STATUS_FAILED:
                            audioInfo.setStatus(DownloadInfo.STATUS_FAILED);
                            audioInfo.setProgress(downloadInfo.getProgress());
                            audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                            audioAdapter.updateDownloadProgress(audioInfo);
                            audioAdapter.updateDownloadStatus(audioInfo);
                            break;
                        // On completion the entry also takes the file path, leaves this list and
                        // adapter, and is posted with code 1063 so AudioDownloadedFragment.onEvent
                        // puts it first in its list.
                        case DownloadInfo.STATUS_COMPLETE:
                            audioInfo.setStatus(DownloadInfo.STATUS_COMPLETE);
                            audioInfo.setProgress(downloadInfo.getProgress());
                            audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                            audioInfo.setFilePath(downloadInfo.getFilePath());
                            audioAdapter.deleteAudio(audioInfo);
                            audioList.remove(audioInfo);
                            if (audioList.size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.values = audioInfo;
                            messageEvent.MessageEventCode = 1063;
                            EventBus.getDefault().post(messageEvent);
                            break;
                        // Statuses not handled here leave the entry unchanged.
                        case DownloadInfo.STATUS_PAUSED:
                            audioInfo.setStatus(DownloadInfo.STATUS_PAUSED);
                            audioInfo.setProgress(downloadInfo.getProgress());
                            audioInfo.setDownloadPerSize(downloadInfo.getDownloadPerSize());
                            audioAdapter.updateDownloadStatus(audioInfo);
                            audioAdapter.updateDownloadProgress(audioInfo);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base class tears down, while getContext is still used
        // for LocalBroadcastManager.
        unregisterDownloadReceiver();
        super.onDestroy();
    }
}
