/*
 * Empty marker interface with no methods to implement.
 */
package app.safe.result.ads;

public interface SafetyMarker {
}
