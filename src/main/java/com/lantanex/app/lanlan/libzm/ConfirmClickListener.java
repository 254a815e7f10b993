package com.lantanex.app.lanlan.libzm;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive-button handler for the doVerify dialog: opens the store page to install Alipay.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
  final ZMCertModule module;

  ConfirmClickListener(ZMCertModule module) {
    this.module = module;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id=com.eg.android.AlipayGphone"));
    module.getCurrentActivity().startActivity(intent);
    paramDialogInterface.dismiss();
  }
}
