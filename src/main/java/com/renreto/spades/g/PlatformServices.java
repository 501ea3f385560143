package com.renreto.spades.g;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * What the game asks of the platform it runs on: store, sharing, feedback, ads, sign-in and
 * analytics. SpadesGame forwards each call here when it was given an implementation.
 */
public interface PlatformServices {

    Sprite getSprite();

    void signIn();

    void rateApp();

    void showLeaderboard();

    void trackEvent(String key, String value);

    void trackFlag(String key, boolean value);

    void showAchievements();

    void shareApp();

    void showRewardedVideo();

    void showInterstitial();

    void showBanner();

    void hideBanner();

    void submitScore();

    void openMenu();

    void launchActivity(Class<?> cls);
}
