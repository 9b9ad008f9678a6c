// Stands for the interface that the data-binding compiler generates in an app module to hold
// the instance binding adapters. The app declares none, so it is empty; databinding-runtime
// 9.0.0 names it but does not ship it.
package androidx.databinding;

public interface DataBindingComponent {
}
