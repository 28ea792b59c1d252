/*
 * Click listener for the Back button of the instructions dialog; its body is empty, so the click
 * only closes the dialog.
 */
package com.ralvivan.ttr.common;

import android.content.DialogInterface;

class BackListener implements android.content.DialogInterface.OnClickListener {
  final BaseActivity activity;

  BackListener(BaseActivity context) {
    activity = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
