/*
 * Activity that takes all of its behavior from BaseGooglePlayActivity.
 */
package com.elrolix.game.blackjack.and.ideablast;

import com.elrolix.game.blackjack.and.BaseGooglePlayActivity;

public class MainActivity extends BaseGooglePlayActivity {
}
