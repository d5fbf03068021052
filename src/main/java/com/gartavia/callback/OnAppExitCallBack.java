/*
 * Marker type with no methods, passed to the channel exit call.
 */
package com.gartavia.callback;

public interface OnAppExitCallBack {
}
