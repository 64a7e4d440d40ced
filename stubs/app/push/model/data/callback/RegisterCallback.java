/* Stand-in for the vendor push client module (app.push.*, an outside push SDK not available here). */
package app.push.model.data.callback;

public interface RegisterCallback {
    void onRegister(int code, String registerId);
}
