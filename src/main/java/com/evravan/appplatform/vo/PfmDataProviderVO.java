/*
 * A final serializable holder of four int ids: the data provider, the object, the data object and
 * the loader. It has no logic and no equals override, and every id reads 0 until set, so a stored
 * 0 looks the same as an unset id.
 */
package com.evravan.appplatform.vo;

import java.io.Serializable;

public final class PfmDataProviderVO implements Serializable {
	private static final long serialVersionUID = 7374307860840893993L;
	private int dataProviderId;
	private int objectId;
	private int dataObjectId;
	private int loaderId;

	public int getLoaderId() {
		return loaderId;
	}

	public void setLoaderId(int loaderId) {
		this.loaderId = loaderId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getDataObjectId() {
		return dataObjectId;
	}

	public void setDataObjectId(int dataObjectId) {
		this.dataObjectId = dataObjectId;
	}

	public int getDataProviderId() {
		return dataProviderId;
	}

	public void setDataProviderId(int dataProviderId) {
		this.dataProviderId = dataProviderId;
	}

}
