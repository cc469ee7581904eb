/*
 * Tests sign-in, tweeting and sign-out of TwitterClient against a TwitterStandIn server started
 * before and stopped after each test. The helpers chain: launch starts TwitterClient and yields
 * the next started Intent, and authorize plays the browser, turning the authorization page into
 * its redirect callback. Building TwitterClient with that callback exchanges it for the access
 * token and secret, which TwitterClient keeps in static fields. Asynchronous results are waited
 * for by polling with await while the main looper runs.
 */
package jp.ne.valrevex.util.twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TwitterClientTest {
	/**
	 * Put ahead of every sent text; its length counts against the 140 characters, as the sign-out
	 * test shows.
	 */
	private static final String PREFIX = "Battle of 285 http://example.invalid/ ";
	private TwitterStandIn standIn;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		standIn = TwitterStandIn.start();
		// The tokens are static, so a sign-in from an earlier test would otherwise still be there.
		forgetSignIn();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** As when the process ends: the sign-in that TwitterClient holds in memory is gone. */
	public static void forgetSignIn() {
		ReflectionHelpers.setStaticField(TwitterClient.class, "accessToken", null);
		ReflectionHelpers.setStaticField(TwitterClient.class, "accessTokenSecret", null);
	}

	/** Polls, running the main looper, until the value is neither null nor false. */
	public static <T> T await(Supplier<T> value) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		T v;
		// Boolean.FALSE counts as not ready, so await also waits on checks such as isFinishing;
		// the assertion fails the test after 10 seconds.
		while ((v = value.get()) == null || Boolean.FALSE.equals(v)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return v;
	}

	/** Plays the browser: opens the authorization page and returns the callback it redirects to. */
	public static Intent authorize(Intent page) throws IOException {
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		HttpURLConnection c = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		// The 302 is not followed: its Location header is the callback URI that the app must
		// handle.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		return new Intent(Intent.ACTION_VIEW, Uri.parse(c.getHeaderField("Location")));
	}

	private Intent launch() throws InterruptedException {
		TwitterClient.launch(activity, PREFIX, "key", "secret", "valrevex");
		// The started Intent may arrive after launch returns, so it is awaited.
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}

	private void signIn() throws Exception {
		Robolectric.buildActivity(TwitterClient.class, authorize(launch())).setup();
		await(() -> TwitterClient.getTokens()[0]);
	}

	/** Opens the screen through the start, signed in already, and returns the screen. */
	private TwitterClient open() throws Exception {
		Intent open = launch();
		// Already signed in, launch opens TwitterClient itself instead of an authorization page.
		assertEquals(TwitterClient.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(TwitterClient.class, open).setup().get();
	}

	private String send(String text) throws Exception {
		TwitterClient screen = open();
		((EditText) screen.findViewById(R2.IdRes.tweet_field)).setText(text);
		screen.findViewById(R2.IdRes.tweet_send_button).performClick();
		// Sending closes the screen; the result is read from the latest toast.
		await(screen::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signInStoresTheAccessToken() throws Exception {
		Intent callback = authorize(launch());
		// The callback URI must resolve to TwitterClient through the package manager.
		assertEquals(TwitterClient.class.getName(), activity.getPackageManager()
				.resolveActivity(callback, 0).activityInfo.name);
		TwitterClient screen = Robolectric.buildActivity(TwitterClient.class, callback).setup().get();
		await(() -> TwitterClient.getTokens()[0]);
		assertNotNull(TwitterClient.getTokens()[1]);
		shadowOf(Looper.getMainLooper()).idle();
		// Signing in leaves the screen open.
		assertFalse(screen.isFinishing());

		// The same request token can't be exchanged twice: the sign-in failure is shown.
		Robolectric.buildActivity(TwitterClient.class, callback).setup();
		assertEquals("Twitter sign-in failed.", await(ShadowToast::getTextOfLatestToast));

		// A callback without oauth_verifier (the user declined) closes the screen.
		TwitterClient declined = Robolectric.buildActivity(TwitterClient.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("valrevexcallback://jp.ne.valrevex.util.twitter.TwitterClient?denied=x"))).setup().get();
		await(declined::isFinishing);
	}

	@Test
	public void sendPostsPrefixAndTextAndReportsDuplicateAndNetworkErrors() throws Exception {
		signIn();
		assertEquals("Sent.", send("I won"));
		// The server received the prefix and the text as one status.
		assertEquals(List.of(PREFIX + "I won"), standIn.statuses());
		assertEquals("This tweet was already sent.", send("I won"));
		standIn.stop();
		// With the server stopped, the send fails with a network error and no status is added.
		assertEquals("A network error occurred.", send("Again"));
		assertEquals(List.of(PREFIX + "I won"), standIn.statuses());
	}

	@Test
	public void signOutClearsTheTokenAndCancelCloses() throws Exception {
		signIn();
		TwitterClient screen = open();
		EditText field = screen.findViewById(R2.IdRes.tweet_field);
		field.setText("x".repeat(200));
		// 200 characters are cut to 140 minus the prefix length.
		assertEquals(140 - PREFIX.length(), field.length());
		screen.findViewById(R2.IdRes.tweet_signout_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals("Signed out of Twitter.", ShadowToast.getTextOfLatestToast());
		// Sign-out closes the screen, shows a toast and clears both tokens.
		assertArrayEquals(new String[] { null, null }, TwitterClient.getTokens());

		// Started with no Intent data, cancel only closes the screen and no token is stored.
		TwitterClient cancelled = Robolectric.buildActivity(TwitterClient.class).setup().get();
		cancelled.findViewById(R2.IdRes.tweet_cancel_button).performClick();
		assertTrue(cancelled.isFinishing());
		assertNull(TwitterClient.getTokens()[0]);

		// Signed out, send offers the sign-in again.
		TwitterClient signedOut = Robolectric.buildActivity(TwitterClient.class).setup().get();
		signedOut.findViewById(R2.IdRes.tweet_send_button).performClick();
		assertTrue(signedOut.isFinishing());
		// With no token, send closes the screen and starts a VIEW Intent.
		assertEquals(Intent.ACTION_VIEW, await(() -> shadowOf(signedOut).getNextStartedActivity()).getAction());
	}
}
