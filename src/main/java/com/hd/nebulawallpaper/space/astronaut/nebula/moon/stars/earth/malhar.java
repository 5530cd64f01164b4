package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

/**
 * Plain data holder with public fields and no behaviour.
 */
public class malhar {
    public long shuffle;
    public cctv attend;
}
