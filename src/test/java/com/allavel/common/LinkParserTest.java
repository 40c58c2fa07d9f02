package com.allavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LinkParserTest {

	private static PlayUrl source(String code, String page) {
		PlayUrl source = new PlayUrl();
		source.setResourceCode(code);
		source.setUrl(page);
		return source;
	}

	@Test
	public void resolvesKnownPagesAndReportsTheRest() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			VideoInfo info = LinkParser.parse(RuntimeEnvironment.getApplication(),
					source("sitea", "http://www.site-a.example/v/2_3.html"), false);
			assertEquals("0", info.getStatus());
			assertEquals(2, info.getUrls().size());
			assertEquals("http://www.site-a.example/v/2_3.html", info.getReferer());
			assertEquals(-1, info.getValidSeconds());

			// a page no site knows is answered, but not playable; a part of it is an error
			assertEquals("1", LinkParser.parse(RuntimeEnvironment.getApplication(),
					source("sitea", "http://www.site-a.example/v/2_9.html"), false).getStatus());
			try {
				LinkParser.parseUrls("http://www.site-a.example/v/2_9.html", RuntimeEnvironment.getApplication(), "wav");
				fail();
			} catch (ResourceException expected) {
			}
			// the same failure under the soft-decode player's name
			try {
				VideoResolver.resolveExtraUrls("http://www.site-a.example/v/2_9.html", RuntimeEnvironment.getApplication(), 0);
				fail();
			} catch (PlayerException expected) {
			}
		} finally {
			server.stop();
		}
		// no parser answering
		try {
			LinkParser.parse(RuntimeEnvironment.getApplication(), source("sitea", "http://www.site-a.example/v/2_3.html"), false);
			fail();
		} catch (ResourceException expected) {
			assertTrue(expected.getMessage().length() > 0);
		}
	}
}
