/*
 * Checks AdSlot's parsing of its comma-separated string: the order of the eight fields, stripped
 * spaces, the lower-cased network, the interval floor of 1, and the all-zero fallback.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdSlotTest {
    @Test
    public void eightFieldsAreParsedWithoutSpacesAndTheNetworkInLowerCase() {
        // "Net Work" loses its space and is lower-cased to "network", while "ca app" only loses
        // its space, since adCode keeps its case.
        AdSlot slot = new AdSlot("3, 1, 5, 2, 7, 4, Net Work, ca app");
        assertEquals(3, slot.thousandsLimit);
        assertEquals(1, slot.pivot);
        assertEquals(5, slot.themesLimit);
        assertEquals(2, slot.trigger);
        assertEquals(7, slot.interval);
        assertEquals(4, slot.maxAds);
        assertEquals("network", slot.adType);
        assertEquals("caapp", slot.adCode);
    }

    @Test
    public void anIntervalUnderOneIsRaisedToOne() {
        // Both 0 and -4 pass the number check, so they take the parsed path and are clamped to 1.
        assertEquals(1, new AdSlot("3,1,5,2,0,4,net,x").interval);
        assertEquals(1, new AdSlot("3,1,5,2,-4,4,net,x").interval);
    }

    @Test
    public void tooFewFieldsOrAFirstFieldThatIsNoNumberFallBackToZeroLimits() {
        // The empty string splits into one field and the second string has seven fields, both too
        // few; "x" fails the number check, and " " strips to "", which Long.parseLong rejects.
        for (String code : new String[]{"", "3,1,5,2,1,4,net", "x,1,5,2,1,4,net,id", "3,1,5, ,1,4,net,id"}) {
            AdSlot slot = new AdSlot(code);
            assertEquals(0, slot.thousandsLimit);
            assertEquals(0, slot.themesLimit);
            assertEquals(0, slot.interval);
            assertEquals("", slot.adType);
            assertEquals("", slot.adCode);
        }
    }
}
