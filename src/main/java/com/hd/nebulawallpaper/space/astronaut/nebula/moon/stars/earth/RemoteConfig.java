/*
 * Plain data holder with no logic, filled by Gson from the "nabble" preference JSON; fields absent
 * from that JSON keep Java defaults, null for strings and 0 for longs.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

public class RemoteConfig {

    public String selecting11;
    public String selecting12;

    public String selecting21;
    public String selecting22;

    public String selecting31;
    public String selecting32;

    public String selecting41;
    public String selecting42;

    public long logos;
    public String coventry;
    public long idris;
    public String leather;
    public long indy;
    public long titans;

    public long helping;
    public String crew;

    public String avenue;
}
