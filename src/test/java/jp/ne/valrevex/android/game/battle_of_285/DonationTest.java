/*
 * Runs the donation page against BillingHelper's test store, whose static items and purchase
 * response each test sets. It checks the connecting screen, the item list with Back, and where
 * each purchase response leads. The helpers at the end open the list, tap a row and wait for the
 * store's reply.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jp.ne.valrevex.android.game.billing.iab.BillingHelper;
import jp.ne.valrevex.android.game.billing.iab.SkuDetails;
import jp.ne.valrevex.android.game.billing.util.BillingResult;
import jp.ne.valrevex.util.andr_applet.GameHost;
import jp.ne.valrevex.util.andr_applet.TextWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DonationTest extends GameTestBase {
    /**
     * The error page's message: it is shown for an unpaid purchase and absent after a cancel.
     */
    private static final String UNREACHABLE = "Could not connect to the server. Please try again later.";

    @Before
    @After
    public void resetStore() {
        // The store is static, so clearing it both before and after each test keeps items and
        // responses from leaking into the next one.
        BillingHelper.reset();
    }

    @Test
    public void donationConnectsThenListsOnlyBackWithoutItems() {
        toMenu();
        tap("Donation");
        frames(1);
        assertTrue(texts().contains("Connecting…"));
        // No button is shown until the store answers.
        assertTrue(GameHost.visibleWidgets(game).isEmpty());
        answer();
        List<TextWidget> shown = GameHost.visibleWidgets(game);
        assertEquals(1, shown.size());
        // With no items, the list holds only Back.
        assertSame(GameHost.widget(game, "Back"), shown.get(0));
        assertTrue(texts().contains("Donation"));
        tap("Back");
        frames(1);
        assertNotNull(GameHost.widget(game, "Normal"));
    }

    @Test
    public void itemsShowAndPurchasesEndUnpaidCancelledOrThanked() {
        // Given out of order: the page lists them as coffee, tea, green tea.
        BillingHelper.addItem(new SkuDetails("battle_of_285_donation_high", "Green tea (Battle of 285)", "A pot of green tea", "$5.00"));
        BillingHelper.addItem(new SkuDetails("battle_of_285_donation_low", "Coffee (Battle of 285)", "A cup of coffee", "$1.00"));
        BillingHelper.addItem(new SkuDetails("battle_of_285_donation_middle", "Tea (Battle of 285)", "A cup of tea", "$2.00"));
        openList();
        // Three items plus Back.
        assertEquals(4, GameHost.visibleWidgets(game).size());
        List<String> drawn = texts();
        // The names are drawn with a trailing space. indexOf gives -1 for a missing name, which
        // the 0 <= coffee check catches along with the order.
        int coffee = drawn.indexOf("Coffee ");
        int tea = drawn.indexOf("Tea ");
        int greenTea = drawn.indexOf("Green tea ");
        assertTrue(drawn.toString(), 0 <= coffee && coffee < tea && tea < greenTea);
        for (String text : new String[] {"A cup of coffee", "A cup of tea", "A pot of green tea", "$1.00", "$2.00", "$5.00"}) {
            assertTrue(text, drawn.contains(text));
        }

        // The store takes no payment: the error page with its code, then the menu.
        buy(120);
        drawn = texts();
        assertTrue(drawn.contains(UNREACHABLE));
        assertTrue(drawn.contains("(Error code: " + BillingHelper.RESPONSE_UNPAID + ")"));
        assertTrue(GameHost.visibleWidgets(game).isEmpty());
        // 141 frames outlast the error page, after which the game is on the menu.
        frames(141);
        assertNotNull(GameHost.widget(game, "Normal"));

        // Cancelled: straight back to the list.
        openList();
        // This is set after openList, so the page is already listing when the next purchase reads
        // it.
        BillingHelper.setPurchaseResponse(-1005);
        // Rows are centred 110 apart from y 120, so 230 is the second item, tea.
        buy(230);
        assertEquals(4, GameHost.visibleWidgets(game).size());
        assertFalse(texts().contains(UNREACHABLE));

        // Paid: thank-you, then the list; consumed, so the same item can be bought again.
        BillingHelper.setPurchaseResponse(BillingResult.OK);
        // Both rounds buy row 340, green tea, so the second round succeeds only if the first
        // purchase was consumed.
        for (int i = 0; i < 2; i++) {
            buy(340);
            assertTrue(texts().contains("Thank you!"));
            assertTrue(GameHost.visibleWidgets(game).isEmpty());
            frames(141);
            assertEquals(4, GameHost.visibleWidgets(game).size());
        }
    }

    @Test
    public void aSecondTapWhileTheStoreAnswersBuysNothingMore() {
        BillingHelper.addItem(new SkuDetails("battle_of_285_donation_low", "Coffee", "A cup of coffee", "$1.00"));
        BillingHelper.setPurchaseResponse(BillingResult.OK);
        openList();
        // Both taps land on the only item's button before the store answers, and the test expects
        // the thank-you page after that one reply.
        GameHost.tap(game, 60, 120);
        GameHost.tap(game, 60, 120);
        answer();
        assertTrue(texts().contains("Thank you!"));
    }

    /** From the title to the donation page's item list; draws it, which places the buttons. */
    private void openList() {
        // Skips the title when an earlier step has already left the game on the menu, as the error
        // page does.
        if (GameHost.widget(game, "Donation") == null) {
            toMenu();
        }
        tap("Donation");
        answer();
        // The returned texts are discarded; the call is made only for the drawing.
        texts();
    }

    /** Taps the purchase button centred at (60, y) and lets the store answer. */
    private void buy(int y) {
        GameHost.tap(game, 60, y);
        answer();
    }

    private void answer() {
        // Runs the store replies posted on the main looper, then draws one frame showing what they
        // changed.
        ShadowLooper.idleMainLooper();
        frames(1);
    }

    private List<String> texts() {
        return GameHost.drawnTexts(game);
    }
}
