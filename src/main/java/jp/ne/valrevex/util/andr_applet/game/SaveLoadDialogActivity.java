/*
 * Android dialog screen where the player enters a code name and password to save their settings
 * to, or load them from, the game server, then returns to the activity named in the starting
 * intent. onCreate reads the intent extras and builds the form. onClick validates the input,
 * stores the name and shifted password in the game settings, and starts a worker thread. That
 * thread calls applyResponse, which sends the request through sendRequest and buildRequestParams
 * and hands results back to the UI thread through handler. The connecting flag and the views in
 * clickableViews stop a second request while one is running.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.ResourceIds;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.PowerHasher;
import jp.ne.valrevex.util.andr_applet.ServerConnection;
import jp.ne.valrevex.util.andr_applet.TextUtil;
import jp.ne.valrevex.util.andr_applet.UrlLauncher;

public class SaveLoadDialogActivity extends Activity
  implements View.OnClickListener
{
  /** Save 画面かどうか */
  private boolean saveMode;
  
  /** サーバと通信中かどうか */
  private boolean connecting;
  /** ステータス・テキスト */
  private String statusText;
  
  /** UIスレッドへ処理を投げるためのHandler */
  private Handler handler;
  
  /**
   * Fully qualified class of the activity started when the dialog closes, taken from the
   * activityClass extra; it stays null if the intent action did not match.
   */
  private String activityClassName;
  private String gameId;
  /**
   * Page opened by the register button.
   */
  private String adminUserUrl;
  /**
   * Views disabled during a request; the register button is never added, so it stays usable.
   */
  private ArrayList<View> clickableViews;
  
  /** サーバへの接続 */
  private ServerConnection httpClient;
  
  private Button okButton;
  private Button closeButton;
  private Button registerButton;

  //表示用テキスト
  private TextView messageView;
  //入力用テキスト
  private EditText codeNameField;
  private EditText passwordField;
  
  /** 簡単なシフト・アップ */
  static final String shiftUp(final String org) {
    // Adds 3 to each character code, so "abc" becomes "def"; shiftDown subtracts 3, so the two
    // undo each other. The password is kept in settings in shifted form.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < org.length(); i++) {
      char c = org.charAt(i);
      c += 3;//シフト・アップ
      sb.append(c);
    }
    return sb.toString();
  }
  /** 簡単なシフト・ダウン */
  static final String shiftDown(final String org) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < org.length(); i++) {
      char c = org.charAt(i);
      c -= 3;//シフト・ダウン
      sb.append(c);
    }
    return sb.toString();
  }
  
  /**
   * サーバへセーブ、ロードのリクエストを送り、その結果を返す
  * @param userName ユーザ名
  * @param lowPassword 入力されたままのパスワード
  * @return リクエストの結果。接続エラーのときは"-3"が返る
   */
  private final String sendRequest(final String userName,final String lowPassword) {
    //送信データの構築
    String queryString = buildRequestParams(userName, lowPassword);
    
    //送信、サーバからのレスポンスを取得
    String ret = httpClient.post(queryString);
    
    // A null reply from post is turned into "-3", the same code applyResponse shows as a
    // connection error.
    return (ret == null) ? "-3" : ret;
  }
 
  /** リクエストを送り、その結果を画面に反映する */
  private void applyResponse(final String userName,final String lowPassword) {
    String response = sendRequest(userName,lowPassword);
    // This runs on the worker thread; clearing the flag as soon as the reply arrives lets the next
    // tap start a new request.
    connecting = false;
    String errorTitle;
    if (response != null && !response.equals("")) {
      if (saveMode) {
        // In save mode only "-99" counts as success; any other reply is read as an error code for
        // ServerConnection to turn into a title and message.
        if (response.equals("-99")) {
          finishAndOpenActivity();//セーブ終了
          // The toast is built with the application context, since this activity has just been
          // finished.
          handler.post(new Runnable() {
            public void run() {
              Toast.makeText(getApplicationContext(), 
                  Globals.getSecondaryLayer().getString(ResourceIds.StringIds.succeed_save),
                  Toast.LENGTH_SHORT).show();
            }
          });
          return;
        }
        int errorNo = -3;// a reply that is no number is shown as a connection error
        try {
          errorNo = Integer.parseInt(response);
        } catch (NumberFormatException e) {}
        errorTitle = ServerConnection.errorTitle(errorNo);
        statusText = ServerConnection.errorMessage(errorNo);
      } else {//ロード
        // In load mode, any reply containing "{" is taken as the saved data and kept in the
        // loadedData property for the next activity.
        if (response.indexOf("{") != -1) {
          finishAndOpenActivity();//ロード終了
          Globals.setProperty("loadedData", response);
          return;
        }
        int errorNo = -3;// a reply that is no number is shown as a connection error
        try {
          errorNo = Integer.parseInt(response);
        } catch (NumberFormatException e) {}
        errorTitle = ServerConnection.errorTitle(errorNo);
        statusText = ServerConnection.errorMessage(errorNo);
      }
    } else {//空のレスポンス
      // An empty reply is shown like a connection error.
      errorTitle = ServerConnection.errorTitle(-3);
      statusText = ServerConnection.errorMessage(-3);
    }
    final String title = errorTitle;
    // Views may only be touched on the UI thread, so the title and message are posted there;
    // statusText is read when the task runs.
    handler.post(new Runnable() {
      public void run() {
        setTitle(title);
        messageView.setText(statusText);
      }
    });
  }
  
  /** サーバへ送るパラメータを構築 */
  protected String buildRequestParams(String userName, String lowPassword) {
    //パスワードはハッシュにして送信
    if (!lowPassword.equals("")) {
      // An empty password is sent as an empty string instead of being hashed.
      lowPassword = PowerHasher.computePowerHash(lowPassword,
          17, 37403);
    }
    // Builds tab-separated key=value pairs: com, uid, the hashed pwd, game_id, the full settings
    // data, and vd=null. onClick rejects names and passwords containing a separator before this is
    // built.
    StringBuilder param = new StringBuilder();
    param.append("com=");
    if (saveMode) {
      param.append("save");
    } else {
      param.append("load");
    }
    param.append("\t");
    param.append("uid="+userName).append("\t");
    param.append("pwd="+lowPassword).append("\t");
    param.append("game_id="+gameId).append("\t");
    param.append("data="+Globals.getGame().getAllSettingDataString());
    param.append("\t");
    param.append("vd=null");
    return param.toString();
  }
  
  public void finishAndOpenActivity() {
    //ファイナライズ
    this.finish();
    //本来のウィンドウへパス
    Class<?> cls = null;
    try {
      // If the class name is null or not found, the exception is swallowed and the dialog just
      // finishes.
      cls = Class.forName(activityClassName);
    } catch (Exception e) {}
    if (cls != null) {
      Intent i = new Intent(getApplicationContext(), cls);
      startActivity(i);
    }
  }
  
  /** 通信中に無効化するビューを登録する */
  protected void registerEnabledView(View view) {
    clickableViews.add(view);
  }
  
  /** gray-out or 復帰させる */
  protected void setControlsEnabled(final boolean enabled) {
    // This is called from the worker thread, so the change is posted to the UI thread; the disable
    // and enable posts run in that order around the request.
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (int i = 0; i<clickableViews.size(); i++) {
          clickableViews.get(i).setEnabled(enabled);
        }
      }
    });
  }
  
  /** onCreate終了後、各Widgetに対して登録されるOnClickListener */
  public void onClick(View v) {
    final Resources res = getApplicationContext().getResources();
    // The register button works even while connecting; OK and Close are ignored until the current
    // request ends.
    if (v == registerButton) {
      //ユーザ登録はホームページで
      UrlLauncher.openUrlIn(adminUserUrl, this);
    } else if (!connecting){
      if (v == closeButton) {
        //終了
        finishAndOpenActivity();
        return;
      }
      String name = codeNameField.getText().toString();
      String lowPassword = passwordField.getText().toString();
      if (name == null || name.length() == 0) {
        messageView.setText(res.getString(ResourceIds.StringIds.error_no_codename));
      } else if (TextUtil.containsSeparator(name) 
          || TextUtil.containsSeparator(lowPassword)) {
        messageView.setText(res.getString(ResourceIds.StringIds.error_invalid_letter));
      } else if (
          (name.indexOf("ttp://") != -1) ||
          (name.indexOf("ttps://") != -1)) {
        messageView.setText(res.getString(ResourceIds.StringIds.error_include_url));
      } else {
        int i;
        int nameLength = name.length();
        {
          boolean isAllSpace = true;
          StringBuffer sb = new StringBuffer();
          //名前は16文字足切り
          for (i=0; i<nameLength && i<16; i++) {
            char c = name.charAt(i);
            if (c != ' ') {
              isAllSpace = false;
            }
            sb.append(c);
          }
          if (isAllSpace) {
            messageView.setText(
                res.getString(ResourceIds.StringIds.error_space_name));
            return;
          }
          name = sb.toString();
        }
        nameLength = name.length();
        if (16 < nameLength) {
          messageView.setText(
              res.getString(ResourceIds.StringIds.error_too_long_name));
        } else if (16 < lowPassword.length()) {
          messageView.setText(
              res.getString(ResourceIds.StringIds.error_too_long_password));
        } else {
          //名前、パスワードを保存
          Globals.getGame().setStringSetting("user_id", name);
          // The name and password are saved before the request, so they are kept even if the
          // server reports an error.
          Globals.getGame().setStringSetting("password",shiftUp(lowPassword));
          Globals.getGame().saveSettings();
          
          handler.post(new Runnable() {
            public void run() {
              setTitle(res.getString(ResourceIds.StringIds.connecting));
            }
          });
          final String userName = name;
          final String pass = lowPassword;
          
          // The flag is set on the UI thread before the thread starts, so a tap that arrives
          // before the thread runs is already ignored.
          connecting = true;
          // The network call runs off the UI thread.
          new Thread() {
            public void run() {
              setControlsEnabled(false);
              applyResponse(userName, pass);
              setControlsEnabled(true);
            }
            
          }.start();
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // The handler is created in onCreate, so it posts to the UI thread that runs this method.
    handler = new Handler();
    clickableViews = new ArrayList<View>();
    Intent i = getIntent();
    // Extras are read only for this action; otherwise saveMode stays false and the screen acts as
    // a load dialog.
    if ("jp.ne.valrevex.SaveLoadDialog".equals(i.getAction())) {
      activityClassName = i.getStringExtra("activityClass");
      saveMode = i.getBooleanExtra("isSave", false);
      gameId = i.getStringExtra("gameId");
      adminUserUrl = i.getStringExtra("adminUserUrl");
    }
    httpClient = new ServerConnection();
    //サーバへの接続先
    httpClient.setUrl(Globals.getGame().getServer() + "/soft/game/common/save_load.php");
    httpClient.setOutputEncoding("UTF-8");
    messageView = new TextView(this);
    // setText with a resource id shows the matching string resource.
    messageView
        .setText(saveMode 
            ? ResourceIds.StringIds.explanation_save 
            : ResourceIds.StringIds.explanation_load);
    messageView.setGravity(Gravity.LEFT);
    messageView.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    TableLayout inputPartView = new TableLayout(this);
    inputPartView.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView inputPart = new TextView(this);
    inputPart.setText(ResourceIds.StringIds.codename);
    codeNameField = new EditText(this);
    // The field is pre-filled with the last saved code name; the password field below is filled by
    // undoing shiftUp.
    codeNameField.setText(Globals.getGame().getStringSetting("user_id", ""));
    codeNameField.setWidth(500);
    TableRow row = new TableRow(this);
    row.setGravity(Gravity.CENTER_HORIZONTAL);
    row.addView(inputPart);
    row.addView(codeNameField);
    inputPartView.addView(row,new TableLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    inputPart = new TextView(this);
    inputPart.setText(ResourceIds.StringIds.password);
    passwordField = new EditText(this);
    passwordField.setText(shiftDown(Globals.getGame().getStringSetting("password", "")));
    passwordField.setWidth(500);
    //パスワードを隠す
    passwordField.setInputType(
        InputType.TYPE_CLASS_TEXT | 
        InputType.TYPE_TEXT_VARIATION_PASSWORD);
    row = new TableRow(this);
    row.setGravity(Gravity.CENTER_HORIZONTAL);
    row.addView(inputPart);
    row.addView(passwordField);
    inputPartView.addView(row,new TableLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    
    //ボタンのパート
    LinearLayout buttonsView = new LinearLayout(this);
    buttonsView.setGravity(Gravity.CENTER_HORIZONTAL);
    okButton = new Button(this);
    okButton.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    okButton.setText(ResourceIds.StringIds.ok);
    okButton.setOnClickListener(this);
    buttonsView.addView(okButton);
    registerButton = new Button(this);
    registerButton.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    registerButton.setText(ResourceIds.StringIds.register_button);
    registerButton.setOnClickListener(this);
    buttonsView.addView(registerButton);
    closeButton = new Button(this);
    closeButton.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    closeButton.setText(ResourceIds.StringIds.close_button);
    closeButton.setOnClickListener(this);
    buttonsView.addView(closeButton);
    //親レイアウト
    LinearLayout parent = new LinearLayout(this);
    parent.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
    parent.setGravity(Gravity.CENTER);
    parent.setOrientation(LinearLayout.VERTICAL);
    parent.addView(messageView);
    parent.addView(inputPartView);
    parent.addView(buttonsView);
    
    setContentView(parent);
    // Only these four views are disabled while connecting.
    registerEnabledView(codeNameField);
    registerEnabledView(passwordField);
    registerEnabledView(okButton);
    registerEnabledView(closeButton);
  }
}
