// Stand-in for the Flutter engine: it runs no Dart code and only hands out the messenger that
// stands for the Dart side.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Needs no Context here; Flutter's FlutterEngine constructors take one.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static class DartExecutor {
        private final BinaryMessenger binaryMessenger = new BinaryMessenger();

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
