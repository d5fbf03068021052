/*
 * Settings holder; fileDir names the folder under the files directory that PersistenceModel uses.
 */
package com.elsavia.tagent;

public class TagentSettings {
	public String fileDir = "tagent";
}
