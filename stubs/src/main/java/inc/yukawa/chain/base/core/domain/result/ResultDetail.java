// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.result;

public record ResultDetail(String message, String status, String type) {

    public static ResultDetail error(final String message, final String status, final Class<?> type) {
        return new ResultDetail(message, status, type != null ? type.getSimpleName() : null);
    }
}
