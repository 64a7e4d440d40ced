/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.model.data.message;

public class StatMessage {
    public final String appPackage;
    public final String type;
    public final String content;

    public StatMessage(String appPackage, String type, String content) {
        this.appPackage = appPackage;
        this.type = type;
        this.content = content;
    }

    public String serialize() {
        return appPackage + "|" + type + "|" + (content == null ? "" : content);
    }
}
