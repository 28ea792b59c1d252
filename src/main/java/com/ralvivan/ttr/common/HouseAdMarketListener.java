/*
 * Handles clicks on the house-ad button after an ad failed to load. Offline, it shows the
 * connection dialog; otherwise it opens the market page if DeviceUtil reports a market handler,
 * and it makes no tracker calls.
 */
package com.ralvivan.ttr.common;

import android.network.ConnectionChecker;
import android.content.Intent;
import android.device.DeviceUtil;
import android.net.Uri;
import android.view.View;

class HouseAdMarketListener implements View.OnClickListener {
  final BaseActivity activity;

  HouseAdMarketListener(BaseActivity context) {
    activity = context;
  }

  @Override
  public void onClick(View v) {
    if (!ConnectionChecker.isConnected(activity.getBaseContext())) {
      activity.showDialog(BaseActivity.DIALOG_INTERNET);
    } else if (DeviceUtil.hasMarketHandler(activity.getBaseContext())) {
      Intent gotoMarket = DeviceUtil.hasVendingApp(activity.getBaseContext())
          ? new Intent(Intent.ACTION_VIEW, Uri
              .parse("market://details?id=com.example.housead"))
          : new Intent(Intent.ACTION_VIEW, Uri
              .parse("market://details?id=com.example.housead"));

      // The catch stops a failed start, such as no activity for the intent, from reaching the
      // click caller, and the click then has no effect.
      try {
        activity.startActivity(gotoMarket);
      } catch (Exception e) {
      }
    }
  }
}
