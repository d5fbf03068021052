/*
 * Marker type with no methods, passed with a flag to the ShiMing call.
 */
package com.gartavia.callback;

public interface OnShiMingCallBack {
}
