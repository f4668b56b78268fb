/*
 * A GestureDetector subclass whose two static factories build detectors with built-in listeners
 * that report fast, mostly horizontal flings as left or right callbacks. One factory forwards only
 * flings to an OnTouchEventListener; the other also reports double taps and confirmed single taps
 * to an OnDoubleEventListener. The four constructors pass their arguments straight to
 * GestureDetector.
 */
package com.selledor.video.util;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class IGestureDetector extends GestureDetector {

    public IGestureDetector(Context context, OnGestureListener listener) {
        super(context, listener);
    }

    public IGestureDetector(Context context, OnGestureListener listener,
                            Handler handler) {
        super(context, listener, handler);
    }

    public IGestureDetector(Context context, OnGestureListener listener,
                            Handler handler, boolean unused) {
        super(context, listener, handler, unused);
    }

    public IGestureDetector(OnGestureListener listener) {
        super(listener);
    }

    public static IGestureDetector getInsensitiveGestureDetector(OnTouchEventListener onTouchEventListener) {
        return new IGestureDetector(new InsensitiveGestureListener(onTouchEventListener));
    }

    public static IGestureDetector getInsensitiveGestureDetector(OnDoubleEventListener onDoubleEventListener) {
        return new IGestureDetector(new InsensitiveGestureListenerForPlay(onDoubleEventListener));
    }

    /**
     * Filters flings before calling onTouchEventListener.onFling; taps keep the default handling,
     * which consumes nothing.
     */
    private final static class InsensitiveGestureListener extends SimpleOnGestureListener {
        private OnTouchEventListener onTouchEventListener;

        public InsensitiveGestureListener(OnTouchEventListener onTouchEventListener) {
            this.onTouchEventListener = onTouchEventListener;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int maxVelocity = 1000;
            final int XDistance = 100;
            // Without a starting event or a listener the fling is left unhandled.
            if (e1 == null || onTouchEventListener == null) {
                return false;
            }
            int deltaX = (int) (e2.getX() - e1.getX());
            // A fling counts only with a horizontal speed of at least 1000 pixels per second and
            // at least 100 pixels of horizontal travel.
            if (Math.abs(velocityX) < maxVelocity || Math.abs(deltaX) < XDistance) {
                return false;
            }
            // Horizontal travel must be at least twice the vertical travel: 150 px across with 80
            // px down is rejected, since 150 < 160.
            if (Math.abs(deltaX) < Math.abs(e1.getY() - e2.getY()) * 2) {
                return false;
            }
            // Positive travel means the finger moved right; returning true marks the fling as
            // consumed.
            if (deltaX >= XDistance) {
                onTouchEventListener.onFling(OnTouchEventListener.FLING_RIGHT);
            } else if (deltaX <= -XDistance){
                onTouchEventListener.onFling(OnTouchEventListener.FLING_LEFT);
            } else {
                return false;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Same fling filter as InsensitiveGestureListener, plus forwarding of taps.
     */
    private final static class InsensitiveGestureListenerForPlay extends SimpleOnGestureListener {
        private OnDoubleEventListener onDoubleEventListener;

        public InsensitiveGestureListenerForPlay(OnDoubleEventListener onDoubleEventListener) {
            this.onDoubleEventListener = onDoubleEventListener;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int maxVelocity = 1000;
            final int XDistance = 100;
            if (e1 == null || onDoubleEventListener == null) {
                return false;
            }
            int deltaX = (int) (e2.getX() - e1.getX());
            if (Math.abs(velocityX) < maxVelocity || Math.abs(deltaX) < XDistance) {
                return false;
            }
            if (Math.abs(deltaX) < Math.abs(e1.getY() - e2.getY()) * 2) {
                return false;
            }
            if (deltaX >= XDistance) {
                onDoubleEventListener.onFling(OnDoubleEventListener.FLING_RIGHT);
            } else if (deltaX <= -XDistance){
                onDoubleEventListener.onFling(OnDoubleEventListener.FLING_LEFT);
            } else {
                return false;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The raw event is forwarded and false is returned, so the detector reports the tap as
            // unhandled.
            onDoubleEventListener.onDouble(e);
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only after the double-tap timeout, so the two taps of a double tap never
            // also arrive here as single taps.
            onDoubleEventListener.onSingle(e);
            return false;
        }
    }
}
