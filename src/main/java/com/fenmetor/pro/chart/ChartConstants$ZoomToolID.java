package com.fenmetor.pro.chart;

/**
 * Codes run from 104 to 112 in declaration order. There is no decoder from a code.
 */
public enum ChartConstants$ZoomToolID {
    
        HAND_DRAG(104),
        SMART_ZOOM(105),
        ZOOM_IN(106),
        ZOOM_OUT(107),
        BOX_ZOOM(108),
        DRAG_ZOOM(109),
        X_AXIS_RESET(110),
        Y_AXIS_RESET(111),
        ZOOM_RESET(112);

        private int code;

        private ChartConstants$ZoomToolID(int code) {
            this.code = code;
        }

        public int Value(){
            return code;
        }

}
