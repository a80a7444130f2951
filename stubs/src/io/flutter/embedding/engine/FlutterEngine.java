// Stand-in for the Flutter engine: it runs no Dart code. Its messenger carries method calls between
// the plugins and whoever plays the Dart side, in process.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
  private final BinaryMessenger dartExecutor = new BinaryMessenger();

  /** The Dart side's end of every channel. */
  public BinaryMessenger getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    // Unlike Flutter's registry, this keeps no plugins.
    return plugin -> plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(dartExecutor));
  }

  public interface PluginRegistry {
    void add(FlutterPlugin plugin);
  }
}
