/* Stand-in for the app maker's helper library, which no registry serves. */
package cn.evrotec.android.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device identity sent with the token request.
 */
public class DeviceIdentify {

    /**
     * MD5 hex of ANDROID_ID and the Build fields: stable across launches and needs no phone
     * permission.
     */
    public static String CombinedDeviceID(Context context) {
        String raw = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(raw.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5; the raw text is still a stable id.
            return raw;
        }
    }
}
