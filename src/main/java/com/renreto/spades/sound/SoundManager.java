/*
 * Static holder for the game's sound effects and background music. loadSounds pulls every clip
 * from the game's asset store and keeps a reference to the running game. The play helpers then
 * check that game's switches before playing: getStatus for effects and getStatusM for music.
 * loadSounds must run before any other method, since every gate reads the game field it sets.
 */
package com.renreto.spades.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.renreto.spades.SpadesGame;

public class SoundManager {

    /**
     * Plays the swipe clip at full volume, only while getStatus is true.
     */
    public static void playCardSwipe() {
        if (game.getStatus()) {
            cardSwipeSound.play();
        }
    }

    public static void playTick() {
        if (game.getStatus()) {
            // Played at a tenth of full volume.
            tickSound.play(0.1f);
        }
    }

    public static Sound tickSound;
    public static Sound playerTurnSound;
    public static Sound winningSound;
    public static Sound loseSound;
    public static Music gameMusic;
    public static Sound cardSwipeSound;
    public static Sound cardLowSound;
    public static Sound flipSound;
    public static Sound round1Sound;
    public static Sound round2Sound;
    public static Sound round3Sound;
    public static Sound round4Sound;
    public static Sound round5Sound;
    public static Sound welcomeSound;


    /**
     * Set only by loadSounds, and null until it runs.
     */
    private static SpadesGame game;

    public static void updateMusicVolume()
    {
        // Music is quieter while the game screen is showing (0.02) than on any other screen
        // (0.08), so this must be called again after a screen change for the level to follow it.
        gameMusic.setVolume(game.getScreen() == game.gameScreen ? .02f : .08f);
        playMusic(gameMusic);
    }

    public static void loadSounds() {
        game = (SpadesGame) Gdx.app.getApplicationListener();
        // Each clip is looked up by its path in the game's asset store, so these paths must match
        // the ones it holds.
        tickSound = game.assets.get("sounds/tick.mp3", Sound.class);
        cardLowSound = game.assets.get("sounds/cardlow.mp3", Sound.class);
        flipSound = game.assets.get("sounds/flip.mp3", Sound.class);
        playerTurnSound = game.assets.get("sounds/player-turn-sound.mp3", Sound.class);
        winningSound = game.assets.get("sounds/winning-sound.mp3", Sound.class);
        loseSound = game.assets.get("sounds/lose sound.mp3", Sound.class);
        cardSwipeSound = game.assets.get("sounds/card-swipe.mp3", Sound.class);

        round1Sound = game.assets.get("sounds/round 1.mp3", Sound.class);
        round2Sound = game.assets.get("sounds/round 2.mp3", Sound.class);
        round3Sound = game.assets.get("sounds/round 3.mp3", Sound.class);
        round4Sound = game.assets.get("sounds/round 4.mp3", Sound.class);
        round5Sound = game.assets.get("sounds/round 5.mp3", Sound.class);

        welcomeSound = game.assets.get("sounds/welcome2.mp3", Sound.class);
        gameMusic = game.assets.get("sounds/game music sound.mp3", Music.class);
        gameMusic.setLooping(true);
        gameMusic.setVolume(0.08f);

        // Replaces the 0.08 set above with the screen-dependent level, and starts the music if
        // music is on.
        updateMusicVolume();
    }

    public static void playMusic(Music m) {
        // Skipping music that is already playing keeps repeated calls from restarting the loop.
        if (game.getStatusM() && !m.isPlaying()) {
            m.play();
        }
    }

    public static void playSound(Sound s) {
        if (game.getStatus()) {
            s.play();
        }
    }

    public static void playPlayerTurn() {
        if (game.getStatus()) {
            playSound(playerTurnSound);
        }
    }

    public static void pauseMusic(Music m) {
        if (m.isPlaying()) {
            m.pause();
        }
    }

    public static void pauseGameMusic() {
        pauseMusic(gameMusic);
    }
    
    public static void playWelcome() {
    	playSound(welcomeSound);
	}
}
