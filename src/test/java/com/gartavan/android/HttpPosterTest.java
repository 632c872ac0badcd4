/*
 * Checks AppHelper.requestPost against the server from StandIn.start(). The request must carry
 * pid, locale and uid "-1", and the parsed PostListResponse must be handed to the target
 * fragment's handleAction. StandIn.await polls until the target has received it.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.ApiResponse;
import app.ui.AppHelper;
import app.ui.BaseFragment;
import app.ui.PostListResponse;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {

	/**
	 * Never attached to an activity; it only records what handleAction receives.
	 */
	public static class Target extends BaseFragment {
		ApiResponse received;

		@Override
		public void handleAction(ApiResponse response) {
			received = response;
		}
	}

	@Test
	public void aPostReachesTheServerWithItsParametersAndItsParsedReplyReachesTheTarget() throws Exception {
		ServerStandIn server = StandIn.start();
		Target target = new Target();

		AppHelper.requestPost(101, "en", target);
		StandIn.await(() -> target.received != null);

		assertEquals("101", server.last("/clients/getPost").params.get("pid"));
		assertEquals("en", server.last("/clients/getPost").params.get("locale"));
		assertEquals("-1", server.last("/clients/getPost").params.get("uid"));
		assertTrue(target.received instanceof PostListResponse);
		PostListResponse reply = (PostListResponse) target.received;
		assertEquals(1, reply.posts.size());
		assertEquals(Integer.valueOf(101), reply.posts.get(0).getId());
	}
}
