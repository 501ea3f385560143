/*
 * Loading is driven entirely from render. The first frame points texture and atlas loading at a
 * zip archive and queues every asset. Each later frame advances the AssetManager by one step and
 * updates the bar. When the manager reports completion, assets are copied into fields on game, and
 * the deal, game and main menu screens plus the card table are built before switching to the deal
 * screen. The screen draws with its own SpriteBatch through the game's camera.
 */
package com.renreto.spades.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.ai.SpadesTable;
import com.renreto.spades.sound.SoundManager;
import com.renreto.spades.utils.FontUtils;
import com.renreto.spades.utils.LocalAssets;
import com.renreto.spades.utils.ProgressBar;
import com.renreto.spades.utils.ZipFileResolver;

import java.util.zip.ZipFile;

/**
 * Shows the logo with a vertical progress bar while assets load in the background. It then builds
 * the other screens and switches to the deal screen.
 */
public class LoadingScreen implements Screen {
    Batch batch;
    private SpadesGame game;
    /**
     * Passed on unchanged to the MainMenuScreen built once loading ends.
     */
    boolean returning;
    private Texture logo;
    private ProgressBar progressBar;
    /**
     * loadStarted marks that assets were queued on the first frame; loaded keeps the final setup
     * from running more than once.
     */
    private boolean loadStarted,loaded;

    public LoadingScreen(SpadesGame g,boolean returning) {
        batch = new SpriteBatch();
        game = g;
        logo = new Texture(Gdx.files.internal("logo.png"));
        logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        progressBar = new ProgressBar();
        progressBar.setFillColor(Color.valueOf("ffca08"));
        progressBar.setVertical(true);
        // The bar takes the logo's size so it can sit behind the logo as a fill.
        progressBar.setWidth(logo.getWidth());
        progressBar.setHeight(logo.getHeight());
        this.returning = returning;
    }
    /**
     * Returns the same texture so the filter can be applied inline inside skin.add.
     */
    private Texture setLinearFilter(Texture texture){
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
    private BitmapFont setLinearFilterFont(BitmapFont font){
        // Only the texture behind the font's first region gets the linear filter.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }
    private void loadFonts(){
        AssetManager assets = game.assets;
        // Each get needs the matching path from queueFonts fully loaded; ar25 is fetched twice, so
        // smallFont and FontUtils share one font instance.
        game.smallFont             = setLinearFilterFont(assets.get("fonts/ar25.fnt",BitmapFont.class));
        game.mediumFont            = setLinearFilterFont(assets.get("fonts/cb26.fnt",BitmapFont.class));
        game.buttonFont            = setLinearFilterFont(assets.get("fonts/cb19.fnt",BitmapFont.class));
        game.tinyFont              = setLinearFilterFont(assets.get("fonts/cb21.fnt",BitmapFont.class));
        game.labelFont             = setLinearFilterFont(assets.get("fonts/cb25.fnt",BitmapFont.class));
        game.largeFont             = setLinearFilterFont(assets.get("fonts/cb24.fnt",BitmapFont.class));
        game.titleFont             = setLinearFilterFont(assets.get("fonts/cb74.fnt",BitmapFont.class));
        game.scoreFont             = setLinearFilterFont(assets.get("fonts/cb34.fnt",BitmapFont.class));
        FontUtils.setFont(assets.get("fonts/ar25.fnt",BitmapFont.class));
    }

    private void queueFonts(){
        AssetManager assets = game.assets;
        assets.load("fonts/ar25.fnt",BitmapFont.class);
        assets.load("fonts/cb74.fnt",BitmapFont.class);
        assets.load("fonts/cb24.fnt",BitmapFont.class);
        assets.load("fonts/cb34.fnt",BitmapFont.class);
        assets.load("fonts/cb19.fnt",BitmapFont.class);
        assets.load("fonts/cb25.fnt",BitmapFont.class);
        assets.load("fonts/cb21.fnt",BitmapFont.class);
        assets.load("fonts/cb26.fnt",BitmapFont.class);
    }

    private void queueSounds(){
        // Only the Texture and TextureAtlas loaders are replaced, so sounds and music come through
        // the manager's default loaders, not the zip archive.
        game.assets.load("sounds/tick.mp3", Sound.class);
        game.assets.load("sounds/game music sound.mp3", Music.class);
        game.assets.load("sounds/cardlow.mp3", Sound.class);
        game.assets.load("sounds/flip.mp3", Sound.class);
        game.assets.load("sounds/card-swipe.mp3", Sound.class);
        game.assets.load("sounds/winning-sound.mp3", Sound.class);
        game.assets.load("sounds/player-turn-sound.mp3", Sound.class);
        game.assets.load("sounds/lose sound.mp3", Sound.class);
        game.assets.load("sounds/round 1.mp3", Sound.class);
        game.assets.load("sounds/round 2.mp3", Sound.class);
        game.assets.load("sounds/round 3.mp3", Sound.class);
        game.assets.load("sounds/round 4.mp3", Sound.class);
        game.assets.load("sounds/round 5.mp3", Sound.class);
        game.assets.load("sounds/welcome2.mp3", Sound.class);
    }
    private void loadAtlasAndSkin(){
        TextureAtlas atlas      = game.assets.get("graphics/graphics.atlas", TextureAtlas.class);
        // Atlas page textures are smoothed before the skin wraps them, so every skin region
        // inherits linear filtering.
        for (Texture texture: atlas.getTextures()) texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // GameScreen's constructor reads sprites such as "dwood" from this skin, so the skin must
        // exist before any screen is built.
        game.skin               = new Skin(atlas);

        AssetManager assets = game.assets;
        game.skin.add("dwood",setLinearFilter(assets.get("graphics/dwood.jpg", Texture.class)));
        game.skin.add("wood",setLinearFilter(assets.get("graphics/wood.jpg", Texture.class)));

        game.texture            = assets.get("graphics/black.png", Texture.class);
        game.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // These two regions are handed to the SpadesTable constructor in render.
        game.cardRegion         = game.skin.getRegion("whi");
        game.glowRegion         = game.skin.getRegion("yell");
    }
    private void queueGraphics(){
        AssetManager assets = game.assets;
        assets.load("graphics/graphics.atlas", TextureAtlas.class);
        assets.load("graphics/dwood.jpg", Texture.class);
        assets.load("graphics/wood.jpg", Texture.class);
        assets.load("graphics/black.png", Texture.class);
    }
    @Override
    public void show() {
        // Only a first placement; render repositions the bar every frame.
        progressBar.setPosition((1280-logo.getWidth())/2f,720/2f);
    }
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        progressBar.dispose();
        batch.dispose();
        logo.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(game.camera.combined);
        batch.begin();
        // On the first frame the assets are only queued, so just the logo is drawn; progress
        // appears from the second frame on.
        if(!loadStarted) {
            loadStarted = true;
            // textures and atlases are read from the zipped data file
            try {
                // java.util.zip.ZipFile needs a real file on disk, so the archive is first copied
                // out to local storage.
                FileHandle dataFile = LocalAssets.copyAssetToLocal("data.bin");
                ZipFile file = new ZipFile(dataFile.file());
                ZipFileResolver resolver = new ZipFileResolver(file);
                game.assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
                game.assets.setLoader(Texture.class, new TextureLoader(resolver));

                queueGraphics();
                queueFonts();
                queueSounds();

            }catch (Exception e){
                // loadStarted is already true here, so this branch is not retried on later frames.
                e.printStackTrace();
            }
        }else {
            // Progress is read before update advances the queue, so the bar trails one step; a
            // progress of 0.4 shows as 40 percent.
            progressBar.setPercent(game.assets.getProgress()*100);
            // update runs every frame, even after loading ends, because it comes first in the
            // condition; loaded keeps the setup below to a single run.
            if (game.assets.update()&&!loaded) {
                loaded = true;
                // The skin must be built before the screens and the regions before SpadesTable,
                // since their constructors read those game fields.
                loadAtlasAndSkin();
                loadFonts();
                SoundManager.loadSounds();
                game.dealScreen = new DealScreen(game);
                game.gameScreen = new GameScreen(game);
                game.hud = new SpadesTable(game.cardRegion,game.glowRegion);
                game.mainMenuScreen = new MainMenuScreen(game,returning);
                game.launchActivity(GameScreen.class);
                game.setScreen(game.dealScreen);
                game.hideBanner();
            }
            // Centers the bar on the logo; a 400x300 logo puts it at x = (1280 - 400) / 2 = 440
            // and y = (720 - 300) / 2 = 210.
            progressBar.setPosition((1280-logo.getWidth())/2f,(720-logo.getHeight())/2f);
            progressBar.draw(batch,game.camera);
        }
        // The logo is drawn after the bar on every frame, so it lies on top of the fill.
        batch.draw(logo,(1280-logo.getWidth())/2f,(720-logo.getHeight())/2f);
        batch.end();
    }
}
