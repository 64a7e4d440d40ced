package core.sdk.framework.util.function;

import app.main.base.util.func.Func;

/** The app's Func under the name the process start uses. */
public interface Predicate<T, R> extends Func<T, R> {
}
