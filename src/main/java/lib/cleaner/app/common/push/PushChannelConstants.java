/*
 * A single shared channel name, so senders and receivers use the same string.
 */
package lib.cleaner.app.common.push;

/**
 * Names of the background work channels.
 */
public class PushChannelConstants {
    public static final String EXEC_CHANNEL = "exec";
}
