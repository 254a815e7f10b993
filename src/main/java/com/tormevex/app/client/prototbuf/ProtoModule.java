/*
 * Connects JavaScript sockets to protobuf handling. One ProtoManager is created with the module
 * and installed on React Native's WebSocketModule as the content handler for a socket id, while
 * native code registers decode handlers on it by tag. Outgoing messages take the reverse path: a
 * ReadableMap is encoded by the manager and sent as one binary frame on the given socket.
 */
package com.tormevex.app.client.prototbuf;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.websocket.WebSocketModule;

import okio.ByteString;

@ReactModule(name = ProtoModule.NAME)
public class ProtoModule extends ReactContextBaseJavaModule {
  private ProtoManager mManager;
  protected static final String NAME = "ProtoModule";
  
  public ProtoModule(ReactApplicationContext reactContext){
    super(reactContext);
    mManager = new ProtoManager(reactContext);
  }
  
  private WebSocketModule getWebSocketModule() {
    return getReactApplicationContext().getNativeModule(WebSocketModule.class);
  }
  
  public void addDecodeHandler(String tag, ProtoManager.DecodeHandler handler){
    mManager.addHandler(tag, handler);
  }
  
  @ReactMethod
  public void addWebSocketHandler(int id){
    // The same manager instance serves every socket id registered here.
    getWebSocketModule().setContentHandler(id, mManager);
  }
  
  public void removeDecodeHandler(String tag, ProtoManager.DecodeHandler handler){
    mManager.removeHandler(tag, handler);
  }
  
  @ReactMethod
  public void removeWebSocketHandler(int id){
    getWebSocketModule().setContentHandler(id, null);
  }
  
  @ReactMethod
  public void sendOverSocket(ReadableMap msg, int id){
    byte[] buf = mManager.encode(msg);
    if(buf != null){
      getWebSocketModule().sendBinary(ByteString.of(buf), id);
    }else{
      // A null encode result is still sent; the cast selects the ByteString overload of
      // sendBinary.
      getWebSocketModule().sendBinary((ByteString) null, id);
    }
  }
  
  @Override
  public String getName(){
    return NAME;
  }
}
