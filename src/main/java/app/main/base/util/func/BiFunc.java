/*
 * Generic callback from two values to one; apply declares no checked exceptions.
 */
package app.main.base.util.func;

/** A two-argument function. */
public interface BiFunc<A, B, R> {
    R apply(A a, B b);
}
