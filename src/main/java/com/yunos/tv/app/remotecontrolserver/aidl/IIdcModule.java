package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

/**
 * A module of the TV maker's IDC service: named and versioned by the app, it tells the app's
 * listener about clients once published, and sends the app's packets to one client or to all.
 */
public interface IIdcModule extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IIdcModule {
        private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIdcModule asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IIdcModule))) {
                return ((IIdcModule) iin);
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
                case TRANSACTION_setModuleInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.setModuleInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClientListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setClientListener(IIdcClientListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_publish: {
                    data.enforceInterface(DESCRIPTOR);
                    this.publish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_broadcastVConnData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.broadcastVConnData(IIdcVConnPacket.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendVConnData: {
                    data.enforceInterface(DESCRIPTOR);
                    IIdcVConnPacket _arg0 = IIdcVConnPacket.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    this.sendVConnData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcModule {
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

            public void setModuleInfo(String name, int vercode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeInt(vercode);
                    mRemote.transact(Stub.TRANSACTION_setModuleInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setClientListener(IIdcClientListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_setClientListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void publish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_publish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void broadcastVConnData(IIdcVConnPacket packet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((packet != null)) ? (packet.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_broadcastVConnData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void sendVConnData(IIdcVConnPacket packet, int cid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((packet != null)) ? (packet.asBinder()) : (null)));
                    _data.writeInt(cid);
                    mRemote.transact(Stub.TRANSACTION_sendVConnData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        // The vendor's transaction order is not known; these follow the order the calls are made.
        static final int TRANSACTION_setModuleInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setClientListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_publish = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_broadcastVConnData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendVConnData = IBinder.FIRST_CALL_TRANSACTION + 4;
    }

    public void setModuleInfo(String name, int vercode) throws RemoteException;

    public void setClientListener(IIdcClientListener listener) throws RemoteException;

    public void publish() throws RemoteException;

    public void broadcastVConnData(IIdcVConnPacket packet) throws RemoteException;

    public void sendVConnData(IIdcVConnPacket packet, int cid) throws RemoteException;
}
