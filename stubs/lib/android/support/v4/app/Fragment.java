/*
 * Stand-in for the Android support library's android.support.v4.app.Fragment, which no reachable
 * registry serves: the framework's own Fragment does the work.
 */
package android.support.v4.app;

/**
 * Unlike the support Fragment, which extends Object, this is a framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
