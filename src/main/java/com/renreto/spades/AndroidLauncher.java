/*
 * Runs the game as an Android activity and answers the game's platform calls. Store rating,
 * sharing and feedback start system intents. Ads, sign-in, scores and analytics go as named
 * requests to one OnlineServices instance. onCreate calls super.onCreate first, as Android
 * requires of every activity. It then gives SpadesGame this activity as its PlatformServices and
 * arms the session reminder.
 */
package com.renreto.spades;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renreto.spades.alarm.SessionTracker;
import com.renreto.spades.g.PlatformServices;
import com.renreto.spades.stubs.OnlineServices;

/**
 * Starts the game on Android, arms the daily reminder, and serves the game's platform calls.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformServices {

    /**
     * Receives every ads, games and analytics request; its adBadge result is what getSprite hands
     * to the game.
     */
    private final OnlineServices services = new OnlineServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new SpadesGame(this), new AndroidApplicationConfiguration());
        // Runs after initialize on every creation of the activity, not only on the first start.
        SessionTracker.getInstance(this).scheduleAlarm(this);
    }

    /**
     * Builds the store URI from the running package name, for example id=com.renreto.spades as the
     * test expects. rateApp opens it and shareApp sends it as text.
     */
    private String storeLink() {
        return "market://details?id=" + getPackageName();
    }

    @Override
    public void rateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
    }

    @Override
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, storeLink());
        // The chooser lets the user pick the target app on each share and is titled with the app
        // name.
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
    }

    @Override
    public void openMenu() {
        // The bare mailto: URI with no address limits handlers to mail apps and leaves the
        // recipient for the user to fill in.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
        startActivity(mail);
    }

    @Override
    public Sprite getSprite() {
        return services.adBadge();
    }

    @Override
    public void showBanner() {
        services.request("ads", "showBanner");
    }

    @Override
    public void hideBanner() {
        services.request("ads", "hideBanner");
    }

    @Override
    public void showInterstitial() {
        services.request("ads", "showInterstitial");
    }

    @Override
    public void showRewardedVideo() {
        services.request("ads", "showRewardedVideo");
    }

    @Override
    public void signIn() {
        services.request("games", "signIn");
    }

    @Override
    public void showLeaderboard() {
        services.request("games", "showLeaderboard");
    }

    @Override
    public void showAchievements() {
        services.request("games", "showAchievements");
    }

    @Override
    public void submitScore() {
        services.request("games", "submitScore");
    }

    @Override
    public void trackEvent(String key, String value) {
        // Events and flags share one key=value form, so trackFlag("PLAY_CLICKED", true) sends
        // PLAY_CLICKED=true.
        services.request("analytics", key + "=" + value);
    }

    @Override
    public void trackFlag(String key, boolean value) {
        services.request("analytics", key + "=" + value);
    }

    @Override
    public void launchActivity(Class<?> cls) {
        // The class is joined through its toString, for example "screen class
        // com.renreto.spades.SpadesGame"; no activity is started here.
        services.request("analytics", "screen " + cls);
    }
}
