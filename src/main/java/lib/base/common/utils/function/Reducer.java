/*
 * Untyped two-argument combine function; callers cast the arguments and the result themselves.
 */
package lib.base.common.utils.function;

/**
 * Combines two values into a result.
 */
public interface Reducer {
    Object reduce(Object first, Object second);
}
