package image.decoder;

/**
 * Produces instances of T; the throws clause matches reflective construction.
 */
public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
