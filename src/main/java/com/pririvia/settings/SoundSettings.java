/*
 * One process-wide static flag; AppTest resets it to false before each test.
 */
package com.pririvia.settings;

/**
 * The mute flag shared by every screen: the menu's music and all click, fill and brush sounds.
 */
public class SoundSettings {
	public static boolean muted = false;
}
