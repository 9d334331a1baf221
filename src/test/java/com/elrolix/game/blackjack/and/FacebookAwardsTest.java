/*
 * Plays the game through GameHarness: bet chips are tapped until the player cannot cover a bet,
 * which brings up an award overlay, and the test then taps the award's buttons. Afterwards it
 * checks the chip amount, the GameState flags and times, the person saved in preferences, the
 * posts recorded by the Facebook class and the records on the local server. start resets the
 * Facebook class and saves a player to preferences before each GameHarness is built, so every game
 * loads that player; finish stops the game and the server after each test. Any tap that reaches
 * Facebook goes through tapAndWaitForFacebook, so the callbacks from the runner's threads have
 * landed before the asserts run. Helpers reach private view fields and actor children by
 * reflection.
 */
package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrolix.api.client.PersonApi;
import com.elrolix.api.client.PersonBlackjackInfoApi;
import com.elrolix.api.client.PersonLinkedAuthApi;
import com.elrolix.api.client.exceptions.GetException;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.LinkedAuth;
import com.elrolix.api.entities.Person;
import com.facebook.android.Facebook;
import com.syronor.game.blackjack.model.GameState;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.view.mainscreen.AwardView;
import com.syronor.game.blackjack.view.mainscreen.ChipsView;
import com.syronor.libs.gdx.ui2d.TextActor;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Not enough chips offers the Facebook awards: the first login, as a new or a known person, the
 * daily post and then buying chips, and the award declined or the sign-in cancelled. Each starts
 * as a player of an earlier run left with 40 chips and 3 wins.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FacebookAwardsTest {
    /** The stand-in's default user, Test Person. */
    private static final String FACEBOOK_ID = "100000000000001";

    /**
     * A separate HTTP client that seeds and reads server records directly, bypassing the game.
     */
    private final HttpClient mClient = HttpClients.createDefault();
    private GameHarness mGame;

    @Before
    public void start() throws Exception {
        // Resets the Facebook class's static state so that posts and sign-in settings from an
        // earlier test do not carry over; the post counts below depend on this.
        Facebook.resetService();
        Person player = new Person();
        InfoBlackjack bj = new InfoBlackjack();
        bj.setChips(40);
        bj.setWin(3);
        player.getInfoBlackjacks().add(bj);
        // Saved before the harness launches the activity, so the game loads this person at
        // startup.
        GameHarness.savePerson(player);
        mGame = new GameHarness();
    }

    @After
    public void finish() {
        mGame.finish();
    }

    @Test
    public void firstLoginCreatesTheNewPersonWithTheAwardThenLogsOut() throws Exception {
        acceptFirstPostAward();
        assertFalse(shows("mLoadingView"));
        // 5040 is the 40 chips plus the 5000 award, the same number the post's description must
        // contain.
        assertEquals(5040, chips());
        assertTrue(gameState().isFirstFacebookPostDone());

        Person onServer = personOnServer(FACEBOOK_ID);
        assertEquals("Test", onServer.getFirstName());
        assertEquals(Character.valueOf('M'), onServer.getGender());
        assertEquals(1, onServer.getInfoBlackjacks().size());
        assertEquals(3, onServer.getInfoBlackjacks().get(0).getWin());
        // The person the game saved to preferences now carries the server's id.
        assertEquals(onServer.getId(), GameHarness.savedPerson().getId());
        List<Bundle> posts = Facebook.getFeedPosts();
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).getString("description").contains("5000"));

        FacebookHandlerImpl facebook = (FacebookHandlerImpl) GameCore.getFacebookHandler();
        // The logout is answered on the runner's threads, so waitForFacebook lets them end before
        // the session is checked.
        facebook.requestLogout();
        mGame.waitForFacebook();
        assertFalse(facebook.mFacebook.isSessionValid());

        // The sync on pause sends the balance and the stats once, not added to themselves.
        final long infoId = onServer.getInfoBlackjacks().get(0).getId();
        // Pausing makes the game save and start its server sync; the wait ends once the stored
        // chips are no longer 40, and the asserts then require the exact values 5040 and 3.
        mGame.pause();
        mGame.waitUntil("the balance reaches the server", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                return infoOnServer(infoId).getChips() != 40;
            }
        });
        assertEquals(5040, infoOnServer(infoId).getChips());
        assertEquals(3, infoOnServer(infoId).getWin());
    }

    @Test
    public void firstLoginOfAKnownPersonWelcomesItBackWithItsStats() throws Exception {
        Person ann = new Person();
        ann.setFirstName("Ann");
        ann.setLastName("Lee");
        // Seeds a person who is already linked to Facebook id 200 and holds 9000 chips and 10
        // wins; setSignedInUser makes id 200 the one the sign-in returns.
        long id = new PersonApi(mClient).addPerson(ann);
        new PersonLinkedAuthApi(mClient).addPersonLinkedAuthFacebook(id, "200");
        InfoBlackjack bj = new InfoBlackjack();
        bj.setChips(9000);
        bj.setWin(10);
        new PersonBlackjackInfoApi(mClient).addBlackjackInfo(bj, id);
        Facebook.setSignedInUser("200", "Ann", "Lee", "female", "https://www.facebook.com/ann");

        // Betting 20 first leaves 20 chips, so the 50 chip tapped next still cannot be covered.
        mGame.tap("mBetChip20");
        acceptFirstPostAward();
        assertTrue(shows("mWelcomeBackView"));
        Object welcome = mGame.view("mWelcomeBackView");
        TextActor name = ReflectionHelpers.getField(welcome, "mTextInfo");
        assertEquals("Ann Lee", name.getText().toString());
        // No award: the local stats join the server's, less the 3000 chips every player starts
        // with; the 20 bet stays on the table.
        Person person = mGame.table().getUserViewModel().getPerson();
        assertEquals(Long.valueOf(id), person.getId());
        // Traced: 9000 on the server plus 40 local, less 3000, gives 6040; the 20 on the table
        // leaves 6020. The wins add up the same way: 10 + 3 = 13.
        assertEquals(6020, chips());
        assertEquals(20, mGame.table().getViewModel().getBetOnTable());
        assertEquals(13, person.getInfoBlackjacks().get(0).getWin());

        // Accepting the welcome closes it, and no loading overlay is left behind.
        mGame.tap(ReflectionHelpers.<Actor>getField(welcome, "mButtonAccept"));
        assertFalse(shows("mWelcomeBackView"));
        assertFalse(shows("mLoadingView"));
    }

    @Test
    public void dailyPostAddsChipsThenBuyingIsOfferedTheSameDayAfterARestart() throws Exception {
        acceptFirstPostAward();
        // With the first post done, running short now offers the daily award.
        betUntilShort();
        assertTrue(shows("mAwardViewDailyFacebookPost"));
        mGame.tapAndWaitForFacebook(awardButton("mAwardViewDailyFacebookPost", 1));
        assertFalse(shows("mLoadingView"));
        // Betting 100 at a time from 5040 leaves 40, and the daily post adds 2000.
        assertEquals(2040, chips());
        long postTime = gameState().getLastDailyFacebookPostTime().getTime();
        // The post time recorded is the current time, within one minute.
        assertTrue(System.currentTimeMillis() - postTime < 60000);
        assertEquals(2, Facebook.getFeedPosts().size());
        assertTrue(Facebook.getFeedPosts().get(1).getString("description").contains("2000"));

        // The post time is kept across a restart.
        mGame = mGame.restart();
        assertEquals(postTime, gameState().getLastDailyFacebookPostTime().getTime());
        betUntilShort();
        // On the same day the daily award is not offered again, so the buy-chips view appears
        // instead.
        assertTrue(shows("mBuyChipsView"));
        assertFalse(shows("mAwardViewDailyFacebookPost"));
        assertFalse(shows("mAwardViewFirstFacebookPost"));
    }

    @Test
    public void dailyPostWithoutASessionClosesTheOverlayAndAddsNothing() {
        // The first post was made in an earlier run, whose Facebook session is gone.
        gameState().setFirstFacebookPostDone(true);
        // With the first post marked done, a 50 chip over 40 offers the daily award instead of the
        // first-post award.
        mGame.tap("mBetChip50");
        assertTrue(shows("mAwardViewDailyFacebookPost"));
        mGame.tapAndWaitForFacebook(awardButton("mAwardViewDailyFacebookPost", 1));
        assertFalse(shows("mLoadingView"));
        assertEquals(40, chips());
        // No post time is stored, so the daily award remains available later.
        assertNull(gameState().getLastDailyFacebookPostTime());
        assertTrue(Facebook.getFeedPosts().isEmpty());
    }

    @Test
    public void decliningOrCancellingTheSignInClosesTheOverlayAndChangesNothing() throws Exception {
        mGame.tap("mBetChip50");
        // Index 2 is the decline button.
        mGame.tap(awardButton("mAwardViewFirstFacebookPost", 2));
        assertFalse(shows("mLoadingView"));
        assertFalse(shows("mAwardViewFirstFacebookPost"));

        // The second attempt has the sign-in dialog answer with cancel.
        Facebook.setSignInAnswer(Facebook.SignInAnswer.CANCEL);
        acceptFirstPostAward();
        assertFalse(shows("mLoadingView"));
        assertFalse(shows("mAwardViewFirstFacebookPost"));
        assertEquals(40, chips());
        assertFalse(gameState().isFirstFacebookPostDone());
        assertTrue(Facebook.getFeedPosts().isEmpty());
        // No Facebook link may exist on the server, and the lookup reports that as a GetException.
        try {
            new PersonLinkedAuthApi(mClient).getFacebookLinkedAuth(FACEBOOK_ID);
            fail("a person was linked");
        } catch (GetException expected) {
        }
    }

    /**
     * 40 chips cannot cover a 50 chip: the first-post award shows, and is accepted.
     */
    private void acceptFirstPostAward() {
        mGame.tap("mBetChip50");
        assertTrue(shows("mAwardViewFirstFacebookPost"));
        mGame.tapAndWaitForFacebook(awardButton("mAwardViewFirstFacebookPost", 1));
    }

    private void betUntilShort() {
        // Stops at the first tap that brings up the loading view, or after 200 taps, so the loop
        // cannot run forever; the assert then checks that the player really is short.
        for (int i = 0; i < 200 && !shows("mLoadingView"); i++) {
            mGame.tap("mBetChip100");
        }
        assertTrue(chips() < 100);
    }

    /**
     * A button of the award's only item: 1 accepts, 2 declines (the award holds the frame, the
     * title, then the item, which holds its image and the two buttons).
     */
    private Actor awardButton(String awardField, int index) {
        Actor award = mGame.<AwardView>view(awardField).getRootActor();
        Actor item = ReflectionHelpers.<List<Actor>>getField(award, "mChildren").get(2);
        return ReflectionHelpers.<List<Actor>>getField(item, "mChildren").get(index);
    }

    private boolean shows(String viewField) {
        Object view = mGame.view(viewField);
        // A view counts as shown when the field is set and its root actor has a parent, that is,
        // when it is attached to the actor tree.
        return view != null
                && ReflectionHelpers.<Actor>callInstanceMethod(view, "getRootActor").parent != null;
    }

    private int chips() {
        return mGame.<ChipsView>view("mChipsView").getViewModel().getChipsAmount();
    }

    private GameState gameState() {
        return mGame.table().getViewModel().getGameState();
    }

    private Person personOnServer(String facebookId) throws Exception {
        // Uses the first link for the id; an id with no link throws GetException.
        List<LinkedAuth> links = new PersonLinkedAuthApi(mClient).getFacebookLinkedAuth(facebookId);
        return new PersonApi(mClient).getPerson(links.get(0).getPersonId());
    }

    private InfoBlackjack infoOnServer(long id) {
        try {
            return new PersonBlackjackInfoApi(mClient).getBlackjackInfo(id);
        } catch (Exception e) {
            // Turns any failure into an AssertionError, so that this can be called inside
            // Condition.holds, which declares no checked exceptions.
            throw new AssertionError(e);
        }
    }
}
