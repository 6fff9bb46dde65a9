/*
 * getProfileVO reads JSON into a ProfileVO, parsing timestamps in the JSON's timeZoneId, giving
 * null for an empty one, and returning null for malformed JSON.
 */
package com.evravan.appplatform.microservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.evravan.appplatform.vo.ProfileVO;

public class MicroServiceUtilsTest {

	@Test
	public void profileFromJsonReadsTimestampsInTheProfileZone() {
		ProfileVO profile = MicroServiceUtils.getProfileVO(
				"{\"timeZoneId\":\"Asia/Kolkata\",\"orgId\":\"1\",\"createdOn\":\"01-Jan-2026 05:30\",\"lastModifiedOn\":\"\"}",
				ProfileVO.class);
		assertEquals(1, profile.getOrgId());
		// 05:30 in Asia/Kolkata, five and a half hours ahead of UTC, is midnight UTC.
		assertEquals(Long.valueOf(1767225600000L), profile.getCreatedOn().getTime());
		assertNull(profile.getLastModifiedOn());
	}

	@Test
	public void badJsonGivesNoProfile() {
		assertNull(MicroServiceUtils.getProfileVO("{\"timeZoneId\":\"UTC\",\"orgId\":[", ProfileVO.class));
	}
}
