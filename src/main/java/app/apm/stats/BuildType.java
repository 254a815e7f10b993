/*
 * Ranks build stages from daily development (1) to release (4) with fixed integer codes.
 */
package app.apm.stats;

public enum BuildType {
    DAILY_DEVELOP(1),
    INTERNAL_TEST(2),
    TRIAL(3),
    RELEASE(4);

    private int value;

    BuildType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
