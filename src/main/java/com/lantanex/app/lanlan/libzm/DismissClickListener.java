/*
 * Button listener for the dialog shown by ZMCertModule.doVerify; clicking it simply dismisses that
 * dialog.
 */
package com.lantanex.app.lanlan.libzm;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final ZMCertModule module;

  DismissClickListener(ZMCertModule module) {
    this.module = module;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}
