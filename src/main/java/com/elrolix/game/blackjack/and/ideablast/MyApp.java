/*
 * Application subclass that fills two static fields in other classes, the billing public key and
 * the store page URI, and then starts ACRA crash reporting.
 */
package com.elrolix.game.blackjack.and.ideablast;

import android.app.Application;

import com.elrolix.game.blackjack.and.FacebookHandlerImpl;
import com.elrolix.game.blackjack.and.billing.Security;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate so the values are in place before any activity of the process starts.
        Security.sBase64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        FacebookHandlerImpl.sApkPlayStoreUri = "https://play.google.com/store/apps/details?id="
                + "com.elrolix.game.blackjack.and.ideablast" + "&hl=en";

        ACRA.init(this);
    }
}
