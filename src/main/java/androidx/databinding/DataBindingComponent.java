/*
 * Declares no methods; binding code uses it only as a type.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
