/*
 * Single-method contract that hands callers an ApmReporter instance.
 */
package app.apm.stats;

import app.apm.ApmReporter;

public interface ReporterProvider {
    ApmReporter getReporter();
}
