package com.evravan.base.db;

/**
 * Remote service interface of the "distributedTransaction" bean. NodeContext names it by string;
 * it declares no operations.
 */
public interface DistributedTransaction {
}
