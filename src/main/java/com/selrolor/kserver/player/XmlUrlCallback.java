/*
 * a() shows the "播放失败." toast and finishes the activity. a(String) parses the string as XML and
 * takes the first flvurl element nested as root, then flvinfolist, then flvurl. A found URL
 * replaces the current video and starts it; with none the activity plays the next episode index.
 * Any exception shows "parse xml error." and finishes the activity.
 */
package com.selrolor.kserver.player;

import android.net.Uri;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class XmlUrlCallback extends com.b.a.a.e {
	final VideoPlayerV4Activity activity;

	XmlUrlCallback(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	@Override
	public final void a() {
		activity.showToastMessage("播放失败.");
		activity.finish();
	}

	@Override
	public final void a(String responseString) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// With external general and parameter entities turned off and references left
				// unexpanded, the parser does not fetch outside content named in the string.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// not every parser supports these features
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource source = new InputSource(new StringReader(responseString));
			Document document = builder.parse(source);
			NodeList rootList = document.getChildNodes();
			String playUrl = null;

			// The labelled break leaves all three loops at the first match, so for
			// <root><flvinfolist><flvurl>u</flvurl></flvinfolist></root> it takes u and ignores
			// later flvurl entries.
			label99: for (int i = 0; i < rootList.getLength(); ++i) {
				Node rootNode = rootList.item(i);
				NodeList vpInfoList = rootNode.getChildNodes();

				for (int j = 0; j < vpInfoList.getLength(); ++j) {
					Node vpUrlInfo = vpInfoList.item(j);
					String urlInfo = vpUrlInfo.getNodeName();
					if ("flvinfolist".equals(urlInfo)) {
						NodeList urlList = vpUrlInfo.getChildNodes();

						for (int k = 0; k < urlList.getLength(); ++k) {
							Node node = urlList.item(k);
							if (node != null) {
								String nodeName = node.getNodeName();
								if ("flvurl".equals(nodeName)) {
									// trim drops the whitespace that indented XML leaves around
									// the text.
									playUrl = node.getTextContent().trim();
									break label99;
								}
							}
						}
					}
				}
			}

			if (playUrl != null) {
				// Release the old player, open the new URI, then start, which waits in
				// startOnPrepare until the player is prepared.
				activity.videoView.stopPlayback();
				activity.videoView.setVideoURI(Uri.parse(playUrl));
				activity.videoView.start();
			} else {
				// No URL found: asks the activity for the episode after currentEpisodeIndex.
				activity.playEpisode(activity.currentEpisodeIndex + 1);
			}
		} catch (Exception e) {
			activity.showToastMessage("parse xml error.");
			activity.finish();
		}

	}
}
