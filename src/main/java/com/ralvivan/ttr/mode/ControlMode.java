/*
 * Describes a control mode by id, display name and icon resource. forId builds the TouchMode,
 * TiltMode or SteerMode subclass for ids 1 to 3.
 */
package com.ralvivan.ttr.mode;

public class ControlMode {

	protected String name = "";
	protected int modeId = 0;
	protected int iconRes = 0;
	
	public ControlMode(int modeId, String name, int iconRes) {
		super();
		this.modeId = modeId;
		this.iconRes = iconRes;
		this.name = name;
	}
	
	public static ControlMode forId(int modeId) {

		ControlMode controlMode = null;
		
		switch (modeId) {
			case 1: controlMode = new TouchMode(); break;
			case 2: controlMode = new TiltMode(); break;
			case 3: controlMode = new SteerMode(); break;
			// Unknown ids, including 0, fall back to touch, so forId never returns null.
			default: controlMode = new TouchMode();
		}
		
		return controlMode;
	}
	
	// Getters
	public int getModeId() { return this.modeId; }
	public String getName() { return this.name; }
	public int getIconRes() { return this.iconRes; }
	
}
