/*
 * Yellow car, type 2; its arguments follow the Car constructor order.
 */
package com.ralvivan.ttr.game;

import com.ralvivan.trackracing.R;

public class YellowCar extends Car {

  public YellowCar() {
    super(2, "Yellow", R.drawable.car_yellow, 32, 24, 30, 10, 0.14f,
        7, 0.12f);
  }
}
