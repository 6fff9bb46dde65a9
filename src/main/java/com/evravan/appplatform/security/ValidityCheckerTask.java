/*
 * Timer task that refreshes the cached license validity of this node's assigned apps.
 */
package com.evravan.appplatform.security;

import java.util.TimerTask;

public class ValidityCheckerTask extends TimerTask {

	@Override
	public void run() {		
		AppVerifier verifier=new AppVerifier();
		verifier.isRegistered();
	}
}
