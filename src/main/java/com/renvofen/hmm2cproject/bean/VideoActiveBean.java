package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One video as the page sends it to initNativeVideo: play URLs ordered low, normal, high, the
 * WebVTT subtitle files per language, and the page it belongs to.
 */
public class VideoActiveBean implements Serializable {

    private String videoBaseId;
    private String title;
    private String poster;
    private List<String> playUrls;
    private List<SubtitlesBean> subtitles;
    /**
     * "en" or "zh".
     */
    private String defaultSubtitle;
    private String pageLocation;

    public String getVideoBaseId() {
        return videoBaseId;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public List<String> getPlayUrls() {
        return playUrls;
    }

    public List<SubtitlesBean> getSubtitles() {
        return subtitles;
    }

    public String getDefaultSubtitle() {
        return defaultSubtitle;
    }

    public String getPageLocation() {
        return pageLocation;
    }

    public static class SubtitlesBean implements Serializable {
        /**
         * "en" or "zh".
         */
        private String language;
        private String url;

        public String getLanguage() {
            return language;
        }

        public String getUrl() {
            return url;
        }
    }
}
