/*
 * Checks what a single launch leaves behind. The gallery must hold one entry per name in the
 * atmaja array. The stored values must agree with each other: the string under bothered matches
 * the number under jagadbandu, and the counter keyed by garry plus the bout value lies between 1
 * and that number.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchShowsEveryWallpaperAndFillsPreferencesFromPepper() {
        WallpaperPickerActivity activity = App.launch();

        Gallery gallery = activity.findViewById(R.id.benchmark);
        int wallpapers = activity.getResources().getStringArray(R.array.atmaja).length;
        // At least three entries are needed because WallpaperTest selects positions 0, 1 and 2.
        assertTrue(wallpapers >= 3);
        assertEquals(wallpapers, gallery.getAdapter().getCount());
        assertNotEquals("", App.pref("bothered"));
        long full = Long.parseLong(App.pref("bothered"));
        assertEquals(full, App.prefs().getLong("jagadbandu", 0));
        assertFalse(App.pref("nabble").isEmpty());
        assertEquals(1, App.prefs().getLong("street", 0));
        long roll = App.prefs().getLong("garry" + App.pref("bout"), 0);
        // The key is garry joined to the stored bout value; a missing key reads as 0 and fails the
        // lower bound.
        assertTrue(roll >= 1 && roll <= full);
        assertEquals(App.pref("stop"), App.pref("sliding"));
    }
}
