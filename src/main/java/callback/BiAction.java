package callback;

/** A callback taking two values. */
public interface BiAction<T, U> {
    void invoke(T first, U second);
}
