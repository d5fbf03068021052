/*
 * Opens an XML asset and returns the trimmed text of the first element named key. It returns null
 * when nothing matches or when the file cannot be opened or parsed.
 */
package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public final class JuHeXmlTools {
	public static String readXmlMsg(Context context, String file, String key) {
		try (InputStream in = context.getAssets().open(file)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && key.equals(parser.getName())) {
					// nextText needs an element that holds only text; nested tags make it throw,
					// and the method then returns null.
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			Log.e("JuHeXmlTools", "read " + file + " failed", e);
		}
		return null;
	}
}
