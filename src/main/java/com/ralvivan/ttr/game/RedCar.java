/*
 * Red car, type 4, with the highest white speed of the four.
 */
package com.ralvivan.ttr.game;

import com.ralvivan.trackracing.R;

public class RedCar extends Car {

  public RedCar() {
    super(4, "Red", R.drawable.car_red, 40, 16, 32, 2, 0.14f, 10, 0.16f);
  }
}
