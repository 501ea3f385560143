/*
 * Models one player's place at the table: its hand, bid and trick count, and where its banner,
 * team icon, labels and cards appear. The constructor picks fixed screen coordinates from the
 * direction string. setUp() must run after team is assigned, because it creates the banner and
 * team icon that drawCards() and drawLabel() use. addTrick() writes the trick count into the
 * shared SpadesGame, and drawLabel() reads it back from there for the current round.
 */
package com.renreto.spades.ai;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renreto.spades.SpadesGame;

public class Seat {

    public boolean highlighted;
    /**
     * 1 selects the green banner, highlight and icon; any other value selects red.
     */
    public int team;
    public boolean done;
    public boolean passed;
    /**
     * This is fetched when the Seat is constructed, so the running application listener must
     * already be a SpadesGame with its skin loaded.
     */
    SpadesGame game = (SpadesGame) Gdx.app.getApplicationListener();
    public float speed = 100;
    public int bid = 0;
    public int tricks = 0;
    public int turnIndex = 0;
    PlayerNames botNames = new PlayerNames();
    private String direction;
    public Array<Card> cards;
    public CardStrategy turn;
    private Sprite banner, teamIcon, halfCircle, shadow;
    Sprite highlightSprite;
    public float areaX;
    public float areaY;
    public float areaWidth;
    public float areaHeight;
    public float posX;
    public float posY;
    public String displayName;

    /**
     * Only "south", "west"/"android-left", "north"/"android-up" and "east"/"android-right" set the
     * layout; any other string leaves the area and position fields at 0.
     */
    public Seat(String direction) {

        int name = 0;

        this.direction = direction;
        this.cards = new Array<Card>();
        this.turn = new CardStrategy();

        this.halfCircle = new Sprite(game.skin.getSprite("semi"));
        this.shadow = new Sprite(game.skin.getSprite("semi"));
        this.highlightSprite = new Sprite(game.skin.getSprite("circle"));

        this.shadow.setRotation(180);

        if (this.direction.equals("south")) {

            areaX = 550;
            areaY = 0;


            areaWidth = 636;
            areaHeight = 230;

            halfCircle.setPosition(571, 267);
            shadow.setPosition(572, 158);


            posX = 63;
            posY = 42;

            this.displayName = "You";


        } else if (this.direction.equals("west") || this.direction.equals("android-left")) {

            posX = 64;
            posY = 325;

            areaX = 150;
            // Subtracting 60 puts the area's bottom at 253. East's 325 - 12 - 60 lands on the same
            // 253.
            areaY = 313 - 60;

            areaWidth = 156;
            areaHeight = 398;

            halfCircle.setPosition(91, 391);
            shadow.setPosition(92, 260);

            // MathUtils.random(0, 15) includes both ends, so botNames.names must hold at least 16
            // entries.
            name = MathUtils.random(0, 15);
            this.displayName = botNames.names.get(name);


        } else if (this.direction.equals("north") || this.direction.equals("android-up")) {
            posX = 580;
            posY = 584;

            areaX = 600;
            areaY = 584 - 60;

            areaWidth = 616;
            areaHeight = 540;

            halfCircle.setPosition(616, 510);
            shadow.setPosition(616, 470);


        } else if (this.direction.equals("east") || this.direction.equals("android-right")) {

            posX = 1168;
            posY = 325;

            areaX = 1090;
            areaY = 325 - 12 - 60;

            areaWidth = 1106;
            areaHeight = 407;

            halfCircle.setPosition(1042, 397);
            shadow.setPosition(1040, 270);
        }

    }

    /**
     * Draws through game.batch rather than through the batch argument. Non-south seats show tricks
     * over bid plus the team icon: 3 tricks with a bid of 4 gives "3/4" at (posX+16, posY+47).
     * South instead shows its team name, "You", and "count/Nil" when its bid is 0.
     */
    public void drawLabel(SpriteBatch batch) {

        if (!this.getDirection().equals("south")) {
            game.labelFont.setColor(Color.BLACK);
            game.labelFont.draw(game.batch, game.getCount(game.getCurrentRound(), this.direction) + "/" + bid, posX + 16, posY + 40 + 7);
            teamIcon.draw(game.batch);
        }


        if ((this.getDirection().equals("south"))) {

            // Only theme 2 turns the team name white; every other theme draws it black.
            game.labelFont.setColor((game.gameScreen.theme == 2) ? Color.WHITE : Color.BLACK);

            if (this.team == 2)
                game.labelFont.draw(game.batch, "Team Red", 47, posY - 5);
            else
                game.labelFont.draw(game.batch, "Team Green", 46, posY - 5);


            game.labelFont.draw(game.batch, "You", posX + 13, posY + 102);

            game.labelFont.setColor(Color.WHITE);
            game.labelFont.setColor(Color.BLACK);

            if (bid != 0)
                game.labelFont.draw(game.batch, game.getCount(game.getCurrentRound(), this.direction) + "/" + bid, posX + 16, posY + 40 + 7);
            else
                game.labelFont.draw(game.batch, game.getCount(game.getCurrentRound(), this.direction) + "/Nil", posX + 12, posY + 40 + 7);




        }

    }

    /**
     * Cards paint in hand order, then the highlight, then the banner last, so the banner sits on
     * top. banner stays null until setUp runs.
     */
    public void drawCards(SpriteBatch batch) {

        for (int i = 0; i < cards.size; i++) {

            Card temp = cards.get(i);

            temp.draw(batch);

            // the player's cards that are not playable are covered by an overlay
            if (this.getDirection().equals("south")) {
                if (!cards.get(i).ready) {
                    Sprite faceSprite = temp.getFaceSprite();
                    // The overlay is inset 4 px on each side, so a 100x140 face gets a 92x132
                    // cover at (x+4, y+4), leaving the card's edge visible.
                    batch.draw(game.texture, faceSprite.getX() + 4, faceSprite.getY() + 4, faceSprite.getWidth() - 8, faceSprite.getHeight() - 8);
                }
            }
        }

        if (highlighted) {
            // The pulse shows only while both this seat's flag and the HUD's visibility switch are
            // on.
            if (game.hud.isHighlightVisible()) {
                highlightSprite.draw(game.batch);
            }
        }

        banner.draw(batch);

    }

    public String getDirection() {
        return this.direction;
    }

    /**
     * Only per-round state, the turn among it, is cleared. Team, cards, turnIndex, done and layout
     * stay as they were.
     */
    public void reset() {
        this.highlighted = false;
        this.bid = 0;
        this.tricks = 0;
        this.passed = false;
    }

    /**
     * Rebuilds only the team icon from the current team and theme: theme 1 uses "tg"/"tr", and any
     * other theme uses "tgw"/"trw". Only the exact strings "west", "north" and "east" get a
     * position, so for south and the android directions the new sprite stays at its default spot.
     */
    public void updateTeamIcon(){

        if (team == 1) {

            if (game.gameScreen.theme == 1) {
                this.teamIcon = new Sprite(game.skin.getSprite("tg"));
            } else {
                this.teamIcon = new Sprite(game.skin.getSprite("tgw"));
            }

        } else {
            if (game.gameScreen.theme == 1) {
                this.teamIcon = new Sprite(game.skin.getSprite("tr"));
            } else {
                this.teamIcon = new Sprite(game.skin.getSprite("trw"));
            }
        }

        if (this.getDirection().equals("west")) {
            this.teamIcon.setRotation(270);

            // Rotated 270 degrees, the icon sits at x = -15 and y = posY + 20, which is 345 for
            // west.
            this.teamIcon.setPosition(-15, posY + 10 + 10);
        } else if (this.getDirection().equals("north")) {
            this.teamIcon.setPosition(posX + 150, posY);
        } else if (this.getDirection().equals("east")) {
            this.teamIcon.setRotation(90);

            this.teamIcon.setPosition(posX + 25, posY + 10);
        }
    }

    /**
     * Must run after team is set and before any draw call. The team icon follows the same rules as
     * in updateTeamIcon().
     */
    public void setUp() {

        if (team == 1) {

            this.banner = new Sprite(game.skin.getSprite("green"));
            highlightSprite.setColor(Color.valueOf("#00ff00"));

            if (game.gameScreen.theme == 1) {
                this.teamIcon = new Sprite(game.skin.getSprite("tg"));
            } else {
                this.teamIcon = new Sprite(game.skin.getSprite("tgw"));
            }
        } else {
            this.banner = new Sprite(game.skin.getSprite("red"));
            highlightSprite.setColor(Color.valueOf("#ff0000"));

            if (game.gameScreen.theme == 1) {
                this.teamIcon = new Sprite(game.skin.getSprite("tr"));
            } else {
                this.teamIcon = new Sprite(game.skin.getSprite("trw"));
            }
        }

        this.banner.setPosition(posX, posY);

        if (this.getDirection().equals("west")) {
            this.teamIcon.setRotation(270);

            this.teamIcon.setPosition(-15, posY + 10 + 10);
        } else if (this.getDirection().equals("north")) {
            this.teamIcon.setPosition(posX + 150, posY);
        } else if (this.getDirection().equals("east")) {
            this.teamIcon.setRotation(90);

            this.teamIcon.setPosition(posX + 25, posY + 10);
        }

        // South's banner grows 8 px wider and the others 5 px, and every banner grows 10 px
        // taller. The highlight then copies these bounds.
        this.banner.setSize((this.getDirection().equals("south")) ? this.banner.getWidth() + 8 : this.banner.getWidth() + 5, this.banner.getHeight() + 10);

        highlightSprite.setSize(this.banner.getWidth(), this.banner.getHeight());
        highlightSprite.setPosition(this.banner.getX(), this.banner.getY());

        // Centring the origin makes the scale tween grow the highlight outward from the banner's
        // middle rather than from its lower-left corner.
        highlightSprite.setOriginCenter();

        // endlessly pulse the highlight around the banner
        Tween.to(highlightSprite, 3, 0.7f).target(1.5f, 1.5f).repeat(-1, 0)
                .start(game.tweenManager);

    }

    /**
     * The increment comes before setCount, so the stored value includes this trick: 2 becomes 3,
     * and 3 is written for the current round, which drawLabel then shows.
     */
    public void addTrick() {
        this.tricks += 1;
        game.setCount(game.getCurrentRound(), this.getDirection(), tricks);
    }

}
