/*
 * Holds a track's id, name, drawable and colour resources, start point and angle. Each subclass
 * constructor sets these once, and getters read them. forId turns a combined id (mode id times 100
 * plus track id) into a fresh subclass instance. getVariantId builds that combined id from a track
 * and a mode id, so for tracks 1 to 13 and modes 1 to 3 the two methods undo each other.
 */
package com.ralvivan.ttr.track;

import com.ralvivan.trackracing.R;

public class Track {

	protected String name = "";
	protected int trackId = 0;
	protected int imageRes = 0;
	protected int maskRes = 0;
	protected int thumbRes = 0;
	protected int colorRes = R.color.default_color;
	protected int startX = 0;
	protected int startY = 0;
	protected int angle = 0;
	
	public Track(int id, String name, int img, int mask, int thumb, int color, int sX, int sY, int angle) {
		super();
		this.trackId = id;
		this.imageRes = img;
		this.maskRes = mask;
		this.thumbRes = thumb;
		this.colorRes = color;
		this.name = name;
		// Start coordinates are stored doubled, e.g. Bayside's (-397, -164) becomes (-794, -328),
		// and getStartX and getStartY return these doubled values.
		this.startX = sX * 2;
		this.startY = sY * 2;
		this.angle = angle;
	}
	
	public static Track forId(int trackId) {

		Track track = null;
		
		switch (trackId) {
			// Test Tracks
			case 1001: track = new TestTrack(); break;
		
			// Track ids combined with a control mode (1xx, 2xx, 3xx)
			case 101: case 201: case 301: track = new FreeSpeedTrack(); break;
			case 102: case 202: case 302: track = new NightWalkTrack(); break;
			case 103: case 203: case 303: track = new HornetTrack(); break;
			case 104: case 204: case 304: track = new ZeroTrack(); break;
			case 105: case 205: case 305: track = new BaysideTrack(); break;
			case 106: case 206: case 306: track = new BlackEyeTrack(); break;
			case 107: case 207: case 307: track = new BulletTrack(); break;
			case 108: case 208: case 308: track = new DashTrack(); break;
			case 109: case 209: case 309: track = new FreewayTrack(); break;
			case 110: case 210: case 310: track = new OutburnTrack(); break;
			case 111: case 211: case 311: track = new YellowPostTrack(); break;
			case 112: case 212: case 312: track = new RunningFreeTrack(); break;
			case 113: case 213: case 313: track = new StardustTrack(); break;
			// Practice is found only by plain 99. Bare ids 1 to 13 and any other unlisted id leave
			// track null.
			case 99: track = new PracticeTrack(); break;
		}
		
		return track;
	}
	
	// Custom Getters
	public String getName() { return this.name; }
	/**
	 * Adds 100 times the mode id for modes 1 to 3, e.g. Hornet (3) in mode 2 gives 203. Any other
	 * mode keeps the plain track id.
	 */
	public int getVariantId(int modeId) {
		int variantId = this.trackId;
		switch (modeId) {
			case 1: variantId = this.trackId + 100; break;
			case 2: variantId = this.trackId + 200; break;
			case 3: variantId = this.trackId + 300; break;
		}
		return variantId;
	}
	
	public int getMaskRes() { return this.maskRes; }
	public int getThumbRes() { return this.thumbRes; }
	public int getImageRes() { return this.imageRes; }
	public int getColorRes() { return this.colorRes; }
	public int getStartX() { return this.startX; }
	public int getStartY() { return this.startY; }
	public int getAngle() { return this.angle; }
	
	public boolean isPractice() { return this.trackId == 99; }
	
}
