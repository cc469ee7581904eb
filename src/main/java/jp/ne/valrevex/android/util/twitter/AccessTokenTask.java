/*
 * Finishes the sign-in that SignInTask begins. It reads the callback the browser opened and trades
 * its verifier for an access token, using the request token and authorization that SignInTask left
 * in TwitterClient's static fields. The token pair is then saved in the preferences.
 */
package jp.ne.valrevex.android.util.twitter;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jp.ne.valrevex.util.twitter.R2;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Exchanges the request token for an access token when TwitterClient is opened by the callback,
 * and stores it; a callback without oauth_verifier (the user declined) finishes the screen.
 */
class AccessTokenTask extends AsyncTask<Void, Void, String>
{
  private final TwitterClient activity;

  AccessTokenTask(TwitterClient activity)
  {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(Void... params)
  {
    Uri uri = activity.getIntent().getData();
    // A start without the callback data, such as SignInTask's plain Intent, returns null, so
    // onPostExecute does nothing.
    if (uri == null || !uri.toString().startsWith(SignInTask.CALLBACK_URL))
      return null;
    String verifier = uri.getQueryParameter("oauth_verifier");
    if (verifier == null)
      return "cancel";
    try {
      // Reads both statics set by SignInTask, so that task must have taken a request token first.
      AccessToken token = TwitterClient.oauthAuthorization.getOAuthAccessToken(TwitterClient.requestToken, verifier);
      TwitterClient.prefs.putString("access_token", token.getToken());
      TwitterClient.prefs.putString("access_secret", token.getTokenSecret());
      TwitterClient.prefs.commit();
      return null;
    } catch (TwitterException e) {
      Log.e("sample_dev", e.getMessage());
      return "error_cert";
    }
  }

  @Override
  protected void onPostExecute(String result)
  {
    // Only the two tags lead to any action. Null, on success or on a start without the callback,
    // leaves the screen open.
    if ("error_cert".equals(result)) {
      Toast.makeText(activity, activity.getResources().getString(R2.StringRes.tweet_cert_failed),
          Toast.LENGTH_LONG).show();
    } else if ("cancel".equals(result)) {
      activity.finish();
    }
  }
}
