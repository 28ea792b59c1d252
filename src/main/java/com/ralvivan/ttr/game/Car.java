package com.ralvivan.ttr.game;

/**
 * Static specs of one car. Subclasses pass fixed values, and forType maps the stored type id to a
 * subclass.
 */
public class Car {
  protected String name = "";

  protected int type = 0;

  protected int imageRes = 0;

  // specs
  protected int topSpeed = 0;

  protected int acceleration = 0;

  protected int handling = 0;

  protected int braking = 0;

  // extra
  protected float turnRate = 0f;

  protected int boost = 0;

  protected float boostRate = 0f;

  /**
   * Arguments follow the field order except that boost comes before boostRate. Each subclass must
   * keep this order.
   */
  public Car(int type, String name, int imageRes, int topSpeed,
      int acceleration, int handling, int braking, float turnRate, int boost,
      float boostRate) {
    this.type = type;
    this.imageRes = imageRes;
    this.name = name;
    this.topSpeed = topSpeed;
    this.acceleration = acceleration;
    this.handling = handling;
    this.braking = braking;
    this.turnRate = turnRate;
    this.boostRate = boostRate;
    this.boost = boost;
  }

  /**
   * Any unknown type, including 0, falls back to the purple car, so the method never returns null.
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

  public int getTopSpeed() {
    return topSpeed;
  }

  public int getAcceleration() {
    return acceleration;
  }

  public int getHandling() {
    return handling;
  }

  public int getBraking() {
    return braking;
  }

  public float getTurnRate() {
    return turnRate;
  }

  public float getBoostRate() {
    return boostRate;
  }

  public int getBoost() {
    return boost;
  }
}
