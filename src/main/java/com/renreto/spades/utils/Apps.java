/*
 * Plain data record for one promoted app, filled from the downloaded JSON list.
 */
package com.renreto.spades.utils;

public class Apps {

    public String app_name;
    public String click_url;
    public String icon_url;
    public String pkg;
    public boolean is_new;
    public boolean is_forMoreApps;
    public boolean is_forExitScreen;
}
