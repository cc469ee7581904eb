/*
 * Lets a user write a status and post it to Twitter through twitter4j, keeping the OAuth access
 * token and secret in a PreferenceStore. launch saves the keys and the store in static fields,
 * loads any saved access token into a new OAuthAuthorization and starts SignInTask with the status
 * header. The activity then reads those same static fields, so launch (or whatever sets them) must
 * run before it is created. onCreate builds the form, caps the input length using tweetHeader and
 * starts AccessTokenTask. onClick posts through SendTweetTask with the saved token, starts sign-in
 * again when no token is saved, or removes the saved token on sign-out.
 */
package jp.ne.valrevex.android.util.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.PreferenceStore;
import jp.ne.valrevex.util.twitter.R2;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationContext;

/**
 * Twitterへのログインクライアント
 *
 */

public class TwitterClient extends Activity
  implements View.OnClickListener
{
  private static String consumerKey;
  private static String consumerSecret;
  static OAuthAuthorization oauthAuthorization;
  static String prefsName;
  static PreferenceStore prefs;
  static String tweetHeader;
  static RequestToken requestToken;

  private boolean busy;
  private Handler handler;
  private Button sendButton;
  private Button signoutButton;
  private Button cancelButton;

  /**
   * 設定を保存し、投稿処理を開始する
   * @param activity 親となるActivity
   * @param subject 投稿文冒頭のタイトル
   * @param link 投稿文中の一緒に投稿するリンク
   * @param youAreHere 投稿文の例
   * @param prefsName トークン保存用ファイル名
   * @param consumerKey Twitterアプリケーション登録時に得られるConsumer key
   * @param consumerSecret Twitterアプリケーション登録時に得られるConsumer Secrete
   * @param prefs PreferenceStoreインスタンス(未使用の場合にはnull)
   */
  public static void launch (Activity activity, String subject, String link,
		  String youAreHere, String prefsName,
		  String consumerKey, String consumerSecret, PreferenceStore prefs)
  {
    // Each part is followed by a space, so subject "A", link "L" and youAreHere "B" give "A L B ",
    // and the user's text starts after that last space.
    String statusHeader = subject + " " + link + " " + youAreHere + " ";

    TwitterClient.prefsName = prefsName;
    TwitterClient.consumerKey = consumerKey;
    TwitterClient.consumerSecret = consumerSecret;
    // A caller-supplied PreferenceStore is reused. Otherwise one is opened under prefsName.
    TwitterClient.prefs = prefs == null ? new PreferenceStore(activity, prefsName) :prefs;

    String auth_token = TwitterClient.prefs.getString("access_token", null);
    String auth_secret = TwitterClient.prefs.getString("access_secret", null);
    // A token is built only when both the key and the secret are saved; if either is missing the
    // authorization starts with no access token.
    AccessToken accessToken = ( auth_token != null && auth_secret != null) ? new AccessToken(auth_token, auth_secret) : null;

    //new OAuthAuthorization Objectを作成する
    OAuthAuthorization authorization = new OAuthAuthorization(ConfigurationContext.getInstance());
    authorization.setOAuthAccessToken(accessToken);

    //consumerをセットする
    authorization.setOAuthConsumer(consumerKey, consumerSecret);
    // The header goes to SignInTask as its argument; launch itself does not store it or the
    // authorization in a static field.
    new SignInTask(authorization, activity).execute(statusHeader);
  }

  @Override
  public void onClick(View view)
  {
    // The flag is set before any branch runs, so a repeated tap on this instance is ignored and
    // cannot start a second send or sign-in.
    if (busy)
      return;
    busy = true;

    if (view == sendButton) {
      EditText editText = (EditText)findViewById(R2.IdRes.tweet_field);
      // The typed part is already limited by the filter set in onCreate, so header plus text stays
      // within 140 characters.
      String msg = tweetHeader + editText.getText().toString();
      String authToken = null;
      String authSecret = null;
      if (prefs != null) {
        authToken = prefs.getString("access_token", null);
        authSecret = prefs.getString("access_secret", null);
      }
      if (authToken == null || authSecret == null) {
        // Not signed in (the sign-in failed or was never made): sign-in is offered again.
        new SignInTask(oauthAuthorization, this).execute(tweetHeader);
        finish();
        return;
      }
      // A new Twitter instance is set up from the static consumer keys and the saved token,
      // separate from the sign-in authorization.
      Twitter tw = new TwitterFactory().getInstance();
      AccessToken accessToken = new AccessToken(authToken, authSecret);
      tw.setOAuthConsumer(consumerKey, consumerSecret);
      tw.setOAuthAccessToken(accessToken);
      new SendTweetTask(this, tw).execute(msg);
      // All three buttons are turned off while SendTweetTask runs.
      sendButton.setEnabled(false);
      signoutButton.setEnabled(false);
      cancelButton.setEnabled(false);
    } else if (view == signoutButton) {
      if (prefs != null) {
        prefs.remove("access_token");
        prefs.remove("access_secret");
      }
      // ClearTokenRunnable is queued on the handler, so it runs on the main thread after this
      // click handler returns.
      handler.post(new ClearTokenRunnable(this));
      finish();
    } else if (view == cancelButton) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    setContentView(R2.LayoutRes.twitter_client);

    this.handler = new Handler();
    // Open a PreferenceStore here when launch did not set it.
    if (prefs == null) {
      prefs = new PreferenceStore(this, prefsName);
    }
    this.sendButton = ((Button)findViewById(R2.IdRes.tweet_send_button));
    this.signoutButton = ((Button)findViewById(R2.IdRes.tweet_signout_button));
    this.cancelButton = ((Button)findViewById(R2.IdRes.tweet_cancel_button));

    this.sendButton.setOnClickListener(this);
    this.signoutButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);

    TextView label = (TextView)findViewById(R2.IdRes.tweet_label);
    label.setText(tweetHeader);
    // setWidth and setHeight take pixels, so the form keeps a fixed size whatever the screen
    // density.
    label.setWidth(500);

    EditText field = (EditText)findViewById(R2.IdRes.tweet_field);
    field.setWidth(500);
    field.setHeight(200);

    // For a 40-character header this gives 140 - 40 = 100 characters for the user's text.
    int lengthLimit = 140 - tweetHeader.length();  // 140文字制限からヘッダ分を除いた入力可能文字数
    InputFilter filter = new InputFilter.LengthFilter(lengthLimit);
    field.setFilters(new InputFilter[] { filter });

    // On every creation, a callback Intent has its request token exchanged for the access token.
    new AccessTokenTask(this).execute();
  }

  @Override
  public void onDestroy()
  {
    // The PreferenceStore is closed here, but the static field still refers to it.
    prefs.close();
    // The store is closed first, and then the superclass teardown runs.
    super.onDestroy();
  }
}
