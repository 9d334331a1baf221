package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.blackjack_and_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: MyApp and MainActivity start, the splash gives way to the table and ads are shown.
 * With -DshowLog=true it prints the game's log, which makes it the README's start command.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    @Test
    public void splashGivesWayToTableWithAds() throws Exception {
        // Boolean.getBoolean reads the system property; sending ShadowLog to System.out prints the
        // Android log.
        if (Boolean.getBoolean("showLog")) {
            ShadowLog.stream = System.out;
        }
        GameHarness game = new GameHarness();
        // Gives the splash time to give way to the table before the ad view is checked.
        game.run(50);
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.adView).getVisibility());
        game.finish();
    }
}
