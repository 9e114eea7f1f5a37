/*
 * Class with no fields and only an empty package-private constructor.
 */
package netmonitor;

class UnusedStub {
    UnusedStub() {
    }
}
