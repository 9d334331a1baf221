/*
 * Stand-in for libGDX's Android backend, com.badlogic.gdx.backends.android.AndroidApplication:
 * the members this project calls, written from its callers. Its view draws nothing; it runs the
 * frames on the main looper and passes the touches on.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;

/**
 * An activity that runs an {@link ApplicationListener} in a view: once the view has a size the
 * listener is created and sized, then rendered about every 16 ms of the main looper's clock, with
 * the runnables posted to it run before each frame. The activity's pause, resume and destroy
 * reach the listener, and touches on the view reach the input processor.
 */
public class AndroidApplication extends Activity implements Application, Files {
    private static final long FRAME_MILLIS = 16;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
    private ApplicationListener mListener;
    private GameView mView;
    private boolean mCreated;
    private boolean mDestroyed;
    private int mLogLevel = LOG_INFO;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mView.frame();
            if (!mDestroyed) {
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    /**
     * @return The view that runs the listener, for the caller to place in its layout
     */
    public View initializeForView(ApplicationListener listener, boolean useGL20) {
        // useGL20 is ignored here; libGDX's backend uses it to choose OpenGL ES 2.0.
        mListener = listener;
        mView = new GameView(this);
        Gdx.app = this;
        Gdx.files = this;
        Gdx.graphics = mView;
        Gdx.input = mView;
        startFrames();
        return mView;
    }

    private void startFrames() {
        mHandler.removeCallbacks(mFrame);
        mHandler.post(mFrame);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mFrame);
        if (mCreated) {
            mListener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mView != null) {
            if (mCreated) {
                mListener.resume();
                // The paused time is not part of the next frame's delta.
                mView.mLastFrameTime = SystemClock.uptimeMillis();
            }
            startFrames();
        }
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mFrame);
        if (mCreated) {
            mListener.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void log(String tag, String message) {
        if (mLogLevel >= LOG_INFO) {
            Log.i(tag, message);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (mLogLevel >= LOG_ERROR) {
            Log.e(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (mLogLevel >= LOG_ERROR) {
            Log.e(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (mLogLevel >= LOG_DEBUG) {
            Log.d(tag, message);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (mRunnables) {
            mRunnables.add(runnable);
        }
    }

    @Override
    public Preferences getPreferences(String name) {
        return new Preferences(getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public FileHandle internal(String path) {
        return new FileHandle(getAssets(), path);
    }

    /**
     * The view the listener runs in: the screen of Gdx.graphics and the touches of Gdx.input.
     */
    private class GameView extends View implements Graphics, Input {
        private int mWidth;
        private int mHeight;
        private long mLastFrameTime;
        private float mDeltaTime;
        private InputProcessor mInputProcessor;

        GameView(Context context) {
            super(context);
        }

        /**
         * Creates the listener once the view has a size, passes on size changes and the posted
         * runnables, then renders.
         */
        void frame() {
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            if (!mCreated) {
                mCreated = true;
                mWidth = getWidth();
                mHeight = getHeight();
                mLastFrameTime = SystemClock.uptimeMillis();
                mListener.create();
                mListener.resize(mWidth, mHeight);
            } else if (getWidth() != mWidth || getHeight() != mHeight) {
                mWidth = getWidth();
                mHeight = getHeight();
                mListener.resize(mWidth, mHeight);
            }
            Runnable[] runnables;
            synchronized (mRunnables) {
                runnables = mRunnables.toArray(new Runnable[mRunnables.size()]);
                mRunnables.clear();
            }
            for (int i = 0; i < runnables.length; i++) {
                runnables[i].run();
            }
            long now = SystemClock.uptimeMillis();
            mDeltaTime = (now - mLastFrameTime) / 1000f;
            mLastFrameTime = now;
            mListener.render();
        }

        @Override
        public float getDeltaTime() {
            return mDeltaTime;
        }

        @Override
        public void setInputProcessor(InputProcessor processor) {
            mInputProcessor = processor;
        }

        /**
         * Passes each pointer's down, move and up to the input processor in view pixels.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            InputProcessor processor = mInputProcessor;
            if (processor == null) {
                return true;
            }
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            int pointer = event.getPointerId(index);
            int x = (int) event.getX(index);
            int y = (int) event.getY(index);
            // Touches reach the processor at once, on the main thread. libGDX queues them and
            // hands them over on the render thread before the next render.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                processor.touchDown(x, y, pointer, 0);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                processor.touchUp(x, y, pointer, 0);
            } else if (action == MotionEvent.ACTION_MOVE) {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    processor.touchDragged((int) event.getX(i), (int) event.getY(i),
                            event.getPointerId(i));
                }
            }
            return true;
        }
    }
}
