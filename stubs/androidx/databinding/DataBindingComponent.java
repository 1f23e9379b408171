// Stand-in for the interface that data-binding code generation writes into each app that uses
// binding adapters (this build runs no code generation); this app declares none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
