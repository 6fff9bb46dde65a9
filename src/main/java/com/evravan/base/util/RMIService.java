package com.evravan.base.util;

/**
 * Service exported by every node as "rmiService".
 */
public interface RMIService {
	/**
	 * @return true once all services of the node are started
	 */
	boolean isAllServiceStarted();
}
