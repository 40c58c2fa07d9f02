package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TV maker's IDC service tells a module through this listener that a client (a phone)
 * entered, left or sent data. AIDL-style Binder interface.
 */
public interface IIdcClientListener extends IInterface {

    public static abstract class Stub extends Binder implements IIdcClientListener {
        private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIdcClientListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIdcClientListener) {
                return (IIdcClientListener) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onClientData: {
                    data.enforceInterface(DESCRIPTOR);
                    int cid = data.readInt();
                    byte[] buf = data.createByteArray();
                    this.onClientData(cid, buf);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClientEnter:
                    data.enforceInterface(DESCRIPTOR);
                    this.onClientEnter(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onClientLeave:
                    data.enforceInterface(DESCRIPTOR);
                    this.onClientLeave(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcClientListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void onClientData(int cid, byte[] buf) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cid);
                    data.writeByteArray(buf);
                    mRemote.transact(TRANSACTION_onClientData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onClientEnter(int cid) throws RemoteException {
                call(TRANSACTION_onClientEnter, cid);
            }

            public void onClientLeave(int cid) throws RemoteException {
                call(TRANSACTION_onClientLeave, cid);
            }

            private void call(int code, int cid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cid);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_onClientData = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onClientEnter = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onClientLeave = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    public void onClientData(int cid, byte[] buf) throws RemoteException;

    public void onClientEnter(int cid) throws RemoteException;

    public void onClientLeave(int cid) throws RemoteException;
}
