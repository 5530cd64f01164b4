package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

public class AdSlot {
    long thousandsLimit;
    long pivot;
    long themesLimit;
    long trigger;
    long interval;
    long maxAds;
    String adType;
    String adCode;

    /**
     * Needs at least eight comma-separated fields, with spaces removed from each. For example, "3,
     * 1, 5, 2, 0, 4, Net, x" gives limits 3 and 5, pivot 1, trigger 2, interval 1,
     * maxAds 4 and adType "net".
     */
    public AdSlot(String selecting){
        String[] codes = selecting.split(",");
        // Fields 0–5 must be numbers; otherwise every value falls back to its default below.
        if (codes.length > 7
                && isNumeric(codes[0].replace(" ", ""))
                && isNumeric(codes[1].replace(" ", ""))
                && isNumeric(codes[2].replace(" ", ""))
                && isNumeric(codes[3].replace(" ", ""))
                && isNumeric(codes[4].replace(" ", ""))
                && isNumeric(codes[5].replace(" ", ""))
        ) {
            thousandsLimit = Long.parseLong(codes[0].replace(" ", ""));
            pivot = Long.parseLong(codes[1].replace(" ", ""));
            themesLimit = Long.parseLong(codes[2].replace(" ", ""));
            trigger = Long.parseLong(codes[3].replace(" ", ""));
            interval = Long.parseLong(codes[4].replace(" ", ""));

            // The clamp applies only on the parsed path; the fallback leaves the value at 0.
            if (interval < 1){
                interval = 1;
            }

            maxAds = Long.parseLong(codes[5].replace(" ", ""));
            adType = codes[6].replace(" ", "").toLowerCase();
            adCode = codes[7].replace(" ", "");
        } else{
            // With all limits at 0, every "value < limit" gate in jdbc fails, so no ad path is
            // taken.
            thousandsLimit = 0;
            pivot = 0;
            themesLimit = 0;
            trigger = 0;
            interval = 0;
            maxAds = 0;
            adType = "";
            adCode = "";
        }
    }

    /**
     * Accepts whatever Long.parseLong accepts, including a leading sign. An empty or overflowing
     * string returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
