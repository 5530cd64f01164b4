/*
 * Holds a long value and a RemoteConfig together as public fields, with no behavior.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

public class ConfigRecord {
    public long shuffle;
    public RemoteConfig attend;
}
