/*
 * Enumerates the kinds of transaction a Transaction can report.
 */
package yffl.transactions;

public enum TransactionType {
    TRADE,
    YY_PURCHASE,
    YY_DRAFT,
    TEXT_TRANSACTION,
    PRESEASON_DRAFT, ROSTERS_FROZEN_POINT
}
