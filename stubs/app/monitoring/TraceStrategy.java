/* Stand-in for the component library's tracing strategy, the argument of FlagProvider's code-12 constructor (type only). */
package app.monitoring;

public interface TraceStrategy {
}
