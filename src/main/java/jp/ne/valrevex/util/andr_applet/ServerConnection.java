/*
 * Sends a text body to a URL and returns the last line of the response, and maps numeric result
 * codes to localized message and title strings. setUrl splits a URL into host, protocol, port and
 * path fields, and post later passes these to sendRequest, so setUrl must run first. Otherwise
 * post builds its URL from null fields, and the construction fails inside sendRequest so that null
 * comes back. Failures are printed rather than thrown, which leaves null or a partial answer as
 * the caller's only signal.
 */
package jp.ne.valrevex.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class ServerConnection {
	/**
	 * Charset used to decode the response; null selects the platform default.
	 */
	private String inputEncoding = "UTF-8";
	/**
	 * Charset used to encode the request body; null selects the platform default. It is changed
	 * through setOutputEncoding.
	 */
	private String outputEncoding = "UTF-8";

	private String host;
	private String protocol;
	private int port;
	private String path;
	
	/**
	 * Returns the message text for a result code, and any code without a case gives an empty
	 * string. Codes 0 and -1 to -10 are errors, -50 to -55 are match states, -80 to -83 are
	 * results, and -98 and -99 are the invalid and no-error cases.
	 */
	public static String errorMessage(int code) {
		ResourceStrings rs = Globals.getSecondaryLayer();
		String s = "";
		switch(code) {
		case -1: s = rs.getString(ResourceIds.StringIds.ERROR_RANK_OUT); break;
		case 0: s = rs.getString(ResourceIds.StringIds.ERROR_UNDER_RECORD); break;
		case -10: s = rs.getString(ResourceIds.StringIds.ERROR_INTERNET_CONNECTION); break;
		case -9: s = rs.getString(ResourceIds.StringIds.ERROR_INVALID_SESSION); break;
		case -8: s = rs.getString(ResourceIds.StringIds.ERROR_NO_DATA); break;
		case -7: s = rs.getString(ResourceIds.StringIds.ERROR_DATA_FORMAT); break;
		case -6: s = rs.getString(ResourceIds.StringIds.ERROR_DECRYPTION); break;
		case -5: s = rs.getString(ResourceIds.StringIds.ERROR_DUP_NAME); break;
		case -4: s = rs.getString(ResourceIds.StringIds.ERROR_CERT_FAILED); break;
		case -3: s = rs.getString(ResourceIds.StringIds.ERROR_CONNECTION); break;
		case -2: s = rs.getString(ResourceIds.StringIds.ERROR_CONNECT_DB); break;
		case -99: s = rs.getString(ResourceIds.StringIds.NO_ERROR); break;
		case -55: s = rs.getString(ResourceIds.StringIds.STATE_OPPONENT_TAP_OUT); break;
		case -54: s = rs.getString(ResourceIds.StringIds.STATE_MY_TAP_OUT); break;
		case -53: s = rs.getString(ResourceIds.StringIds.STATE_OPPONENT_ESCAPE); break;
		case -52: s = rs.getString(ResourceIds.StringIds.STATE_MY_ESCAPE); break;
		case -51: s = rs.getString(ResourceIds.StringIds.STATE_OPPONENT_TIME_UP); break;
		case -50: s = rs.getString(ResourceIds.StringIds.STATE_MY_TIME_UP); break;
		case -83: s = rs.getString(ResourceIds.StringIds.RESULT_YOU_DEFAULT_LOSE); break;
		case -82: s = rs.getString(ResourceIds.StringIds.RESULT_YOU_DEFAULT_WIN); break;
		case -81: s = rs.getString(ResourceIds.StringIds.RESULT_YOU_LOSE); break;
		case -80: s = rs.getString(ResourceIds.StringIds.RESULT_YOU_WIN); break;
		case -98: s = rs.getString(ResourceIds.StringIds.ERROR_INVALID); break;
		default: break;
		}
		return s;
	}
	
	/**
	 * Mirrors errorMessage case for case and returns the dialog title for the same code, so a new
	 * code needs an entry in both switches to keep message and title paired.
	 */
	public static String errorTitle(int code) {
		ResourceStrings rs = Globals.getSecondaryLayer();
		String title = "";
		switch(code) {
		case -1: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_RANK_OUT); break;
		case 0: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_UNDER_RECORD); break;
		case -10: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_INTERNET_CONNECTION); break;
		case -9: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_INVALID_SESSION); break;
		case -8: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_NO_DATA); break;
		case -7: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_DATA_FORMAT); break;
		case -6: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_DECRYPTION); break;
		case -5: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_DUP_NAME); break;
		case -4: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_CERT_FAILED); break;
		case -3: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_CONNECTION); break;
		case -2: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_CONNECT_DB); break;
		case -99: title = rs.getString(ResourceIds.StringIds.TITLE_NO_ERROR); break;
		case -55: title = rs.getString(ResourceIds.StringIds.TITLE_STATE_OPPONENT_TAP_OUT); break;
		case -54: title = rs.getString(ResourceIds.StringIds.TITLE_STATE_MY_TAP_OUT); break;
		case -53: title = rs.getString(ResourceIds.StringIds.TITLE_STATE_OPPONENT_ESCAPE); break;
		case -52: title = rs.getString(ResourceIds.StringIds.TITLE_STATE_MY_ESCAPE); break;
		case -51: title = rs.getString(ResourceIds.StringIds.TITLE_STATE_OPPONENT_TIME_UP); break;
		case -50: title = rs.getString(ResourceIds.StringIds.TITLE_STATE_MY_TIME_UP); break;
		case -83: title = rs.getString(ResourceIds.StringIds.TITLE_RESULT_YOU_DEFAULT_LOSE); break;
		case -82: title = rs.getString(ResourceIds.StringIds.TITLE_RESULT_YOU_DEFAULT_WIN); break;
		case -81: title = rs.getString(ResourceIds.StringIds.TITLE_RESULT_YOU_LOSE); break;
		case -80: title = rs.getString(ResourceIds.StringIds.TITLE_RESULT_YOU_WIN); break;
		case -98: title = rs.getString(ResourceIds.StringIds.TITLE_ERROR_INVALID); break;

		default: break;
		}
		return title;
	}
	
	/**
	 * request送信
	 * @return 受信した最後の行
	 */
	public String sendRequest(String host, String protocol, int port, String context, String request) {
		String encode = outputEncoding;	
		URLConnection con = null;
		PrintWriter writer = null;
		BufferedReader reader = null;
		String msg = null;
		try {
			// Builds the URL from the caller's arguments rather than from the fields that setUrl
			// fills. A port of -1 makes URL use the protocol's default port.
			URL url = new URL(protocol, host, port, context);
			con = url.openConnection();
			// Enabling output lets the body be written, and for an HTTP connection this turns the
			// request into a POST.
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-type", "text/plain");
			if (encode == null) {
				writer = new PrintWriter(con.getOutputStream());
			} else {
				writer = new PrintWriter(new OutputStreamWriter(
						con.getOutputStream(), encode));
			}
			writer.print(request);
			writer.flush();
			// Closing the writer ends the request body before the response stream is opened.
			writer.close();
			writer = null;
			if (inputEncoding == null) {
				reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			} else {
				reader = new BufferedReader(new InputStreamReader(con
						.getInputStream(), inputEncoding));
			}
			String s;
			try {
				// Reads every line but keeps only the last, so a response of "OK\n42" returns "42"
				// and an empty response returns null.
				while ((s = reader.readLine()) != null) {
					msg = s;
				}
				reader.close();
				reader = null;
			} catch (Exception e) {
				System.err.println("ERROR in ConnectInfo.connectURL():read");
				e.printStackTrace();
			}
			return msg;
		} catch (Exception e) {
			System.err.println("Error in ConnectInfo.connectURL()");

			if (msg != null) {
				System.out.println("ret=" + msg);
			}

			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (writer != null) {
				writer.close();
			}
		}
		return null;
	}
	
	public void setOutputEncoding(String s){
		outputEncoding = s;
	}

	public void setUrl(String url){
		// parse url
		try {
			URL u = new URL(url);
			host = u.getHost();
			protocol = u.getProtocol();
			// getPort returns -1 when the URL has no explicit port, and sendRequest's URL
			// constructor then uses the default port.
			port = u.getPort();
			path = u.getPath();
			if(!path.startsWith("/")){
				path = "/" + path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String post(String parameters){
		return sendRequest(host, protocol, port, path, parameters);
	}
}
