package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;

/**
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner: part of the sign-in service
 * stand-in for running the game without the network. Each request is answered by the Facebook
 * stand-in on a new background thread, and the listener is called on that thread.
 */
public class AsyncFacebookRunner {
    private final Facebook mFacebook;

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    /**
     * A GET request of the graph path.
     */
    public void request(String graphPath, RequestListener listener, Object state) {
        request(graphPath, new Bundle(), "GET", listener, state);
    }

    /**
     * A request of the graph path with the given parameters and HTTP method ("GET", "POST",
     * "DELETE"). The parameters are copied before this returns.
     */
    public void request(final String graphPath, Bundle parameters, final String httpMethod,
                        final RequestListener listener, final Object state) {
        final Bundle params = new Bundle(parameters);
        new Thread("AsyncFacebookRunner") {
            @Override
            public void run() {
                String response;
                try {
                    response = mFacebook.request(graphPath, params, httpMethod);
                } catch (FileNotFoundException e) {
                    listener.onFileNotFoundException(e, state);
                    return;
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                    return;
                }
                listener.onComplete(response, state);
            }
        }.start();
    }

    /**
     * Ends the session and answers "true" to the listener with a null state.
     */
    public void logout(Context context, final RequestListener listener) {
        new Thread("AsyncFacebookRunner") {
            @Override
            public void run() {
                mFacebook.logout();
                listener.onComplete("true", null);
            }
        }.start();
    }

    /**
     * Receives the answer of a request on the runner's background thread; state is the object
     * given with the request.
     */
    public interface RequestListener {
        void onComplete(String response, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }
}
