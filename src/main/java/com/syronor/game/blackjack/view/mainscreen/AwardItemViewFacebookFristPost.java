/*
 * Facebook award entry for the first post: it is named "FacebookFirstPost", pays
 * Config.FIRST_FB_POST_REWARD and is drawn with the "award-fb-first-post" region.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.syronor.game.blackjack.Config;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;

public class AwardItemViewFacebookFristPost extends AwardItemViewFacebook{
    public AwardItemViewFacebookFristPost(LocalizedAssetManager assetManager, AwardView awardView, Runnable acceptAwardCallback, Runnable declineCallback) {
        super(assetManager, awardView, acceptAwardCallback, declineCallback, "FacebookFirstPost", Config.FIRST_FB_POST_REWARD, "award-fb-first-post");
    }
}
