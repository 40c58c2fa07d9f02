/*
 * A packet with no content: length reports zero bytes, encode and pre_encode do nothing, and
 * decode returns false for every buffer.
 */
package com.yunos.tv.idc.service;

import android.os.RemoteException;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

public class IDCUserPacket extends IIdcVConnPacket.Stub {

    public IDCUserPacket() {
    }

    public boolean decode(byte[] buff) throws RemoteException {
        return false;
    }

    public void encode(final byte[] buff) throws RemoteException {
    }

    public int length() throws RemoteException {
        return 0;
    }

    public void pre_encode() throws RemoteException {
    }
}
