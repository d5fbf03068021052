/*
 * Entry points that configure the agent and record one named event with string parameters.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

public interface TagentListener {
	void applyConfig(Context context, TagentConfig config);

	void onEvent(String eventName, HashMap<String, String> params);
}
