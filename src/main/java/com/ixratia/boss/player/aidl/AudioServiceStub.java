/*
 * Moves each IAudioService call between a client and the audio service. On the client side, a
 * Proxy writes the interface token and the arguments into a Parcel, sends it with transact and
 * reads the result from the reply. On the service side, onTransact checks the token, reads the
 * same arguments in the same order, calls the service's method and writes the result after an
 * exception header. Player-view callbacks cross as binders and become AudioPlaybackStub objects
 * again through AudioPlaybackCallback.asInterface.
 */
package com.ixratia.boss.player.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ixratia.boss.player.AudioPlaybackStub;
import com.ixratia.boss.player.model.Audio;

import java.util.List;

/**
 * The audio service's binder, written as the AIDL tool writes a stub: the service extends it,
 * clients reach it as an {@link IAudioService} through {@link #asInterface}, which gives the local
 * object in the service's own process and a proxy that carries each call over a Parcel from
 * another one.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

    /**
     * Written first by args() and checked by enforceInterface; both ends must use this same
     * string, or the call is refused with a SecurityException.
     */
    private static final String DESCRIPTOR = "com.ixratia.boss.player.aidl.AudioServiceStub";

    /**
     * Codes run without a gap from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 22, and
     * onTransact's range check depends on that; a new method needs the next number, and the
     * check's upper bound must move to it.
     */
    static final int TRANSACTION_openAudioList = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_openAudioWithUrl = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_openAudioListWithUrls = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_playbackState = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_previous = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_rewind = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_fastForward = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_position = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_bufferedPosition = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_duration = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_currentWindowIndex = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_windowCount = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_addPlaybackCallback = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_removePlaybackCallback = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_recoveryAudioInfo = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_getAudioId = IBinder.FIRST_CALL_TRANSACTION + 21;
    static final int TRANSACTION_getCurrentAudio = IBinder.FIRST_CALL_TRANSACTION + 22;

    public AudioServiceStub() {
        // Registering under DESCRIPTOR lets asInterface hand back this object itself to clients in
        // the service's own process, so their calls skip parceling.
        attachInterface(this, DESCRIPTOR);
    }

    public static IAudioService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // Non-null only when the binder was created in this process under the same descriptor.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IAudioService) {
            return (IAudioService) iin;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Answered before the token check because this system query carries no interface token.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside the range, such as Binder's own system transactions, go to Binder
        // unchecked. Inside it, the token is checked once for all cases, and each of the 23 codes
        // has a case, so reaching the end means the call was handled.
        if (code < TRANSACTION_openAudioList || code > TRANSACTION_getCurrentAudio) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case TRANSACTION_openAudioList:
                // Reads the size and items that writeTypedList wrote; a size of -1, sent for a
                // null list, yields null.
                openAudioList(data.createTypedArrayList(Audio.CREATOR));
                reply.writeNoException();
                break;
            case TRANSACTION_openAudioWithUrl:
                openAudioWithUrl(data.readString());
                reply.writeNoException();
                break;
            case TRANSACTION_openAudioListWithUrls:
                openAudioListWithUrls(data.createStringArrayList());
                reply.writeNoException();
                break;
            case TRANSACTION_playbackState:
                // The header is written only after the call returns; if the method throws, Binder
                // writes the exception into the reply, and the proxy's readException rethrows it.
                int state = playbackState();
                reply.writeNoException();
                reply.writeInt(state);
                break;
            case TRANSACTION_isPlaying:
                boolean playing = isPlaying();
                reply.writeNoException();
                // A boolean crosses as an int, 1 or 0; the proxy's isPlaying treats any non-zero
                // value as true.
                reply.writeInt(playing ? 1 : 0);
                break;
            case TRANSACTION_play:
                play();
                reply.writeNoException();
                break;
            case TRANSACTION_pause:
                pause();
                reply.writeNoException();
                break;
            case TRANSACTION_reset:
                reset();
                reply.writeNoException();
                break;
            case TRANSACTION_previous:
                previous();
                reply.writeNoException();
                break;
            case TRANSACTION_next:
                next();
                reply.writeNoException();
                break;
            case TRANSACTION_rewind:
                rewind();
                reply.writeNoException();
                break;
            case TRANSACTION_fastForward:
                fastForward();
                reply.writeNoException();
                break;
            case TRANSACTION_seek:
                // The argument is read before the call and the returned position is written after
                // the header, in the order Proxy.seek and callLong use.
                long sought = seek(data.readLong());
                reply.writeNoException();
                reply.writeLong(sought);
                break;
            case TRANSACTION_position:
                long position = position();
                reply.writeNoException();
                reply.writeLong(position);
                break;
            case TRANSACTION_bufferedPosition:
                long buffered = bufferedPosition();
                reply.writeNoException();
                reply.writeLong(buffered);
                break;
            case TRANSACTION_duration:
                long duration = duration();
                reply.writeNoException();
                reply.writeLong(duration);
                break;
            case TRANSACTION_currentWindowIndex:
                int index = currentWindowIndex();
                reply.writeNoException();
                reply.writeInt(index);
                break;
            case TRANSACTION_windowCount:
                int count = windowCount();
                reply.writeNoException();
                reply.writeInt(count);
                break;
            case TRANSACTION_addPlaybackCallback:
                // The view arrives as a binder; asInterface gives the view itself when it lives in
                // this process, a Proxy over it when it does not, and null when a null binder was
                // sent.
                addPlaybackCallback(AudioPlaybackStub.AudioPlaybackCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_removePlaybackCallback:
                removePlaybackCallback(AudioPlaybackStub.AudioPlaybackCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_recoveryAudioInfo:
                recoveryAudioInfo();
                reply.writeNoException();
                break;
            case TRANSACTION_getAudioId:
                int id = getAudioId();
                reply.writeNoException();
                reply.writeInt(id);
                break;
            case TRANSACTION_getCurrentAudio:
                Audio audio = getCurrentAudio();
                reply.writeNoException();
                if (audio != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the Audio as a return value; the 1/0
                    // flag before it lets the proxy's getCurrentAudio return null for null.
                    audio.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
        }
        return true;
    }

    private static class Proxy implements IAudioService {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            // The service's binder, so the proxy can be passed on as the same remote object.
            return remote;
        }

        /**
         * Starts a call: the parcel holds the interface token, the caller writes the arguments.
         */
        private static Parcel args() {
            // The token must come before any argument, because enforceInterface reads it first.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        /**
         * Sends the call and returns the reply past its exception header; the caller reads the
         * result and recycles the reply.
         */
        private Parcel transact(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make the call two-way: the client thread blocks until the service has
                // written its reply.
                remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException | RuntimeException e) {
                // On failure, no caller will receive the reply, so it is recycled here; on
                // success, the caller owns it and must recycle it.
                reply.recycle();
                throw e;
            } finally {
                // Data is recycled whatever the outcome, so a caller must not touch the Parcel it
                // passed in.
                data.recycle();
            }
            return reply;
        }

        private void call(int code) throws RemoteException {
            // For calls with no arguments and no result; the reply holds only the header, already
            // checked by readException in transact.
            transact(code, args()).recycle();
        }

        private int callInt(int code) throws RemoteException {
            // Takes no data parameter, so it serves only calls without arguments.
            Parcel reply = transact(code, args());
            int result = reply.readInt();
            reply.recycle();
            return result;
        }

        private long callLong(int code, Parcel data) throws RemoteException {
            // Takes the caller's data so seek can add its argument; seek(30000), for example,
            // sends the token followed by 30000L and reads one long back.
            Parcel reply = transact(code, data);
            long result = reply.readLong();
            reply.recycle();
            return result;
        }

        @Override
        public void openAudioList(List<Audio> audioList) throws RemoteException {
            Parcel data = args();
            // Writes the list size (-1 for null) and then each Audio, as createTypedArrayList
            // reads them on the service side.
            data.writeTypedList(audioList);
            transact(TRANSACTION_openAudioList, data).recycle();
        }

        @Override
        public void openAudioWithUrl(String url) throws RemoteException {
            Parcel data = args();
            data.writeString(url);
            transact(TRANSACTION_openAudioWithUrl, data).recycle();
        }

        @Override
        public void openAudioListWithUrls(List<String> urlList) throws RemoteException {
            Parcel data = args();
            data.writeStringList(urlList);
            transact(TRANSACTION_openAudioListWithUrls, data).recycle();
        }

        @Override
        public int playbackState() throws RemoteException {
            return callInt(TRANSACTION_playbackState);
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return callInt(TRANSACTION_isPlaying) != 0;
        }

        @Override
        public void play() throws RemoteException {
            call(TRANSACTION_play);
        }

        @Override
        public void pause() throws RemoteException {
            call(TRANSACTION_pause);
        }

        @Override
        public void reset() throws RemoteException {
            call(TRANSACTION_reset);
        }

        @Override
        public void previous() throws RemoteException {
            call(TRANSACTION_previous);
        }

        @Override
        public void next() throws RemoteException {
            call(TRANSACTION_next);
        }

        @Override
        public void rewind() throws RemoteException {
            call(TRANSACTION_rewind);
        }

        @Override
        public void fastForward() throws RemoteException {
            call(TRANSACTION_fastForward);
        }

        @Override
        public long seek(long position) throws RemoteException {
            Parcel data = args();
            data.writeLong(position);
            return callLong(TRANSACTION_seek, data);
        }

        @Override
        public long position() throws RemoteException {
            return callLong(TRANSACTION_position, args());
        }

        @Override
        public long bufferedPosition() throws RemoteException {
            return callLong(TRANSACTION_bufferedPosition, args());
        }

        @Override
        public long duration() throws RemoteException {
            return callLong(TRANSACTION_duration, args());
        }

        @Override
        public int currentWindowIndex() throws RemoteException {
            return callInt(TRANSACTION_currentWindowIndex);
        }

        @Override
        public int windowCount() throws RemoteException {
            return callInt(TRANSACTION_windowCount);
        }

        @Override
        public void addPlaybackCallback(AudioPlaybackStub callback) throws RemoteException {
            Parcel data = args();
            // A null callback is sent as a null binder, which onTransact turns back into null.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            transact(TRANSACTION_addPlaybackCallback, data).recycle();
        }

        @Override
        public void removePlaybackCallback(AudioPlaybackStub callback) throws RemoteException {
            Parcel data = args();
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            transact(TRANSACTION_removePlaybackCallback, data).recycle();
        }

        @Override
        public void recoveryAudioInfo() throws RemoteException {
            call(TRANSACTION_recoveryAudioInfo);
        }

        @Override
        public int getAudioId() throws RemoteException {
            return callInt(TRANSACTION_getAudioId);
        }

        @Override
        public Audio getCurrentAudio() throws RemoteException {
            Parcel reply = transact(TRANSACTION_getCurrentAudio, args());
            // The flag must be read first; 0 means the service had no current audio.
            Audio audio = reply.readInt() != 0 ? Audio.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            return audio;
        }
    }
}
