/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.client.channel;

public class NotificationChannelHelper {
}
