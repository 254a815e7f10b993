/*
 * Config listener that forwards the apm_patrace_switch_rate entry, parsed as an integer, to the
 * shared ApmStats; a missing key is ignored.
 */
package app.apm.stats;

import app.apm.config.ConfigListener;

import java.util.Map;

final class PatraceSwitchListener implements ConfigListener {
    final ApmStats stats;

    PatraceSwitchListener(ApmStats stats) {
        this.stats = stats;
    }

    @Override
    public final void onConfigChanged(Map<String, Object> map) {
        Object rate = map.get("apm_patrace_switch_rate");
        if (rate != null) {
            try {
                // Text that is not an integer, such as "1.5", throws and is swallowed, so nothing
                // is forwarded.
                ApmStats.access$9800(this.stats, "apm_patrace_switch_rate", Integer.parseInt(rate.toString()));
            } catch (Throwable e) {
            }
        }
    }
}
