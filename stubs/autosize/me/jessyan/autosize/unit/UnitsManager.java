// Stand-in for AndroidAutoSize (me.jessyan:autosize), not served: only the members the app calls.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportDP = true;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public boolean isSupportDP() {
        return supportDP;
    }
}
