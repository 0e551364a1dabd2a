// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.result;

/** JSON error body: the message, the status text and the simple name of the exception class. */
public class ResultDetail {
    private String message;
    private String status;
    private String type;

    public static ResultDetail error(final String message, final String status, final Class<?> type) {
        final ResultDetail d = new ResultDetail();
        d.message = message;
        d.status = status;
        d.type = type != null ? type.getSimpleName() : null;
        return d;
    }

    public String getMessage() { return message; }
    public String getStatus() { return status; }
    public String getType() { return type; }
}
