// Stand-in for the Flutter engine's FlutterActivity: an Activity that creates its engine on start
// and hands it to configureFlutterEngine. It draws no Flutter view.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine();
    configureFlutterEngine(flutterEngine);
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  /**
   * Empty here; Flutter's registers the app's generated plugins.
   */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
  }
}
