package com.fenlerix.mht2.view;

/**
 * Confirm and cancel of a drawn region on SVDraw. The corners are sensor cells, top-left first.
 */
public interface OnTouchEvent {
    void sureROI(int x1, int y1, int x2, int y2);

    void cancleROI();

    void sureShield(int x1, int y1, int x2, int y2);

    void cancleShield();
}
