package com.zaldalin.framework;

public interface Input {
    /** A touch in the frame's pixels; type 0 is a pointer going down, 1 going up, 2 a drag. */
    class TouchEvent {
        public int type;
        /**
         * These can fall outside the frame when the view is larger than the frame.
         */
        public int x, y;
        /** The pointer's id, 0 to 9. */
        public int pointer;
    }
}
