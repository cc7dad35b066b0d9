// Stand-in for androidx.databinding.DataBindingComponent (databinding runtime, not served): the
// binding component handed through inflate/bind; this app's layouts use no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
