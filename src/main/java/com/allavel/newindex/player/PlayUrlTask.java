/*
 * Resolves a program URL into a play list in the background and picks the entry to start from.
 * Each HD level from the config is tried in turn, and the first one that gives a non-empty list is
 * used. For live content the entry and offset come from wall-clock time since the program start.
 * The chosen URL is stored under "realUrl" only when a list was found, and the method returns 0 in
 * every case.
 */
package com.allavel.newindex.player;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.HdConfigs;
import com.allavel.common.PlayUrlResolver;
import com.allavel.common.ResolveException;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

final class PlayUrlTask extends BackgroundTask {
  final PlayerFragment owner;
  final String url;
  final int startIndex = 0;

  PlayUrlTask(PlayerFragment fragment, String url) {
    owner = fragment;
    this.url = url;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public final int doInBackground(Context ctx) throws Exception {
    ArrayList playList = null;
    try {
      HdConfigs.getInstance(owner.getActivity().getApplication());
      int[] levels = HdConfigs.getHdLevels(url);
      if ((levels != null) && (levels.length > 0)) {
        // A ResolveException at one level is logged and the next level is tried; an empty or null
        // list also moves on to the next level.
        levelLoop: for (int i = 0; i < levels.length; i++) {
          int level = levels[i];
          try {
            playList = PlayUrlResolver.resolve(url, owner.getActivity().getApplication(),
                    level);
            if ((playList == null) || (playList.size() <= 0))
              continue;
            break levelLoop;
          }
          catch (ResolveException e) {
            e.printStackTrace();
          }
        }
      }
      else {
        // With no configured levels, only level 1 is tried.
        playList = PlayUrlResolver.resolve(url, owner.getActivity().getApplication(), 1);
      }
    }
    catch (ResolveException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if ((playList != null) && (playList.size() > 0)) {
      owner.playList = playList;
      int index;
      // Because startIndex is 0, the index is always 0 here.
      if (startIndex <= 0 || startIndex >= owner.playList.size())
        index = 0;
      else {
        index = startIndex;
      }
      String realUrl = owner.playList.get(index);

      AppLog.debug(owner.logTag, "playList.size()---" + owner.playList.size());
      // When the video has its own URLs, playback starts at the first entry with no offset.
      if ((owner.videoInfo.getUrls() != null) && (owner.videoInfo.getUrls().size() > 0))
        owner.playedTime = 0;
      else {
        if (owner.playList.size() > 1) {
          // Default program length of 40 minutes, split evenly over the play list entries
          int totalTime = 2400000;
          try {
            List<PlayUrl> segments = owner.timeline.getSegments();
            long tmpTotalTime = owner.videoInfo.getStartTime() + 2400000L;

            // The slice is measured from the program start to the next segment's start; if there
            // is no next segment, the 40-minute default is kept.
            if ((segments != null) && (segments.size() > 0)) {
              if (owner.segmentIndex + 1 < segments.size())
                tmpTotalTime = segments.get(owner.segmentIndex + 1).getStartTime();
              totalTime = (int) (tmpTotalTime - owner.videoInfo.getStartTime());
            }
            totalTime = totalTime / owner.playList.size();
            int tmpPlayedTime = (int) (System.currentTimeMillis() - owner.videoInfo.getStartTime());
            // For example, 2400000 ms over 4 entries gives 600000 ms each; 1500000 ms elapsed
            // gives position 2 and an offset of 300000 ms. An out-of-range position becomes the
            // last entry.
            int position = tmpPlayedTime / totalTime;
            if ((position < 0)
                    || (position >= owner.playList.size()))
              position = (owner.playList.size() - 1);
            owner.playedTime = (tmpPlayedTime - totalTime * position);
            owner.currentPosition = position;

            AppLog.debug(owner.logTag, "position--" + owner.currentPosition
                    + " playedTime = " + owner.playedTime);
          }
          catch (Exception e) {
            // Any failure, such as a zero slice length, falls back to the middle entry.
            owner.currentPosition = (owner.playList.size() / 2);
            AppLog.error(owner.logTag, "position--" + owner.currentPosition);
            e.printStackTrace();
          }
          realUrl = (String) owner.playList.get(owner.currentPosition);
        }
      }
      putResult("realUrl", realUrl);
    }
    return 0;
  }
}
