package jp.ne.valrevex.android.game.billing.iab;

/**
 * Stand-in for the store's record of a purchase (see BillingHelper): the item, the developer
 * payload that the purchase flow was started with, and the token that consuming it needs.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String token;

	Purchase(String sku, String developerPayload, String token) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}
}
