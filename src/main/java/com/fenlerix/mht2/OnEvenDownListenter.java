package com.fenlerix.mht2;

/**
 * Touch on the overlay outside region drawing. x and y are the sensor cell (column, row) under
 * the finger.
 */
public interface OnEvenDownListenter {
    void eventTouch(int action, float x, float y);
}
