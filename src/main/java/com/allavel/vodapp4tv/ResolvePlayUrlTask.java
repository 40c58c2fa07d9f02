/*
 * Background task that turns a page URL into playable video URLs. It chooses the count passed to
 * VideoUrlParser from the page's domain and the activity's sniffer rules. It replaces the
 * activity's play list with one numbered PlayItem per parsed URL and stores the URL of the
 * requested part as the result "realUrl". When parsing throws VideoParseException or yields no
 * URLs, the play list is kept and no result is stored.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.LogUtils;
import com.allavel.common.VideoParseException;
import com.allavel.common.VideoUrlParser;
import com.allavel.common.WebViewContentSnifferImpl;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.UrlUtils;

import java.util.ArrayList;

final class ResolvePlayUrlTask extends BackgroundTask {
    final WorldCupActivity activity;
    final String pageUrl;
    /**
     * Zero-based part to play; values out of range fall back to the first part.
     */
    final int partIndex;
    
    ResolvePlayUrlTask(WorldCupActivity worldCupActivity, String pageUrl, int partIndex) {
        super();
        this.activity = worldCupActivity;
        this.pageUrl = pageUrl;
        this.partIndex = partIndex;
    }


    @Override
    public final int doInBackground(Context context) throws Exception {
        // urlCount is the count argument for VideoUrlParser.parse: 4 for a "youku" domain,
        // otherwise 1, or 0 when the sniffer matches the URL for sniffing but not for direct play.
        int urlCount = -1;
        String parsedUrlDomain = null;
        try {
            // A URL whose domain cannot be read leaves parsedUrlDomain null, which takes the
            // non-youku branch.
            parsedUrlDomain = UrlUtils.getDomain(pageUrl.trim());
        } catch (Exception e) {
        }
        LogUtils.debug("WorldCupActivity", "domain----" + parsedUrlDomain);
        if (parsedUrlDomain == null || !parsedUrlDomain.equals("youku")) {
            urlCount = 1;
            WebViewContentSnifferImpl sniffer = null;
            if (activity.snifferManager != null) {
                sniffer = activity.snifferManager.getSniffer();
            }
            if (sniffer != null) {
                // A direct match is checked first, so a URL that matches both rules keeps the
                // count 1.
                if (sniffer.matchesDirect(pageUrl.trim())) {
                    urlCount = 1;
                } else if (sniffer.matchesSniff(pageUrl.trim())) {
                    urlCount = 0;
                }
            }
        } else {
            urlCount = 4;
        }
        ArrayList<String> urls = null;

        try {
            //由url读取得到videoUrl
            urls = VideoUrlParser.parse(pageUrl, activity.getApplication(), urlCount);
        } catch (VideoParseException ve) {
        	ve.printStackTrace();
        	return 0;
        }

        if (urls != null && urls.size() > 0) {
            // The old list is cleared only once new URLs exist, so a failed parse leaves the
            // previous parts playable.
            activity.urls.clear();
            for (int i = 0; i < urls.size(); i++) {
                // Parts are labelled by one-based number, so the third URL gets the label built
                // from 3.
                WorldCupActivity.PlayItem newPlayItem = activity.new PlayItem(
                        "第" + (i + 1) + "节", urls.get(i), pageUrl);
                activity.urls.add(newPlayItem);
            }

            int i = partIndex;
            // partIndex 0, a negative value or one past the end selects part 0; with 3 URLs,
            // partIndex 5 plays the first part.
            if (i <= 0 || i >= activity.urls.size()) {
                i = 0;
            }
            
            //由URLlist取得对应节的URL
            String realUrl = activity.urls.get(i).url;
            LogUtils.debug("WorldCupActivity",
                    "playList.size()---" + activity.urls.size());
            putResult("realUrl", realUrl);
        }
        return 0;
    }
}
