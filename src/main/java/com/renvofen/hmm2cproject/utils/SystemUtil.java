package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Reads the backend's envelope {code, message, data} from a response body (code 10001 = success),
 * checks the app's signing certificate and tells ROMs apart.
 */
public class SystemUtil {

    /**
     * True when the body's code is 10001.
     */
    public static boolean getStatus(String json) {
        return getCode(json) == 10001;
    }

    /**
     * The body's code; 0 when the body is not JSON.
     */
    public static int getCode(String json) {
        try {
            return new JSONObject(json).optInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The body's message; "" when absent.
     */
    public static String getJsMessage(String json) {
        try {
            return new JSONObject(json).optString("message");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * data as text: an object or array as its JSON, a string as itself, null as "null"; "" when
     * the body has no data.
     */
    public static String getJsData(String json) {
        try {
            return new JSONObject(json).optString("data");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The value of key inside the data object, or at the top level of the body when data has no
     * such key; "" when neither has it.
     */
    public static String getJsString(String key, String json) {
        try {
            JSONObject body = new JSONObject(json);
            JSONObject data = body.optJSONObject("data");
            if (data != null && data.has(key)) {
                return data.optString(key);
            }
            return body.optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when one of the certificates the installed package is signed with has the given SHA-1
     * fingerprint ("AB:CD:..." as keytool prints it).
     */
    public static boolean verifyApkSignature(Context context, String sha1) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            MessageDigest md = MessageDigest.getInstance("SHA1");
            for (Signature signature : info.signatures) {
                byte[] digest = md.digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                if (sb.toString().equalsIgnoreCase(sha1)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return false;
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    private static String getSystemProperty(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
