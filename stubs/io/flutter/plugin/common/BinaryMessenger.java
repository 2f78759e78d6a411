// Stand-in for Flutter's BinaryMessenger that plays the Dart side: it holds each channel's handler
// by channel name, sends calls to them as Dart would, and records each call native code sends to
// Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class here; Flutter's BinaryMessenger is an interface carrying encoded ByteBuffer messages.
 */
public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<Message> sentToDart = new ArrayList<>();

    /** Sends a call to the handler of a channel, as Dart would, and returns its reply. */
    public Reply send(String channel, String method, Map<String, Object> arguments) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        Reply reply = new Reply();
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** One call that native code sent to Dart through MethodChannel.invokeMethod. */
    public static class Message {
        public final String channel;
        public final String method;
        public final Object arguments;

        Message(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** The answer a handler gave: a value, an error, or not implemented. */
    public static class Reply implements MethodChannel.Result {
        public boolean implemented = true;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            implemented = false;
        }

        @Override
        public String toString() {
            if (!implemented) {
                return "not implemented";
            }
            return errorCode != null ? "error: " + errorCode + " " + errorMessage : "reply: " + value;
        }
    }
}
