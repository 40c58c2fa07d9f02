/*
 * Stand-in for the live TV service: today's programmes of the live channels, and the notices of
 * coming live programmes that can be booked. The schedule (kslive.json) names times of day and
 * day offsets; the answers turn them into instants from the stand-in's clock, and leave out the
 * notices that have ended.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

final class KSLiveRoutes {

    private static final String PATH = "/webservice/tv/kslive/";

    private final JSONObject schedule;

    private KSLiveRoutes() throws IOException {
        schedule = StandInServer.readJson("/standin/kslive.json");
    }

    static void register(StandInServer server) throws IOException {
        KSLiveRoutes routes = new KSLiveRoutes();
        server.addRoute("api.example", PATH + "programs.jsp", routes::programmes);
        server.addRoute("api.example", PATH + "notices.jsp", routes::notices);
    }

    /** {response:[{channelid,channelname,programid,programname,begintime}]}, today's, in file order. */
    private StandInServer.Reply programmes(StandInServer.Request request) throws JSONException {
        JSONArray response = new JSONArray();
        JSONArray channels = schedule.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            JSONArray programmes = channel.getJSONArray("programmes");
            for (int j = 0; j < programmes.length(); j++) {
                JSONObject programme = programmes.getJSONObject(j);
                response.put(new JSONObject()
                        .put("channelid", channel.getInt("channelid"))
                        .put("channelname", channel.getString("channelname"))
                        .put("programid", programme.getLong("programid"))
                        .put("programname", programme.getString("programname"))
                        .put("begintime", seconds(0, programme.getString("time"))));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("response", response));
    }

    /**
     * {response:[{id,begintime,endtime,title,content,createtime,updatetime}]}: the notices that
     * have not ended yet, in seconds since 1970.
     */
    private StandInServer.Reply notices(StandInServer.Request request) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONArray response = new JSONArray();
        JSONArray notices = schedule.getJSONArray("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            long begin = seconds(notice.getInt("day"), notice.getString("time"));
            long end = begin + notice.getInt("minutes") * 60L;
            if (end <= now) {
                continue;
            }
            String today = LocalDate.now().toString();
            response.put(new JSONObject()
                    .put("id", notice.getLong("id"))
                    .put("begintime", begin)
                    .put("endtime", end)
                    .put("title", notice.getString("title"))
                    .put("content", notice.getString("content"))
                    .put("createtime", today)
                    .put("updatetime", today));
        }
        return StandInServer.Reply.json(new JSONObject().put("response", response));
    }

    /** The instant, in seconds, of time of day "HH:mm" on the day offset days from today. */
    private static long seconds(int offset, String time) {
        return LocalDate.now().plusDays(offset).atTime(LocalTime.parse(time))
                .atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
