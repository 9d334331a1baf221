package com.syronor.game.blackjack.view;

public interface FacebookHandler {
    //To be called asynchronously
    void requestLogin(FacebookLoginCallback callback);
    /**
     * Used for a first login, as opposed to requestLogin.
     */
    void requestFirstLogin(FacebookLoginCallback callback);
    void requestLogout();
    //To be called asynchronously
    void requestPost(FacebookPostCallback callback);
}
