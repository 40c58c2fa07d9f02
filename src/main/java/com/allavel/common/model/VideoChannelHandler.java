package com.allavel.common.model;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the video-search service's XML:
 * {@code <videos><video><id/><content/><createtime/><pic/><url/><user><name/><avatar/></user></video>…</videos>}.
 * Each video element becomes a VideoPost of the channel; unknown elements are ignored.
 */
public class VideoChannelHandler extends DefaultHandler {

	private final VideoChannel channel = new VideoChannel();
	private VideoPost post;
	private PostUser user;
	private final StringBuilder text = new StringBuilder();

	public VideoChannel getChannel() {
		return channel;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("video".equals(qName)) {
			post = new VideoPost();
		} else if ("user".equals(qName) && post != null) {
			user = new PostUser();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		text.setLength(0);
		if (post == null) {
			return;
		}
		if (user != null) {
			if ("name".equals(qName)) {
				user.setName(value);
			} else if ("avatar".equals(qName)) {
				user.setAvatarUrl(value);
			} else if ("user".equals(qName)) {
				post.getUsers().add(user);
				user = null;
			}
			return;
		}
		if ("id".equals(qName)) {
			post.setId(value);
		} else if ("content".equals(qName)) {
			post.setContent(value);
		} else if ("createtime".equals(qName)) {
			post.setCreateTime(value);
		} else if ("pic".equals(qName)) {
			post.setImageUrl(value);
		} else if ("url".equals(qName)) {
			post.setVideoUrl(value);
		} else if ("video".equals(qName)) {
			channel.getItems().add(post);
			post = null;
		}
	}
}
