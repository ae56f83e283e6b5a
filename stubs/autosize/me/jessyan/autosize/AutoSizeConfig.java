// Stand-in for AndroidAutoSize (me.jessyan:autosize), not served: only the members the app calls.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/** Keeps the settings; screens keep the platform's own dp scaling (no density rewrite). */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private boolean customFragment;
    private boolean excludeFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
