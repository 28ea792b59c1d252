/*
 * Blue car, type 3, with the second-highest white speed of the four.
 */
package com.ralvivan.ttr.game;

import com.ralvivan.trackracing.R;

public class BlueCar extends Car {

  public BlueCar() {
    super(3, "Blue", R.drawable.car_blue, 36, 20, 32, 6, 0.16f, 8, 0.14f);
  }
}
