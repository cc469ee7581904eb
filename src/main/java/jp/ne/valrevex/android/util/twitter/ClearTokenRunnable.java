package jp.ne.valrevex.android.util.twitter;

import android.app.Activity;
import android.widget.Toast;

import jp.ne.valrevex.util.twitter.R2;

/**
 * Writes the removal of the stored token and tells the user they signed out.
 */
class ClearTokenRunnable implements Runnable
{
  private final Activity activity;

  ClearTokenRunnable(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    TwitterClient.prefs.commit();
    Toast.makeText(activity, activity.getResources().getString(R2.StringRes.tweet_signout),
        Toast.LENGTH_LONG).show();
  }
}
