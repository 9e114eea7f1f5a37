// Stand-in for the class the data-binding compiler generates in the app module: it declares a getter
// for each binding-adapter class with instance methods; the app's bindings use none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
