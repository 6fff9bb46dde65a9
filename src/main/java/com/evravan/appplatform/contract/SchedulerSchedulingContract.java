/*
 * Declares one call that starts the schedulers for a list of PfmNodeOrgAppsAVO entries, failing
 * with AppException.
 */
package com.evravan.appplatform.contract;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;

import java.util.List;

public interface SchedulerSchedulingContract {

	void startAllSchedulers(List<PfmNodeOrgAppsAVO> nodeOrgAppsAVOList) throws AppException;
}
