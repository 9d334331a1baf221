/*
 * Signs a player in with Facebook, links the Facebook account to a game-server person and posts
 * game news to the user's Facebook feed. The public request methods hop onto the UI thread and
 * call doLogin, doPost or the logout request. After authorization, updatePersonInfo reads the
 * Graph "me" profile and either loads the linked person or creates one on the server, then passes
 * it to the login callback. Graph requests run through one AsyncFacebookRunner whose listeners
 * extend BaseFacebookCallback, which shows a default Toast for each error kind before forwarding
 * it. setGameCore must have been called before a login can create a new person, since that path
 * reads and updates the user view model through it.
 */
package com.elrolix.game.blackjack.and;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.elrolix.api.client.PersonApi;
import com.elrolix.api.client.PersonBlackjackInfoApi;
import com.elrolix.api.client.PersonLinkedAuthApi;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.LinkedAuth;
import com.elrolix.api.entities.Person;
import com.syronor.game.blackjack.view.FacebookHandler;
import com.syronor.game.blackjack.view.FacebookLoginCallback;
import com.syronor.game.blackjack.view.FacebookPostCallback;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.view.IntlStrings;
import com.syronor.game.blackjack.view.mainscreen.GameTableView;
import com.syronor.game.blackjack.view.screens.MappingUtil;
import com.syronor.libs.utils.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game view's FacebookHandler interface to the Android Facebook SDK and the
 * game-server client APIs.
 */
public class FacebookHandlerImpl implements FacebookHandler {
    /**
     * Store link placed in every feed post as its "link" parameter.
     */
    public static String sApkPlayStoreUri = "https://play.google.com/store/apps/details?id=com.elrolix.game.blackjack.and&hl=en";
    /**
     * When true, only the automatic post after a first login is skipped; requestPost still posts
     * the daily message.
     */
    public static boolean PAUSE_POSTING_FOR_DEBUG = false;

    private final Activity mActivity;

    /**
     * Set through setGameCore and read only when a Facebook account has no linked person yet.
     */
    private GameCore mGameCore;

    /**
     * Holds the session that authorize fills in; mAsyncRunner sends its Graph requests with this
     * same object.
     */
    Facebook mFacebook;

    AsyncFacebookRunner mAsyncRunner;

    /**
     * Creates both SDK objects up front, so every request and the logout share one session.
     */
    public FacebookHandlerImpl(Activity parentActivity) {
        mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
        mActivity = parentActivity;
    }

    /**
     * Forwards the activity result to the Facebook object, which lets an authorize flow started by
     * doLogin reach its dialog listener.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }

    public void setGameCore(GameCore gameCore) {
        mGameCore = gameCore;
    }

    /**
     * Runs on the UI thread whichever thread calls it; posts the DAILY message and passes every
     * outcome to the callback.
     */
    @Override
    public void requestPost(final FacebookPostCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPost(PostType.DAILY, callback, false);
            }
        });
    }

    /**
     * Same as requestFirstLogin but without the automatic FIRST feed post.
     */
    @Override
    public void requestLogin(final FacebookLoginCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin(callback, false);
            }
        });
    }

    /**
     * firstLogin = true makes doLogin also post the FIRST message once authorization completes.
     */
    @Override
    public void requestFirstLogin(final FacebookLoginCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin(callback, true);
            }
        });
    }

    /**
     * Reads the Graph "me" profile, finds or creates the game-server person linked to that
     * Facebook id and reports exactly one of onSuccess, onIOException or onLogicError. The
     * blocking server calls inside onComplete run on the runner's thread, off the UI thread.
     */
    private void updatePersonInfo(final FacebookLoginCallback facebookLoginCallback) {
        mAsyncRunner.request("me", new BaseFacebookCallback() {
            @Override
            public void onComplete(String response, Object state) {
                try {
                    Date now = new Date();
                    JSONObject jo = new JSONObject(response);
                    // optString returns an empty string for an absent key, so a missing field
                    // leaves the matching person property untouched below.
                    String facebookId = jo.optString("id");
                    String firstName = jo.optString("first_name");
                    String lastName = jo.optString("last_name");
                    String facebookLink = jo.optString("link");
                    String gender = jo.optString("gender");

                    Person person;
                    PersonLinkedAuthApi paApi = new PersonLinkedAuthApi(GameCore.getHttpClient());
                    boolean newPerson = false;
                    List<LinkedAuth> auths = null;
                    // A GetException means the Facebook id has no linked person, and auths stays
                    // null. Any other failure is reported to the callback.
                    try {
                        auths = paApi.getFacebookLinkedAuth(facebookId);
                    } catch (GetException e) {
                        //No linked person found, a new person is created with this facebook account
                        Log.e(getClass().getSimpleName(), "Facebook('" + facebookId + "') id not found, creating new user for it.");
                    } catch (Exception e) {
                        // The log tag is GameTableView's name, not this class's, as in the other
                        // handlers here.
                        Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
                        if (e instanceof IOException) {
                            facebookLoginCallback.onIOException((IOException) e);
                        } else {
                            facebookLoginCallback.onLogicError(e);
                        }
                        // Returning here stops the flow, so onSuccess is never reached after a
                        // failed lookup.
                        return;
                    }

                    if (auths == null) {
                        //Doesn't link to a person at server. Link it to locally cached person or create new person
                        person = mGameCore.getMainScreen().getGameTableView().getUserViewModel().getPerson();
                        if (person == null) {
                            person = new Person();
                        }

                        // Both timestamps are reset even when the cached local person is reused.
                        person.setCreatedAt(now);
                        person.setUpdatedAt(now);

                        if (!StringUtil.isEmpty(firstName)) {
                            person.setFirstName(firstName);
                        }

                        if (!StringUtil.isEmpty(lastName)) {
                            person.setLastName(lastName);
                        }

                        if (!StringUtil.isEmpty(facebookLink)) {
                            person.setFacebookLink(facebookLink);
                        }

                        if (!StringUtil.isEmpty(gender)) {
                            // Matching ignores case: "FEMALE" gives 'F', "Male" gives 'M', and any
                            // other value leaves the gender as it was.
                            if (gender.equalsIgnoreCase("female")) {
                                person.setGender('F');
                            }

                            if (gender.equalsIgnoreCase("male")) {
                                person.setGender('M');
                            }
                        }

                        newPerson = true;

                        InfoBlackjack bj = null;
                        // Keeps the cached person's first blackjack record, chips and all, so
                        // local progress is carried onto the new server person.
                        if (person.getInfoBlackjacks().size() > 0) {
                            bj = person.getInfoBlackjacks().iterator().next();
                        }
                        if (bj == null) {
                            bj = new InfoBlackjack();
                        }

                        PersonBlackjackInfoApi bjApi = new PersonBlackjackInfoApi(GameCore.getHttpClient());
                        // Creates the person and the blackjack record on the server in one call,
                        // linked to facebookId, and returns the record's id; the record is then
                        // fetched back to learn the server's person id.
                        long bjId = bjApi.addBlackjackInfoWithNewPerson(bj, person, facebookId);
                        bj = bjApi.getBlackjackInfo(bjId);
                        person.setId(bj.getPersonId());

                        // Replaces the local records with the single server copy so the person
                        // holds the ids the server assigned.
                        person.getInfoBlackjacks().clear();
                        person.getInfoBlackjacks().add(bj);

                        mGameCore.getMainScreen().getGameTableView().getUserViewModel().setPerson(person, false);

                        // Persists the linked person as JSON under "GameStateUserData", and flush
                        // writes it out at once so the link survives a restart.
                        String userJson = MappingUtil.sObjectMapper.writeValueAsString(person);
                        GameCore.sPreferencesGameState.putString("GameStateUserData", userJson);
                        GameCore.sPreferencesGameState.flush();

                        Log.d(this.getClass().getSimpleName(), "New person created for a facebook user. PersonId = "
                                + bj.getPersonId() + ", FacebookId= " + facebookId + ".");
                    } else {
                        //Load the person already linked to this facebook account
                        PersonApi pApi = new PersonApi(GameCore.getHttpClient());
                        // Only the first linked auth is used if the server returns more than one.
                        person = pApi.getPerson(auths.get(0).getPersonId());

                        Log.d(this.getClass().getSimpleName(), "Existing person loaded for a facebook user. PersonId = "
                                + person.getId() + ", FacebookId= " + facebookId + ".");
                    }

                    // Reached only on success. JSON and IO failures in this block are logged and
                    // reported to the callback.
                    facebookLoginCallback.onSuccess(person, newPerson);
                } catch (JSONException e) {
                    Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
                    facebookLoginCallback.onLogicError(e);
                } catch (ClientProtocolException e) {
                    Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
                    facebookLoginCallback.onLogicError(e);
                } catch (IOException e) {
                    // ClientProtocolException extends IOException, so its catch must come first;
                    // Jackson's generation and mapping exceptions from writeValueAsString are
                    // IOExceptions too and are reported here as onIOException.
                    Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
                    facebookLoginCallback.onIOException(e);
                }
            }

            @Override
            public void onIOException(IOException e, Object state) {
                // super shows the default Toast first; the login callback then gets the error as
                // an IO failure.
                super.onIOException(e, state);
                facebookLoginCallback.onIOException(e);
                Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e, Object state) {
                super.onFileNotFoundException(e, state);
                // A missing Graph resource counts as a logic error, not an IO failure.
                facebookLoginCallback.onLogicError(e);
                Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e, Object state) {
                super.onMalformedURLException(e, state);
                facebookLoginCallback.onLogicError(e);
                Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
            }

            @Override
            public void onFacebookError(FacebookError e, Object state) {
                super.onFacebookError(e, state);
                facebookLoginCallback.onLogicError(e);
                Log.e(GameTableView.class.getSimpleName(), e.getMessage(), e);
            }
        }, null);
    }

    /**
     * Selects the description and picture text of a feed post.
     */
    private enum PostType {
        FIRST,
        DAILY
    }
    
    /**
     * Opens the Facebook authorize flow. A Facebook or dialog error shows a Toast and goes to
     * onLogicError, a cancel goes to onCancel, and success starts updatePersonInfo, which reports
     * to the same callback later.
     */
    private void doLogin(final FacebookLoginCallback facebookLoginCallback, final boolean firstLogin) {
        // Asks for feed publishing, which doPost needs, and for reading friend lists.
        String[] permissions = new String[]{"publish_stream", "read_friendlists"};
        mFacebook.authorize(mActivity, permissions, new Facebook.DialogListener() {

            @Override
            public void onFacebookError(FacebookError error) {
                Toast.makeText(mActivity, IntlStrings.FACEBOOK_CALL_BACK_ERROR_GENERAL_ERROR + " '" + error.getMessage() + "'", Toast.LENGTH_LONG).show();
                facebookLoginCallback.onLogicError(error);
            }

            public void onError(DialogError e) {
                Toast.makeText(mActivity, IntlStrings.FACEBOOK_CALL_BACK_ERROR_GENERAL_ERROR + " '" + e.getMessage() + "'", Toast.LENGTH_LONG).show();
                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                facebookLoginCallback.onLogicError(new Exception(e));
            }

            public void onComplete(Bundle values) {
                try {
                    // If serializing the returned bundle throws, updatePersonInfo is never started
                    // and the error is only logged, so the login callback gets no call.
                    MappingUtil.sObjectMapper.writeValueAsString(values);
                    // Returns at once; the profile request runs on the runner's thread and calls
                    // the callback when done.
                    updatePersonInfo(facebookLoginCallback);

                    if (firstLogin) {
                        if (!PAUSE_POSTING_FOR_DEBUG) {
                            // Sent right after the profile request starts, without waiting for the
                            // person to be linked; with ignoreCallback true, outcomes are only
                            // logged, after the default Toast for errors.
                            doPost(PostType.FIRST, new FacebookPostCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Log.d(this.getClass().getSimpleName(), "Post facebook feed succeeded: " + response);
                                }

                                @Override
                                public void onIOException(IOException e) {
                                    Toast.makeText(mActivity, IntlStrings.FACEBOOK_CALL_BACK_ERROR_IO_EXCEPTION, Toast.LENGTH_LONG).show();
                                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                                }

                                @Override
                                public void onLogicError(Exception e) {
                                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                                }

                                @Override
                                public void onCancel() {
                                    Log.d(this.getClass().getSimpleName(), "Post facebook feed canceled.");
                                }
                            }, true);
                        }
                    }

                } catch (JsonGenerationException e) {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                } catch (JsonMappingException e) {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                }

            }

            @Override
            public void onCancel() {
                facebookLoginCallback.onCancel();
            }
        });
    }

    /**
     * Builds the feed parameters for the given type and posts them to "me/feed" on the runner.
     * When ignoreCallback is true the caller's callback is never called and errors are only
     * logged, after the default Toast.
     */
    private void doPost(PostType postType, final FacebookPostCallback facebookPostCallback, final boolean ignoreCallback) {
        Bundle params = new Bundle();
        params.putString("message", "Just played this great BlackJack on Android");
        params.putString("link", sApkPlayStoreUri);
        params.putString("name", "BlackJack");

        // For example, DAILY adds the 2000-chip description and its picture on top of the shared
        // message, link and name.
        switch (postType) {
            case FIRST: {
                params.putString("description", "Started playing BlackJack on Android and got 5000 free chips.");
                params.putString("picture", "http://farm9.staticflickr.com/8066/8280321969_c4afeb8138_m.jpg");
            }
            break;
            case DAILY: {
                params.putString("description", "Got a Daily Back Reward - 2000 free chips.");
                params.putString("picture", "http://farm9.staticflickr.com/8356/8276538917_b759afef8d_m.jpg");
            }
            break;
            default:
                params.putString("description", "Best BlackJack Game On Android");
        }

        // Asynchronous; the listener runs on the runner's thread, so callback methods must not
        // touch views directly.
        mAsyncRunner.request("me/feed", params, "POST", new BaseFacebookCallback() {
            @Override
            public void onComplete(String response, Object state) {
                if (!ignoreCallback) {
                    facebookPostCallback.onSuccess(response);
                }
            }

            @Override
            public void onIOException(IOException e, Object state) {
                // super runs in every branch, so the user always sees the default Toast whether or
                // not the caller is told.
                super.onIOException(e, state);
                if (!ignoreCallback) {
                    facebookPostCallback.onIOException(e);
                } else {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                }
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e, Object state) {
                super.onFileNotFoundException(e, state);
                if (!ignoreCallback) {
                    facebookPostCallback.onLogicError(e);
                } else {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                }
            }

            @Override
            public void onMalformedURLException(MalformedURLException e, Object state) {
                super.onMalformedURLException(e, state);
                if (!ignoreCallback) {
                    facebookPostCallback.onLogicError(e);
                } else {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                }
            }

            @Override
            public void onFacebookError(FacebookError e, Object state) {
                super.onFacebookError(e, state);
                if (!ignoreCallback) {
                    facebookPostCallback.onLogicError(e);
                } else {
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                }
            }
        }, null);
    }

    @Override
    public void requestLogout() {
        // A DELETE on "/me/permissions" revokes the app's permissions for the user on Facebook's
        // side.
        String method = "DELETE";
        Bundle params = new Bundle();

        // The local logout runs only when the revoke succeeds; if it fails, the default error
        // Toast is shown and the local session stays.
        mAsyncRunner.request("/me/permissions", params, method,
                new BaseFacebookCallback() {
                    @Override
                    public void onComplete(String response, Object state) {
                        //Log out locally to clear the cached session
                        mAsyncRunner.logout(mActivity, new BaseFacebookCallback() {

                            @Override
                            public void onComplete(String response, Object state) {
                                // Prints the logout response to standard output; nothing else is
                                // done with it.
                                System.out.print(response);
                            }
                        });
                    }
                }, null);
    }

    /**
     * Default error handling for Graph requests is a long Toast. The application context is used
     * so the Toast does not hold the activity. Subclasses call super first and then forward the
     * error. onComplete is left to each request. The listener runs on the runner's thread, so the
     * Toast is shown from the UI thread.
     */
    private abstract class BaseFacebookCallback implements AsyncFacebookRunner.RequestListener {

        public void onIOException(IOException e, Object state) {
            showToast(IntlStrings.FACEBOOK_CALL_BACK_ERROR_IO_EXCEPTION);
        }

        public void onFileNotFoundException(FileNotFoundException e, Object state) {
            showToast(IntlStrings.FACEBOOK_CALL_BACK_ERROR_FILE_NOT_FOUND);
        }

        public void onMalformedURLException(MalformedURLException e, Object state) {
            showToast(IntlStrings.FACEBOOK_CALL_BACK_ERROR_MALFORMED_URL);
        }

        public void onFacebookError(FacebookError e, Object state) {
            showToast(IntlStrings.FACEBOOK_CALL_BACK_ERROR_FACEBOOK_ERROR);
        }
    }

    /**
     * Posts to the UI thread because the Graph listeners that call this run on the runner's
     * thread.
     */
    private void showToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
