package com.nokia.mid.sound;

/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves: the
 * phone's tone generator. This host has none, so it plays nothing and
 * lets the game run without it.
 */
public class Sound {

	public Sound(int freq, long duration) {
	}

	public void setGain(int gain) {
	}

	public void play(int loop) {
	}
}
