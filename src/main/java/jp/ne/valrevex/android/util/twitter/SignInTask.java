/*
 * Starts the sign-in by storing the tweet header and the authorization in TwitterClient's static
 * fields, where AccessTokenTask reads the authorization. It then either opens TwitterClient at
 * once or sends the user to the browser.
 */
package jp.ne.valrevex.android.util.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jp.ne.valrevex.util.twitter.R2;
import twitter4j.TwitterException;
import twitter4j.auth.OAuthAuthorization;

/**
 * Opens TwitterClient when the authorization holds an access token; otherwise takes a request
 * token and opens Twitter's authorization page, which returns to TwitterClient at CALLBACK_URL.
 */
class SignInTask extends AsyncTask<String, Void, String>
{
  /**
   * AccessTokenTask accepts only callbacks whose URI starts with this text.
   */
  static final String CALLBACK_URL = "valrevexcallback://jp.ne.valrevex.android.util.twitter.TwitterClient";

  private final OAuthAuthorization authorization;
  private final Activity activity;
  private boolean failed;

  SignInTask(OAuthAuthorization authorization, Activity activity)
  {
    this.authorization = authorization;
    this.activity = activity;
  }

  @Override
  protected String doInBackground(String... params)
  {
    // These are set before the isEnabled check, so both fields are filled even when no request
    // token is needed.
    TwitterClient.tweetHeader = params[0];
    TwitterClient.oauthAuthorization = authorization;
    if (authorization.isEnabled())
      return null;
    try {
      TwitterClient.requestToken = authorization.getOAuthRequestToken(CALLBACK_URL);
      return TwitterClient.requestToken.getAuthorizationURL();
    } catch (TwitterException e) {
      Log.e("sample_dev", e.getMessage());
      // The flag is needed because null also means already authorized. It tells onPostExecute to
      // show a toast instead of opening TwitterClient.
      failed = true;
      return null;
    }
  }

  @Override
  protected void onPostExecute(String url)
  {
    if (failed) {
      Toast.makeText(activity, activity.getResources().getString(R2.StringRes.tweet_cert_failed),
          Toast.LENGTH_LONG).show();
    } else if (url != null) {
      // The authorization URL opens in another app.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } else {
      activity.startActivity(new Intent(activity, TwitterClient.class));
    }
  }
}
