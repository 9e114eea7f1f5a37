// Stand-in for the unserved Tencent Shark network service interfaces (meri.service): only the members this app calls.
package meri.service;

/** Callback for a Shark request; the app only passes it through. */
public interface ISharkCallBack {
}
