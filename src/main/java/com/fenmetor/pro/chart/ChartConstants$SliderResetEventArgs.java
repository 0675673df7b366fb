package com.fenmetor.pro.chart;

/**
 * Passed to SliderResetEventListener.sliderReset. Holds the slider's left edge and width as ints,
 * and zoom and begin position as doubles. The flag is read through isSettingZoomAndPos and written
 * through setIsSettingZoomAndPos. Every field can be changed after construction.
 */
public class ChartConstants$SliderResetEventArgs {

        private int sliderLeft;
        private int sliderWidth;
        private boolean settingZoomAndPos;
        private double zoom ;
        private double beginPos ;

        public int getSliderLeft() {
            return sliderLeft;
        }

        public void setSliderLeft(int sliderLeft) {
            this.sliderLeft = sliderLeft;
        }

        public int getSliderWidth() {
            return sliderWidth;
        }

        public void setSliderWidth(int sliderWidth) {
            this.sliderWidth = sliderWidth;
        }

        public boolean isSettingZoomAndPos() {
            return settingZoomAndPos;
        }

        public void setIsSettingZoomAndPos(boolean settingZoomAndPos) {
            this.settingZoomAndPos = settingZoomAndPos;
        }

        public double getZoom() {
            return zoom;
        }

        public void setZoom(double zoom) {
            this.zoom = zoom;
        }

        public double getBeginPos() {
            return beginPos;
        }

        public void setBeginPos(double beginPos) {
            this.beginPos = beginPos;
        }

        public ChartConstants$SliderResetEventArgs(int sliderLeft, int sliderWidth, boolean settingZoomAndPos, double zoom, double beginPos) {
            this.sliderLeft = sliderLeft;
            this.sliderWidth = sliderWidth;
            this.settingZoomAndPos = settingZoomAndPos;
            this.zoom = zoom;
            this.beginPos = beginPos;
        }

}
