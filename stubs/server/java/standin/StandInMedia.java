/*
 * Stand-in for the TV's media decoder under Robolectric: tells ShadowMediaPlayer what each data
 * source the app opens is, by reading a local file (file:// or a path) or fetching it through the
 * stand-in server. A WAV clip plays for the length its header gives; a missing file or a source
 * the server does not serve fails once playing, as the TV's player does. giveSurface plays the
 * display: it hands a video view its surface.
 */
package standin;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class StandInMedia {

    private StandInMedia() {
    }

    /** Makes ShadowMediaPlayer ask the stand-in about every data source. */
    public static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(StandInMedia::info);
    }

    /** The display creates the view's surface (a video view opens its player then). */
    public static void giveSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        String uri = ReflectionHelpers.getField(source, "dataSource");
        int duration = -1;
        try {
            if (uri.startsWith("file:") || uri.startsWith("/")) {
                try (InputStream in = new FileInputStream(uri.startsWith("/") ? new File(uri) : new File(new URI(uri)))) {
                    duration = wavDuration(in.readNBytes(44));
                }
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        duration = wavDuration(in.readNBytes(44));
                    }
                }
                connection.disconnect();
            }
        } catch (Exception e) {
            duration = -1;
        }
        if (duration > 0) {
            return new ShadowMediaPlayer.MediaInfo(duration, 0);
        }
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        broken.scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        return broken;
    }

    /** The length in ms of a PCM WAV from its 44-byte header; -1 for anything else. */
    private static int wavDuration(byte[] header) {
        if (header.length < 44 || !new String(header, 0, 4).equals("RIFF") || !new String(header, 8, 4).equals("WAVE")) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = buffer.getInt(28);
        int dataSize = buffer.getInt(40);
        return byteRate <= 0 ? -1 : (int) (dataSize * 1000L / byteRate);
    }
}
