/*
 * instance and clear both synchronize on the class, so two callers can never both create a
 * manager.
 */
package lib.shared.feature.core;

/** Hands out the battery feature's component manager, creating (and starting) it on first use. */
public class ComponentFactory {
    private static ComponentManager instance;

    public static synchronized ComponentManager instance() {
        if (instance == null) {
            instance = new ComponentManager();
            instance.start();
        }
        return instance;
    }

    static synchronized void clear(ComponentManager manager) {
        // Only the current manager is cleared: if an old manager is released after a newer one was
        // created, the newer one stays in place.
        if (instance == manager) {
            instance = null;
        }
    }
}
