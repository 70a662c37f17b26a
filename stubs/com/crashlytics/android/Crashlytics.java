// Stand-in for the Crashlytics kit, which no registry here serves: an inert kit that Fabric.with
// takes.
package com.crashlytics.android;

public class Crashlytics {

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
