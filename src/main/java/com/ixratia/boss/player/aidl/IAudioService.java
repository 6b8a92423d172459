/*
 * Declares the binder interface of the audio service. Clients open a queue in one of three ways:
 * from Audio objects, from a single URL, or from a list of URLs. They then drive playback with
 * play, pause, seek, previous, next, rewind and fast-forward, and read back state, position,
 * buffered position, duration and window index and count. Clients can also add or remove
 * AudioPlaybackStub callbacks and read the current Audio or its id. Every method declares
 * RemoteException, so each caller must handle a call that fails across the process boundary.
 */
package com.ixratia.boss.player.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.ixratia.boss.player.AudioPlaybackStub;
import com.ixratia.boss.player.model.Audio;

import java.util.List;

/**
 * What the audio service offers its clients, through {@link AudioServiceStub}.
 */
public interface IAudioService extends IInterface {

    void openAudioList(List<Audio> audioList) throws RemoteException;

    void openAudioWithUrl(String url) throws RemoteException;

    void openAudioListWithUrls(List<String> urlList) throws RemoteException;

    int playbackState() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void reset() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    void rewind() throws RemoteException;

    void fastForward() throws RemoteException;

    long seek(long position) throws RemoteException;

    long position() throws RemoteException;

    long bufferedPosition() throws RemoteException;

    long duration() throws RemoteException;

    int currentWindowIndex() throws RemoteException;

    int windowCount() throws RemoteException;

    void addPlaybackCallback(AudioPlaybackStub callback) throws RemoteException;

    void removePlaybackCallback(AudioPlaybackStub callback) throws RemoteException;

    void recoveryAudioInfo() throws RemoteException;

    int getAudioId() throws RemoteException;

    Audio getCurrentAudio() throws RemoteException;
}
