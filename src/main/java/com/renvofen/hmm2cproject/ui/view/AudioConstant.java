/*
 * Groups Chinese display labels for audio scenes and audio quality levels as string constants in
 * two nested holder classes, with no state or logic.
 */
package com.renvofen.hmm2cproject.ui.view;

public class AudioConstant {

    // 音乐场景
    public static class AudioScene {
        public static final String SPEECH = "语音";
        public static final String MUSIC = "音乐";
    }

    // 音乐质量
    public static class AudioQuality {
        public static final String HD = "高清";
        public static final String SD = "清晰";
        public static final String GENERAL = "一般";
        public static final String ACME = "极致";
    }
}
