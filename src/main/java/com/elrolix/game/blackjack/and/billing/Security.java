package com.elrolix.game.blackjack.and.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by Google Play: the signed data must carry a SHA1withRSA
 * signature made with the private half of the app's public key.
 */
public class Security {
    private static final String TAG = "Security";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * The app's Base64 encoded public key (X.509), set by the application at its start.
     */
    public static String sBase64EncodedPublicKey;

    /**
     * @param signedData The purchase data as Google Play signed it
     * @param signature The Base64 encoded signature of the signed data
     * @return true only when the signature is valid for the data under the app's key
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        // Null or empty data, signature or key fails at once, without touching the crypto classes.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)
                || TextUtils.isEmpty(sBase64EncodedPublicKey)) {
            Log.e(TAG, "Purchase verification failed: missing data, signature or key.");
            return false;
        }
        try {
            // The key is decoded on every call, so a key set after start is used by the next
            // check.
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(
                    new X509EncodedKeySpec(Base64.decode(sBase64EncodedPublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            // The signature covers these exact bytes, so the text must encode back to what was
            // signed.
            verifier.update(signedData.getBytes("UTF-8"));
            // A wrong signature returns false here. A malformed one may throw instead, and the
            // catch below also turns that into false.
            if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Log.e(TAG, "Purchase verification failed: signature does not match.");
                return false;
            }
            return true;
        } catch (Exception e) {
            // A key or signature that can't be decoded or parsed is a failed verification.
            Log.e(TAG, "Purchase verification failed: " + e.getMessage());
            return false;
        }
    }
}
