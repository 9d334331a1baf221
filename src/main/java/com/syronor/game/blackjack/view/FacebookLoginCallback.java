package com.syronor.game.blackjack.view;

import com.elrolix.api.entities.Person;

/**
 * The implementing methods should be thread safe because the implementation calls this
 * interface callback on a background thread.
 */
public interface FacebookLoginCallback extends FacebookCallback {
    /**
     * The flag tells the receiver whether this was the first login.
     */
    void onSuccess(Person facebookPersonInfo, boolean isFirstFacebookLogin);
}
