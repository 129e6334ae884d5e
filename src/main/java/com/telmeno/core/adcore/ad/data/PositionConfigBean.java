package com.telmeno.core.adcore.ad.data;

/**
 * The server's configuration of one ad position.
 */
public class PositionConfigBean {

    /**
     * One ad source of the position: which network format to load and how.
     */
    public static class PositionConfigItem {
        /** the network's format number, the key of the loader factories */
        private int adType;
        /** the kind of the position; 5 = reward video */
        private int adPositionType;
        private boolean useIcon;
        /** 0 = the network's default, 1 = muted, other = sound on */
        private int soundMode;

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }

        public int getSoundMode() {
            return soundMode;
        }

        public void setSoundMode(int soundMode) {
            this.soundMode = soundMode;
        }
    }
}
