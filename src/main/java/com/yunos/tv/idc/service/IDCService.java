/*
 * Connects an app to a separate inter-device communication service on a TV. initIdcService binds
 * to it, and once the binder arrives handleServiceAvailable creates a module with the given name
 * and version, attaches the listener and publishes it. Peer enter, leave and data events arrive on
 * binder threads, are queued, and are replayed on the Handler's thread to a weakly held
 * ClientCallback. sendStringPacket and sendUserPacket go through mIdcModule, so they only reach
 * the service between connection and deinitIdcService or disconnection, and are logged and dropped
 * otherwise. The object must be built on a thread that has a Looper, since its Handler is created
 * at construction.
 */
package com.yunos.tv.idc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcService;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * IDC 服务，
 *
 * 本服务用于实现Yunos TV 设备间数据通信（IDC）功能。
 * 本服务属于AIDL使用中的客户端。
 *
 *  客户端内部包含1.IIdcService 2.IIdcModule 3.IIdcClientListener
 *  接口与服务端进行通信。
 *
 *  1.IIdcClientListener 是实现的内部接口，其它设备进入、离开或发送数据时，服务端通过本接口通知本客户端。
 *  2.IIdcService 是服务端的接口，用于创建IIdcModule。
 *  3.IIdcModule 由IIdcService生成，设置了模块名称与版本号。也是 发送数据的接口
 *
 */
public class IDCService {

    final public String TAG = "IDCService";

    //客户端消息类型
    enum IdcClientListenerMsgType {
        client_enter,
        client_leave,
        client_data
    }

    //链表中的客户端消息对象
    class IdcClientListenerMsgInfo {
        /**
         * Selects which ClientCallback method the Runnable calls; mBuf is only set for
         * client_data.
         */
        IdcClientListenerMsgType mMsgType;
        int mCid;  //客户端id
        byte[] mBuf;

    }

    public interface ClientCallback {
        void onClientData(int cid, byte[] buf);
        void onClientCreate(int cid);
        void onClientDestroy(int cid);
    }

    //回调
    private WeakReference<ClientCallback> mCallback = null;

    /**
     * Both are set in handleServiceAvailable and cleared on disconnect or by deinitIdcService, so
     * each use must check them for null first.
     */
    IIdcService mIdcService;
    IIdcModule mIdcModule;

    private String mModuleName;             //模块名称
    private int mVercode;                           //版本号

    /**
     * Set by initIdcService after a bind attempt, even when binding failed, and cleared by
     * onServiceDisconnected and deinitIdcService; while it is true, initIdcService returns true
     * without binding again.
     */
    boolean  isInit = false;


    private Context mContext;
    /**
     * 服务连接回调，用于处理服务的连接状态切换. 某些操作只有在服务状态为连接状态时才能正常使用。
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {

        //可用状态时调用
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "service connected, component name: " + name);
            // A second connection while a service is held first runs the disconnect path, clearing
            // the module, the service and isInit, so handleServiceAvailable starts from an empty
            // state.
            if (mIdcService != null) {
                Log.w(TAG, "duploicated connected service");
                onServiceDisconnected(name);
            }
            // Stub.asInterface wraps the binder in a proxy when the service lives in another
            // process.
            IDCService.this.handleServiceAvailable(IIdcService.Stub.asInterface(service));
        }
        //不可用状态时调用
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "call onServiceDisconnected:" + className);
            mIdcModule =  null;                             //使用的时候一定要判空
            mIdcService = null;
            // Clearing isInit lets a later initIdcService call bind again.
            isInit = false;
        }

    };

    /**
     * Called by the service on binder threads. Each event is packed into a message and handed to
     * threadSwitchNotifyClientMsg, which blocks the calling binder thread until the Handler's
     * thread has delivered it.
     */
    private IIdcClientListener mIdcClientListener = new IIdcClientListener.Stub() {

        @Override
        public void onClientData(int cid, byte[] buf) throws RemoteException {
           Log.i(TAG, "onClientData");
            IdcClientListenerMsgInfo info = new IdcClientListenerMsgInfo();
            info.mMsgType = IdcClientListenerMsgType.client_data;
            info.mCid = cid;
            info.mBuf = buf;
            threadSwitchNotifyClientMsg(info);
        }

        @Override
        public void onClientEnter(int cid) throws RemoteException {
            Log.i(TAG, "onClientEnter");
            IdcClientListenerMsgInfo info = new IdcClientListenerMsgInfo();
            info.mMsgType = IdcClientListenerMsgType.client_enter;
            info.mCid = cid;
            threadSwitchNotifyClientMsg(info);
        }

        @Override
        public void onClientLeave(int cid) throws RemoteException {
            Log.i(TAG, "onClientLeave");
            IdcClientListenerMsgInfo info = new IdcClientListenerMsgInfo();
            info.mMsgType = IdcClientListenerMsgType.client_leave;
            info.mCid = cid;
            threadSwitchNotifyClientMsg(info);
        }

    };


    /**
     * 链表对象，存放待处理的客户端消息
     */
    LinkedList<IdcClientListenerMsgInfo> mIdcClientListenerMsgInfos = new LinkedList<IdcClientListenerMsgInfo>();
    /**
     * Created without a Looper argument, so it posts to the thread that constructed this object.
     */
    private Handler mThreadSwitchHandler = new Handler(); //用于切换线程处理链表对象
    /**
     * Guards the queue, and is the monitor that binder threads wait on until the Runnable has
     * drained it.
     */
    Object mThreadSwitchLocker = new Object();  //等待解锁

    /**
     * Runs on the Handler's thread; the buffer is passed on exactly as it was received from the
     * service.
     */
    final void handleClientData(int cid, byte[] buf) {
        ClientCallback clientCallback = mCallback.get();
        if (clientCallback != null) {

            clientCallback.onClientData(cid, buf);
    }
    }

    final void handleClientEnter(int cid) {
        Log.i(TAG, "handleClientEnter");
        if (mCallback != null) {
            ClientCallback clientCallback = mCallback.get();
            if (clientCallback != null) {
                clientCallback.onClientCreate(cid);
            }
        }
    }

    final void handleClientLeave(int cid) {

        Log.i(TAG, "handleClientLeave");
        if (mCallback != null) {
            ClientCallback clientCallback = mCallback.get();
            if (clientCallback != null) {
                clientCallback.onClientDestroy(cid);
            }
        }

    }

    /**
     * Called from onServiceConnected with the service proxy. The module is set up in a fixed
     * order: create, set name and version, attach the listener, then publish. A RemoteException at
     * any step is only logged, and mIdcModule keeps whatever was assigned before it, which the
     * send methods then use.
     */
    final void handleServiceAvailable(IIdcService idcService) {
        Log.i(TAG, "handleServiceAvailable");
        if (idcService == null || mIdcService != null) {
                    Log.e(TAG, "handleServiceAvailable ivnalid status");
        }
        mIdcService = idcService;

        try {
            mIdcModule =  mIdcService.createModule();       //建造Module
            mIdcModule.setModuleInfo(mModuleName, mVercode);    //设置相关消息
            mIdcModule.setClientListener(mIdcClientListener);
            mIdcModule.publish();
        } catch (RemoteException e) {
            Log.e(TAG, e.toString());
         }

    }

    //向链表头部添加通知
    final void threadSwitchNotifyClientMsg(IdcClientListenerMsgInfo info) {
                synchronized (mThreadSwitchLocker) {
            // Messages are added at the head while the Runnable takes them from the tail, so they
            // are delivered first in, first out. For example, enter(5) and then data(5) queued
            // together come out as enter, then data.
            mIdcClientListenerMsgInfos.addFirst(info);
            // Removing before posting keeps at most one run pending, and that one run drains every
            // queued message.
            mThreadSwitchHandler.removeCallbacks(mClientMsgThreadSwitchRunnable);
            mThreadSwitchHandler.post(mClientMsgThreadSwitchRunnable);

            try {
                // wait releases the lock so the Runnable can take it. The binder thread resumes
                // after notifyAll once the queue is empty, or on interruption, which is only
                // logged.
                mThreadSwitchLocker.wait();
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e.toString());
            }
        }
    }


    private Runnable mClientMsgThreadSwitchRunnable = new Runnable() {
        @Override
        public void run() {

            // Runs on the Handler's thread holding the lock, so no new message can be queued until
            // this pass ends.
            synchronized(mThreadSwitchLocker) {
                while (!mIdcClientListenerMsgInfos.isEmpty()) {
                    IdcClientListenerMsgInfo info = mIdcClientListenerMsgInfos.removeLast();
                    if (IdcClientListenerMsgType.client_enter == info.mMsgType) {
                        handleClientEnter(info.mCid);
                    } else if (IdcClientListenerMsgType.client_leave == info.mMsgType) {
                        handleClientLeave(info.mCid);
                    } else if (IdcClientListenerMsgType.client_data == info.mMsgType) {
                        handleClientData(info.mCid, info.mBuf);
                    } else {
                        Log.e(TAG, "invalid msg");
                    }
                }

                // Wakes every waiting binder thread at once, since all their messages were
                // delivered in this pass.
                mThreadSwitchLocker.notifyAll();
            }
        }

    };


    /**
     * Clears the module and service before unbinding, so sends stop at once. unbindService throws
     * IllegalArgumentException when nothing is bound; that is logged and ignored. The callback,
     * name and version stay set.
     */
    public void deinitIdcService() {
        Log.i(TAG, "call deinitIdcService");
        mIdcModule = null;
        mIdcService = null;
        try {
            mContext.unbindService(mServiceConn);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "service not bound: " + e.toString());
        }
        isInit = false;
    }

    /**
     * The Handler field is initialised as part of construction, so the constructing thread's
     * Looper receives all client callbacks.
     */
    public IDCService(Context context) {
        mContext = context;
    }

    //初始化
    public boolean initIdcService(ClientCallback clientcallback, String modulename, int vercode) {
        //判空与初始化状态
        if (clientcallback == null || modulename == null){
            // Returns false for a null callback or module name without changing any state.
            Log.e(TAG, "initIdcService invalid param");
            return false;
        } else if (isInit){
            // Returns true whether or not the earlier bind succeeded.
            Log.w(TAG, "idc services has inited");
            return true;
        } else {
            boolean ret = false;
                try {
                    Intent intent = new Intent("com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND");
                    // Newer Android binds explicit intents only: the action names the TV's service.
                    ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
                    // When no service matches the action, ret stays false and nothing is bound.
                    if (service != null) {
                        intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
                    }
                    // ret is true only when a service resolved and bindService accepted the
                    // request; the connection itself arrives later in onServiceConnected.
                    ret = service != null && mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    Log.e(TAG, "SecurityException: " + e.toString());
                }

            // State is stored after the bind attempt, including on failure; handleServiceAvailable
            // reads the name and version when the connection arrives.
            isInit = true;
            mModuleName = modulename;
            mVercode = vercode;
            mCallback = new WeakReference<ClientCallback>(clientcallback);

            Log.i(TAG, "initIdcService:" + ret);
            return ret;
        }
    }

    //发送字符串数据
    public void sendStringPacket(int cid, String str) {
        IDCStringPacket idcStringPacket = new IDCStringPacket(str);
        Log.i(TAG, "cid="+cid+" info"+str);
        if (mIdcModule == null) {
            Log.w(TAG, "sendStringPacket: service not connected");
            return;
        }

        try {
            // cid 0 uses broadcastVConnData; any other value sends to that client id alone.
            if (cid == 0) {
                mIdcModule.broadcastVConnData(idcStringPacket);
            } else {
                mIdcModule.sendVConnData(idcStringPacket, cid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //发送传过来的用户数据
    public void sendUserPacket(int cid, IDCUserPacket idcUserPacket) {
        if (mIdcModule == null) {
            Log.w(TAG, "sendUserPacket: service not connected");
            return;
        }
        try {
            // Same cid rule as sendStringPacket: 0 broadcasts, and any other value targets that
            // id.
            if (cid == 0) {
                mIdcModule.broadcastVConnData(idcUserPacket);
            } else {
                mIdcModule.sendVConnData(idcUserPacket, cid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


}
