package com.yunos.tv.app.remotecontrolserver.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TV maker's IDC service as a bound client sees it: it makes the module an app publishes
 * under its name.
 */
public interface IIdcService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IIdcService {
        private static final String DESCRIPTOR = "com.yunos.tv.app.remotecontrolserver.aidl.IIdcService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIdcService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IIdcService))) {
                return ((IIdcService) iin);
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
                case TRANSACTION_createModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IIdcModule _result = this.createModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcService {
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

            public IIdcModule createModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IIdcModule _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_createModule, _data, _reply, 0);
                    _reply.readException();
                    _result = IIdcModule.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_createModule = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    public IIdcModule createModule() throws RemoteException;
}
