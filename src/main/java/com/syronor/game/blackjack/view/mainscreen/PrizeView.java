/*
 * Shows a prize panel with an icon, a "Prize:" amount line and a wins/games target line, and keeps
 * it in step with a PrizeViewModel through the event listener it registers. The panel stays hidden
 * until onPrizeSet fades it in, lays out the range text and fills the counters. onTargetUpdated
 * re-centres the counters. onTargetReached bounces the icon, slides the whole root away, restores
 * its position, hides it and then runs the prize action. onTargetFailed just hides it. All
 * children are placed around the root's origin, which is horizontally their centre. The handlers,
 * the constructor and the tweens share the visibility and position state of the actors.
 */
package com.syronor.game.blackjack.view.mainscreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.viewmodel.PrizeViewModel;
import com.syronor.game.blackjack.viewmodel.PrizeViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseActor;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextActor;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;

public class PrizeView extends BaseView<PrizeViewModelEvents> {
    private final TweenManager mTweenManager;
    private final PrizeViewModel mViewModel;

    private final BaseGroup mRoot;
    private final BaseGroup mPrizeNumberRoot;
    private final BaseGroup mPrizeInfoRoot;

    private final static int TEXT_LINE_MARGIN = 5;

    private final TextureRegionActor mPrizeIcon;
    private final TextActor mPrizeText;
    private final TextActor mPrizeRangeStart;
    private final TextActor mPrizeRangeEnd;
    private final TextActor mPrizeRangeConnector;

    private final TextActor mTxtWinNumber;
    private final TextActor mTxtWinLabel;

    private final TextActor mTxtGameNumber;
    private final TextActor mTxtGameLabel;
    private final static int ROTATE_ANGLE = 180;
    private final static int ROTATE_DURATION = 1000;

    private final Runnable mPrizeAction;

    public PrizeView(LocalizedAssetManager assetManager,
                     PrizeViewModel prizeViewModel,
                     BitmapFont prizeInfoFont,
                     TweenManager tweenManager,
                     Runnable prizeAction) {
        super(assetManager);
        mTweenManager = tweenManager;
        mViewModel = prizeViewModel;
        // The anonymous listener is a field initializer, so it already exists here: field
        // initializers run after super() returns and before the rest of this constructor.
        mViewModel.registerEvent(mViewModelEvents);

        mRoot = new BaseGroup();
        //Components are positioned relative to the center of the root

        //Initialize prize part
        mPrizeNumberRoot = new BaseGroup();
        mPrizeInfoRoot = new BaseGroup();

        // Centred on the root's origin horizontally; its bottom edge sits on the origin, and
        // onPrizeSet puts it back at this spot after the bounce tween has moved it.
        mPrizeIcon = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion("prize-icon"));
        mPrizeIcon.x = -mPrizeIcon.width/2;
        mRoot.addActor(mPrizeIcon);

        //Prize part
        mPrizeText = new TextActor("Prize:", prizeInfoFont);
        mPrizeRangeStart = new TextActor("", prizeInfoFont);
        mPrizeRangeEnd = new TextActor("", prizeInfoFont);
        mPrizeRangeConnector = new TextActor("~", prizeInfoFont);

        mPrizeNumberRoot.addActor(mPrizeText);
        mPrizeNumberRoot.addActor(mPrizeRangeStart);
        mPrizeNumberRoot.addActor(mPrizeRangeConnector);
        mPrizeNumberRoot.addActor(mPrizeRangeEnd);
        mRoot.addActor(mPrizeNumberRoot);
        // Puts the amount line below the origin, one text-line height plus the margin under the
        // icon's bottom edge.
        mPrizeNumberRoot.y = -mPrizeText.height - TEXT_LINE_MARGIN;

        //Target number part
        mTxtWinNumber = new TextActor("", prizeInfoFont);
        mTxtWinLabel = new TextActor(" Wins in", prizeInfoFont);
        mTxtGameNumber = new TextActor("", prizeInfoFont);
        mTxtGameLabel = new TextActor(" Games", prizeInfoFont);

        mPrizeInfoRoot.addActor(mTxtWinNumber);
        mPrizeInfoRoot.addActor(mTxtWinLabel);
        mPrizeInfoRoot.addActor(mTxtGameNumber);
        mPrizeInfoRoot.addActor(mTxtGameLabel);
        mRoot.addActor(mPrizeInfoRoot);

        // Lifts the wins line above the icon's top edge by the margin plus one line height. The
        // games line below is then offset down by the same amount, so it sits between the wins
        // line and the icon.
        mPrizeInfoRoot.y = mPrizeIcon.y + mPrizeIcon.height + TEXT_LINE_MARGIN + mTxtWinLabel.height;
        mTxtGameNumber.y = -mTxtWinLabel.height - TEXT_LINE_MARGIN;
        mTxtGameLabel.y = mTxtGameNumber.y;

        // Hidden until the view model reports a prize.
        mRoot.visible = false;
        mPrizeAction = prizeAction;
    }

    /**
     * Flips the icon by 180 degrees over 1000 duration units; the null means no completion
     * callback is passed.
     */
    public void rotatePrizeIconToDrawAttentaion() {
        mPrizeIcon.rotate3D(ROTATE_ANGLE, ROTATE_DURATION, null);
    }

    private final PrizeViewModelEvents mViewModelEvents = new PrizeViewModelEvents() {
        @Override
        public void onPrizeSet(int prize, int prizeRangeStart, int prizeRangeEnd, int targetWins, int targetGames) {
            // Turns back on the parts that onTargetReached or a previous run hid, so the same
            // panel can be shown again for a new prize.
            mPrizeInfoRoot.visible = true;
            mPrizeRangeStart.visible = true;
            mPrizeRangeEnd.visible = true;
            mPrizeRangeConnector.visible = true;
            mPrizeNumberRoot.visible = true;

            mRoot.visible = true;
            // Starts fully transparent and fades to opaque over 500 tween units through the shared
            // tween manager.
            mRoot.color.a = 0;
            Tween.to(mRoot, BaseGroup.TWEEN_ALPHA, 500)
                    .target(1)
                    .start(mTweenManager);

            mPrizeIcon.x = -mPrizeIcon.width/2;
            mPrizeIcon.y = 0;

            // The counters and range are read from the view model getters, not taken from the
            // event arguments.
            updateText();
            mPrizeRangeStart.setText("$" + String.valueOf(mViewModel.getPrizeRangeStart()));
            mPrizeRangeEnd.setText("$" + String.valueOf(mViewModel.getPrizeRangeEnd()));

            // Centres the whole "Prize: $a~$b" line on the origin. For example, with widths 40,
            // 30, 10 and 30 the total is 110 and the label starts at -55. The start amount then
            // starts at -15, the connector at 15 and the end amount at 25, so the line ends at 55.
            mPrizeText.x = -(
                    mPrizeText.width
                            + mPrizeRangeStart.width
                            + mPrizeRangeConnector.width
                            + mPrizeRangeEnd.width
            ) / 2;

            mPrizeRangeStart.x = mPrizeText.x + mPrizeText.width;
            mPrizeRangeConnector.x = mPrizeRangeStart.x + mPrizeRangeStart.width;
            mPrizeRangeEnd.x = mPrizeRangeConnector.x + mPrizeRangeConnector.width;
        }

        @Override
        public void onTargetUpdated(int targetWinLeft, int gamesLeft) {
            updateText();
        }

        @Override
        public void onTargetReached() {
            final int duration = 350;

            // The counters and the range pieces are hidden, and the start-amount actor is reused
            // to show the single prize sum next to "Prize:".
            mPrizeInfoRoot.visible = false;
            mPrizeRangeEnd.visible = false;
            mPrizeRangeConnector.visible = false;
            mPrizeRangeStart.setText("$" + mViewModel.getPrize());
            //Animate the prize icon, then move the view away and hide it

            Tween.from(mPrizeIcon, BaseActor.TWEEN_Y, duration)
                    .target(50f)
                    .repeat(4, 0)
                    .start(mTweenManager)
                    .setCallback(new TweenCallback() {
                        // With the tween engine's default trigger this fires on completion. The
                        // icon drops from y=50 to its current y, played five times in total (once
                        // plus four repeats, no delay).
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            mPrizeNumberRoot.visible = false;

                            // The position is saved so it can be restored after the slide-out;
                            // otherwise the next onPrizeSet would fade the panel in at the slide
                            // target.
                            final float x = mRoot.x;
                            final float y = mRoot.y;
                            // Slides the root to (280, -220) over 500 units before hiding it.
                            Tween.to(mRoot, BaseGroup.TWEEN_XY, 500)
                                    .target(280, -220)
                                    .start(mTweenManager)
                                    .setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {
                                            // The position is restored while the root is still
                                            // visible, but it is hidden in the same callback, so
                                            // the jump back is not shown as movement.
                                            mRoot.x = x;
                                            mRoot.y = y;
                                            mRoot.visible = false;
                                            if (mPrizeAction != null) {
                                                mPrizeAction.run();
                                            }
                                        }
                                    });
                        }
                    });
        }

        @Override
        public void onTargetFailed() {
            // Hides at once without any tween; the child visibility flags are left as they are,
            // and onPrizeSet resets them.
            mRoot.visible = false;
        }
    };

    @Override
    public Actor getRootActor() {
        return mRoot;
    }

    @Override
    public void dispose() {

    }

    /**
     * Centres each counter line on the origin as number plus label. For example, number width 10
     * and label width 50 give x = -30, and the label starts at -20. It must run after setText so
     * that the width reflects the new digits.
     */
    private void updateText() {
        mTxtWinNumber.setText(String.valueOf(mViewModel.getTargetWinsLeft()));
        mTxtWinNumber.x = -(mTxtWinNumber.width + mTxtWinLabel.width) / 2;
        mTxtWinLabel.x = mTxtWinNumber.x + mTxtWinNumber.width;

        mTxtGameNumber.setText(String.valueOf(mViewModel.getTargetGamesLeft()));
        mTxtGameNumber.x = -(mTxtGameNumber.width + mTxtGameLabel.width) / 2;
        mTxtGameLabel.x = mTxtGameNumber.x + mTxtGameNumber.width;
    }
}
