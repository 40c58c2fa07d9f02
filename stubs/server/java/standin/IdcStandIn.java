/*
 * Stand-in for the TV maker's inter-device communication (IDC) service, the bound service behind
 * com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND (the device's, so it can't be
 * had here). It accepts an app's module, keeps its client listener, hands the module the packets
 * a phone sends (phoneSends), and keeps what the module sends to the phones (sent), so a run or
 * a test can play the phone's part.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.yunos.tv.app.remotecontrolserver.aidl.IIdcClientListener;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcModule;
import com.yunos.tv.app.remotecontrolserver.aidl.IIdcService;
import com.yunos.tv.lib.ali_tvsharelib.module.interdevicecommunicator.conn.aidl.IIdcVConnPacket;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IdcStandIn extends IIdcService.Stub {

    private static final String ACTION = "com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND";
    private static final String PACKAGE = "com.yunos.tv.app.remotecontrolserver";

    /** The published module's name, or null before an app publishes one. */
    public volatile String moduleName;
    private volatile IIdcClientListener listener;
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    private IdcStandIn() {
    }

    /** Makes this stand-in the service an app binds for ACTION_BIND. */
    public static IdcStandIn register(Application app) {
        IdcStandIn service = new IdcStandIn();
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, PACKAGE + ".InterDeviceCommunicatorService"), service);
        return service;
    }

    @Override
    public IIdcModule createModule() {
        return new IIdcModule.Stub() {
            private String name;
            private IIdcClientListener moduleListener;

            public void setModuleInfo(String moduleName, int vercode) {
                name = moduleName;
            }

            public void setClientListener(IIdcClientListener clientListener) {
                moduleListener = clientListener;
            }

            public void publish() {
                moduleName = name;
                listener = moduleListener;
            }

            public void broadcastVConnData(IIdcVConnPacket packet) throws RemoteException {
                keep(packet);
            }

            public void sendVConnData(IIdcVConnPacket packet, int cid) throws RemoteException {
                keep(packet);
            }
        };
    }

    private void keep(IIdcVConnPacket packet) throws RemoteException {
        packet.pre_encode();
        byte[] bytes = new byte[packet.length()];
        packet.encode(bytes);
        try {
            sent.add(new JSONObject(new String(bytes, StandardCharsets.UTF_8)).optString("content"));
        } catch (JSONException e) {
            sent.add(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * A phone (client cid) sends a string packet ({"type":1,"content":...}) to the published
     * module. The app delivers it on its own thread and waits meanwhile, so call this off the
     * app's main thread while the main looper runs.
     */
    public void phoneSends(int cid, String content) throws RemoteException, JSONException {
        byte[] packet = new JSONObject().put("type", 1).put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        listener.onClientData(cid, packet);
    }

    /** What the app sent to the phones, oldest first. */
    public List<String> sent() {
        return new ArrayList<String>(sent);
    }
}
