/*
 * Stand-in for com.ebanx:swipe-button (not served): called when the button is swiped to the end.
 */
package com.ebanx.swipebtn;

public interface OnActiveListener {
    void onActive();
}
