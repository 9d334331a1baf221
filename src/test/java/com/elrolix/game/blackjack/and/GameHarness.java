package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrolix.api.client.ApiConfig;
import com.elrolix.api.server.ApiServer;
import com.elrolix.game.blackjack.and.ideablast.MainActivity;
import com.example.blackjack_and_lib.R;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.view.mainscreen.GameTableView;

import org.robolectric.Robolectric;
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
        ApiConfig.USE_LOCAL_SERVER = true;
    }

    public interface Condition {
        boolean holds();
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public GameHarness() throws IOException {
        ApiServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil("the table shows", new Condition() {
            @Override
            public boolean holds() {
                return core().getMainScreen() != null;
            }
        });
    }

    /**
     * Ends the activity as Android does, then the server.
     */
    public void finish() {
        controller.pause().stop().destroy();
        ApiServer.stop();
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
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs frames, giving the game's own threads time too, until the condition holds (20 s at most).
     */
    public void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            run(16);
            try {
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
        float x = actor.width / 2;
        float y = actor.height / 2;
        for (Actor a = actor; a != null; a = a.parent) {
            x = (x - a.originX) * a.scaleX + a.originX + a.x;
            y = (y - a.originY) * a.scaleY + a.originY + a.y;
        }
        View view = ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
        float pixelsPerUnit = view.getWidth() / 720f;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f + x * pixelsPerUnit,
                view.getHeight() / 2f - y * pixelsPerUnit);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f + x * pixelsPerUnit,
                view.getHeight() / 2f - y * pixelsPerUnit);
        run(16);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(String fieldName) {
        tap((Actor) view(fieldName));
    }
}
