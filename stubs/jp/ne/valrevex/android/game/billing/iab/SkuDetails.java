package jp.ne.valrevex.android.game.billing.iab;

/**
 * Stand-in for the store's description of an item (see BillingHelper).
 */
public class SkuDetails {
	private final String productId;
	private final String title;
	private final String description;
	private final String price;

	public SkuDetails(String productId, String title, String description, String price) {
		this.productId = productId;
		this.title = title;
		this.description = description;
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}
}
