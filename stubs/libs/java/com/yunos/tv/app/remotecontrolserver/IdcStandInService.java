/*
 * Stand-in for the TV maker's inter-device communication (IDC) service, which the TV's system
 * provides (bound with action com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND).
 * An app binds to it, creates a module, names it and publishes it; phones that connect to the
 * module send it packets and get the app's packets back. Here the phones are played by whoever
 * holds the service (a test or a run): connect, send and received.
 */
package com.yunos.tv.app.remotecontrolserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcService;
import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class IdcStandInService extends Service {

    public static final String ACTION_BIND = "com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND";

    /** The published modules by name. */
    private final Map<String, Module> modules = new LinkedHashMap<String, Module>();
    /** What each connected phone received, by client id. */
    private final Map<Integer, List<byte[]>> inboxes = new LinkedHashMap<Integer, List<byte[]>>();
    /** Which module each phone is connected to. */
    private final Map<Integer, Module> connections = new LinkedHashMap<Integer, Module>();
    private int lastClientId = 0;
    /** Calls into the app arrive on a thread of their own, as binder calls do. */
    private final ExecutorService binderThread = Executors.newSingleThreadExecutor();

    private final IIdcService.Stub binder = new IIdcService.Stub() {
        @Override
        public IIdcModule createModule() {
            return new Module();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binderThread.shutdownNow();
        super.onDestroy();
    }

    /**
     * A phone connects to the module published under this name; gives its client id once the app
     * has been told, or -1 when there is no such module.
     */
    public synchronized Future<Integer> connect(String moduleName) {
        final Module module = modules.get(moduleName);
        final int cid = module == null ? -1 : ++lastClientId;
        if (module != null) {
            connections.put(cid, module);
            inboxes.put(cid, new ArrayList<byte[]>());
        }
        return deliver(new ClientCall() {
            public void call(IIdcClientListener listener) throws RemoteException {
                listener.onClientEnter(cid);
            }
        }, module, cid);
    }

    /** The phone sends a packet to its module; done when the app has taken it. */
    public synchronized Future<Integer> send(final int cid, final byte[] data) {
        return deliver(new ClientCall() {
            public void call(IIdcClientListener listener) throws RemoteException {
                listener.onClientData(cid, data);
            }
        }, connections.get(cid), cid);
    }

    /** The packets the app sent this phone so far, each as the bytes the packet encodes. */
    public synchronized List<byte[]> received(int cid) {
        List<byte[]> inbox = inboxes.get(cid);
        return inbox == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(inbox);
    }

    private interface ClientCall {
        void call(IIdcClientListener listener) throws RemoteException;
    }

    private Future<Integer> deliver(final ClientCall call, final Module module, int cid) {
        return binderThread.submit(new Runnable() {
            public void run() {
                if (module == null || module.listener == null) {
                    return;
                }
                try {
                    call.call(module.listener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, cid);
    }

    private synchronized void store(int cid, IIdcVConnPacket packet) throws RemoteException {
        packet.pre_encode();
        byte[] bytes = new byte[packet.length()];
        packet.encode(bytes);
        inboxes.get(cid).add(bytes);
    }

    /** A module as the app sees it. */
    private final class Module extends IIdcModule.Stub {
        String name;
        IIdcClientListener listener;

        @Override
        public void setModuleInfo(String name, int vercode) {
            this.name = name;
        }

        @Override
        public void setClientListener(IIdcClientListener listener) {
            this.listener = listener;
        }

        @Override
        public void publish() {
            synchronized (IdcStandInService.this) {
                modules.put(name, this);
            }
        }

        @Override
        public void broadcastVConnData(IIdcVConnPacket packet) throws RemoteException {
            synchronized (IdcStandInService.this) {
                for (Map.Entry<Integer, Module> connection : connections.entrySet()) {
                    if (connection.getValue() == this) {
                        store(connection.getKey(), packet);
                    }
                }
            }
        }

        @Override
        public void sendVConnData(IIdcVConnPacket packet, int cid) throws RemoteException {
            synchronized (IdcStandInService.this) {
                if (connections.get(cid) == this) {
                    store(cid, packet);
                }
            }
        }
    }
}
