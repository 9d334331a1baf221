/*
 * Builds a static welcome-back dialog as one group. It holds a frame image, a title image, an info
 * image, the player's name line and an accept button that runs the given action. Every child is
 * centred horizontally on the frame. Vertical spots are fixed offsets: 140, 200 and 340 below the
 * frame's top edge for the title, name and info, and 90 above its bottom for the button. The
 * reported width and height come from the frame alone.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrolix.api.entities.Person;
import com.syronor.game.blackjack.view.IntlStrings;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextActor;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;
import com.syronor.libs.gdx.ui2d.widget.Button;
import com.syronor.libs.utils.StringUtil;

public class WelcomeBackView {
    private final BaseGroup mGroup;
    private final TextureRegionActor mWelcomDialog;
    private final TextureRegionActor mWelcomTitle;
    private final TextureRegionActor mWelcomInfo;
    private final TextActor mTextInfo;
    private final Button mButtonAccept;

    public WelcomeBackView(LocalizedAssetManager assetManager,
                           BitmapFont font,
                           Person person,
                           final Runnable yesAction
    ) {
        mGroup = new BaseGroup();

        mWelcomDialog = new TextureRegionActor(assetManager.getTextureAtlas("main pack").findRegion("dialog-frame"));
        mGroup.addActor(mWelcomDialog);

        mWelcomTitle = new TextureRegionActor(assetManager.getTextureAtlas("main pack").findRegion("welcome-back-dialog-title"));
        mWelcomTitle.x = (mWelcomDialog.width - mWelcomTitle.width) / 2;
        mWelcomTitle.y = mWelcomDialog.height - 140;
        mGroup.addActor(mWelcomTitle);

        mWelcomInfo = new TextureRegionActor(assetManager.getTextureAtlas("main pack").findRegion("welcome-back-dialog-info"));
        mWelcomInfo.x = (mWelcomDialog.width - mWelcomInfo.width) / 2;
        mWelcomInfo.y = mWelcomDialog.height - 340;
        mGroup.addActor(mWelcomInfo);

        // Used when there is no person, or when both name parts are empty.
        String name = IntlStrings.DEAR_PLAYER;

        if (person != null) {
            // If at least one part is non-empty, null parts become "" and the two are joined with
            // a space. For example, first name "Sam" with a null last name gives "Sam ", which the
            // trim below turns into "Sam".
            if (!StringUtil.isEmpty(person.getFirstName()) || !StringUtil.isEmpty(person.getLastName())) {
                String firstName = person.getFirstName() == null ? "" : person.getFirstName();
                String lastName = person.getLastName() == null ? "" : person.getLastName();
                name = firstName + " " + lastName;
            }
        }

        // trim removes the joining space when only one name part is present, so the centring uses
        // the visible text width.
        mTextInfo = new TextActor(name.trim(), font);
        mTextInfo.x = (mWelcomDialog.width - mTextInfo.width) / 2;
        mTextInfo.y = mWelcomDialog.height - 200;
        mGroup.addActor(mTextInfo);

        // The click only runs yesAction when one was given; the dialog does not remove itself from
        // the stage.
        mButtonAccept = new Button(assetManager.getTextureAtlas("main pack").findRegion("award-accept")) {
            @Override
            public void onClick() {
                if (yesAction != null) {
                    yesAction.run();
                }
            }
        };
        mButtonAccept.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("award-accept-pressed"));
        mGroup.addActor(mButtonAccept);
        mButtonAccept.x = (mWelcomDialog.width - mButtonAccept.width) / 2;
        mButtonAccept.y = 90;
    }

    public Actor getRootActor() {
        return mGroup;
    }

    /**
     * The scaled frame size is used as the dialog's size, so children extending past the frame are
     * not counted.
     */
    public float getWidth() {
        return mWelcomDialog.getScaledWidth();
    }

    public float getHeight() {
        return mWelcomDialog.getScaledHeight();
    }
}
