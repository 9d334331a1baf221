/*
 * Builds the total-chips display: a chips image, a centred amount label and a pair of lock/unlock
 * buttons stacked at the same spot, all under one root group. A ChipsViewModel holds the amount
 * and the lock flag. The buttons write the flag to it, and the registered listener reflects
 * changes back onto the actors. The listener also saves the lock flag to game-state preferences,
 * which the constructor reads back the next time the view is built.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.view.AppConst;
import com.syronor.game.blackjack.view.FlurryUtil;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.viewmodel.ChipsViewModel;
import com.syronor.game.blackjack.viewmodel.ChipsViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextActor;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;
import com.syronor.libs.gdx.ui2d.widget.Button;

public class ChipsView extends BaseView<ChipsViewModelEvents> {
    /**
     * Extra vertical gap added when placing the lock buttons above the centre of the chips image.
     */
    private static final float LOCK_BUTTON_Y = 20f;
    private final ChipsViewModel mChipsViewModel;
    private final BaseGroup mGroup;
    /**
     * Holds both lock buttons so onIsLockVisibilityChanged can hide or show them together with one
     * flag.
     */
    private final BaseGroup mGroupLock;
    private final TextureRegionActor mChipsActor;
    private final Button mBtnLock;
    private final Button mBtnUnlock;
    private final TextActor mTextActor;

    private final Sound mSoundLock;
    private final Sound mSoundUnlock;

    public ChipsView(LocalizedAssetManager assetManager, BitmapFont chipsValueFont, int initChips) {
        super(assetManager);
        mChipsViewModel = new ChipsViewModel();

        // Locking defaults to on when no saved preference exists yet.
        boolean isLock = true;

        if (GameCore.sPreferencesGameState.contains(AppConst.PREFERENCE_KEY_LOCK_BET_CHIPS)) {
            isLock = GameCore.sPreferencesGameState.getBoolean(AppConst.PREFERENCE_KEY_LOCK_BET_CHIPS);
        }
        mChipsViewModel.setLockChips(isLock);

        mSoundLock = assetManager.getSound("lock.ogg");
        mSoundUnlock = assetManager.getSound("unlock.ogg");

        mGroup = new BaseGroup();
        mGroupLock = new BaseGroup();
        mGroup.addActor(mGroupLock);

        mChipsActor = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion("total-chips"));
        mGroup.addActor(mChipsActor);

        // Shown while chips are locked; a click switches to unlocked, which is why it plays the
        // unlock sound.
        mBtnLock = new Button(mAssetManager.getTextureAtlas("main pack").findRegion("chips-lock")) {
            @Override
            public void onClick() {
                mSoundUnlock.play();
                mChipsViewModel.setLockChips(false);
                FlurryUtil.logToggleBetLock(false);
            }
        };

        mBtnLock.setPressedTextureRegion(mAssetManager.getTextureAtlas("main pack").findRegion("chips-lock-pressed"));
        mGroupLock.addActor(mBtnLock);
        mBtnLock.x = (mChipsActor.width - mBtnLock.width) / 2f;
        // Placed above the image centre; for example, image height 100 and button height 40 give y
        // = 50 + 40 + 20 = 110.
        mBtnLock.y = mChipsActor.height / 2f + mBtnLock.height + LOCK_BUTTON_Y;

        // Seeded directly from the view model because the listener is registered only later in the
        // constructor.
        mBtnLock.visible = mChipsViewModel.isLockChips();

        // Shares the lock button's position and shows only when that one is hidden, so the pair
        // acts as a single toggle.
        mBtnUnlock = new Button(mAssetManager.getTextureAtlas("main pack").findRegion("chips-unlock")) {
            @Override
            public void onClick() {
                mSoundLock.play();
                mChipsViewModel.setLockChips(true);
                FlurryUtil.logToggleBetLock(true);
            }
        };
        mBtnUnlock.setPressedTextureRegion(mAssetManager.getTextureAtlas("main pack").findRegion("chips-unlock-pressed"));

        mGroupLock.addActor(mBtnUnlock);
        mBtnUnlock.x = (mChipsActor.width - mBtnUnlock.width) / 2f;
        mBtnUnlock.y = mChipsActor.height / 2f + mBtnUnlock.height + LOCK_BUTTON_Y;
        mBtnUnlock.visible = !mChipsViewModel.isLockChips();

        mTextActor = new TextActor("0", chipsValueFont);
        // Sits below the chips image's origin; the text is re-centred horizontally whenever its
        // content changes.
        mTextActor.y = -40;
        mGroup.addActor(mTextActor);
        adjustTextPos();

        mChipsViewModel.registerEvent(new ChipsViewModelEvents() {
            @Override
            public void onAmountUpdated(int currentChipsAmount) {
                if (mTextActor != null) {
                    mTextActor.setText(String.valueOf(currentChipsAmount));
                    adjustTextPos();
                }
            }

            @Override
            public void onIsLockingChipsChanged(boolean isLock) {
                mBtnLock.visible = isLock;
                // Derived from the lock button so the two are never shown at once.
                mBtnUnlock.visible = !mBtnLock.visible;
                // Persisted so the next ChipsView construction restores this lock state.
                GameCore.sPreferencesGameState.putBoolean(AppConst.PREFERENCE_KEY_LOCK_BET_CHIPS, isLock);
            }

            @Override
            public void onIsLockVisibilityChanged(boolean isVisible) {
                mGroupLock.visible = isVisible;
            }
        });

        // Runs after registerEvent so any amount update it raises reaches the listener and
        // replaces the placeholder "0".
        mChipsViewModel.setChipsAmount(initChips);
    }

    public ChipsViewModel getViewModel() {
        return mChipsViewModel;
    }

    /**
     * A negative delta lowers the amount; the sum is passed to the view model as is.
     */
    public void alterChipsAmout(int delta) {
        mChipsViewModel.setChipsAmount(mChipsViewModel.getChipsAmount() + delta);
    }

    /**
     * Centres the label on the chips image; for example, image width 200 and text width 60 give x
     * = 70.
     */
    private void adjustTextPos() {
        mTextActor.x = (mChipsActor.width - mTextActor.width) / 2f;
    }

    @Override
    public Actor getRootActor() {
        return mGroup;
    }

    @Override
    public void clearViewModelEvents() {

    }

    @Override
    public void dispose() {
        // Releases the two sounds loaded in the constructor.
        mSoundLock.dispose();
        mSoundUnlock.dispose();
    }
}
