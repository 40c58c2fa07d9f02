package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TV maker's IDC service tells a published module through this listener when a client
 * (a phone) enters, leaves or sends data.
 */
public interface IIdcClientListener extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IIdcClientListener {
        private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIdcClientListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IIdcClientListener))) {
                return ((IIdcClientListener) iin);
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onClientData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    this.onClientData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClientEnter: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onClientEnter(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClientLeave: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onClientLeave(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcClientListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onClientData(int cid, byte[] buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cid);
                    _data.writeByteArray(buf);
                    mRemote.transact(Stub.TRANSACTION_onClientData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onClientEnter(int cid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cid);
                    mRemote.transact(Stub.TRANSACTION_onClientEnter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onClientLeave(int cid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cid);
                    mRemote.transact(Stub.TRANSACTION_onClientLeave, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        // The vendor's transaction order is not known; these follow the order the calls are listed.
        static final int TRANSACTION_onClientData = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onClientEnter = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onClientLeave = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    public void onClientData(int cid, byte[] buf) throws RemoteException;

    public void onClientEnter(int cid) throws RemoteException;

    public void onClientLeave(int cid) throws RemoteException;
}
