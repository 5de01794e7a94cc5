/*
 * Factory that builds each instance through Class.newInstance on the stored class, so that class
 * needs an accessible no-argument constructor.
 */
package image.decoder;

import androidx.annotation.NonNull;

public class ReflectiveFactory<T> implements Factory<T> {

    private Class<? extends T> clazz;

    public ReflectiveFactory(@NonNull Class<? extends T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return clazz.newInstance();
    }
}
