/*
 * Bound service whose binder returns the running service instance itself, so in-process clients
 * can call it directly after binding.
 */
package com.tormevex.app.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class AssistService extends Service {
  
  public class AssistBinder extends Binder {
    public AssistService getService(){
      return AssistService.this;
    }
  }
  
  
  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return new AssistBinder();
  }
  
  
}
