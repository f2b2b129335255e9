/*
 * Stand-in for the bank's middleware (which cannot be had): one operation of the replacement
 * server. Not the bank's code.
 */
package stubs.middleware;

/** Computes the reply text (JSON or XML, as the app's parsers read it) for one call. */
public interface Operation {
    String handle(Call call) throws Exception;

    /** Runs an operation while it holds the data, which the operations change for the run. */
    static Operation locked(Operation operation) {
        return call -> {
            synchronized (call.data) {
                return operation.handle(call);
            }
        };
    }
}
