/*
 * Signs the user in to Twitter with OAuth through twitter4j and posts one tweet made of a fixed
 * prefix plus typed text. launch() stores the settings in static fields. If an access token is
 * already held, it opens this Activity directly; otherwise it fetches a request token in the
 * background and opens the authorization URL. When the callback brings the user back, onCreate
 * exchanges the oauth_verifier for an access token in the background, and onClick then posts,
 * signs out or cancels. onCreate reads tweetPrefix and the other statics, so launch() has to run
 * first in the same process.
 */
package jp.ne.valrevex.util.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationContext;

public class TwitterClient extends Activity implements View.OnClickListener {
	private boolean busy;
	private Handler handler;
	private Button sendButton;
	private Button signoutButton;
	private Button cancelButton;

	/**
	 * These are static so that the Activity instance Android creates for the callback intent sees
	 * what launch() stored; they last only as long as the process does.
	 */
	private static String tweetPrefix;
	private static String consumerKey;
	private static String consumerSecret;

	/**
	 * The request token from launch() is kept so onCreate can pair it with the verifier; each
	 * later launch() replaces both it and oauth.
	 */
	private static OAuthAuthorization oauth;
	private static String callbackScheme;
	private static RequestToken requestToken;

	/**
	 * A null accessToken means signed out; launch() and the send button both branch on it.
	 */
	private static String accessToken;
	private static String accessTokenSecret;

	public static String[] getTokens() {
		// Returns a new two-element array with the token first and the secret second; either may
		// be null.
		return new String[] { accessToken, accessTokenSecret };
	}

	/**
	 * Signs in with a saved token; nulls sign out.
	 */
	public static void setTokens(String token, String tokenSecret) {
		accessToken = token;
		accessTokenSecret = tokenSecret;
	}

	/**
	 * Sets the settings the screen reads and opens it: straight away when signed in, otherwise
	 * through Twitter's authorization page, which returns to this Activity at callbackScheme
	 * + "callback://jp.ne.valrevex.util.twitter.TwitterClient".
	 */
	public static void launch(final Activity activity, String tweetPrefix,
			String consumerKey, String consumerSecret, String callbackScheme) {
		TwitterClient.tweetPrefix = tweetPrefix;
		TwitterClient.consumerKey = consumerKey;
		TwitterClient.consumerSecret = consumerSecret;
		TwitterClient.callbackScheme = callbackScheme;
		oauth = new OAuthAuthorization(ConfigurationContext.getInstance());
		oauth.setOAuthConsumer(consumerKey, consumerSecret);
		if (accessToken != null) {
			activity.startActivity(new Intent(activity, TwitterClient.class));
			return;
		}
		// doInBackground runs the network request off the main thread, and onPostExecute runs back
		// on the main thread, where Toast and startActivity are called.
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					requestToken = oauth.getOAuthRequestToken(params[0]);
					return requestToken.getAuthorizationURL();
				} catch (TwitterException e) {
					Log.e("sample_dev", e.getMessage());
					// A null URL tells onPostExecute to show tweet_cert_failed instead of opening
					// the browser.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				if (url == null) {
					Toast.makeText(activity, activity.getResources().getString(
							R2.StringRes.tweet_cert_failed), Toast.LENGTH_LONG).show();
				} else {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		}.execute(callbackScheme + "callback://jp.ne.valrevex.util.twitter.TwitterClient");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R2.LayoutRes.twitter_client);

		handler = new Handler();

		sendButton = (Button) findViewById(R2.IdRes.tweet_send_button);
		signoutButton = (Button) findViewById(R2.IdRes.tweet_signout_button);
		cancelButton = (Button) findViewById(R2.IdRes.tweet_cancel_button);

		sendButton.setOnClickListener(this);
		signoutButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		TextView label = (TextView) findViewById(R2.IdRes.tweet_label);
		label.setText(tweetPrefix);
		// TextView.setWidth and setHeight take pixels, not density-independent units.
		label.setWidth(500);

		EditText field = (EditText) findViewById(R2.IdRes.tweet_field);
		field.setWidth(500);
		field.setHeight(200);
		// Caps the typed text so that prefix plus text stays within 140 characters; for example, a
		// 20-character prefix leaves 120.
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140
				- tweetPrefix.length()) });

		new AsyncTask<Void, Void, String>() {
			protected String fetchAccessToken(Void... params) {
				String ret = null;
				AccessToken token = null;

				Intent intent = getIntent();
				Uri uri = intent.getData();

				// Only intent data that starts with the callback URI counts as an auth result.
				// When launch() opened the screen directly there is no data, so the method returns
				// null and changes no tokens.
				if ((uri != null)
						&& uri.toString()
								.startsWith(
										callbackScheme
												+ "callback://jp.ne.valrevex.util.twitter.TwitterClient")) {
					String oauth_verifier = uri.getQueryParameter("oauth_verifier");
					// The callback arrived without a verifier, and showAuthResult turns the
					// resulting "cancel" into finish().
					if (oauth_verifier == null) {
						ret = "cancel";
					} else {
						try {
							token = oauth
									.getOAuthAccessToken(requestToken,
											oauth_verifier);
						} catch (TwitterException e) {
							Log.e("sample_dev", e.getMessage());
							ret = "error_cert";
						}
					}
				}
				// Tokens are stored only after a successful exchange; these static fields are what
				// getTokens returns.
				if (token != null) {
					accessToken = token.getToken();
					accessTokenSecret = token.getTokenSecret();
				}
				return ret;
			}

			protected void showAuthResult(String result) {
				// A null result shows nothing and leaves the form open; "error_cert" shows a toast
				// and also leaves the form open.
				if (result != null) {
					if (result.equals("error_cert")) {
						Toast.makeText(
								TwitterClient.this,
								getResources().getString(
										R2.StringRes.tweet_cert_failed),
								Toast.LENGTH_LONG).show();
					} else if (result.equals("cancel")) {
						finish();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return fetchAccessToken(params);
			}

			@Override
			protected void onPostExecute(String result) {
				showAuthResult(result);
			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Every branch below leads to finish(), so busy is never cleared and later clicks are
		// ignored.
		if (busy) {
			return;
		}
		busy = true;

		if (v == sendButton && accessToken == null) {
			// Not signed in (the sign-in failed or was never made): sign-in is offered again.
			launch(this, tweetPrefix, consumerKey, consumerSecret, callbackScheme);
			finish();
		} else if (v == sendButton) {
			EditText field = (EditText) findViewById(R2.IdRes.tweet_field);
			final String status = tweetPrefix + field.getText().toString();
			// The tokens are copied into finals before the background task starts; the local
			// AccessToken declared next hides the static field's name for the rest of this block.
			final String aToken = accessToken;
			final String aTokenSecret = accessTokenSecret;
			final Twitter twitter = new TwitterFactory().getInstance();
			final AccessToken accessToken = new AccessToken(aToken,
					aTokenSecret);
			twitter.setOAuthConsumer(consumerKey, consumerSecret);

			twitter.setOAuthAccessToken(accessToken);

			new AsyncTask<String, Void, String>() {
				protected String sendTweet(String... params) {
					String ret = null;

					try {

						// If no exception is thrown, ret stays null, which showSendResult reads as
						// success.
						twitter.updateStatus(params[0]);
					} catch (TwitterException e) {
						Log.e("sample_dev", e.getMessage());
						// The network check comes first, so a network failure is reported as one
						// whatever its message says.
						if (e.isCausedByNetworkIssue()) {
							ret = "error_network";
						} else if (e.getMessage().indexOf("duplicate") != -1) {
							ret = "error_duplicate";
						} else {
							ret = "error";
						}
					}
					return ret;
				}

				protected void showSendResult(String result) {
					if (result == null) {
						Toast.makeText(
								TwitterClient.this,
								getResources().getString(R2.StringRes.tweet_sent),
								Toast.LENGTH_LONG).show();
					} else if (result.equals("error_network")) {
						Toast.makeText(
								TwitterClient.this,
								getResources().getString(
										R2.StringRes.tweet_network_error),
								Toast.LENGTH_LONG).show();
					} else if (result.equals("error_duplicate")) {
						Toast.makeText(
								TwitterClient.this,
								getResources().getString(
										R2.StringRes.tweet_duplicate_error),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								TwitterClient.this,
								getResources().getString(R2.StringRes.tweet_error),
								Toast.LENGTH_LONG).show();
					}

					finish();
				}

				@Override
				protected String doInBackground(String... params) {
					return sendTweet(params);
				}

				@Override
				protected void onPostExecute(String result) {
					showSendResult(result);
				}

			}.execute(status);

			// Disabling the buttons shows on screen that a post is pending; busy already ignores
			// any further clicks.
			sendButton.setEnabled(false);
			signoutButton.setEnabled(false);
			cancelButton.setEnabled(false);
		} else if (v == signoutButton) {
			// Only the in-memory tokens are cleared; a caller that saved them through getTokens
			// still holds its own copy.
			accessToken = null;
			accessTokenSecret = null;
			// Posted to the Handler created in onCreate, so the toast is queued on the main thread
			// and shown after this click handler, including its finish(), returns.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(
							TwitterClient.this,
							getResources().getString(R2.StringRes.tweet_signout),
							Toast.LENGTH_LONG).show();
				}
			});

			finish();
		} else if (v == cancelButton) {
			finish();
		}
	}
}
