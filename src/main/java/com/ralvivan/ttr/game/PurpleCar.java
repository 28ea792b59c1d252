/*
 * Purple car, type 1, which forType also returns for unknown types.
 */
package com.ralvivan.ttr.game;

import com.ralvivan.trackracing.R;

public class PurpleCar extends Car {

  public PurpleCar() {
    super(1, "Purple", R.drawable.car_purple, 28, 24, 28, 16, 0.08f,
        7, 0.1f);
  }
}
