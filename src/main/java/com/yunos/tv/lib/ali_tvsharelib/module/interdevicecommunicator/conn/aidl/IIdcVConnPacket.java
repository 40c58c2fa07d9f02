/*
 * Binder interface for a packet that the other side asks to pre-encode, report its length, encode
 * into a buffer or decode from one. Stub is the local object: it registers itself under
 * DESCRIPTOR, and onTransact maps each transaction code to the matching method, writing a
 * no-exception marker before any result. Proxy does the reverse for a remote object, writing the
 * interface token and arguments into a Parcel and reading the reply. asInterface picks between
 * them, so callers in the same process call the object directly.
 */
package com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIdcVConnPacket extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IIdcVConnPacket {
        /**
         * Both sides must use this exact string: the proxy writes it as the interface token, and
         * the stub checks it on every call and returns it for INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface return this object, which is how asInterface skips the
            // proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IIdcVConnPacket interface,
         * generating a proxy if needed.
         */
        public static IIdcVConnPacket asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IIdcVConnPacket))) {
                return ((IIdcVConnPacket) iin);
            }
            // Any other binder, including one from another process, is wrapped so that each call
            // becomes a transaction.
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
                case TRANSACTION_pre_encode: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.pre_encode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_length: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.length();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_encode: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // createByteArray allocates a new array of the length the caller sent, so
                    // encode fills a copy. That copy is written back in the reply so the caller
                    // sees the output.
                    _arg0 = data.createByteArray();
                    this.encode(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_arg0);
                    return true;
                }
                case TRANSACTION_decode: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    boolean _result = this.decode(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIdcVConnPacket {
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

            public void pre_encode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pre_encode, _data, _reply, 0);
                    // readException rethrows any exception the remote side recorded in place of
                    // the no-exception marker, before any result is read.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int length() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_length, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void encode(byte[] buff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buff);
                    mRemote.transact(Stub.TRANSACTION_encode, _data, _reply, 0);
                    _reply.readException();
                    // Fills the caller's array in place from the reply; readByteArray needs the
                    // reply array to have the same length as buff.
                    _reply.readByteArray(buff);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean decode(byte[] buff) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buff);
                    mRemote.transact(Stub.TRANSACTION_decode, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. Stub and proxy
         * must agree on them, or a call would run the wrong method.
         */
        static final int TRANSACTION_pre_encode = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_length = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_encode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_decode = IBinder.FIRST_CALL_TRANSACTION + 3;
    }

    public void pre_encode() throws RemoteException;

    public int length() throws RemoteException;

    public void encode(byte[] buff) throws RemoteException;

    public boolean decode(byte[] buff) throws RemoteException;
}
