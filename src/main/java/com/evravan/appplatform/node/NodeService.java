/*
 * Declares node-management operations: loading and adding org-to-node assignments, binding users
 * to nodes, and registering an organization's JMS info, cache and database connections.
 * isRegistered has a no-argument form and an org-and-app form that returns a result.
 */
package com.evravan.appplatform.node;

import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;
import com.evravan.appplatform.vo.PfmOrgJmsInfoVO;

import java.util.List;
import java.util.Map;

public interface NodeService {

	void initNodes();

	void removeNode(int userId);

	void addNode(List<PfmNodeOrgAppsAVO> orgAppsVOList);

	void addNodeInNodeMap(PfmNodeInfoVO pfmNodeInfoVO, int orgId, int userId, String appShortCode);

	void addOrgJmsInfo(List<PfmOrgJmsInfoVO> pfmOrgJmsInfoVO);


	void addCache(Map<String, Object> cacheInfo) throws AppException;

	void addDataBaseConnection(Map<String, Object> dbInfo) throws AppException;

	void isRegistered();

	boolean isRegistered(int orgId, String appShortCode);

}
