/*
 * Posts one status off the UI thread and turns the outcome into a string resource id.
 * onPostExecute shows that id as a toast before closing TwitterClient, whatever the outcome.
 */
package jp.ne.valrevex.android.util.twitter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jp.ne.valrevex.util.twitter.R2;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Posts the status, shows how it went and finishes TwitterClient.
 */
class SendTweetTask extends AsyncTask<String, Void, Integer>
{
  private final TwitterClient activity;
  private final Twitter twitter;

  SendTweetTask(TwitterClient activity, Twitter twitter)
  {
    this.activity = activity;
    this.twitter = twitter;
  }

  @Override
  protected Integer doInBackground(String... params)
  {
    try {
      // Only params[0] is sent, so the caller passes the whole text as one argument.
      twitter.updateStatus(params[0]);
      return R2.StringRes.tweet_sent;
    } catch (TwitterException e) {
      Log.e("sample_dev", e.getMessage());
      // A network cause is checked before the error code, so a dropped connection never reports as
      // a duplicate.
      if (e.isCausedByNetworkIssue())
        return R2.StringRes.tweet_network_error;
      // 187: Twitter's "Status is a duplicate."
      return e.getErrorCode() == 187 ? R2.StringRes.tweet_duplicate_error : R2.StringRes.tweet_error;
    }
  }

  @Override
  protected void onPostExecute(Integer message)
  {
    Toast.makeText(activity, activity.getResources().getString(message), Toast.LENGTH_LONG).show();
    activity.finish();
  }
}
