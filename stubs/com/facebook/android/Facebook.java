package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK's Facebook class: a sign-in service stand-in for running
 * the game without the network. One signed-in user is served; authorize answers like the sign-in
 * dialog, and the Graph requests that AsyncFacebookRunner makes are answered here from that user.
 * Tests set the user and the dialog's answer and read the feed posts through the static members.
 */
public class Facebook {
    /**
     * How the sign-in dialog answers authorize.
     */
    public enum SignInAnswer {
        COMPLETE,
        CANCEL,
        FACEBOOK_ERROR,
        DIALOG_ERROR
    }

    private static String sUserId;
    private static String sFirstName;
    private static String sLastName;
    private static String sGender;
    private static String sLink;
    private static SignInAnswer sSignInAnswer;
    /** Access tokens the service still accepts. */
    private static final Set<String> sGrantedTokens = new HashSet<String>();
    private static final List<Bundle> sFeedPosts = new ArrayList<Bundle>();
    private static int sNextId;

    static {
        resetService();
    }

    /** Guarded by Facebook.class, as the runner's threads read it. */
    private String mAccessToken;

    /**
     * The appId is ignored here, while the SDK's constructor throws IllegalArgumentException when
     * it is null.
     */
    public Facebook(String appId) {
    }

    /**
     * Signs the user in. The dialog answers on the activity's main looper after this returns, as
     * set when this is called: onComplete gets a Bundle holding "access_token" unless the answer
     * is set otherwise.
     */
    public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
        final SignInAnswer answer;
        synchronized (Facebook.class) {
            answer = sSignInAnswer;
        }
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerSignIn(answer, listener);
            }
        });
    }

    private void answerSignIn(SignInAnswer answer, DialogListener listener) {
        Bundle values = new Bundle();
        synchronized (Facebook.class) {
            if (answer == SignInAnswer.COMPLETE) {
                mAccessToken = "token-" + sUserId + "-" + (++sNextId);
                sGrantedTokens.add(mAccessToken);
                values.putString("access_token", mAccessToken);
            }
        }
        switch (answer) {
            case COMPLETE:
                listener.onComplete(values);
                break;
            case CANCEL:
                listener.onCancel();
                break;
            case FACEBOOK_ERROR:
                listener.onFacebookError(new FacebookError("The user denied the sign-in."));
                break;
            default:
                listener.onError(new DialogError("The sign-in page could not be loaded."));
        }
    }

    /**
     * Completes a sign-in that went through another activity. This stand-in signs in through its
     * dialog only, so no result belongs to it and every result is left alone.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * True while this object holds an access token that the service still accepts.
     */
    public boolean isSessionValid() {
        synchronized (Facebook.class) {
            return mAccessToken != null && sGrantedTokens.contains(mAccessToken);
        }
    }

    /**
     * Answers a Graph request with this session's token: GET "me" gives the user's profile, POST
     * "me/feed" records the post and gives its id, DELETE "me/permissions" revokes the app's grants
     * and gives "true". A missing or revoked token is a FacebookError; any other request is not
     * found.
     */
    String request(String graphPath, Bundle parameters, String httpMethod) throws FileNotFoundException {
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        synchronized (Facebook.class) {
            if (mAccessToken == null || !sGrantedTokens.contains(mAccessToken)) {
                // The SDK's request does not throw for a bad token; Graph errors come back as JSON
                // text, which its runner passes to onComplete.
                throw new FacebookError("An active access token must be used to query information about the current user.");
            }
            try {
                if ("GET".equals(httpMethod) && "me".equals(path)) {
                    JSONObject profile = new JSONObject();
                    profile.put("id", sUserId);
                    profile.put("first_name", sFirstName);
                    profile.put("last_name", sLastName);
                    profile.put("link", sLink);
                    profile.put("gender", sGender);
                    return profile.toString();
                }
                if ("POST".equals(httpMethod) && "me/feed".equals(path)) {
                    sFeedPosts.add(new Bundle(parameters));
                    JSONObject post = new JSONObject();
                    post.put("id", sUserId + "_" + (++sNextId));
                    return post.toString();
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if ("DELETE".equals(httpMethod) && "me/permissions".equals(path)) {
                sGrantedTokens.clear();
                return "true";
            }
        }
        throw new FileNotFoundException(httpMethod + " " + graphPath);
    }

    /**
     * Ends the session: the token is expired at the service and dropped here.
     */
    void logout() {
        synchronized (Facebook.class) {
            sGrantedTokens.remove(mAccessToken);
            mAccessToken = null;
        }
    }

    /**
     * Sets the user that signs in and that "me" answers.
     */
    public static synchronized void setSignedInUser(String id, String firstName, String lastName,
                                                    String gender, String link) {
        sUserId = id;
        sFirstName = firstName;
        sLastName = lastName;
        sGender = gender;
        sLink = link;
    }

    /**
     * Sets how the sign-in dialog answers the following authorize calls.
     */
    public static synchronized void setSignInAnswer(SignInAnswer answer) {
        sSignInAnswer = answer;
    }

    /**
     * The parameters of every post made to "me/feed" ("message", "link", ...), oldest first.
     */
    public static synchronized List<Bundle> getFeedPosts() {
        return new ArrayList<Bundle>(sFeedPosts);
    }

    /**
     * Back to the default user (Test Person), a sign-in that completes, no feed posts and no
     * granted tokens.
     */
    public static synchronized void resetService() {
        setSignedInUser("100000000000001", "Test", "Person", "male",
                "https://www.facebook.com/profile.php?id=100000000000001");
        sSignInAnswer = SignInAnswer.COMPLETE;
        sGrantedTokens.clear();
        sFeedPosts.clear();
    }

    /**
     * Receives the sign-in dialog's answer on the main thread.
     */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
