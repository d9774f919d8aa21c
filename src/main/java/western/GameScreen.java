/*
 * Runs a 128x128 shooting-gallery game on a tick and frame loop: tick() scrolls the rows of
 * dishes, drinks and approaching hazards one slot and rolls new ones into slot 0, handleKey()
 * moves the sheriff between columns and turns hit pieces into broken codes, update() checks
 * hazards against the sheriff's column and times the blink sequences, and render() draws whatever
 * those int codes say. Once combo passes 30, a scripted boss intro (phase) leads into a reaction
 * duel (subState), after which play resumes one speed step faster. The fields state, position,
 * drawCase, blinkOn and blinkActive are shared between the logic and the drawing code, and drawing
 * sometimes advances them. loadResources() must run before resetGame() or any render, because
 * every sprite, the text renderer and both sounds are created there.
 */
package western;

import com.nokia.mid.sound.Sound;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends GameCanvas implements Screen
{
    //################################################################
    // ################### Graphics
    //################################################################
    private Sprite backdrop;
    /**
     * Switches to frame 1 when an apple spawns; shiftRows() puts it back to frame 0 on the next
     * tick.
     */
    private AnimatedSprite annoyedMan;
    private AnimatedSprite annoyedWoman;
    /**
     * Shows frame 1 on a tick where a dish spawns in either dish row.
     */
    private AnimatedSprite bartender;
    /**
     * Advanced one frame per tick while the door opens in the boss intro and again after the last
     * duel round.
     */
    private AnimatedSprite gateDoor;
    /**
     * Only frame 0 is drawn, at one x per column in drawSelector().
     */
    private SpriteSheet sheriff;
    private Sprite2 hitEffect;
    private Sprite2 banditFire;
    private Sprite2 sheriffFire;
    private Sprite2 dish;
    private Sprite2 bottle;
    private Sprite2 glass;
    private Sprite2 dishBroken;//hit effect for dish
    private Sprite2 bottleBroken;
    private Sprite2 glassBroken;
    /**
     * Marks a hazard that has reached slot 2 in the sheriff's column, and the loser in a finished
     * duel round.
     */
    private Sprite2 lockSprite;
    private Sprite2 lifeIcon;
    private Sprite2 banditHideSprite;
    private Sprite2 banditShootSprite;
    private Sprite2 sheriffHideSprite;
    private Sprite2 sheriffShootSprite;
    /**
     * Drawn in place of the sheriff when position is 0.
     */
    private Sprite2 goalSprite;
    private SpriteSheet apple;
    private SpriteSheet chicken;
    private SpriteSheet banditWalk;
    private SpriteSheet table;
    private SpriteSheet spare;
    private TextRenderer hudFont;
    private TextRenderer text;
    private GameController host;
    private Random random;
    /**
     * drawSelector() draws nothing while this is false, so toggling it makes the sheriff flash
     * after a hit, a failed duel round and on the game-over screen.
     */
    private boolean blinkOn = true;
    /**
     * drawEvent() returns early while this is false, so toggling it flashes the bandit after a won
     * duel round.
     */
    private boolean blinkActive = true;
    /**
     * Toggled by render() on every fifth frame to flash the paused banner.
     */
    private boolean pausedBlink = true;
    /**
     * Toggled during the STATE_GAMEOVER blink in update().
     */
    private boolean gameOverBlink = false;
    /**
     * Played on every tick of normal play.
     */
    private Sound tickSound;
    /**
     * Played on every tick while the boss intro is in PHASE_DOOR.
     */
    private Sound tukSound;
    //################################################################
    // ################### Game Play Variables
    //################################################################
    //End game states
    private final static int STATE_PLAYING = 1;
    /**
     * The values only need to differ; update(), tick(), handleKey() and render() switch on them.
     */
    private final static int STATE_PLAYER_HIT = 2;
    private final static int STATE_DUAL = 4; //turn based duel
    private final static int STATE_FINALDUAL = 3; //boss intro sequence
    private final static int STATE_GAMEOVER = 6;
    private final static int STATE_PAUSE = 8;
    private final static int STATE_FADE = 7;
    private int state = STATE_PLAYING;
    /**
     * -1 means no state has been saved; resume() leaves the state alone in that case.
     */
    private int savedState = -1;
    //used to step the runtime events
    private final static int PHASE_DOOR = 0;
    private final static int PHASE_MOVE = 1;
    private final static int PHASE_POSE = 2; //draw Boss Pose
    private final static int PHASE_BANG = 3; //draw everything banged
    private final static int PHASE_HIDE = 4; //hide all
    private final static int PHASE_START = 5; //begin sequence
    /**
     * The order of the values matters: render() draws the bystanders only while phase <=
     * PHASE_BANG, so they vanish from PHASE_HIDE on.
     */
    private int phase = PHASE_DOOR;
    //step within the duel
    private int subState = 0;
    //Dish and drink positions
    private int[] topRow;//top row
    private int[] bottomRow;
    /**
     * 0 is empty, 2 a glass, 3 a bottle, 10 a glass that was just hit, 11 a bottle that was just
     * hit.
     */
    private int[] drinkRow;//bottles and glasses
    //Traffic positions
    private int[] lineA;
    /**
     * Chicken lanes, code 7. A chicken moves from slot 0 to slot 2 over two shifts, and slot 2 is
     * where it can hit the sheriff.
     */
    private int[] leftHazards;
    private int[] rightHazards;
    /**
     * Apple lanes, code 8, with the same three-slot timing as the chicken lanes.
     */
    private int[] leftLane;
    private int[] rightLane;
    //ints used for overall gameplay
    private int livesLeft = 3;
    private int speedStep = 1;
    /**
     * Shots the bandit may fire before a life is lost in a duel; drawRounds() shows 2, 1 or 0.
     */
    private int bulletsLeft = 2;
    /**
     * Duel rounds still to win; it also picks the reaction window, which shrinks as rounds falls.
     */
    private int rounds = 3;
    private int score = 0;
    private int highScore = 0;
    /**
     * Total pieces hit since the last reset or duel; going over 30 starts the boss intro.
     */
    private int combo = 0;
    private int timer = 0;
    /**
     * 1..4 are the gallery columns; 0 draws the goal sprite, 5 the sheriff hiding, 6 the sheriff
     * firing and 7 the sheriff after firing.
     */
    private int position = 3;
    /**
     * 0..5 are the boss walk frames, 6 START, 7 GO, 8 the bandit firing; -1 matches no case and
     * draws nothing.
     */
    private int drawCase = -1;//drawn in drawEvent()
    private int tickCount2 = 0;//used in STATE_PLAYING range check
    /**
     * Set by a shot and cleared by drawSelector() after the hit effect has been drawn once.
     */
    private boolean scored = false;
    //These values control the speed and difficulty of the game.
    private int spawnDelay = 1;//not used yet
    /**
     * Each of these is a chance out of 10 passed to chance(); 2 gives about a 20% roll on every
     * tick.
     */
    private int drinkChance = 2;
    private int bottomRowChance = 2;
    private int topRowChance = 2;
    /**
     * About 40% per tick, but only while no apple is already in slots 0 or 1.
     */
    private int appleChance = 4;
    /**
     * About 60% per tick, under the same one-at-a-time rule as apples.
     */
    private int chickenChance = 6;
    //FONTS!!!
    private Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public GameScreen(GameController host)
    {
        // Fixes the playfield at 128x128; the coordinates used in the draw methods fit that size.
        super(128, 128);
        this.host = host;
        random = new Random();
        setScreen(this); //so GameCanvas can use Screen references
        // Temporary only: resetGame() replaces it through updateSpeed().
        setTickRate(10);
        setFrameRate(8);//Game speed
    }

    /**
     * Grabs graphics from ResourceBank.
     */
    public void loadResources(ResourceBank resources)
    {
        // The numbers are indexes into ResourceBank; each sprite or sheet is fetched once and kept
        // for the life of the screen.
        backdrop = new Sprite(resources.getSprite(1), 0, 0);
        bartender = new AnimatedSprite(resources.getSheet(50), 111, 41, true);
        annoyedMan = new AnimatedSprite(resources.getSheet(53), 42, 68, true);
        annoyedWoman = new AnimatedSprite(resources.getSheet(54), 70, 68, true);
        sheriff = resources.getSheet(51);
        hitEffect = resources.getSprite(17);
        banditFire = resources.getSprite(18);
        sheriffFire = resources.getSprite(19);
        dish = resources.getSprite(3);
        bottle = resources.getSprite(4);
        glass = resources.getSprite(6);
        dishBroken = resources.getSprite(9);
        bottleBroken = resources.getSprite(10);
        glassBroken = resources.getSprite(11);
        lockSprite = resources.getSprite(12);
        banditHideSprite = resources.getSprite(15);
        banditShootSprite = resources.getSprite(16);
        sheriffHideSprite = resources.getSprite(20);
        sheriffShootSprite = resources.getSprite(21);
        goalSprite = resources.getSprite(22);
        apple = resources.getSheet(55);//Hazards for the left side
        chicken = resources.getSheet(56);//Hazards for the right side.
        banditWalk = resources.getSheet(58);//used in boss showdown
        table = resources.getSheet(52);
        spare = resources.getSheet(59);//not used
        SpriteSheet doorSheet = resources.getSheet(57);
        // Later drawn at its own position and stepped with advance(), so the door animation
        // continues from the frame where it stopped.
        gateDoor = new AnimatedSprite(doorSheet, 14, 37, true);
        lifeIcon = resources.getSprite(8);
        // hudFont is only given an alignment in render(); all visible text goes through the
        // sheet-based renderer below.
        hudFont = new TextRenderer(Font.FACE_SYSTEM, Font.STYLE_BOLD, 8);
        SpriteSheet fontSheet = resources.getSheet(49);
        text = new TextRenderer(fontSheet, 2);
        text.setAlignment(18);
        tickSound = new Sound(300, 100);//freq/dur
        tukSound = new Sound(100, 100);
        // The two beeps get different gains so the boss door knock is louder than the per-tick
        // beat.
        tickSound.setGain(100);
        tukSound.setGain(200);
    }

    /**
     * Rebuilds every array, so nothing on the board survives a restart. speedStep is set to 0 so
     * updateSpeed() brings it to 1 and starts at the slowest tick rate.
     */
    public void resetGame() //new game
    {
        // Fresh arrays are all zero, which every row reads as empty.
        allocateArrays();
        state = STATE_PLAYING;
        livesLeft = 3;
        score = 0;
        position = 3;
        bulletsLeft = 2;
        rounds = 3;
        subState = 0;
        drawCase = -1;
        combo = 0;
        timer = 0;
        blinkOn = true;
        blinkActive = true;
        this.startCounting();
        // Reloaded on each reset so the score line shows any best saved when the last game ended.
        highScore = host.loadHighScore();
        speedStep = 0;
        updateSpeed();
        Debug.log("Game reset()");
    }

    /**
     * Starts a new game unless isPaused() reports a pause; then the state saved by hideNotify() or
     * the pause key is restored and counting restarts, and with nothing saved the state is left as
     * it is.
     */
    public void resume()
    {
        if(!isPaused())
        {
            resetGame();
        }
        else
        {
            if(savedState != -1)
            {
                state = savedState;
                startCounting();
            }
        }

    }

    /**
     * Saves the running state so resume() can restore it after the canvas is hidden. A game that
     * is already paused keeps the state saved when it was paused.
     */
    public void hideNotify()
    {
        if(state != STATE_PAUSE)
        {
            savedState = state;
            state = STATE_PAUSE;
        }
        // Called even when already paused, so the counters stay stopped while the canvas is
        // hidden.
        stopCounting();
    }

    /**
     * Each call moves speedStep one step. The tick rate drops by one for every three steps, for
     * example steps 1-2 give 6, 3-5 give 5, and 18-20 give 0. From step 21 on no case matches,
     * so the rate stays where it was.
     */
    public void updateSpeed()//updates the clock speed
    {
        speedStep++;
        switch(speedStep / 3)
        {
            case 0:
                setTickRate(6);
                break;
            case 1:
                setTickRate(5);
                break;
            case 2:
                setTickRate(4);
                break;
            case 3:
                setTickRate(3);
                break;
            case 4:
                setTickRate(2);
                break;
            case 5:
                setTickRate(1);
                break;
            case 6:
                setTickRate(0);
                break;
        }
    }

    /**
     * This method is called every frame, so we want to do any
     * frame dependent animations (based on frame rate) here.
     * */
    public void update()
    {
        switch(state)
        {
            // A hazard in slot 2 hits only when the sheriff stands in its column: left apple in 4,
            // right apple in 3, left chicken in 2, right chicken in 1 or 0. The same pairs decide
            // where drawObjects() puts the lock marker.
            case STATE_PLAYING:
                //Hit by a hazard in the selected lane
                if( (leftLane[2] == 8 && position == 4)
                        || (rightLane[2] == 8 && position == 3)
                        || (leftHazards[2] == 7 && position == 2)
                        || (rightHazards[2] == 7 && position == 1)
                        || (rightHazards[2] == 7 && position == 0))
                {
                    state = STATE_PLAYER_HIT;
                    // Restarts the tick count so the 35-tick flash below is timed from the hit.
                    resetTicks();
                }
                break;

            case STATE_PLAYER_HIT:
                // Flips the sheriff's visibility whenever the tick count is a multiple of 5,
                // giving the flashing shown while the hit plays out.
                if(getTickCount() % 5 == 0)
                {
                    blinkOn = !blinkOn;
                }
                if(getTickCount() >= 35)
                {
                    // Clearing the board matters: the hazard is still in slot 2, and without this
                    // the collision test would fire again as soon as play resumed.
                    allocateArrays();
                    livesLeft--;
                    blinkOn = true;
                    if(livesLeft > 0)
                    {
                        state = STATE_PLAYING;
                    }
                    else
                    {
                        // STATE_FADE is the game-over screen; the high score is written only when
                        // beaten.
                        state = STATE_FADE;
                        if(score > highScore)
                        {
                            host.saveHighScore(score);
                        }
                    }
                }
                break;
            case STATE_DUAL:
                // subState 0 shows START, 1 shows GO and waits for a press, 3 is a won round, 4 a
                // lost life, 5 the pause after pressing too early; 6, the closing door run, is
                // stepped in tick().
                switch(subState)
                {
                    case 0:
                        drawCase = 6; //START
                        // With a fresh count START lasts about 40 ticks. When subState comes back
                        // here from 3, 4 or 5 the count is not reset, so after a round ending at
                        // tick 35 START shows only until tick 41.
                        if(getTickCount() > 40)
                        {
                            drawCase = 7; //GO
                            subState = 1;
                            resetTicks();
                        }
                        break;

                    case 1:
                        int delay = 1;
                        // Worked values: with 3 rounds left the player has 7 ticks after GO, with
                        // 2 rounds 5 ticks, with 1 round 4 ticks.
                        switch(rounds)
                        {
                            case 3:
                                delay = 7;
                                break;
                            case 2:
                                delay = 5;
                                break;
                            case 1:
                                delay = 4;
                                break;
                            default:
                                delay = 1;
                        }
                        if(getTickCount() > delay)
                        {
                            // position is still 5 only if the player has not fired, so the
                            // opponent shoots first. Each such shot spends one of the bulletsLeft
                            // bullets, and after the last one a life is lost.
                            if(position == 5)
                            {
                                drawCase = 8;
                                if(bulletsLeft > 0)
                                {
                                    subState = 0;
                                    // The bandit's shot spends a bullet and restarts the round
                                    // with START, since resetTicks() below runs in every branch.
                                    bulletsLeft--;
                                }
                                else //lost
                                {
                                    livesLeft--;
                                    // rounds is not reduced on a loss, so the retry uses the same
                                    // reaction window.
                                    subState = 4;//Failed draw
                                }
                            }
                            resetTicks();
                        }
                        break;

                    case 4: //failed round
                        if(getTickCount() % 5 == 0)
                        {
                            blinkOn = !blinkOn;
                        }
                        if(getTickCount() >= 35)
                        {
                            // Retry the same round: sheriff back into hiding and START shown. The
                            // tick count is not reset here, so START is short, as noted above.
                            if(livesLeft > 0)
                            {
                                blinkOn = true;
                                subState = 0;
                                position = 5;
                                drawCase = 6;
                            }
                            else
                            {
                                state = STATE_FADE;
                                if(score > highScore)
                                {
                                    host.saveHighScore(score);
                                }
                            }
                        }
                        break;

                    //win/lose round
                    case 3:
                        if(getTickCount() % 5 == 0)
                        {
                            // Flashes the bandit instead of the sheriff, because drawEvent() is
                            // gated by blinkActive.
                            blinkActive = !blinkActive;
                        }
                        if(getTickCount() >= 35)
                        {
                            if(rounds > 0)
                            {
                                blinkActive = true;
                                subState = 0;
                                position = 5;
                                drawCase = 6;
                            }
                            else //proceed to showdown
                            {
                                blinkActive = true;
                                // Starts the door run in tick(); resetSeconds() makes its 3-second
                                // wait count from here.
                                subState = 6;
                                resetSeconds();
                            }
                        }
                        break;

                    case 5: //pause for a split between rounds.
                        // The only cost of pressing early is this wait: no bullet and no life are
                        // spent, and subState 0 continues on the same tick count, so START shows
                        // for about 32 more ticks.
                        if(getTickCount() >= 8)
                        {
                            subState = 0;
                            position = 5;
                        }
                        break;

                }
                break;
            case STATE_GAMEOVER:
                // Same 35-tick flash pattern as a hit, using gameOverBlink, then back to play
                // while lives remain.
                if(getTickCount() % 5 == 0)
                {
                    gameOverBlink = !gameOverBlink;
                }
                if(getTickCount() >= 35)
                {
                    if(livesLeft > 0)
                    {
                        gameOverBlink = false;
                        state = STATE_PLAYING;
                    }
                    else
                    {
                        gameOverBlink = true;
                        state = STATE_FADE;
                    }
                }
                break;
        }//end switch
    }//end update()

    /**
     * All things that happen here are caused by direct user input or in
     * event situations. Be careful when setting booleans on and off not to
     * conflict with user input in other states, etc.
     */
    public void tick()
    {
        switch(state)
        {
            //**********************PLAYING*****************************
            case STATE_PLAYING:
                // Shifting first empties slot 0, so the spawn methods below write into a free slot
                // and a new piece is not moved on the same tick.
                shiftRows();
                spawnPieces();
                spawnApples();
                spawnChickens();
                // Counts ticks where the last lineA slot holds 4; on the third such tick a life is
                // lost and the STATE_GAMEOVER flash starts.
                if(lineA[lineA.length - 1] == 4)
                {
                    tickCount2++;//start ticking this
                    if(tickCount2 == 3)
                    {
                        livesLeft--;
                        state = STATE_GAMEOVER;
                        tickCount2 = 0;
                        resetTicks();
                    }
                }
                //Let's play a tick sound every game tick.
                tickSound.play(1);
                break;
            //**********************BOSS SHOWDOWN ************************
            case STATE_FINALDUAL:
                switch(phase)
                {
                    // The knock plays on every tick for about 2 seconds before the door starts to
                    // move.
                    case PHASE_DOOR:
                        Debug.log("Tuk");
                        tukSound.play(1);
                        if(getSeconds() >= 2)
                        {
                            phase = PHASE_MOVE;
                            drawCase = 0;
                            resetSeconds();
                            setTickRate(6);
                        }
                        break;
                    case PHASE_MOVE:
                        Debug.log("Door moving");
                        // One door frame per tick for a little over 3 seconds.
                        gateDoor.advance();
                        if(getSeconds() > 3)
                        {
                            phase = PHASE_POSE;
                            resetSeconds();
                            setTickRate(8);
                        }
                        break;
                    case PHASE_POSE:
                        Debug.log("Boss Walking");
                        // drawCase steps one per tick from 0 to 3, then from 3 to 5 in PHASE_BANG,
                        // picking the bandit's walk and hit frames in drawEvent().
                        drawCase++;
                        if(drawCase >= 3)
                        {
                            phase = PHASE_BANG;
                            setTickRate(6);
                            resetSeconds();
                        }
                        break;
                    case PHASE_BANG:
                        Debug.log("Bang!");
                        // drawCase 4 and 5 add the hit effect beside the bandit.
                        drawCase++;
                        if(drawCase >= 5)
                        {
                            phase = PHASE_HIDE;
                            resetSeconds();
                        }
                        break;
                    case PHASE_HIDE:
                        Debug.log("People hide");
                        // Holds the bandit on frame 3; render() stops drawing the bystanders from
                        // this phase on.
                        drawCase = 3;
                        if(getSeconds() > 2)
                        {
                            resetSeconds();
                            phase = PHASE_START;
                        }
                        break;
                    case PHASE_START:
                        Debug.log("Start Dual");
                        state = STATE_DUAL;
                        // The duel opens hidden (position 5) with START shown, and resetTicks()
                        // starts the 40-tick START count.
                        drawCase = 6;
                        position = 5;
                        resetTicks();
                        break;
                }
                break;
            //***********************DUEL*********************************
            case STATE_DUAL:
                //end of game continue turn
                if(subState == 6)
                {
                    Debug.log("Door moving");
                    // The door animates for a little over 3 seconds after the final round before
                    // play resumes.
                    gateDoor.advance();
                    if(getSeconds() > 3)
                    {
                        state = STATE_PLAYING;
                        resetSeconds();
                        // Each duel win moves speedStep on by one, so the tick rate falls one step
                        // every three wins.
                        updateSpeed();
                        allocateArrays();
                        position = 3;
                        bulletsLeft = 2;
                        rounds = 3;
                        drawCase = -1;
                        combo = 0;
                        subState = 0;
                        // Winning the duel gives back one life, capped at 3.
                        livesLeft++;
                        if(livesLeft > 3)
                        {
                            livesLeft = 3;
                        }
                    }
                }
                break;
        }

    }

    /**
     * Slots are sized to the board: 5 columns for the target rows, 9 for lineA and 3 for each
     * hazard lane, with slot 2 being the one where a hazard can hit.
     */
    public void allocateArrays() //Creates our Arrays for the overall game
    {
        topRow = new int[5];
        bottomRow = new int[5];
        drinkRow = new int[5];
        lineA = new int[9];
        leftHazards = new int[3];
        rightHazards = new int[3];
        leftLane = new int[3];
        rightLane = new int[3];
    }

    /**
     * Every row moves one slot toward the higher index, which is leftward for the targets and
     * toward the sheriff for hazards, and the value in the last slot is dropped. For example
     * drinkRow {3,0,0,0,2} becomes {0,3,0,0,0}.
     */
    public void shiftRows()//Scroll the screen
    {
        //DRINK (bottle or glass) ROW
        for(int i = drinkRow.length - 1; i > 0; i--)
        {
            if(drinkRow[i - 1] != 11 && drinkRow[i - 1] != 10)
            {
                drinkRow[i] = drinkRow[i - 1];
            }
            else //a hit drink is cleared instead of scrolled
            {
                drinkRow[i] = 0;
            }
        }//BACK ROW
        for(int i = bottomRow.length - 1; i > 0; i--)
        {
            // A broken dish (9) is cleared instead of carried along, so a hit is visible for a
            // single tick.
            if(bottomRow[i - 1] == 9)
            {
                bottomRow[i] = 0;
            }
            else
            {
                bottomRow[i] = bottomRow[i - 1];
            }
        }//FRONT ROW
        for(int i = topRow.length - 1; i > 0; i--)
        {
            if(topRow[i - 1] == 9)
            {
                topRow[i] = 0;
            }
            else
            {
                topRow[i] = topRow[i - 1];
            }
        }
        //INCOMING TRAFFIC
        for(int i = lineA.length - 1; i > 0; i--)
        {
            // lineA and the hazard lanes are shifted as they are; hazards have no broken state.
            lineA[i] = lineA[i - 1];
        }
        for(int i = leftHazards.length - 1; i > 0; i--)
        {
            leftHazards[i] = leftHazards[i - 1];
        }
        for(int i = rightHazards.length - 1; i > 0; i--)
        {
            rightHazards[i] = rightHazards[i - 1];
        }
        for(int i = leftLane.length - 1; i > 0; i--)
        {
            leftLane[i] = leftLane[i - 1];
        }
        for(int i = rightLane.length - 1; i > 0; i--)
        {
            rightLane[i] = rightLane[i - 1];
        }
        //Clear the spawn slots
        drinkRow[0] = 0;
        bottomRow[0] = 0;
        topRow[0] = 0;
        lineA[0] = 0;
        leftHazards[0] = 0;
        rightHazards[0] = 0;
        leftLane[0] = 0;
        rightLane[0] = 0;
        // Bystander reaction frames are reset on every tick; spawn methods that run after this set
        // frame 1 again, so a reaction lasts one tick.
        annoyedMan.setFrame(0);
        annoyedWoman.setFrame(0);
        bartender.setFrame(0);
    }

    public void spawnPieces()
    {
        // The three rows roll independently, so one tick can spawn a drink and dishes in both
        // rows.
        if(chance(drinkChance))
        {
            // randomUpTo(1) gives 0 or 1, so glasses and bottles each come up about half the time.
            if(randomUpTo(1) == 0)
            {
                drinkRow[0] = 2;
            }
            else
            {
                drinkRow[0] = 3;
            }
        }
        if(chance(bottomRowChance))
        {
            // Both dish rows set the bartender's throwing frame.
            bottomRow[0] = 1;
            bartender.setFrame(1);
        }
        if(chance(topRowChance))
        {
            topRow[0] = 1;
            bartender.setFrame(1);
        }
    }

    public void spawnApples()
    {
        // An apple spawns only into the lane that matches the sheriff's current column, and not
        // while any apple sits in slots 0 or 1 of either lane, so at most one apple is on its way.
        // It reaches slot 2 two ticks later and hits if the sheriff is still in that column.
        if(position == 4 && leftLane[0] != 8 && leftLane[1] != 8
                && rightLane[0] != 8 && rightLane[1] != 8)
        {
            if(chance(appleChance))
            {
                leftLane[0] = 8;
                annoyedMan.setFrame(1);
            }
        }
        if(position == 3 && rightLane[0] != 8 && rightLane[1] != 8
                && leftLane[0] != 8 && leftLane[1] != 8)
        {
            if(chance(appleChance))
            {
                rightLane[0] = 8;
                annoyedMan.setFrame(1);
            }
        }
    }

    public void spawnChickens()
    {
        // The chicken rules mirror the apple ones: left lane for column 2, right lane for column 1
        // or 0, one chicken approaching at a time.
        if(position == 2 && leftHazards[0] != 7 && leftHazards[1] != 7
                && rightHazards[0] != 7 && rightHazards[1] != 7)
        {
            if(chance(chickenChance))
            {
                leftHazards[0] = 7;
                annoyedWoman.setFrame(1);
            }
        }
        if((position == 1 || position == 0) && rightHazards[0] != 7
                && rightHazards[1] != 7 && leftHazards[0] != 7
                && leftHazards[1] != 7)
        {
            if(chance(chickenChance))
            {
                rightHazards[0] = 7;
                annoyedWoman.setFrame(1);
            }
        }
    }

    public int randomUpTo(int topValue)//Limits the range of random
    {
        // The remainder lies between 0 and topValue, so topValue 1 gives 0 or 1.
        return (Math.abs(random.nextInt()) % (topValue + 1));
    }

    public boolean chance(int rate)//chance out of 10
    {
        // The remainder 0..9 is compared with rate; with rate 4 the values 0 to 3 pass, about 40%.
        if(Math.abs(random.nextInt()) % 10 < rate)
        {
            return true;
        }
        return false;
    }

    public void handleKey(int keyCode)
    {
        if(keyCode == 6)//MENU
        {
            // On the game-over screen the menu key leaves without pausing, since no game is left
            // to resume.
            if(state == STATE_FADE)
            {
                host.showScreen(0);
            }
            else
            {
                if(state != STATE_PAUSE)
                {
                    // Pausing before going to the menu keeps the game so resume() can restore it.
                    pause();
                    host.refreshMenu();
                    host.showScreen(0);
                }
            }
        }
        else if(keyCode == 5)//PAUSE
        {
            if(state == STATE_FADE)
            {
                // On the game-over screen the pause key starts a new game.
                resetGame();
            }
            else
            {
                if(state != STATE_PAUSE)
                {
                    Debug.log("PAUSED!!");
                    savedState = state;
                    state = STATE_PAUSE;
                    stopCounting();
                    // Returning keeps the pause key out of the state switch below, where it would
                    // reach the STATE_PAUSE case and unpause at once.
                    return;
                }
                else
                {
                    state = savedState;
                    savedState = -1;
                    startCounting();
                }
            }
        }

        switch(state) //switches for state specific controls
        {
            case STATE_PLAYING: //This is all for the default game controls.
                moveSelector(keyCode);
                // Firing only works in columns 1..4. A shot turns each live dish or drink in that
                // column into its hit code, which shows the hit sprite and is cleared by the next
                // shiftRows().
                if(position >= 1 && position <= 4 && (keyCode == 4 || keyCode == 0))
                {
                    // A column holds at most one dish per row and one drink, so marksHit is 0 to
                    // 3.
                    int marksHit = 0;
                    if(topRow[position] == 1)
                    {
                        topRow[position] = 9;
                        marksHit++;
                    }
                    if(bottomRow[position] == 1)
                    {
                        bottomRow[position] = 9;
                        marksHit++;
                    }
                    if(drinkRow[position] == 0) //no drink
                    {
                    }
                    else if(drinkRow[position] == 3)
                    {
                        drinkRow[position] = 11;
                        marksHit++;
                    }
                    else if(drinkRow[position] == 2)
                    {
                        drinkRow[position] = 10;
                        marksHit++;
                    }
                    addScore(marksHit);
                    combo += marksHit;
                    // For example combo 29 and a shot that hits 2 pieces gives 31, which starts
                    // the boss intro on this key press.
                    if(combo > 30)
                    {
                        setTickRate(8);
                        state = STATE_FINALDUAL;
                        phase = PHASE_DOOR;
                        resetSeconds();
                    }
                    scored = true;//hit effect is drawn on next render
                }
                break;

            //**********************DUALS************************************
            case STATE_DUAL:
                switch(subState)
                {
                    case 0: //If the user moves too soon
                        if(keyCode == 4 || keyCode == 0 || keyCode == 1
                                || keyCode == 2 || keyCode == 3)
                        {
                            // Any fire or move key before GO makes the sheriff shoot into the air
                            // (position 6) and starts the 8-tick pause of subState 5.
                            position = 6;
                            subState = 5;//early sub phase
                            resetTicks();
                        }
                        break;

                    case 1: //After the Draw arrow pops
                        if(keyCode == 4 || keyCode == 0 || keyCode == 1
                                || keyCode == 2 || keyCode == 3)
                        {
                            // A press after GO wins the round: the sheriff fires and rounds drops
                            // by one, which also shortens the next reaction window.
                            position = 6;
                            subState = 3;
                            rounds--;
                            resetTicks();
                        }
                        break;
                }
                break;
            case STATE_PAUSE:
                if(keyCode == 5)
                {
                    state = savedState;
                    startCounting();
                }
                break;
        }//End switch(state)

    }

    private void moveSelector(int keyCode)
    {
        // Key 3 lowers the column index, which moves the sheriff right on screen (column 1 is
        // drawn at x 87, column 4 at x 13); both directions are clamped to 1..4.
        if(keyCode == 3)
        {
            position--;
            if(position < 1)
            {
                position = 1;
            }
        }
        else if(keyCode == 2)
        {
            position++;
            if(position > 4)
            {
                position = 4;
            }
        }
    }

    public void addScore(int hits)
    {
        // Hits pay more the more pieces one shot breaks: 1 gives 5, 2 give 15, 3 give 50; 0 adds
        // nothing.
        switch(hits)
        {
            case 1:
                score += 5;
                break;
            case 2:
                score += 15;
                break;
            case 3:
                score += 50;
                break;
        }
    }

    public void render(Graphics g)
    {
        // The whole canvas is painted black first, then the backdrop, then the layers for the
        // current state.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        backdrop.draw(g);
        //**********Checks State to draw graphics
        switch(state)
        {
            case STATE_PLAYING:
            // A hit keeps drawing the board so the frozen hazard and the flashing sheriff stay
            // visible.
            case STATE_PLAYER_HIT:
                annoyedMan.draw(g);
                annoyedWoman.draw(g);
                drawObjects(g);
                bartender.draw(g);
                break;
            case STATE_FINALDUAL:
                if(phase == PHASE_MOVE)
                {
                    gateDoor.draw(g);
                }
                // Relies on the numeric order of the phase constants; see the phase field.
                if(phase <= PHASE_BANG)
                {
                    annoyedMan.draw(g);
                    annoyedWoman.draw(g);
                    bartender.draw(g);
                }
                drawEvent(g);
                drawSelector(g);
                break;
            case STATE_DUAL:
                drawRounds(g);
                drawSelector(g);
                // The bandit is hidden while the door closes after the last round.
                if(subState != 6)
                {
                    drawEvent(g);
                }
                if(subState == 3)
                {
                    // After a won round the lock marks the bandit's side; after a lost life it
                    // marks the sheriff's.
                    lockSprite.draw(g, 8, 84);
                }
                if(subState == 4)
                {
                    lockSprite.draw(g, 100, 72 + 6);
                }
                if(subState == 6)
                {
                    gateDoor.draw(g);
                }
                break;
        }
        //********************DRAW STATE TEXT*****************
        switch(state)
        {
            //GAMEOVER
            case STATE_FADE:
                g.setColor(255, 255, 255);
                hudFont.setAlignment(18);
                //BLINK
                if(this.getTickCount() % 5 == 0)
                {
                    blinkOn = !blinkOn;
                }
                if(blinkOn)
                {
                    g.setColor(200, 0, 0);
                    g.fillRect(29, 60, 70, 9);
                    text.setAlignment(18);
                    text.drawInRegion(g, "GAME OVER", 24, 43 + 1, 80, 40);
                }
                break;
            case STATE_PAUSE:
                //BLINK
                if(this.getFrameCount() % 5 == 0)
                {
                    pausedBlink = !pausedBlink;
                }
                if(pausedBlink)
                {
                    g.setColor(200, 0, 0);
                    g.fillRect(24, 60, 80, 9);
                    g.setColor(255, 255, 255);
                    text.setAlignment(18);
                    text.drawInRegion(g, "GAME PAUSED", 24, 43 + 1, 80, 40);
                }
                break;
        }

        // Score and lives are drawn in every state, over whatever else is on screen.
        drawScore(g, score);
        drawLives(g);

        //********************DRAW COMMAND TEXT*****************
        if ( ! (state == STATE_PAUSE || state == STATE_FADE))
        {
             text.setRegion(3, 3, this.getCanvasWidth()-6, this.getCanvasHeight()-6);
             text.setAlignment(12);
             text.drawText(g, "PAUSE");
             text.setAlignment(36);
             text.drawText(g, "MENU");
        }
        if (state == STATE_PAUSE)
        {
            text.setRegion(3, 3, this.getCanvasWidth()-6, this.getCanvasHeight()-6);
            text.setAlignment(12);
            text.drawText(g, "CONTINUE");
        }
        if (state == STATE_FADE)
        {
            text.setRegion(3, 3, this.getCanvasWidth()-6, this.getCanvasHeight()-6);
            text.setAlignment(12);
            text.drawText(g, "RESTART");
            text.setAlignment(36);
            text.drawText(g, "MENU");
        }
        if (DemoFlags.demoVersion)
        {
            text.setRegion(0, 0, this.getCanvasWidth(), this.getCanvasHeight() -20);
            text.setAlignment(20);
            text.drawText(g, "DEMO VERSION");
        }
    }

    public void drawSelector(Graphics g)
    {
        //****************DECIDE TARGET*******************************************
        if(blinkOn)
        {
            switch(position)
            {
                case 0:
                    goalSprite.draw(g, 87, 87 + 6);
                    break;
                case 1:
                    sheriff.drawFrame(g, 0, 87, 87);
                    // The hit effect is drawn above the column that was just shot, and clearing
                    // scored limits it to one render.
                    if(scored)
                    {
                        hitEffect.draw(g, 100, 72);
                        scored = false;
                    }
                    break;
                case 2:
                    sheriff.drawFrame(g, 0, 63, 87);
                    if(scored)
                    {
                        hitEffect.draw(g, 75, 72);
                        scored = false;
                    }
                    break;
                case 3:
                    sheriff.drawFrame(g, 0, 38, 87);
                    if(scored)
                    {
                        hitEffect.draw(g, 52, 72);
                        scored = false;
                    }
                    break;
                case 4:
                    sheriff.drawFrame(g, 0, 13, 87);
                    if(scored)
                    {
                        hitEffect.draw(g, 27, 72);
                        scored = false;
                    }
                    break;
                case 5:
                    sheriffHideSprite.draw(g, 100, 75);
                    break;
                case 6:
                    sheriffShootSprite.draw(g, 89, 79 - 6);
                    sheriffFire.draw(g, 74, 75 + 6);
                    // Drawing changes the state here. Pose 6 shows the sheriff's fire for one
                    // rendered frame, then becomes 7.
                    position = 7;
                    break;
                case 7:
                    sheriffShootSprite.draw(g, 89, 79 - 6);
                    break;
            }
        }
    }

    public void drawEvent(Graphics g)
    {
        // Nothing of the bandit or the intro is drawn while the won-round flash has it switched
        // off.
        if(!blinkActive)
        {
            return;
        }
        switch(drawCase)
        {
            case 0: //Hard-coded animation for BOSS FIGHT introduction
                banditWalk.drawFrame(g, 0, 16, 45);
                break;
            case 1:
                banditWalk.drawFrame(g, 1, 16, 50);
                break;
            case 2:
                banditWalk.drawFrame(g, 0, 16, 55);
                break;
            case 3:
                banditWalk.drawFrame(g, 1, 16, 60);
                break;
            // The last two intro frames add the hit effect at two spots beside the bandit.
            case 4:
                banditWalk.drawFrame(g, 0, 16, 60);
                hitEffect.draw(g, 17, 45);
                break;
            case 5:
                banditWalk.drawFrame(g, 1, 16, 60);
                hitEffect.draw(g, 30 + 1, 45);
                break;
            case 6:
                banditHideSprite.draw(g, 24, 49 + 4);
                break;//START
            case 7:
                banditShootSprite.draw(g, 0, 73);
                break;//       GO
            case 8:
                banditShootSprite.draw(g, 0, 73);
                banditFire.draw(g, 40, 77);
                banditFire.draw(g, 39, 84);
                // The bandit's fire shows for one frame, then drawCase falls back to the plain GO
                // image.
                drawCase = 7;
                break;
        }
    }

    private void drawObjects(Graphics g)//********************DRAW OBJECTS*****************
    {
        // Slot x positions run from about 114 for slot 0 to about 25 for slot 4, matching the
        // sheriff's columns.
        g.setColor(0xFF0000);
        if(topRow[0] == 1)
        {
            dish.draw(g, 110 + 4, 31 + 5);
        }
        if(topRow[1] == 1)
        {
            dish.draw(g, 96 + 4, 13 + 5);
        }
        if(topRow[2] == 1)
        {
            dish.draw(g, 72 + 4, 10 + 5);
        }
        if(topRow[3] == 1)
        {
            dish.draw(g, 47 + 4, 10 + 5);
        }
        if(topRow[4] == 1)
        {
            dish.draw(g, 21 + 4, 16 + 5);
        }
        // A broken dish stays where it was hit for one tick before shiftRows() clears it.
        if(topRow[0] == 9)
        {
            dishBroken.draw(g, 110 + 1, 31 + 2);
        }
        if(topRow[1] == 9)
        {
            dishBroken.draw(g, 96 + 1, 13 + 2);
        }
        if(topRow[2] == 9)
        {
            dishBroken.draw(g, 72 + 1, 10 + 2);
        }
        if(topRow[3] == 9)
        {
            dishBroken.draw(g, 47 + 1, 10 + 3);
        }
        if(topRow[4] == 9)
        {
            dishBroken.draw(g, 21 + 1, 16 + 2);
        }
        if(bottomRow[0] == 1)
        {
            dish.draw(g, 114, 36);
        }
        if(bottomRow[1] == 1)
        {
            dish.draw(g, 100, 33);
        }
        if(bottomRow[2] == 1)
        {
            dish.draw(g, 76, 30);
        }
        if(bottomRow[3] == 1)
        {
            dish.draw(g, 51, 30);
        }
        if(bottomRow[4] == 1)
        {
            dish.draw(g, 25, 39);
        }
        if(bottomRow[0] == 9)
        {
            dishBroken.draw(g, 110 + 1, 31 + 2);
        }
        if(bottomRow[1] == 9)
        {
            dishBroken.draw(g, 96 + 1, 28 + 2);
        }
        if(bottomRow[2] == 9)
        {
            dishBroken.draw(g, 72 + 1, 25 + 2);
        }
        if(bottomRow[3] == 9)
        {
            dishBroken.draw(g, 45 + 3, 22 + 5);
        }
        if(bottomRow[4] == 9)
        {
            dishBroken.draw(g, 21 + 1, 28 + 8);
        }
        //DRINK LINE
        if(drinkRow[0] == 3)
        {
            bottle.draw(g, 110 + 2, 44 + 7);
        }
        if(drinkRow[1] == 3)
        {
            bottle.draw(g, 100 + 3, 44 + 7);
        }
        if(drinkRow[2] == 3)
        {
            bottle.draw(g, 77 + 2, 44 + 7);
        }
        if(drinkRow[3] == 3)
        {
            bottle.draw(g, 52 + 2, 44 + 7);
        }
        if(drinkRow[4] == 3)
        {
            bottle.draw(g, 28 - 1, 46 + 6);
        }

        if(drinkRow[0] == 2)
        {
            glass.draw(g, 110 + 2, 47 + 12);
        }
        if(drinkRow[1] == 2)
        {
            glass.draw(g, 100 + 3, 47 + 12);
        }
        if(drinkRow[2] == 2)
        {
            glass.draw(g, 77 + 2, 47 + 12);
        }
        if(drinkRow[3] == 2)
        {
            glass.draw(g, 52 + 2, 47 + 12);
        }
        if(drinkRow[4] == 2)
        {
            glass.draw(g, 28 - 1, 48 + 12);
        }

        // Broken drinks are drawn a few pixels up and left of the intact drink in the same slot.
        if(drinkRow[0] == 11)
        {
            bottleBroken.draw(g, 110 - 6, 43 + 5);
        }
        if(drinkRow[1] == 11)
        {
            bottleBroken.draw(g, 100 - 5, 43 + 5);
        }
        if(drinkRow[2] == 11)
        {
            bottleBroken.draw(g, 77 - 6, 43 + 5);
        }
        if(drinkRow[3] == 11)
        {
            bottleBroken.draw(g, 52 - 6, 43 + 5);
        }
        if(drinkRow[4] == 11)
        {
            bottleBroken.draw(g, 28 - 9, 43 + 0);
        }

        if(drinkRow[0] == 10)
        {
            glassBroken.draw(g, 110 - 7, 43 + 7);
        }
        if(drinkRow[1] == 10)
        {
            glassBroken.draw(g, 100 - 6, 43 + 7);
        }
        if(drinkRow[2] == 10)
        {
            glassBroken.draw(g, 77 - 7, 43 + 7);
        }
        if(drinkRow[3] == 10)
        {
            glassBroken.draw(g, 52 - 7, 43 + 7);
        }
        if(drinkRow[4] == 10)
        {
            glassBroken.draw(g, 28 - 10, 43 + 2);
        }
        // Hazards in slots 0 and 1 are drawn before the sheriff, so he covers them.
        if(leftLane[0] == 8)
        {
            apple.drawFrame(g, 0, 40, 67);
        }
        if(leftLane[1] == 8)
        {
            apple.drawFrame(g, 1, 26, 70);
        }
        if(rightLane[0] == 8)
        {
            apple.drawFrame(g, 0, 40, 67);
        }
        if(rightLane[1] == 8)
        {
            apple.drawFrame(g, 1, 46, 67);
        }
        if(leftHazards[0] == 7)
        {
            chicken.drawFrame(g, 0, 83, 57);
        }
        if(leftHazards[1] == 7)
        {
            chicken.drawFrame(g, 1, 71, 63);
        }
        if(rightHazards[0] == 7)
        {
            chicken.drawFrame(g, 0, 83, 57);
        }
        if(rightHazards[1] == 7)
        {
            chicken.drawFrame(g, 1, 89, 63);
        }
        // drawSelector() runs between the two groups, so hazards in slot 2 and their lock markers
        // are drawn over the sheriff.
        drawSelector(g);
        // The lock marker appears under the same column test update() uses for a hit, so it shows
        // on the frame the hit is detected.
        if(leftLane[2] == 8)
        {
            if(position == 4)
            {
                lockSprite.draw(g, 16, 80);
            }
            apple.drawFrame(g, 1, 23, 84);
        }
        if(rightLane[2] == 8)
        {
            if(position == 3)
            {
                lockSprite.draw(g, 41, 80);
            }
            apple.drawFrame(g, 1, 48, 84);
        }
        if(leftHazards[2] == 7)
        {
            if(position == 2)
            {
                lockSprite.draw(g, 65, 77);
            }
            chicken.drawFrame(g, 1, 70, 82);
        }
        if(rightHazards[2] == 7)
        {
            if(position == 1 || position == 0)
            {
                lockSprite.draw(g, 87, 77);
            }
            chicken.drawFrame(g, 1, 92, 82);
        }
    }

    //************COWBOY BULLETS************
    public void drawRounds(Graphics g)
    {
        // bulletsLeft 2, 1 and 0 pick frames 0, 1 and 2. Other values draw nothing.
        switch(bulletsLeft)
        {
            case 0:
                table.drawFrame(g, 2, 96, 74);
                break;
            case 1:
                table.drawFrame(g, 1, 96, 74);
                break;
            case 2:
                table.drawFrame(g, 0, 96, 74);
                break;
        }
    }

    public void drawScore(Graphics g, int value)
    {
        g.setColor(255, 255, 255);//White
        // Both numbers are padded with zeros to four digits, e.g. score 42 with best 1500 prints
        // "0042/1500"; values of 10000 or more print all their digits.
        text.setAlignment(9);
        text.drawInRegion(g,
                (value < 1000 ? "0" : "") +
                (value < 100 ? "0" : "") +
                (value < 10 ? "0" : "") + value + "/" +
                (highScore < 1000 ? "0" : "") +
                (highScore < 100 ? "0" : "") +
                (highScore < 10 ? "0" : "") + highScore,
                3, 3, 128, 128);
    }

    public void drawLives(Graphics g)
    {
        // Icons fill from the right edge leftward, 15 pixels apart, one per remaining life up to
        // three.
        if(livesLeft >= 1)
        {
            lifeIcon.draw(g, 115 - 2, 0);
        }
        if(livesLeft >= 2)
        {
            lifeIcon.draw(g, 100 - 2, 0);
        }
        if(livesLeft >= 3)
        {
            lifeIcon.draw(g, 85 - 2, 0);
        }
    }
}
