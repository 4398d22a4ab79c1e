/*
 * Result of the upgrade check. As an ActionResult, code 0 means the fields below were read and -1
 * means the check failed.
 */
package app.model2;

import app.result.ActionResult;

/**
 * The answer of the upgrade check (CarouselManager.fetchUpgradeInfo): needUpgrade and forceUpgrade
 * are 1 for yes.
 */
public final class UpgradeInfo extends ActionResult {
    public int needUpgrade;
    public int forceUpgrade;
    public String description;
    public String downloadUrl;

    public UpgradeInfo(int code) {
        super(code);
    }
}
