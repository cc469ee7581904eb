package jp.ne.valrevex.android.game.billing.iab;

/**
 * Stand-in for the store's record of a purchase (see BillingHelper): the item and the developer
 * payload that the purchase flow was started with.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
