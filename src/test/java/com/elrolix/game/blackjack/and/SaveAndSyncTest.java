/*
 * Covers what pausing does with the game's data. The first test bets 100 and toggles the chip
 * lock, pauses and resumes, then restarts the harness to check that the balance and the lock
 * setting come back. The second test starts the local ApiServer and registers a person through
 * PersonApi. It saves that person locally with blackjack info that has no id yet, then checks that
 * the first pause adds the info on the server and a later pause writes over a copy changed on the
 * server. mClient is shared by every direct server call in the test.
 */
package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrolix.api.client.ApiConfig;
import com.elrolix.api.client.PersonApi;
import com.elrolix.api.client.PersonBlackjackInfoApi;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.Person;
import com.elrolix.api.server.ApiServer;
import com.syronor.game.blackjack.view.mainscreen.ChipsView;
import com.syronor.game.blackjack.viewmodel.ChipsViewModel;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Pausing saves the person and the game state for the next start, and sends the blackjack info
 * of a person the server knows.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SaveAndSyncTest {
    static {
        // This is set in the static initializer, so it is in effect before any test method builds
        // an API client.
        ApiConfig.USE_LOCAL_SERVER = true;
    }

    private final HttpClient mClient = HttpClients.createDefault();
    private GameHarness mGame;

    @After
    public void finish() {
        // mGame stays null if the second test fails before it constructs the harness.
        if (mGame != null) {
            mGame.finish();
        }
    }

    @Test
    public void balanceAndLockSettingAreRestoredOnTheNextStart() throws Exception {
        mGame = new GameHarness();
        mGame.tap("mBetChip100");
        ChipsView chipsView = mGame.view("mChipsView");
        mGame.tap(ReflectionHelpers.<Actor>getField(chipsView, "mBtnLock"));
        // After the tap the lock must be off, which is the setting the restart below has to
        // restore.
        assertFalse(chipsView.getViewModel().isLockChips());

        // Paused twice with the bet on the table: it is counted back into the saved chips once.
        mGame.pause();
        mGame.resume();
        assertEquals(2900, chipsView.getViewModel().getChipsAmount());
        // The restarted harness replaces the old one, and every later check reads the new game.
        mGame = mGame.restart();

        ChipsViewModel chips = mGame.<ChipsView>view("mChipsView").getViewModel();
        // The 2900 left after the bet, plus that 100 counted back once, gives 3000 and not 3100.
        assertEquals(3000, chips.getChipsAmount());
        assertFalse(chips.isLockChips());
    }

    @Test
    public void pauseAddsTheBlackjackInfoOnceThenUpdatesIt() throws Exception {
        // A person the server knows, saved before its blackjack info was sent.
        ApiServer.start();
        Person person = new Person();
        person.setFirstName("Sam");
        // addPerson returns the id the server assigned. Setting it on the local person makes the
        // saved copy match the server's record.
        final long personId = new PersonApi(mClient).addPerson(person);
        person.setId(personId);
        InfoBlackjack saved = new InfoBlackjack();
        saved.setPersonId(personId);
        saved.setChips(1200);
        person.getInfoBlackjacks().add(saved);
        // The person is saved before the harness starts, so the game loads this person.
        GameHarness.savePerson(person);
        mGame = new GameHarness();

        // Betting 100 from 1200 leaves 1100 on the game's copy. The server still receives 1200
        // because the bet on the table is counted back.
        mGame.tap("mBetChip100");
        mGame.pause();
        final InfoBlackjack bj = mGame.table().getUserViewModel().getPerson()
                .getInfoBlackjacks().get(0);
        mGame.waitUntil("the info is added and its id kept", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                // The condition needs both the id the server assigned and the 1100 balance on the
                // game's copy.
                return bj.getId() != null && bj.getChips() == 1100;
            }
        });
        List<InfoBlackjack> infos = new PersonApi(mClient).getPerson(personId).getInfoBlackjacks();
        assertEquals(1, infos.size());
        assertEquals(bj.getId(), infos.get(0).getId());
        assertEquals(1200, infos.get(0).getChips());

        // Changed on the server meanwhile: the next pause writes the game's copy over it.
        final PersonBlackjackInfoApi infoApi = new PersonBlackjackInfoApi(mClient);
        // Setting the server's copy to 0 makes it visible when the next pause writes 1200 back
        // over it.
        infos.get(0).setChips(0);
        infoApi.updateBlackjackInfo(infos.get(0));
        mGame.resume();
        mGame.pause();
        mGame.waitUntil("the info is updated", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                try {
                    return infoApi.getBlackjackInfo(bj.getId()).getChips() == 1200;
                } catch (Exception e) {
                    // holds() cannot throw checked exceptions, so a failed server call becomes an
                    // AssertionError.
                    throw new AssertionError(e);
                }
            }
        });
        // Still one info, so the second pause updated the existing record instead of adding a new
        // one.
        assertEquals(1, new PersonApi(mClient).getPerson(personId).getInfoBlackjacks().size());
        assertEquals(bj.getId(), GameHarness.savedPerson().getInfoBlackjacks().get(0).getId());
    }
}
