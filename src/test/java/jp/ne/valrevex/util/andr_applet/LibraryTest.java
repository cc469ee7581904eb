/*
 * Checks the andr_applet library pieces on their own: a string read through the fixed resource
 * ids, PreferenceStore's pending writes and key listing, TextWidget's padded hit area,
 * RandomHelper's ranges and PowerHasher's results.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void readsStringThroughFixedId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fixed id in ResourceIds.StringIds must point at the "Back" string resource.
        assertEquals("Back", activity.getString(ResourceIds.StringIds.back));
    }

    @Test
    public void preferenceStoreWritesOnlyOnCommit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore store = new PreferenceStore(activity, "game");
        store.putInt("sp1", 4);
        store.putFloat("sp2", 1.5);
        store.putString("name", "Bob");
        // put only queues the value; reads go to the stored preferences, which still lack it.
        assertEquals(0, store.getInt("sp1", 0));
        store.commit();
        // The store writes to the SharedPreferences file named "game_pref", its name plus "_pref".
        assertEquals(4, activity.getSharedPreferences("game_pref", 0).getInt("sp1", 0));
        assertEquals("1.5", store.getValueAsString("sp2"));
        // getKeys returns the stored keys that start with the prefix, here sp1 and sp2 but not
        // name.
        Set<String> keys = new HashSet<>(Arrays.asList(store.getKeys("sp")));
        assertEquals(new HashSet<>(Arrays.asList("sp1", "sp2")), keys);
        // A null prefix lists every key, three here.
        assertEquals(3, store.getKeys(null).length);
        store.remove("sp1");
        // remove is queued like put, so the old value stays readable until commit.
        assertEquals(4, store.getInt("sp1", 0));
        store.commit();
        assertNull(store.getValueAsString("sp1"));
    }

    @Test
    public void widgetHitAreaGrowsByPaddingAndIgnoresDisabledOrHidden() {
        TextWidget w = new TextWidget(new Picture(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)), 100, 50, false);
        // Padding 5 and 4 turns the 40 × 20 image at (100, 50) into a box from 100 to 150 across
        // and from 50 to 78 down, both edges included.
        w.setPadding(5, 4);
        // The position read back is the one set, the padded box's corner.
        assertEquals(100, w.getX());
        assertEquals(50, w.getY());
        assertTrue(w.hitTest(100, 50) && w.hitTest(150, 78));
        // A hit through hitTest also marks the widget pressed.
        assertTrue(w.isPressed());
        // One unit outside each edge misses: 99 and 151 across, 49 and 79 down.
        assertFalse(w.hitTest(99, 60) || w.hitTest(151, 60) || w.hitTest(120, 49) || w.hitTest(120, 79));
        w.setPressed(false);
        w.setEnabled(false);
        assertFalse(w.hitTest(120, 60));
        // With both flags true, checkHit still reports the point on the disabled widget, and the
        // widget stays unpressed.
        assertTrue(w.checkHit(120, 60, true, true));
        assertFalse(w.isPressed());
        w.setEnabled(true);
        w.setVisible(false);
        assertFalse(w.hitTest(120, 60));
    }

    @Test
    public void randomDrawsStayInTheirRanges() {
        RandomHelper r = new RandomHelper();
        Set<Integer> symmetric = new HashSet<>();
        Set<Integer> between = new HashSet<>();
        Set<Integer> below = new HashSet<>();
        for (int i = 0; i < 2000; i++) {
            symmetric.add(r.nextSymmetric(3));
            between.add(r.nextIntBetween(5, 8));
            below.add(r.nextIntBelow(4));
        }
        // Two thousand draws cover every value: nextSymmetric(3) gives −2 to 2, nextIntBetween(5,
        // 8) gives 5 to 7 with 8 excluded, and nextIntBelow(4) gives 0 to 3.
        assertEquals(new HashSet<>(Arrays.asList(-2, -1, 0, 1, 2)), symmetric);
        assertEquals(new HashSet<>(Arrays.asList(5, 6, 7)), between);
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), below);
        // Calls with an empty or reversed range sum to 0.
        assertEquals(0, r.nextSymmetric(1) + r.nextSymmetric(0) + r.nextIntBetween(8, 5) + r.nextIntBelow(0));
    }

    /** The password hash of the save/load and score screens. */
    @Test
    public void hashesPasswords() {
        // The expected values equal each character code raised to the power, modulo the third
        // argument, joined by commas: 'A' is 65 and 65² = 4225 gives 25, and 66³ = 287496 gives
        // 496.
        assertEquals("25", PowerHasher.computePowerHash("A", 2, 100));
        assertEquals("625,496", PowerHasher.computePowerHash("AB", 3, 1000));
    }
}
