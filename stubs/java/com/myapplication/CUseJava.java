package com.myapplication;

/**
 * Stand-in for the JNI call-back class of the native diagnostic core (see MainActivity, the
 * core stand-in). EcuSession writes a request into txBuffer, calls OCK_SendMessage(2) and polls
 * messageC until it is 1, then reads rxBuffer.
 *
 * Here the request is handled synchronously: messageC is set to the message value (2, never 1)
 * before the core runs, and to 1 once the reply is in rxBuffer, so a poll can never pick up the
 * "1" of the previous request.
 */
public class CUseJava {
    public static volatile int messageC;

    public static void OCK_SendMessage(int message) {
        messageC = message == 1 ? 0 : message;
        MainActivity core = MainActivity.current;
        if (core != null) {
            core.handleRequest();
        }
        messageC = 1;
    }
}
