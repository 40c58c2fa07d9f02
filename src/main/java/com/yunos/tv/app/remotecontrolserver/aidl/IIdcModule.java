package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

/**
 * An app's module at the TV maker's IDC service: named and versioned, it gets a client
 * listener, is published to the phones and sends them packets (one client, or all for a
 * broadcast). AIDL-style Binder interface.
 */
public interface IIdcModule extends IInterface {

    public static abstract class Stub extends Binder implements IIdcModule {
        private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIdcModule asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIdcModule) {
                return (IIdcModule) iin;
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
                case TRANSACTION_setModuleInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    this.setModuleInfo(name, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClientListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setClientListener(IIdcClientListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_publish:
                    data.enforceInterface(DESCRIPTOR);
                    this.publish();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_broadcastVConnData:
                    data.enforceInterface(DESCRIPTOR);
                    this.broadcastVConnData(IIdcVConnPacket.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendVConnData: {
                    data.enforceInterface(DESCRIPTOR);
                    IIdcVConnPacket packet = IIdcVConnPacket.Stub.asInterface(data.readStrongBinder());
                    this.sendVConnData(packet, data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcModule {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void setModuleInfo(String name, int vercode) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(name);
                data.writeInt(vercode);
                call(TRANSACTION_setModuleInfo, data);
            }

            public void setClientListener(IIdcClientListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_setClientListener, data);
            }

            public void publish() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_publish, data);
            }

            public void broadcastVConnData(IIdcVConnPacket packet) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(packet != null ? packet.asBinder() : null);
                call(TRANSACTION_broadcastVConnData, data);
            }

            public void sendVConnData(IIdcVConnPacket packet, int cid) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(packet != null ? packet.asBinder() : null);
                data.writeInt(cid);
                call(TRANSACTION_sendVConnData, data);
            }

            /** Sends the filled request and reads the reply; both parcels are recycled. */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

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
