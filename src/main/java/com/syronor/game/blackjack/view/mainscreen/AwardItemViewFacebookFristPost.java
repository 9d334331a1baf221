package com.syronor.game.blackjack.view.mainscreen;

import com.syronor.libs.gdx.localization.LocalizedAssetManager;

/**
 * First-post award worth 5000 chips.
 */
public class AwardItemViewFacebookFristPost extends AwardItemViewFacebook{
    public AwardItemViewFacebookFristPost(LocalizedAssetManager assetManager, AwardView awardView, Runnable acceptAwardCallback, Runnable declineCallback) {
        super(assetManager, awardView, acceptAwardCallback, declineCallback, "FacebookFirstPost", 5000, "award-fb-first-post");
    }
}
