package com.renvofen.hmm2cproject.ui.view;

/**
 * Local media settings of a call. Resolution and fps take VideoConstant values, scene and quality
 * AudioConstant values.
 */
public class RtcSetting {
    public boolean enableCamera = true;
    public boolean enableMicphone = true;
    public String resolution = VideoConstant.Resolution.RESOLUTION_640X360;
    public String fps = VideoConstant.FPS.FPS_15;
    public String audioScene = AudioConstant.AudioScene.SPEECH;
    public String audioQuality = AudioConstant.AudioQuality.SD;
}
