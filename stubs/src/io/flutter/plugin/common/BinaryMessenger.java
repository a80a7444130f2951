// Stand-in for the Flutter engine's BinaryMessenger, with no byte codec: it routes method calls by
// channel name, in process, from the Dart side to native handlers and back.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
  private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

  /** The Dart side calls a native method on a channel that a plugin handles. */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    // A channel without a native handler throws here; Flutter replies empty.
    nativeHandlers.get(channel).onMethodCall(call, result);
  }

  /** The Dart side listens for what native code invokes on a channel. */
  public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
    dartHandlers.put(channel, handler);
  }

  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    nativeHandlers.put(channel, handler);
  }

  void invokeDart(String channel, MethodCall call) {
    MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
    if (handler != null) {
      handler.onMethodCall(call, null);
    }
  }
}
