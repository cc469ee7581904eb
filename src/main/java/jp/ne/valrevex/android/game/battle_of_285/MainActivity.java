package jp.ne.valrevex.android.game.battle_of_285;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import jp.ne.valrevex.android.game.billing.iab.BillingHelper;
import jp.ne.valrevex.android.game.billing.iab.Purchase;
import jp.ne.valrevex.android.game.billing.iab.SkuDetails;
import jp.ne.valrevex.util.andr_applet.ItemList;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;

/**
 * The start: shows the game on a layout that its widgets are placed on, passes the lifecycle on
 * to it, and holds the billing of the donation page. The manifest keeps one instance (singleTask),
 * so the app's other screens, which start it with a plain Intent, return to the running game.
 */
public class MainActivity extends Activity {
	private BattleGame game;
	private BillingHelper billing;
	private String pendingSku;
	private String pendingPayload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceStrings.setPackageName(getPackageName());
		RelativeLayout layout = new RelativeLayout(this);
		game = new BattleGame(this);
		game.setLayout(layout);
		layout.addView(game);
		setContentView(layout);
		game.initialize();
		billing = new BillingHelper();
	}

	@Override
	protected void onPause() {
		super.onPause();
		game.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		game.resume();
	}

	@Override
	protected void onDestroy() {
		game.stop();
		super.onDestroy();
	}

	public boolean isBillingReady() {
		return billing != null;
	}

	public void queryInventoryAsync(ItemList<String> skus, BillingHelper.SkuQueryCallback callback) {
		billing.queryInventoryAsync(skus, callback);
	}

	public void launchPurchaseFlow(String sku, int requestCode, BillingHelper.PurchaseFinishedListener listener, String payload) {
		pendingSku = sku;
		pendingPayload = payload;
		billing.launchPurchaseFlow(sku, listener, payload);
	}

	/**
	 * A purchase is valid only for the item and payload that this activity's last purchase flow
	 * asked for, and only while the store holds it unconsumed.
	 */
	public boolean isPurchaseValid(Purchase purchase) {
		return purchase != null && purchase.getSku().equals(pendingSku)
				&& purchase.getDeveloperPayload().equals(pendingPayload) && billing.isOwned(purchase);
	}

	public void consumeItem(Purchase purchase, Runnable onConsumed) {
		billing.consume(purchase, onConsumed);
	}
}
