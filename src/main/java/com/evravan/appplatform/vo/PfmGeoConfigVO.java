/*
 * Links a field to address data held either as the byte array addressLinkField or as the string
 * addressFiledInfo, converting between the two through ObjectUtils.
 */
package com.evravan.appplatform.vo;

import com.evravan.base.exception.BaseException;
import com.evravan.base.security.ObjectUtils;

public final class PfmGeoConfigVO extends AppVO {
	private static final long serialVersionUID = -2842990343069687551L;
	private int geoConfigId;
	private int fieldId;
	private byte[] addressLinkField;
	private String addressFiledInfo;

	public String getAddressFiledInfo() throws BaseException {
		if (addressLinkField != null) {
			// Whenever an array is present, the string is rebuilt from it by taking toString of
			// the deserialized object.
			addressFiledInfo = new ObjectUtils().deserializeObjectFromArray(addressLinkField).toString();
		}
		return addressFiledInfo;
	}

	public void setAddressFiledInfo(String addressFiledInfo) {
		this.addressFiledInfo = addressFiledInfo;
	}

	public byte[] getAddressLinkField() throws BaseException {
		if (addressFiledInfo != null) {
			// Whenever the string is set, the array is regenerated from it on each call, replacing
			// any stored array.
			this.addressLinkField = new ObjectUtils().serializedObjectToArray(addressFiledInfo);
		}
		return addressLinkField;
	}

	public void setAddressLinkField(byte[] addressLinkField) {
		this.addressLinkField = addressLinkField;
		if (addressLinkField != null) {
			try {
				// The stored array becomes the string and is then cleared by the recursive call,
				// which passes null and so stops there; if ObjectUtils throws BaseException, the
				// trace is printed and the array stays set.
				String addressFieldInfo = (String) new ObjectUtils().deserializeObjectFromArray(addressLinkField);
				this.setAddressFiledInfo(addressFieldInfo);
				this.setAddressLinkField(null);
			} catch (BaseException e) {
				e.printStackTrace();
			}
		}
	}

	public int getGeoConfigId() {
		return geoConfigId;
	}

	public void setGeoConfigId(int geoConfigId) {
		this.geoConfigId = geoConfigId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

}
