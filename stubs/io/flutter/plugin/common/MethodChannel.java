// Stand-in for Flutter's MethodChannel: handlers and outgoing calls go through the stand-in
// BinaryMessenger, which plays the Dart side.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /**
     * Only records the call; Flutter encodes it and sends it to Dart.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.sentToDart.add(new BinaryMessenger.Message(name, method, arguments));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
