// Stand-in for the androidx data-binding runtime (only databinding-common is served): the binding component marker.
package androidx.databinding;

public interface DataBindingComponent {
}
