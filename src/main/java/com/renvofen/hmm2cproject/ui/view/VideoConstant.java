/*
 * Holds string constants for video settings: resolutions written as width*height and frame rates
 * as plain decimal text.
 */
package com.renvofen.hmm2cproject.ui.view;

public class VideoConstant {

    /**
     * Listed from smallest to largest, and each size has a 16:9 ratio.
     */
    public static class Resolution{
        public static final String RESOLUTION_160X90="160*90";
        public static final String RESOLUTION_320X180="320*180";
        public static final String RESOLUTION_640X360="640*360";
        public static final String RESOLUTION_1280X720="1280*720";
        public static final String RESOLUTION_1920X1080="1920*1080";
    }

    /**
     * Frames per second, kept as strings rather than numbers.
     */
    public static class FPS{
        public static final String FPS_7="7";
        public static final String FPS_10="10";
        public static final String FPS_15="15";
        public static final String FPS_24="24";
        public static final String FPS_30="30";
    }

}
