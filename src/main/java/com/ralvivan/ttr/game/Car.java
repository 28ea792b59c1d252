/*
 * Holds one car's fixed specs: type number, name, image, four speeds, acceleration and turning
 * values. forType maps a type number to one of four subclasses, and each subclass passes its
 * constants to the constructor. The values are read through getters only.
 */
package com.ralvivan.ttr.game;

public class Car {
  protected String name = "";

  protected int type = 0;

  protected int imageRes = 0;

  // specs
  protected int whiteSpeed = 0;

  protected int defaultSpeed = 0;

  protected int blueSpeed = 0;

  protected int blackSpeed = 0;

  // extra
  protected float accelRate = 0f;

  protected int maxTurnSpeed = 0;

  protected float turnAccelRate = 0f;

  /**
   * Arguments follow the field order except that maxTurnSpeed comes before turnAccelRate. Each
   * subclass must keep this order.
   */
  public Car(int type, String name, int imageRes, int whiteSpeed,
      int defaultSpeed, int blueSpeed, int blackSpeed, float accelRate,
      int maxTurnSpeed, float turnAccelRate) {
    this.type = type;
    this.imageRes = imageRes;
    this.name = name;
    this.whiteSpeed = whiteSpeed;
    this.defaultSpeed = defaultSpeed;
    this.blueSpeed = blueSpeed;
    this.blackSpeed = blackSpeed;
    this.accelRate = accelRate;
    this.turnAccelRate = turnAccelRate;
    this.maxTurnSpeed = maxTurnSpeed;
  }

  /**
   * Types 1 to 4 give purple, yellow, blue and red; any other value, e.g. 0 or 7, falls back to
   * PurpleCar. Each call returns a new instance.
   */
  public static Car forType(int cType) {
    Car newCar = null;

    switch (cType) {
    case 1:
      newCar = new PurpleCar();
      break;
    case 2:
      newCar = new YellowCar();
      break;
    case 3:
      newCar = new BlueCar();
      break;
    case 4:
      newCar = new RedCar();
      break;
    default:
      newCar = new PurpleCar();
      break;
    }

    return newCar;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public int getImageRes() {
    return imageRes;
  }

  public int getWhiteSpeed() {
    return whiteSpeed;
  }

  public int getDefaultSpeed() {
    return defaultSpeed;
  }

  public int getBlueSpeed() {
    return blueSpeed;
  }

  public int getBlackSpeed() {
    return blackSpeed;
  }

  public float getAccelRate() {
    return accelRate;
  }

  public float getTurnAccelRate() {
    return turnAccelRate;
  }

  public int getMaxTurnSpeed() {
    return maxTurnSpeed;
  }
}
