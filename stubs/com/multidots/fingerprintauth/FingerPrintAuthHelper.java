// Stand-in for the fingerprint library (not served), over Android's FingerprintManager. The sensor
// is checked when the helper is made and again at each startAuth; enrolled fingers at each startAuth.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

public class FingerPrintAuthHelper {
    private final Context context;
    private final FingerPrintAuthCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        FingerPrintAuthHelper helper = new FingerPrintAuthHelper(context, callback);
        helper.sensor();
        return helper;
    }

    private FingerprintManager sensor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onBelowMarshmallow();
            return null;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onNoFingerPrintHardwareFound();
            return null;
        }
        return manager;
    }

    public void startAuth() {
        FingerprintManager manager = sensor();
        if (manager == null)
            return;
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerPrintRegistered();
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No CryptoObject is passed, so onAuthSuccess receives null, where the library
        // authenticates with a cipher-backed CryptoObject.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthSuccess(result.getCryptoObject());
            }

            @Override
            public void onAuthenticationFailed() {
                // Failures pass code 0 and a null message; sensor errors and help messages never
                // reach the callback, unlike the library.
                callback.onAuthFailed(0, null);
            }
        }, null);
    }

    public void stopAuth() {
        if (cancellationSignal != null)
            cancellationSignal.cancel();
        cancellationSignal = null;
    }
}
