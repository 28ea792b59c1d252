/*
 * Posts ad work to the handler's thread: BaseActivity.onResume sends message 1, and handleMessage
 * then passes a new d_2 to the ad view's method a, but only if the activity has an ad view.
 */
package com.ralvivan.ttr.common;

import android.os.Handler;
import android.os.Message;

import com.google.ads.d_2;

class AdHandler extends Handler {
  final BaseActivity activity;

  AdHandler(BaseActivity context) {
    activity = context;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      if (activity.adView != null) {
        activity.adView.a(new d_2());
      }
      break;
    }

    super.handleMessage(msg);
  }
}
