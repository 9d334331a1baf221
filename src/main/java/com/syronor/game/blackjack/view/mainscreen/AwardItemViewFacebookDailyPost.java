/*
 * Facebook award entry for the daily post: it is named "FacebookDailyPost", pays
 * Config.DAILY_FB_POST_REWARD and is drawn with the "award-fb-daily-post" region.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.syronor.game.blackjack.Config;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;

public class AwardItemViewFacebookDailyPost extends AwardItemViewFacebook{
    public AwardItemViewFacebookDailyPost(LocalizedAssetManager assetManager, AwardView awardView, Runnable acceptAwardCallback, Runnable declineCallback) {
        super(assetManager, awardView, acceptAwardCallback, declineCallback, "FacebookDailyPost", Config.DAILY_FB_POST_REWARD, "award-fb-daily-post");
    }
}
