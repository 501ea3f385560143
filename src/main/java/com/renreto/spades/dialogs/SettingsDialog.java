/*
 * Builds a settings panel that slides in from the right edge of a 1280×720 layout over a dimmed
 * gradient backdrop. It has three toggle rows (sound, music, vibration), five icon-and-label rows,
 * two icon buttons and a backdrop tap area. Each toggle label draws its on/off icon by reading the
 * game's flag on every frame, so the icon follows the state with no stored copy. Clicks flip that
 * flag through the game or call into the game, and each records a tracking flag. draw paints the
 * backdrop with the game's ShapeRenderer before the children, and hide slides the panel out and
 * resumes the game's tween manager.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

public class SettingsDialog extends DialogBase {

    /**
     * Copied so that lowering its alpha in the constructor leaves the shared Color.DARK_GRAY
     * constant unchanged.
     */
    private Color panelColor = Color.DARK_GRAY.cpy();

    private SpadesGame game;

    public SettingsDialog(final SpadesGame game, final Stage stage) {
        super(game.buttonFont, Color.BLACK);
        this.game = game;
        // A near-zero alpha makes the backdrop's left edge almost see-through while its right
        // corners are opaque black, giving the gradient drawn in drawBackground.
        panelColor.a = 0.01f;
        final Drawable offDrawable = this.game.skin.getDrawable("off");
        final Drawable onDrawable = this.game.skin.getDrawable("on");
        Label header = new Label("Settings", new Label.LabelStyle(game.scoreFont, Color.WHITE));
        header.setPosition(1080, 600);
        addActor(header);

        Label sound = new Label("Sound", new Label.LabelStyle(game.smallFont, Color.WHITE)) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The flag is read on every draw, so a change made anywhere in the game shows on
                // the next frame; the icon sits 150 px right of and 5 px above the label's origin.
                if (game.getStatus()) {
                    onDrawable.draw(batch, getX() + 150, getY() + 5, onDrawable.getMinWidth(), onDrawable.getMinHeight());
                } else {
                    offDrawable.draw(batch, getX() + 150, getY() + 5, offDrawable.getMinWidth(), offDrawable.getMinHeight());
                }
            }
        };
        // A width of 230 stretches the label's hit area over the toggle drawn 150 px to the right.
        // 1280 - 230 puts every row's left edge at x = 1050.
        // The height stretches it over the toggle drawn from 5 px up.
        sound.setWidth(230f);
        sound.setHeight(onDrawable.getMinHeight() + 5);
        sound.setPosition(1280 - sound.getWidth(), 515);
        addActor(sound);

        sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the event handled, so the tap counts as the row's own and not as a
                // backdrop tap.
                event.handle();
                SoundManager.playTick();
                // The flag is flipped first and read again afterwards, so the tracking flag names
                // the new state: sound off becomes on and records SETTINGS_SOUND_ON.
                game.setStatus(!game.getStatus());  //inverts sound status
                game.trackFlag(game.getStatus() ? "SETTINGS_SOUND_ON" : "SETTINGS_SOUND_OFF", true);
            }
        });
        Label music = new Label("Music", new Label.LabelStyle(game.smallFont, Color.WHITE)) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                if (game.getStatusM()) {
                    onDrawable.draw(batch, getX() + 150, getY() + 5, onDrawable.getMinWidth(), onDrawable.getMinHeight());
                } else {
                    offDrawable.draw(batch, getX() + 150, getY() + 5, offDrawable.getMinWidth(), offDrawable.getMinHeight());
                }
            }
        };
        music.setWidth(230f);
        music.setHeight(onDrawable.getMinHeight() + 5);
        music.setPosition(1280 - music.getWidth(), 455);
        addActor(music);
        music.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                game.setStatusM(!game.getStatusM());  //inverts music status
                // Turning music on calls SoundManager.updateMusicVolume and turning it off pauses
                // the game music, each after the flag has already changed.
                if(game.getStatusM()){
                    SoundManager.updateMusicVolume();
                    game.trackFlag("SETTINGS_MUSIC_ON", true);
                }else {
                    SoundManager.pauseGameMusic();
                    game.trackFlag("SETTINGS_MUSIC_OFF", true);
                }
            }
        });
        Label vibration = new Label("Vibration", new Label.LabelStyle(game.smallFont, Color.WHITE)) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                if (game.getVibrate()) {
                    onDrawable.draw(batch, getX() + 150, getY() + 5, onDrawable.getMinWidth(), onDrawable.getMinHeight());
                } else {
                    offDrawable.draw(batch, getX() + 150, getY() + 5, offDrawable.getMinWidth(), offDrawable.getMinHeight());
                }
            }
        };
        vibration.setWidth(230f);
        vibration.setHeight(onDrawable.getMinHeight() + 5);
        vibration.setPosition(1280 - vibration.getWidth(), 395);
        addActor(vibration);
        vibration.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                // Same flip-then-read order as the sound row, so the recorded flag matches the new
                // vibration state.
                game.setVibrate(!game.getVibrate());  //inverts vibration status
                game.trackFlag(game.getVibrate() ? "SETTINGS_VIBRATE_ON" : "SETTINGS_VIBRATE_OFF", true);
            }
        });

        // Divider images sit flush with the right edge at y = 570, 370, 110 and 30, framing the
        // toggles, the icon rows and the social buttons.
        Image image = new Image(game.skin.getDrawable("setting-stick"));
        image.setPosition(1280 - image.getWidth(), 570);
        addActor(image);

        image = new Image(game.skin.getDrawable("setting-stick"));
        image.setPosition(1280 - image.getWidth(), 370);
        addActor(image);

        final Image noAdImage = new Image(game.skin.getDrawable("no-ads"));
        final Label noAdLabel = new Label("No ads", new Label.LabelStyle(game.smallFont, Color.WHITE));
        Table noAdTable = new Table() {
            private Color normalColor = getColor().cpy();
            // Sixty percent of the way from the table's starting color toward black; both colors
            // are captured once, when the table is built.
            private Color dimmedColor = getColor().cpy().lerp(Color.BLACK, 0.6f);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // The color is set after drawing, so a change to IS_ADS_REMOVED takes effect from
                // the next frame; a missing key counts as false and keeps the normal color.
                setColor(game.prefs.getBoolean("IS_ADS_REMOVED", false) ? dimmedColor : normalColor);
            }
        };
        noAdTable.align(Align.left);
        noAdTable.setWidth(200);
        // 1250 - 200 puts the left edge at x = 1050, in line with the toggle rows; the icon rows
        // then step down 50 px, from y = 340 to y = 140.
        noAdTable.setPosition(1250 - noAdTable.getWidth(), 340);
        noAdTable.add(noAdImage);
        noAdTable.add(noAdLabel).padLeft(10);
        addActor(noAdTable);

        noAdTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                // Calls game.showLeaderboard and records the click before hiding; the other icon
                // rows hide first.
                game.showLeaderboard();
                game.trackFlag("SETTINGS_NO_ADS_CLICKED", true);
                hide();
            }
        });

        Image feedbackImage = new Image(game.skin.getDrawable("feed-back"));
        Label feedbackLabel = new Label("Feedback", new Label.LabelStyle(game.smallFont, Color.WHITE));
        Table feedbackTable = new Table();
        feedbackTable.align(Align.left);
        feedbackTable.setWidth(200);
        feedbackTable.setPosition(1250 - feedbackTable.getWidth(), 290);
        feedbackTable.add(feedbackImage);
        feedbackTable.add(feedbackLabel).padLeft(10);
        addActor(feedbackTable);
        feedbackTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                hide();
                // The dialog starts sliding out before game.openMenu runs.
                game.openMenu();
                game.trackFlag("SETTINGS_FEEDBACK_CLICKED", true);
            }
        });

        Image moreAppsImage = new Image(game.skin.getDrawable("moreapps"));
        Label moreAppsLabel = new Label("More Apps", new Label.LabelStyle(game.smallFont, Color.WHITE));
        Table moreAppsTable = new Table();
        moreAppsTable.align(Align.left);
        moreAppsTable.setWidth(200);
        moreAppsTable.setPosition(1250 - moreAppsTable.getWidth(), 240);
        moreAppsTable.add(moreAppsImage);
        moreAppsTable.add(moreAppsLabel).padLeft(10);
        addActor(moreAppsTable);
        moreAppsTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                hide();
                game.showBanner();
                game.trackFlag("SETTINGS_MORE_APPS_CLICKED", true);
            }
        });

        Image rateUsImage = new Image(game.skin.getDrawable("rate-us"));
        Label rateUsLabel = new Label("Rate Us", new Label.LabelStyle(game.smallFont, Color.WHITE));
        Table rateUsTable = new Table();
        rateUsTable.align(Align.left);
        rateUsTable.setWidth(200);
        rateUsTable.setPosition(1250 - rateUsTable.getWidth(), 190);
        rateUsTable.add(rateUsImage);
        rateUsTable.add(rateUsLabel).padLeft(10);
        addActor(rateUsTable);
        rateUsTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                hide();
                game.trackFlag("SETTINGS_RATE_US_CLICKED", true);
                // Uses the stage passed to the constructor to show a new LovePromptDialog right
                // after this panel starts hiding.
                new LovePromptDialog(game, stage).show(stage);
            }
        });

        Image privacyImage = new Image(game.skin.getDrawable("privacy-policy"));
        Label privacyLabel = new Label("Privacy Policy", new Label.LabelStyle(game.smallFont, Color.WHITE));
        Table privacyTable = new Table();
        privacyTable.align(Align.left);
        privacyTable.setWidth(200);
        privacyTable.setPosition(1250 - privacyTable.getWidth(), 140);
        privacyTable.add(privacyImage);
        privacyTable.add(privacyLabel).padLeft(10);
        addActor(privacyTable);
        privacyTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                hide();
                game.trackFlag("SETTINGS_PRIVACY_POLICY_CLICKED", true);
                game.showAchievements();
            }
        });

        image = new Image(game.skin.getDrawable("setting-stick"));
        image.setPosition(1280 - image.getWidth(), 110);
        addActor(image);

        image = new Image(game.skin.getDrawable("setting-stick"));
        image.setPosition(1280 - image.getWidth(), 30);
        addActor(image);

        Image fbImage = new Image(game.skin.getDrawable("facebook"));
        // Facebook at x = 1100 and Twitter at x = 1170 share y = 45, between the dividers at y =
        // 30 and y = 110.
        fbImage.setPosition(1100, 45);
        addActor(fbImage);

        fbImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                hide();
                game.showInterstitial();
                game.trackFlag("SETTINGS_FACEBOOK_CLICKED", true);
            }
        });

        Image twImage = new Image(game.skin.getDrawable("twitter"));
        twImage.setPosition(1170, 45);
        addActor(twImage);

        twImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                hide();
                game.showRewardedVideo();
                game.trackFlag("SETTINGS_TWITTER_CLICKED", true);
            }
        });

        // Tapping the dimmed area left of the panel closes the dialog
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // x is in the dialog's own coordinates; when the dialog is 1280 wide the cutoff is
                // 960, the same edge where drawBackground starts the solid black panel, so taps on
                // the rows never close it.
                if (x < getWidth() * 3f / 4f) {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void dismiss() {
        SoundManager.playTick();
        hide();
    }


    @Override
    public void draw(Batch batch, float alpha) {
        // The backdrop is drawn first so the labels, icons and dividers draw on top of it.
        drawBackground(batch, alpha, game.shapeRenderer, game.camera);
        super.draw(batch, alpha);
    }

    @Override
    public DialogBase show(Stage stage, Action action) {
        // The given action is ignored: the dialog jumps to x = 1280, just off the right edge, then
        // moves to x = 0 over 0.25 s.
        return super.show(stage,
                Actions.sequence(Actions.moveTo(1280, 0), Actions.moveTo(0, 0, .25f)));
    }

    public void drawBackground(Batch batch, float parentAlpha, ShapeRenderer shapeRenderer, OrthographicCamera camera) {
        // The batch is ended because the ShapeRenderer needs its own begin/end pair, and it is
        // begun again at the end so super.draw and the caller can keep using it.
        batch.end();
        // Blending with source alpha is needed for the near-transparent corners of the gradient to
        // let the scene show through.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Uses the game camera's combined matrix, so the shapes share the stage's 1280×720 world
        // units.
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Corner colors go bottom-left, bottom-right, top-right, top-left, so the left edge is
        // panelColor and the right edge is black, darkening over x = 0 to 960.
        shapeRenderer.rect(getX(), getY(), 960, 720, panelColor, Color.BLACK, Color.BLACK, panelColor);
        shapeRenderer.setColor(Color.BLACK);
        // A solid black strip 320 px wide (1280 - 960) sits behind the settings rows, which start
        // at x = 1050.
        shapeRenderer.rect(getX() + 960, getY(), 1280 - 960, 720);


        shapeRenderer.end();
        batch.begin();
    }

    @Override
    public void hide(Action action) {
        // The given action is ignored and the panel slides back to x = 1280 over 0.5 s; the tween
        // manager is resumed at once, not after the slide ends.
        super.hide(Actions.moveTo(1280, 0, 0.5f));
        game.tweenManager.resume();
    }
}
