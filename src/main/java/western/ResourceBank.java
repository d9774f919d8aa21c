/*
 * Loads the game's PNG images from /res/gfx in one pass, wraps each either as a single sprite or
 * as a sprite sheet, and files it under an integer id in one of two tables. A caller passes an
 * InputHandler to loadImages. The handler gets one onSelect with the total, then one onCancel
 * after each image is read. After that, getSprite and getSheet look entries up by id, and before a
 * successful load they return null.
 */
package western;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ResourceBank {

    private Hashtable cache   = new Hashtable();
    /**
     * Single-image sprites keyed by boxed int ids, filled only by loadImages; ids from 0 to 21 are
     * used, with gaps at 2, 5, 7 and 14.
     */
    private Hashtable sprites = new Hashtable();
    /**
     * Sprite sheets keyed by ids 49 to 58, a range apart from the single sprites, so any id
     * present is found in only one of the two tables.
     */
    private Hashtable sheets = new Hashtable();

    public ResourceBank() {
    }

    /**
     * The total given to onSelect, 29, equals the number of createImage calls below, and each call
     * is followed by exactly one onCancel, so a listener counting calls reaches the total only
     * once every image has been read.
     */
    public void loadImages(InputHandler listener) {

        // one progress step per loaded image
        listener.onSelect(29);

        // Every image is read before anything is put into a table, so an IOException from any file
        // skips all the puts in this call; a failure on the third image, for example, leaves the
        // listener with two onCancel calls and the tables untouched.
        try {
            Image logo = Image.createImage("/res/gfx/logo.png");
            listener.onCancel();

            Image bartender = Image.createImage("/res/gfx/bartender.png");
            listener.onCancel();
            Image sheriff = Image.createImage("/res/gfx/sheriff.png");
            listener.onCancel();
            Image table = Image.createImage("/res/gfx/table.png");
            listener.onCancel();
            Image bg = Image.createImage("/res/gfx/bg.png");
            listener.onCancel();
            Image fire = Image.createImage("/res/gfx/fire.png");
            listener.onCancel();
            Image dish = Image.createImage("/res/gfx/dish.png");
            listener.onCancel();
            Image bottle = Image.createImage("/res/gfx/bottle.png");
            listener.onCancel();
            Image glass = Image.createImage("/res/gfx/glass.png");
            listener.onCancel();
            Image life = Image.createImage("/res/gfx/life.png");
            listener.onCancel();
            Image annoyedMan = Image.createImage("/res/gfx/annoyed_man.png");
            listener.onCancel();
            Image annoyedWoman = Image.createImage("/res/gfx/annoyed_woman.png");
            listener.onCancel();
            Image dishBroken = Image.createImage("/res/gfx/dish_broken.png");
            listener.onCancel();
            Image bottleBroken = Image.createImage("/res/gfx/bottle_broken.png");
            listener.onCancel();
            Image glassBroken = Image.createImage("/res/gfx/glass_broken.png");
            listener.onCancel();
            Image appleBroken = Image.createImage("/res/gfx/glass_broken.png");
            listener.onCancel();
            Image appleThrown = Image.createImage("/res/gfx/apple_thrown.png");
            listener.onCancel();
            Image chickenThrown = Image.createImage("/res/gfx/chicken_thrown.png");
            listener.onCancel();
            Image poke = Image.createImage("/res/gfx/poke.png");
            listener.onCancel();
            Image font_7x7 = Image.createImage("/res/gfx/font_7x7.png");
            listener.onCancel();
            Image wood = Image.createImage("/res/gfx/wood.png");
            listener.onCancel();
            Image door = Image.createImage("/res/gfx/door.png");
            listener.onCancel();
            Image banditHide = Image.createImage("/res/gfx/bandit_hide.png");
            listener.onCancel();
            Image banditShoot = Image.createImage("/res/gfx/bandit_shoot.png");
            listener.onCancel();
            Image banditWalk = Image.createImage("/res/gfx/bandit_walk.png");
            listener.onCancel();
            Image sheriffHide = Image.createImage("/res/gfx/sheriff_hide.png");
            listener.onCancel();
            Image sheriffShoot = Image.createImage("/res/gfx/sheriff_shoot.png");
            listener.onCancel();
            Image fire2 = Image.createImage("/res/gfx/fire2.png");
            listener.onCancel();
            Image fire3 = Image.createImage("/res/gfx/fire3.png");
            listener.onCancel();

            // Keys are boxed as Integer because Hashtable holds only objects; Integer compares by
            // value, so the fresh Integer built in getSprite or getSheet finds the entry stored
            // here.
            sprites.put(new Integer(0), new Sprite2(logo));
            sprites.put(new Integer(1), new Sprite2(bg));
            sprites.put(new Integer(17), new Sprite2(fire));
            sprites.put(new Integer(18), new Sprite2(fire2));
            sprites.put(new Integer(19), new Sprite2(fire3));
            sprites.put(new Integer(8), new Sprite2(life));
            sprites.put(new Integer(3), new Sprite2(dish));
            sprites.put(new Integer(4), new Sprite2(bottle));
            sprites.put(new Integer(6), new Sprite2(glass));
            sprites.put(new Integer(9), new Sprite2(dishBroken));
            sprites.put(new Integer(10), new Sprite2(bottleBroken));
            sprites.put(new Integer(11), new Sprite2(glassBroken));
            sprites.put(new Integer(12), new Sprite2(poke));
            sprites.put(new Integer(13), new Sprite2(wood));
            sprites.put(new Integer(15), new Sprite2(banditHide));
            sprites.put(new Integer(16), new Sprite2(banditShoot));
            sprites.put(new Integer(20), new Sprite2(sheriffHide));
            sprites.put(new Integer(21), new Sprite2(sheriffShoot));

            // Each sheet gets its image, two zero arguments and four per-image numbers; for the
            // font the fifth argument is computed as 7*13, which is 91.
            sheets.put(new Integer(49), new SpriteSheet(font_7x7,0,0,7,7,7*13,2));
            sheets.put(new Integer(50), new SpriteSheet(bartender,0,0,17,26,2,2));
            sheets.put(new Integer(51), new SpriteSheet(sheriff,0,0,25,41,1,2));
            sheets.put(new Integer(52), new SpriteSheet(table,0,0,31,29,3,2));
            sheets.put(new Integer(53), new SpriteSheet(annoyedMan,0,0,24,28,2,2));
            sheets.put(new Integer(54), new SpriteSheet(annoyedWoman,0,0,24,29,2,2));
            sheets.put(new Integer(55), new SpriteSheet(appleThrown,0,0,9,11,2,2));
            sheets.put(new Integer(56), new SpriteSheet(chickenThrown,0,0,16,18,2,2));
            sheets.put(new Integer(57), new SpriteSheet(door,0,0,28,28,2,2));
            sheets.put(new Integer(58), new SpriteSheet(banditWalk,0,0,27,47,2,2));

        }
        catch (IOException ex) {
            // The exception is only logged and not rethrown, so the caller learns of the failure
            // only through the missing onCancel calls and later null lookups.
            Debug.log("Error loading resource:" + ex.getMessage());
        }

    }

    /**
     * Returns null when no single sprite was registered under this id, including when loading
     * stopped early. Sheet ids are kept in the separate sheets table.
     */
    public Sprite2 getSprite(int id) {
        return ( Sprite2 ) sprites.get(new Integer(id));
    }

    /**
     * Returns null for any id not put into sheets, including the sprite ids 0 to 21 and every id
     * when loading stopped early.
     */
    public SpriteSheet getSheet(int id) {
        return ( SpriteSheet ) sheets.get(new Integer(id));

    }



}
