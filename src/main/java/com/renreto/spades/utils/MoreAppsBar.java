/*
 * A scene2d widget showing a scrollable strip of app icons that open links when tapped. With no
 * package name it fills at once from bundled icons. Otherwise draw calls update every frame:
 * update fetches an app list (cached in preferences for the day), parses it, and downloads the
 * listed icons one at a time into local storage. Only after both steps finish does it fill the
 * strip from the saved icons. The flags ready, fetching, loadingIcons and built carry that
 * progress between frames, and failed fetches are retried before falling back to the bundled
 * strip.
 */
package com.renreto.spades.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

import java.util.ArrayList;
import java.util.Calendar;

public class MoreAppsBar extends WidgetGroup {

    /**
     * Thickness of the bar: horizontal gives 90 wide by 522 tall, otherwise the bar is 522 wide by
     * 90 tall.
     */
    private final float collapsedSize = 90;
    private boolean built;
    private boolean defaultLayout;
    private boolean fetching;
    private boolean forExitScreen;
    private boolean horizontal;
    private boolean loadingIcons;
    private boolean ready;
    private int retryCount;
    private Sprite background;
    private String appPkg;
    private ArrayList<Apps> apps;
    private Table table;
    private ScrollPane scrollPane;
    private final Preferences prefs;
    private SpadesGame game;
    /**
     * Parallel with iconUrls: entry i of each array describes one bundled tile.
     */
    String iconNames[] = {"chess", "roulette",
        "blackjack", "ludo", "more-apps"};
    /**
     * The value "more" marks the tile that shows the banner instead of opening a link.
     */
    String[] iconUrls = {"http://links.example/chess", "http://links.example/roulette",
        "http://links.example/blackjack", "http://links.example/ludo", "more"};

    public MoreAppsBar(SpadesGame game, String appPkg, boolean horizontal) {
        this(game, appPkg, horizontal, false);
    }

    public MoreAppsBar(SpadesGame game, String appPkg,
            boolean horizontal, boolean forExitScreen) {
        super();
        this.game = game;
        this.appPkg = appPkg;
        this.forExitScreen = forExitScreen;
        this.prefs = Gdx.app.getPreferences("tt");
        this.horizontal = horizontal;
        // The background is optional; if the skin lacks it, background stays null and draw skips
        // it.
        try {
            background = game.skin.getSprite("more-apps-bar");
        } catch (Exception ignored) {
        }
        this.setSize(!horizontal ? 522 : collapsedSize,
                horizontal ? 522 : collapsedSize);

        // A null package means no list can be requested, so the bundled icons are used and draw
        // never calls update.
        if (appPkg == null) {
            buildDefaultTable();
        }
    }

    private void addAdImage() {
        // Skipped when the table has no tiles, as the background is in draw.
        if (!hasCells()) {
            return;
        }
        try {
            Texture t = new Texture(Gdx.files.internal("ad.png"));
            t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            Image icon = new Image(t);
            icon.setOrigin(Align.center);
            icon.setScale(1.3f);
            // Set at this widget's x plus 5 and at the scroll pane's top edge.
            icon.setPosition(this.getX() + 5, scrollPane.getTop());
            this.addActor(icon);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports through the callback whether the icon for iconUrl is on local storage: null means
     * failure, any Sprite means the file is saved. An existing file is reported at once without a
     * request. A 3xx reply is followed by fetching its Location header, and a missing header ends
     * in failure through the null check. Failures are posted to the render thread.
     */
    private void fetchIcon(final String iconUrl, final IconCallback callback) {
        if (iconUrl == null) {
            if (callback != null) {
                callback.onIconLoaded(null);
            }
            return;
        }
        if (iconExists(iconUrl)) {
            if (callback != null) {
                // any icon but null reports the entry as loaded
                callback.onIconLoaded(new Sprite());
            }
        } else {
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setUrl(iconUrl);
            request.setFollowRedirects(true);
            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse hr) {
                    final int statusCode = hr.getStatus().getStatusCode();
                    if (statusCode == 200) {
                        byte[] result = hr.getResult();
                        saveIcon(iconUrl, result, callback);
                    } else if (statusCode >= 300 && statusCode < 400) {
                        String location = hr.getHeader("location");
                        fetchIcon(location, callback);
                    } else if (callback != null) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onIconLoaded(null);
                            }
                        });
                    }
                }

                @Override
                public void failed(Throwable thrwbl) {
                    if (callback != null) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onIconLoaded(null);
                            }
                        });
                    }
                }

                @Override
                public void cancelled() {
                    if (callback != null) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                callback.onIconLoaded(null);
                            }
                        });
                    }
                }
            });
        }
    }

    private String toIconFileName(String iconUrl) {
        // Takes the text after the last slash and adds .png when missing, so ".../a" gives a.png
        // and ".../b.png" stays b.png.
        String iconFileName = iconUrl.substring(iconUrl.lastIndexOf('/') + 1, iconUrl.length());
        if (!iconFileName.endsWith(".png")) {
            iconFileName += ".png";
        }
        return iconFileName;
    }

    private String todayDate() {
        // Day, zero-based month and year joined by slashes; it is only compared against values it
        // produced itself.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH)
                + "/" + calendar.get(Calendar.MONTH)
                + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Runs once per frame from draw. It starts a fetch whenever nothing is loaded or in flight,
     * which is how a failed attempt gets retried on the next frame. It builds the strip exactly
     * once, after the list is ready and the icon downloads are done, then hides the widget if the
     * strip ended up empty.
     */
    private synchronized void update() {
        if (!ready && !fetching) {
            try {
                fetchData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (ready && !loadingIcons && !built) {
            built = true;
            buildTable();
            setVisible(hasCells());
        }
    }

    private boolean hasCells() {
        return table != null
                && table.getCells() != null
                && table.getCells().size > 0;
    }

    /**
     * Fills the strip from the bundled icons and sets defaultLayout, which stops draw from calling
     * update, so no fetch happens afterwards. An icon whose file fails to load is skipped.
     */
    private void buildDefaultTable() {
        defaultLayout = true;
        table = new Table();
        scrollPane = new ScrollPane(table);
        scrollPane.setSize(this.getWidth(), this.getHeight() - 50);
        table.setSize(this.getWidth(), this.getHeight() - 50);
        scrollPane.setPosition(this.getWidth() / 2, (this.getHeight() / 2) + -15, Align.center);
        for (int i = 0; i < iconNames.length; i++) {
            try {
                Texture t = new Texture(Gdx.files.internal("icons/" + iconNames[i] + ".png"));
                t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                Image icon = new Image(t);
                icon.setName(iconNames[i]);
                icon.setUserObject(iconUrls[i]);
                table.add(icon).width(85).height(75).padBottom(15);
                // A horizontal bar is tall and narrow, so each tile gets its own row and the tiles
                // stack downward.
                if (horizontal) {
                    table.row();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.addActor(scrollPane);

        if (hasCells()) {
            table.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    event.handle();
                    SoundManager.playTick();
                    // The target is the Image that was hit, which carries its tracking name and
                    // its link as user object.
                    Actor target = event.getTarget();
                    if ("more".equals(target.getUserObject())) {
                        game.showBanner();
                        game.trackFlag("MORE_APP_BAR_MORE_APPS_CLICKED", true);
                    } else {
                        game.trackFlag("MORE_APP_BAR_"
                                + target.getName().toUpperCase()
                                + "_CLICKED", true);
                        Gdx.net.openURI(target.getUserObject().toString());
                    }
                }
            });
        }
        addAdImage();
    }

    // Downloads the icons one after another; entries reported as not loaded are dropped from the list.
    private void loadIconsFrom(final Table table,
            final ArrayList<Apps> list,
            final int index) {
        fetchIcon(list.get(index).icon_url, new IconCallback() {
            @Override
            public void onIconLoaded(Sprite icon) {
                // A failed entry is removed, so the next one shifts into index and is tried at the
                // same index. For [A, B, C] with B failing, index 1 is tried again with C and the
                // run ends with [A, C]. This list is the same object as apps, so dropped entries
                // are also missing at build time.
                if (icon == null) {
                    list.remove(index);
                    if (list.size() > index) {
                        loadIconsFrom(table, list, index);
                        return;
                    }
                } else {
                    if (index + 1 < list.size()) {
                        loadIconsFrom(table, list, index + 1);
                        return;
                    }
                }
                // Reached after the last entry, whether it succeeded or failed, which lets update
                // build the strip.
                loadingIcons = false;
            }
        });
    }

    private void buildTable() {
        // Also reached after three failed fetches, when apps was never set.
        if (apps == null || apps.size() == 0) {
            buildDefaultTable();
            return;
        }
        // Empties the table made by setupTable before adding the final tiles.
        table.clearChildren();
        for (int i = 0; i < apps.size(); i++) {
            Apps app = apps.get(i);
            // Only apps flagged for this bar's use are shown, and only if their icon file was
            // saved; the rest are left out without notice.
            if (forExitScreen ? app.is_forExitScreen : app.is_forMoreApps) {
                if (iconExists(app.icon_url)) {
                    try {
                        FileHandle handle = Gdx.files.local("downloadedIcons/"
                                + toIconFileName(app.icon_url));
                        Texture t = new Texture(handle);
                        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        Image icon = new Image(t);
                        icon.setName(app.app_name);
                        icon.setUserObject(app.click_url);
                        table.add(icon).width(85).height(75).padBottom(15);
                        if (horizontal) {
                            table.row();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        // The more-apps tile is appended after all app tiles.
        try {
            Texture t = new Texture(Gdx.files.internal("icons/more-apps.png"));
            t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            Image icon = new Image(t);
            icon.setName("more-apps");
            icon.setUserObject("more");
            table.add(icon).width(85).height(75).padBottom(15);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        addAdImage();
    }

    /**
     * Checks by file name only, so two URLs with the same last segment share one saved file.
     */
    private boolean iconExists(String iconUrl) {
        String iconFileName = toIconFileName(iconUrl);
        FileHandle handle = Gdx.files.local("downloadedIcons/"
                + iconFileName);
        return handle.exists();
    }

    // The app list is downloaded at most once a day; otherwise the cached copy is used.
    private void fetchData() {
        // Set before the request so update does not start a second one on the next frame.
        fetching = true;
        if (prefs.contains("UPDATE_DATE")
                && prefs.getString("UPDATE_DATE", "").equals(todayDate())) {
            // loadData is posted rather than called, so in both branches it runs on the render
            // thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
            return;
        }
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl("http://api.moreapps.example/more_app_bar.php?pkg=" + appPkg);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse hr) {
                final String data = hr.getResultAsString();
                // Body and date are saved before parsing, so loadData always reads the list from
                // preferences.
                prefs.putString("DATA", data).flush();
                prefs.putString("UPDATE_DATE", todayDate()).flush();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }

            @Override
            public void failed(Throwable thrwbl) {
                onFetchFailed();
            }

            @Override
            public void cancelled() {
                onFetchFailed();
            }
        });
    }

    private void onFetchFailed() {
        // The first two failures clear fetching so update tries again. The third sets ready with
        // apps unset, which makes buildTable fall back to the bundled strip.
        retryCount++;
        if (retryCount < 3) {
            fetching = false;
        } else {
            ready = true;
        }
    }

    private void saveIcon(final String iconUrl,
            final byte[] data,
            final IconCallback callback) {
        // Writing happens on the render thread and overwrites the file each time. On success the
        // callback receives a placeholder Sprite; on any exception it receives null.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String iconFileName = toIconFileName(iconUrl);
                    FileHandle handle = Gdx.files.local("downloadedIcons/");
                    if (!handle.exists()) {
                        handle.mkdirs();
                    }
                    handle = Gdx.files.local("downloadedIcons/" + iconFileName);
                    if (!handle.exists()) {
                        handle.file().createNewFile();
                    }
                    handle.writeBytes(data, false);
                    if (callback != null) {
                        callback.onIconLoaded(new Sprite());
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onIconLoaded(null);
                    }
                }
            }
        });
    }

    private void loadData() {
        try {
            Json json = new Json();
            // Parses the stored JSON text as a list of Apps.
            ArrayList<Apps> list = (ArrayList<Apps>) json.fromJson(ArrayList.class,
                    Apps.class,
                    prefs.getString("DATA",
                            ""));
            // An empty list goes straight to the bundled strip and leaves ready false;
            // defaultLayout then stops further update calls.
            if (list.size() == 0) {
                buildDefaultTable();
                return;
            }
            apps = list;
            // setupTable sets loadingIcons before ready becomes true, so update waits for the
            // downloads. If every icon is already saved, the chain finishes inside setupTable and
            // the strip is built on the next frame.
            setupTable(list);
            ready = true;
            this.setVisible(true);
        } catch (Exception ex) {
            // Clears every key in this preferences file, UPDATE_DATE included, so the next attempt
            // downloads afresh instead of rereading the same data.
            prefs.clear();
            onFetchFailed();
        }
    }

    /**
     * Creates the table and scroll pane that buildTable fills later, wires the click handling, and
     * starts the icon download chain at entry 0.
     */
    private void setupTable(final ArrayList<Apps> list) {
        table = new Table();
        scrollPane = new ScrollPane(table);
        scrollPane.setSize(this.getWidth(), this.getHeight() - 50);
        table.setSize(this.getWidth(), this.getHeight() - 50);
        scrollPane.setPosition(this.getWidth() / 2, (this.getHeight() / 2) + -15, Align.center);
        this.addActor(scrollPane);
        table.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                Actor target = event.getTarget();
                if ("more".equals(target.getUserObject())) {
                    game.showBanner();
                    game.trackFlag("MORE_APP_BAR_MORE_APPS_CLICKED", true);
                } else if (target.getName() != null) {
                    game.trackFlag("MORE_APP_BAR_"
                            + target.getName().toUpperCase()
                            + "_CLICKED", true);
                    Gdx.net.openURI(target.getUserObject().toString());
                }
            }
        });
        if (list.size() > 0) {
            loadingIcons = true;
            loadIconsFrom(table, list, 0);
        } else {
            try {
                Texture t = new Texture(Gdx.files.internal("icons/more-apps.png"));
                t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                Image icon = new Image(t);
                icon.setName("more-apps");
                icon.setUserObject("more");
                table.add(icon).width(85).height(75).padBottom(15);
                this.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is matched to the widget's position, size and transform, and is drawn
        // only when there are tiles.
        if (hasCells() && background != null) {
            background.setPosition(getX(), getY());
            background.setSize(getWidth(), getHeight());
            background.setRotation(getRotation());
            background.setScale(getScaleX(), getScaleY());
            background.setAlpha(getColor().a);
            background.draw(batch);
        }
        super.draw(batch, parentAlpha);
        // Drives the whole loading sequence, and stops once the bundled layout is in place.
        if (!defaultLayout) {
            update();
        }
    }

    /**
     * The result is only checked for null; the Sprite's content is never used.
     */
    interface IconCallback {

        void onIconLoaded(Sprite icon);
    }
}
