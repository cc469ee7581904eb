package jp.ne.valrevex.android.game.billing.iab;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.android.game.billing.util.BillingResult;
import jp.ne.valrevex.util.andr_applet.ItemList;

/**
 * Stand-in for the app store's billing service, which cannot be had here. It answers unpaid: it
 * knows no items and every purchase flow ends in a failure, until a test's own call gives it
 * items (addItem) or the response of the next purchase flows (setPurchaseResponse). An item
 * bought and not yet consumed cannot be bought again. Answers come back on the main thread, as the
 * store's do.
 */
public class BillingHelper {
	/** The response of a purchase flow that the store did not complete. */
	public static final int RESPONSE_UNPAID = 3;
	/** The response of a purchase flow for an item bought and not yet consumed. */
	public static final int RESPONSE_ALREADY_OWNED = 7;

	public interface SkuQueryCallback {
		void onSkuQueryFinished(ItemList<SkuDetails> skuDetailsList);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase info);
	}

	private static final List<SkuDetails> items = new ArrayList<>();
	private static int purchaseResponse = RESPONSE_UNPAID;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Purchase> unconsumed = new ArrayList<>();

	/** For tests only: the store starts selling this item. */
	public static void addItem(SkuDetails item) {
		items.add(item);
	}

	/** For tests only: the response that the next purchase flows end with. */
	public static void setPurchaseResponse(int response) {
		purchaseResponse = response;
	}

	/** For tests only: back to a store that knows no items and takes no payment. */
	public static void reset() {
		items.clear();
		purchaseResponse = RESPONSE_UNPAID;
	}

	public void queryInventoryAsync(ItemList<String> skus, final SkuQueryCallback callback) {
		final ItemList<SkuDetails> found = new ItemList<>();
		for (SkuDetails item : items) {
			if (skus.indexOf(item.getProductId()) != -1) {
				found.add(item);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSkuQueryFinished(found);
			}
		});
	}

	public void launchPurchaseFlow(String sku, final PurchaseFinishedListener listener, String payload) {
		boolean known = false;
		for (SkuDetails item : items) {
			known |= item.getProductId().equals(sku);
		}
		boolean owned = false;
		for (Purchase bought : unconsumed) {
			owned |= bought.getSku().equals(sku);
		}
		final int response = !known ? RESPONSE_UNPAID : owned ? RESPONSE_ALREADY_OWNED : purchaseResponse;
		final Purchase purchase;
		if (response == BillingResult.OK) {
			purchase = new Purchase(sku, payload);
			unconsumed.add(purchase);
		} else {
			purchase = null;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(new BillingResult(response), purchase);
			}
		});
	}

	/**
	 * True while the purchase is owned and not yet consumed.
	 */
	public boolean isOwned(Purchase purchase) {
		return unconsumed.contains(purchase);
	}

	/**
	 * Consuming makes the item available to buy again.
	 */
	public void consume(Purchase purchase, final Runnable onConsumed) {
		unconsumed.remove(purchase);
		if (onConsumed != null) {
			handler.post(onConsumed);
		}
	}
}
