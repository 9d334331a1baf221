package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrolix.api.client.ApiConfig;
import com.elrolix.api.entities.Person;
import com.elrolix.api.server.ApiServer;
import com.elrolix.game.blackjack.and.ideablast.MainActivity;
import com.example.blackjack_and_lib.R;
import com.facebook.android.Facebook;
import com.syronor.game.blackjack.view.AppConst;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.view.mainscreen.GameTableView;
import com.syronor.game.blackjack.view.screens.MappingUtil;

import org.acra.ACRA;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the REST server stand-in and MainActivity as Android does, and plays it as a user:
 * frames run on the main looper, taps land on the game view in screen pixels.
 */
public class GameHarness {
    static {
        // Set before anything else in the class runs, so every client built afterwards targets the
        // local server.
        ApiConfig.USE_LOCAL_SERVER = true;
    }

    public interface Condition {
        boolean holds();
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private boolean mPaused;

    public GameHarness() throws IOException {
        // restart reaches this again while the server is still running.
        ApiServer.start();
        // setup takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The main screen is not there right after setup, so frames run until it appears.
        waitUntil("the table shows", new Condition() {
            @Override
            public boolean holds() {
                return core().getMainScreen() != null;
            }
        });
    }

    /**
     * Ends the activity as Android does, then the server once the sync that the pause started is
     * done (so it cannot reach the next test's server). ACRA allows one init a process, so it is
     * let go for the next test's application.
     */
    public void finish() {
        end();
        waitUntil("the sync ends", new Condition() {
            @Override
            public boolean holds() {
                return !syncIsRunning();
            }
        });
        ApiServer.stop();
        ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
    }

    /**
     * Ends this activity as Android does and starts the app again; the server keeps running.
     */
    public GameHarness restart() throws IOException {
        end();
        return new GameHarness();
    }

    /**
     * True while a thread of GameCore's (the server sync of saveStates) runs.
     */
    private static boolean syncIsRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // GameCore's inner and anonymous classes are named GameCore$..., and any live
                // frame of one, on any thread, counts.
                if (frame.getClassName().startsWith(GameCore.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void end() {
        // An activity already paused by pause() is not paused again; stop and destroy follow
        // either way.
        if (!mPaused) {
            controller.pause();
        }
        controller.stop().destroy();
    }

    /**
     * Pauses the activity as leaving the app does (the game saves); finish and restart go on from
     * there.
     */
    public void pause() {
        controller.pause();
        mPaused = true;
    }

    public void resume() {
        controller.resume();
        mPaused = false;
    }

    /**
     * The preferences the game saves to.
     */
    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                AppConst.PREFERENCE_NAME_GAME_STATE, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the person in the preferences, as an earlier run of the app would have saved it.
     */
    public static void savePerson(Person person) throws IOException {
        // commit writes synchronously, so the person is stored before the activity reads it.
        preferences().edit().putString(AppConst.PREFERENCE_KEY_USER_DATA,
                MappingUtil.sObjectMapper.writeValueAsString(person)).commit();
    }

    /**
     * The person the preferences hold.
     */
    public static Person savedPerson() throws IOException {
        return MappingUtil.sObjectMapper.readValue(
                preferences().getString(AppConst.PREFERENCE_KEY_USER_DATA, null), Person.class);
    }

    public GameCore core() {
        return ReflectionHelpers.getField(activity, "mGameCore");
    }

    public GameTableView table() {
        return core().getMainScreen().getGameTableView();
    }

    /**
     * A private field of the table view, such as a button.
     */
    public <T> T view(String fieldName) {
        return ReflectionHelpers.getField(table(), fieldName);
    }

    /**
     * Runs the game for the given time of the looper's clock.
     */
    public void run(long millis) {
        // This advances the looper's clock and runs what falls due, without waiting real time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs frames, giving the game's own threads time too, until the condition holds (20 s at most).
     */
    public void waitUntil(String what, Condition condition) {
        waitUntil(what, condition, true);
    }

    private void waitUntil(String what, Condition condition, boolean runFrames) {
        // The limit is in real time, because the server and the game's threads run on the wall
        // clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            // The check comes after the condition, so a condition already true never fails.
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            if (runFrames) {
                // 16 ms is about one frame at 60 a second.
                run(16);
            }
            try {
                // The short real sleep lets the other threads progress, even when no frames run.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Taps the middle of the actor where the screen shows it (the table lies on the z = 0 plane,
     * 720 units across the screen and centred on 0).
     */
    public void tap(Actor actor) {
        press(actor);
        run(16);
    }

    /**
     * Touches the middle of the actor, as tap does, without running a frame after it.
     */
    public void press(Actor actor) {
        // Example: an actor 100 wide at x 20, whose parent is at x 10 with scale 2 about origin 0,
        // maps 50 to 70, then to 150.
        float x = actor.width / 2;
        float y = actor.height / 2;
        // Innermost first, each level scales about its own origin, then moves by its position.
        for (Actor a = actor; a != null; a = a.parent) {
            x = (x - a.originX) * a.scaleX + a.originX + a.x;
            y = (y - a.originY) * a.scaleY + a.originY + a.y;
        }
        tapAt(x, y);
    }

    /**
     * Taps the screen where it shows the point (x, y) of the table.
     */
    public void tapAt(float x, float y) {
        // The first child of the root is taken as the game's view.
        View view = ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Touches the game view at the pixel showing the point (x, y) of the z = 0 plane, which the
     * game's camera shows 720 units across the view and centred on 0.
     */
    public static void touch(View view, int action, float x, float y) {
        // Example: a view 1080 pixels wide gives 1.5 pixels a unit, so table x 100 lands at pixel
        // 690.
        float pixelsPerUnit = view.getWidth() / 720f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f + x * pixelsPerUnit,
                view.getHeight() / 2f - y * pixelsPerUnit, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    /**
     * Taps an actor that calls on Facebook, then waits until Facebook has answered. The
     * stand-in's lock is held until the main thread is done with the tap and the sign-in dialog's
     * answer, and no frames run while the runner's threads live: their callbacks change the table
     * from those threads.
     */
    public void tapAndWaitForFacebook(Actor actor) {
        synchronized (Facebook.class) {
            press(actor);
            // This runs everything the tap queued, including the dialog's answer, before the lock
            // is released.
            ShadowLooper.idleMainLooper();
        }
        waitForFacebook();
    }

    /**
     * Waits, running no frames, until the Facebook runner's threads have ended.
     */
    public void waitForFacebook() {
        waitUntil("Facebook answers", new Condition() {
            @Override
            public boolean holds() {
                return !facebookRunnerIsRunning();
            }
        }, false);
    }

    private static boolean facebookRunnerIsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by name, and isAlive drops any that ended between the listing
            // and the check.
            if (thread.getName().equals("AsyncFacebookRunner") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    public void tap(String fieldName) {
        tap((Actor) view(fieldName));
    }
}
