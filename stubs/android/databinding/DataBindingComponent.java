/*
 * Stand-in for the data-binding runtime's android.databinding.DataBindingComponent (not served by
 * any registry): the component type the bindings pass along; the app binds no adapters through it.
 */
package android.databinding;

public interface DataBindingComponent {
}
