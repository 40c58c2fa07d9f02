package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TV maker's inter-device communication (IDC) service: it makes an app's module. AIDL-style
 * Binder interface.
 */
public interface IIdcService extends IInterface {

    public static abstract class Stub extends Binder implements IIdcService {
        private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIdcService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIdcService) {
                return (IIdcService) iin;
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
                case TRANSACTION_createModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IIdcModule module = this.createModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(module != null ? module.asBinder() : null);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public IIdcModule createModule() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_createModule, data, reply, 0);
                    reply.readException();
                    return IIdcModule.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_createModule = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    public IIdcModule createModule() throws RemoteException;
}
