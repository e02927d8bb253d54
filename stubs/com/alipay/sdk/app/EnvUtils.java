// Stand-in for the Alipay SDK (com.alipay.sdk.app): which Alipay environment payments go to.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum {
        SANDBOX
    }

    /** The payment stand-in (PayTask) reaches no Alipay environment, so the choice changes nothing. */
    public static void setEnv(EnvEnum newEnv) {
    }
}
