/*
 * Generic callback from one value to another; apply declares no checked exceptions.
 */
package app.main.base.util.func;

/** A one-argument function; also used as a predicate (R = Boolean). */
public interface Func<T, R> {
    R apply(T t);
}
