package jp.ne.valrevex.android.game.billing.util;

/**
 * Stand-in for the store's billing result (see BillingHelper): a response code, 0 for success.
 */
public class BillingResult {
	public static final int OK = 0;

	private final int response;

	public BillingResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return response != OK;
	}
}
