package callback;

/** A callback taking one value and answering a result. */
public interface EventCallback<T, R> {
    R invoke(T value);
}
