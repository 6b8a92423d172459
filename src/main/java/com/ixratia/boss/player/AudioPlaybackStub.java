/*
 * Carries player-view callbacks from the audio service across the binder. The service holds each
 * view as an AudioPlaybackStub; when the view lives in another process, asInterface wraps its
 * binder in a Proxy that writes each call into a Parcel, and onTransact on the view's side reads
 * that Parcel and calls the matching method. Calls go with flags 0, so the service's thread waits
 * for the view's method to finish and for any exception it reports. Only refreshAudioInfo carries
 * an argument: a presence flag followed by the Audio.
 */
package com.ixratia.boss.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixratia.boss.player.model.Audio;

/**
 * Calls from the audio service back to a player view, written as the AIDL tool writes an
 * interface: {@link AudioPlaybackCallback} is the stub a view extends, its proxy carries each call
 * over a Parcel when the service runs in another process.
 */
public interface AudioPlaybackStub extends IInterface {

    void refreshPlayPauseButton() throws RemoteException;

    void refreshNavigation() throws RemoteException;

    void refreshProgress() throws RemoteException;

    void refreshAudioInfo(Audio audio) throws RemoteException;

    void refreshControllerButton() throws RemoteException;

    abstract class AudioPlaybackCallback extends Binder implements AudioPlaybackStub {

        /**
         * The token each Proxy call writes first and onTransact checks with enforceInterface; a
         * Parcel carrying another token is refused with a SecurityException, so both ends must use
         * this same string.
         */
        private static final String DESCRIPTOR = "com.ixratia.boss.player.AudioPlaybackStub";

        /**
         * Caller and receiver agree on a method only through these numbers; refreshAudioInfo, for
         * example, is FIRST_CALL_TRANSACTION + 3 in both Proxy.call and onTransact.
         */
        static final int TRANSACTION_refreshPlayPauseButton = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_refreshNavigation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_refreshProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_refreshAudioInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_refreshControllerButton = IBinder.FIRST_CALL_TRANSACTION + 4;

        public AudioPlaybackCallback() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it and skip the Proxy when the service and the view share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy over it.
         */
        public static AudioPlaybackStub asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a binder created in this process under a matching descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AudioPlaybackStub) {
                return (AudioPlaybackStub) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks which interface the binder implements and carries no
                // token, so it is answered without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_refreshPlayPauseButton:
                    data.enforceInterface(DESCRIPTOR);
                    refreshPlayPauseButton();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refreshNavigation:
                    data.enforceInterface(DESCRIPTOR);
                    refreshNavigation();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refreshProgress:
                    data.enforceInterface(DESCRIPTOR);
                    refreshProgress();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refreshAudioInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 1 means an Audio follows and 0 means null, as call writes it; the
                    // int must be read before createFromParcel, or the Audio would be read from
                    // the wrong position.
                    refreshAudioInfo(data.readInt() != 0 ? Audio.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_refreshControllerButton:
                    data.enforceInterface(DESCRIPTOR);
                    refreshControllerButton();
                    reply.writeNoException();
                    return true;
                default:
                    // Binder handles its own system codes and returns false for codes it does not
                    // know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AudioPlaybackStub {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The remote binder, not this proxy, so passing the callback on through another
                // Parcel sends the view's own binder.
                return remote;
            }

            @Override
            public void refreshPlayPauseButton() throws RemoteException {
                call(TRANSACTION_refreshPlayPauseButton, null);
            }

            @Override
            public void refreshNavigation() throws RemoteException {
                call(TRANSACTION_refreshNavigation, null);
            }

            @Override
            public void refreshProgress() throws RemoteException {
                call(TRANSACTION_refreshProgress, null);
            }

            @Override
            public void refreshAudioInfo(Audio audio) throws RemoteException {
                call(TRANSACTION_refreshAudioInfo, audio);
            }

            @Override
            public void refreshControllerButton() throws RemoteException {
                call(TRANSACTION_refreshControllerButton, null);
            }

            /**
             * Every Proxy method goes through here; only TRANSACTION_refreshAudioInfo writes its
             * argument, so audio is ignored for the other codes.
             */
            private void call(int code, Audio audio) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_refreshAudioInfo) {
                        if (audio != null) {
                            data.writeInt(1);
                            audio.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // Flags 0 make this a two-way call: the calling thread blocks until the view's
                    // onTransact has run and written its reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows here an exception that the view's side wrote into the reply in
                    // place of writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
