/*
 * Handles clicks on the house-ad button. Offline, it shows the connection dialog and logs two
 * connectivity errors. Online, it opens the market page when DeviceUtil reports a market handler
 * and otherwise logs that no market is available.
 */
package com.ralvivan.ttr.common;

import android.network.ConnectionChecker;
import android.content.Intent;
import android.device.DeviceUtil;
import android.net.Uri;
import android.view.View;

class HouseAdClickListener implements View.OnClickListener {
  final BaseActivity activity;

  HouseAdClickListener(BaseActivity context) {
    activity = context;
  }

  @Override
  public void onClick(View v) {
    if (!ConnectionChecker.isConnected(activity.getBaseContext())) {
      activity.showDialog(BaseActivity.DIALOG_INTERNET);

      activity.tracker.a("Error", "CONNECTIVITY", "/AdMob/HouseAds", 0);
      activity.tracker.a("Connectivity", "ERROR_CONNECTION", "/AdMob/HouseAds", 0);
    } else {
      if (DeviceUtil.hasMarketHandler(activity.getBaseContext())) {
        Intent gotoMarket = null;
        if (DeviceUtil.hasVendingApp(activity.getBaseContext())) {
          gotoMarket = new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.example.housead"));

          // The logged label records whether DeviceUtil reported a vending app.
          activity.tracker.a("AdMob", "HOUSEAD_MARKET", "", 0);
        } else {
          gotoMarket = new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.example.housead"));

          activity.tracker.a("AdMob", "HOUSEAD_OTHER", "", 0);
        }

        activity.startActivity(gotoMarket);
      } else {
        activity.tracker.a("Error", "MARKET_NOT_AVAILABLE", "/AdMob/HouseAds", 0);
      }

      // Logged whenever the connection check passed, even when no market was found.
      activity.tracker.a("Connectivity", "SUCCESS", "/AdMob/HouseAds", 100);
    }
  }
}
