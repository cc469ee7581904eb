package jp.ne.valrevex.android.util.twitter;

import static jp.ne.valrevex.util.twitter.TwitterClientTest.authorize;
import static jp.ne.valrevex.util.twitter.TwitterClientTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import jp.ne.valrevex.util.andr_applet.PreferenceStore;
import jp.ne.valrevex.util.twitter.R2;
import jp.ne.valrevex.util.twitter.TwitterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The TwitterClient of jp.ne.valrevex.android.util.twitter, from its launch. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTwitterClientTest {
	/**
	 * The three launch texts joined by single spaces with a trailing space; the screen's label
	 * shows it and each status posted starts with it.
	 */
	private static final String HEADER = "Battle of 285 http://example.invalid/ Stage 3 ";
	private TwitterStandIn standIn;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		standIn = TwitterStandIn.start();
		// A bare Activity acts as the app that launches the client.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private Intent launch() throws InterruptedException {
		TwitterClient.launch(activity, "Battle of 285", "http://example.invalid/", "Stage 3", "tweet",
				"key", "secret", null);
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}

	private String storedToken() {
		// The access token is kept in a PreferenceStore named "tweet", which outlives each
		// TwitterClient instance.
		return new PreferenceStore(activity, "tweet").getString("access_token", null);
	}

	private void signIn() throws Exception {
		Robolectric.buildActivity(TwitterClient.class, authorize(launch())).setup();
		// The token is written after the exchange finishes, so the test polls until it appears.
		await(this::storedToken);
	}

	private TwitterClient open() throws Exception {
		Intent open = launch();
		assertEquals(TwitterClient.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(TwitterClient.class, open).setup().get();
	}

	private String send(String text) throws Exception {
		TwitterClient screen = open();
		((EditText) screen.findViewById(R2.IdRes.tweet_field)).setText(text);
		screen.findViewById(R2.IdRes.tweet_send_button).performClick();
		await(screen::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signInStoresTheAccessToken() throws Exception {
		Intent callback = authorize(launch());
		// The callback Intent resolves to TwitterClient through the manifest, as a browser's
		// redirect would.
		assertEquals(TwitterClient.class.getName(), activity.getPackageManager()
				.resolveActivity(callback, 0).activityInfo.name);
		TwitterClient screen = Robolectric.buildActivity(TwitterClient.class, callback).setup().get();
		await(this::storedToken);
		// After sign-in the screen stays open, ready to send, with the header as its label.
		assertFalse(screen.isFinishing());
		assertEquals(HEADER, ((TextView) screen.findViewById(R2.IdRes.tweet_label)).getText().toString());

		// The same request token can't be exchanged twice: the sign-in failure is shown.
		Robolectric.buildActivity(TwitterClient.class, callback).setup();
		// The second exchange of the same callback fails and is reported with a toast.
		assertEquals("Twitter sign-in failed.", await(ShadowToast::getTextOfLatestToast));

		// A callback without oauth_verifier (the user declined) closes the screen.
		TwitterClient declined = Robolectric.buildActivity(TwitterClient.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse(SignInTask.CALLBACK_URL + "?denied=x"))).setup().get();
		// With no verifier the screen closes without trying an exchange.
		await(declined::isFinishing);
	}

	@Test
	public void sendPostsHeaderAndTextAndReportsDuplicateAndNetworkErrors() throws Exception {
		signIn();
		assertEquals("Sent.", send("I won"));
		assertEquals(List.of(HEADER + "I won"), standIn.statuses());
		assertEquals("This tweet was already sent.", send("I won"));
		standIn.stop();
		assertEquals("A network error occurred.", send("Again"));
		assertEquals(List.of(HEADER + "I won"), standIn.statuses());
	}

	@Test
	public void signOutClearsTheStoredTokenAndCancelCloses() throws Exception {
		signIn();
		TwitterClient screen = open();
		screen.findViewById(R2.IdRes.tweet_signout_button).performClick();
		// The looper is idled so the sign-out's finish and toast are processed before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals("Signed out of Twitter.", ShadowToast.getTextOfLatestToast());
		assertNull(storedToken());
		// Signed out, the start asks for authorization again.
		assertEquals(Intent.ACTION_VIEW, launch().getAction());

		TwitterClient cancelled = Robolectric.buildActivity(TwitterClient.class).setup().get();
		cancelled.findViewById(R2.IdRes.tweet_cancel_button).performClick();
		// Cancel closes the screen without sending.
		assertTrue(cancelled.isFinishing());

		// Signed out, send offers the sign-in again.
		TwitterClient signedOut = Robolectric.buildActivity(TwitterClient.class).setup().get();
		signedOut.findViewById(R2.IdRes.tweet_send_button).performClick();
		assertTrue(signedOut.isFinishing());
		// Send with no stored token closes the screen and starts the sign-in view.
		assertEquals(Intent.ACTION_VIEW, await(() -> shadowOf(signedOut).getNextStartedActivity()).getAction());
	}
}
