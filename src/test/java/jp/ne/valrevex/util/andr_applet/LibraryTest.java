package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void readsStringThroughFixedId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("To title", activity.getString(ResourceIds.StringIds.to_title));
    }
}
