package unnamed;

/**
 * The answer of one app-server request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
