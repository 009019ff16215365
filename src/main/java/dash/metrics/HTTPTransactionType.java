package dash.metrics;

/**
 * The kind of HTTP transaction a chunk belongs to.
 */
public enum HTTPTransactionType {
    Other
}
