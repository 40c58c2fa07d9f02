/*
 * Stand-in for the TV's system and the phones around the IDC stand-in under Robolectric: makes
 * IdcStandInService the service the TV answers the IDC action with (the package manager knows
 * it, binding it hands out its binder), and plays a phone connected to a module: it sends the
 * phone's string packets ({"type":1,"content":...}) and reads the contents of those it got.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.yunos.tv.app.remotecontrolserver.IdcStandInService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class StandInIdc {

    public final IdcStandInService service;

    private StandInIdc(IdcStandInService service) {
        this.service = service;
    }

    /** The TV's IDC service, running and bindable with its action. */
    public static StandInIdc install(Application app) {
        ComponentName component = new ComponentName(app, IdcStandInService.class);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(IdcStandInService.ACTION_BIND));
        Intent intent = new Intent(IdcStandInService.ACTION_BIND).setComponent(component);
        IdcStandInService service = Robolectric.buildService(IdcStandInService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        return new StandInIdc(service);
    }

    /** A phone connects to the module; its client id, -1 when no app published that module. */
    public int connect(String module) throws Exception {
        Future<Integer> cid = service.connect(module);
        idleUntilDone(cid);
        return cid.get();
    }

    /** The phone sends text; returns once the app has taken it. */
    public void send(int cid, String content) throws Exception {
        byte[] packet = new JSONObject().put("type", 1).put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        idleUntilDone(service.send(cid, packet));
    }

    /** The texts the app sent this phone so far. */
    public List<String> received(int cid) throws JSONException {
        List<String> texts = new ArrayList<String>();
        for (byte[] packet : service.received(cid)) {
            texts.add(new JSONObject(new String(packet, StandardCharsets.UTF_8)).getString("content"));
        }
        return texts;
    }

    /**
     * Runs the app's main looper until the phone's call has been delivered (5 s at most) and what
     * it set off is done (10000 tasks at most, so messages that never stop can't hang a run).
     */
    private static void idleUntilDone(Future<?> call) throws InterruptedException {
        for (int i = 0; i < 200 && !call.isDone(); i++) {
            runMainLooper();
            Thread.sleep(25);
        }
        runMainLooper();
    }

    private static void runMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }
}
