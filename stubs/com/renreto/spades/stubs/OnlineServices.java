package com.renreto.spades.stubs;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Stand-in for the online services the Android launcher talks to: ads, sign-in with the games
 * service (leaderboard, achievements, scores) and analytics. None of them is rebuilt here: each
 * request is logged under TAG, and no ad is ever loaded.
 */
public class OnlineServices {

    public static final String TAG = "OnlineServices";

    public void request(String service, String call) {
        Log.i(TAG, service + ": " + call);
    }

    /**
     * The badge of a loaded ad; none is loaded.
     */
    public Sprite adBadge() {
        return null;
    }
}
