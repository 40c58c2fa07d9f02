/*
 * Wraps a string as a binder packet whose bytes are the JSON text of an object with type 1 and the
 * string as content. pre_encode builds those bytes, and length and encode read them, so pre_encode
 * must run first. decode parses received bytes back into type and content.
 */
package com.yunos.tv.idc.service;

import android.os.RemoteException;

import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于定义传输数据的格式。
 */

public class IDCStringPacket extends IIdcVConnPacket.Stub {
    /**
     * Null until pre_encode runs.
     */
    private byte[] packetbyte;


    private final String PACKET_TYPE = "type";
    private final String PACKET_CONTENT = "content";
    private final int PACKET_STRING_TYPE = 1;


    private String mStrBuf;
    /**
     * Stays 0 for an outgoing packet; only decode sets it.
     */
    private int mType = 0;
    public IDCStringPacket(){    }

    public IDCStringPacket(String strbuf) {
        super();
        mStrBuf = strbuf;
    }

    public boolean decode(byte[] buff) throws RemoteException {

        String str = new String(buff);
        JSONObject jssobj;

        try {
            // On a parse error, mType and mStrBuf keep their previous values. The result is then
            // false.
            jssobj = (new JSONObject(str));
            mType = jssobj.getInt(PACKET_TYPE);
            // If type parses but content is missing, mType already holds the new value when false
            // is returned.
            mStrBuf = jssobj.getString(PACKET_CONTENT);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void encode(final byte[] buff) throws RemoteException {

        // Copies all pre-encoded bytes, so buff must be at least length() long; for example,
        // content "hi" gives 25 bytes.
        int buff_len = packetbyte.length;
        for(int i=0 ; i<buff_len; i++){
            buff[i] = packetbyte[i];
        }

    }

    public String getStrConent() {
        return mStrBuf;
    }

    public int getType() {
        return mType;
    }

    public int length() throws RemoteException {
        return packetbyte.length;
    }

    public void pre_encode() throws RemoteException {
        JSONObject jsObj = new JSONObject();
        String str ;
        try {
            jsObj.put(PACKET_TYPE, PACKET_STRING_TYPE);
            jsObj.put(PACKET_CONTENT, mStrBuf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        str = jsObj.toString();

        if (str != null) {
            packetbyte = str.getBytes();
        }
    }


}
