// Stand-in for the unserved Tencent Shark network service interfaces (meri.service): only the members this app calls.
package meri.service;

/** Listener for Shark pushes; the app only passes it through. */
public interface ISharkPushListener {
}
