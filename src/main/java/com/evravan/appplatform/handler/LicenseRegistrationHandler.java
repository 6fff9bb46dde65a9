/*
 * Applies a license payload in a fixed order. First the node list and the app list are decrypted,
 * and each listed node's org-app row is updated with its key. Then the license record for the guid
 * is fetched or created, a new amendment holding all the apps is appended, and the record is
 * saved. Last, every node assigned to the organization is asked to check its registration. Each
 * step runs only if the one before it did not throw, so a failure leaves the later steps undone.
 */
package com.evravan.appplatform.handler;

import com.evravan.appplatform.business.LicenseRegistrationBusiness;
import com.evravan.appplatform.contract.LicenseRegistrationContract;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeService;
import com.evravan.appplatform.vo.PfmLicenseAmendmentVO;
import com.evravan.appplatform.vo.PfmLicenseAppsVO;
import com.evravan.appplatform.vo.PfmLicensesVO;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.type.AppTimestamp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LicenseRegistrationHandler {

	private static final BaseLogger logger = BaseLogger.getLogger(LicenseRegistrationHandler.class);
	
	/**
	 * jsobj must carry code, guid, orgId, validityCode, node and app. Gson's get returns null for
	 * a missing member, so the chained getAs call throws before anything is written.
	 */
	public void updateLicenseInfo(JsonObject jsobj) throws BaseException {

		PfmNodeInfoHandler pfmNodeInfoHandler = new PfmNodeInfoHandler();
		log("Updating license information process started....");
		JsonParser jsonParser = new JsonParser();
		LicenseRegistrationContract licenseValidateContract = new LicenseRegistrationBusiness();
		String licenseCode = jsobj.get("code").getAsString();
		String guid = jsobj.get("guid").getAsString();
		int orgId = jsobj.get("orgId").getAsInt();
		String validityCode = jsobj.get("validityCode").getAsString();

		String encryNodeDetailsStr = jsobj.get("node").getAsString();
		// The license code from the same payload is the decryption key for both the node string
		// and the app string.
		String decryNodeDetailsStr = StringEncrypter.decrypt(encryNodeDetailsStr, licenseCode);

		String encryLicenseArr = jsobj.get("app").getAsString();
		String decryLicenseArrDetailsStr = StringEncrypter.decrypt(encryLicenseArr, licenseCode);
		// Each decrypted string must parse as a JSON array; getAsJsonArray throws
		// IllegalStateException for any other JSON shape.
		JsonArray nodeDetails = jsonParser.parse(decryNodeDetailsStr).getAsJsonArray();

		JsonArray licenseApps = jsonParser.parse(decryLicenseArrDetailsStr).getAsJsonArray();

		log(new StringBuilder("Node Details from public key:").append(nodeDetails).toString());
		log(new StringBuilder("App Details from public key:").append(licenseApps).toString());

		// Each entry names its node by nodeGUID. That node's id, this orgId, the entry's shortCode
		// and its key are written through updateNodeOrgAppsInfo before the license record is
		// touched.
		for (int i = 0; i < nodeDetails.size(); i++) {

			JsonObject nodeDetail = nodeDetails.get(i).getAsJsonObject();
			PfmNodeInfoVO nodeInfoVO = pfmNodeInfoHandler.getNodeInfo(nodeDetail.get("nodeGUID").getAsString());
			String key = nodeDetail.get("key").getAsString();
			log("Before updating appvalidity code in node org apps");
			licenseValidateContract.updateNodeOrgAppsInfo(nodeInfoVO.getNodeId(), orgId,
					nodeDetail.get("shortCode").getAsString(), key);
			log("After updating appvalidity code in node org apps");
		}

		AppTimestamp date = new AppTimestamp(System.currentTimeMillis());
		// When no license exists for the guid, a new one is built with the creation fields. A
		// later payload with the same guid reuses the fetched record and only changes the fields
		// set below.
		PfmLicensesVO pfmLicensesVO = licenseValidateContract.fetchLicense(guid);
		log(new StringBuilder("License information : ").append(pfmLicensesVO).toString());
		if (pfmLicensesVO == null) {

			pfmLicensesVO = new PfmLicensesVO();
			pfmLicensesVO.setGUID(guid);
			pfmLicensesVO.setOrganizationId(orgId);
			pfmLicensesVO.setLicenseValidityCode(validityCode);
			pfmLicensesVO.setCode(licenseCode);
			pfmLicensesVO.setCreatedBy(orgId);
			pfmLicensesVO.setCreatedOn(date);
		}

		// Both new and existing records get the public-key-file-downloaded flag set to "N" on
		// every update; updateLicense is the other path that sets it.
		pfmLicensesVO.setIsPublicKeyFileDownloaded("N");

		// A fetched record may have no amendment set, so one is created before the add further
		// down.
		if(pfmLicensesVO.getPfmLicenseAmendment()==null) {
			pfmLicensesVO.setPfmLicenseAmendment(new HashSet<>());
		}
		
		pfmLicensesVO.setLastModifiedBy(orgId);
		pfmLicensesVO.setLastModifiedOn(date);
		
		// Each call appends exactly one new amendment holding this payload's full app list;
		// amendments already in the set are kept. For example, a payload with three app entries
		// adds one amendment with three app rows.
		PfmLicenseAmendmentVO pfmLicenseAmendmentVO = new PfmLicenseAmendmentVO();

		Set<PfmLicenseAppsVO> pfmLicenseApps = new HashSet<>();
		log("Before setting license apps");

		for (int i = 0; i < licenseApps.size(); i++) {

			PfmLicenseAppsVO pfmLicenseAppsVO = new PfmLicenseAppsVO();
			JsonObject licenseApp = licenseApps.get(i).getAsJsonObject();
			pfmLicenseAppsVO.setAppShortCode(licenseApp.get("shortCode").getAsString());
			pfmLicenseAppsVO.setAppValidityCode(licenseApp.get("validityCode").getAsString());
			pfmLicenseAppsVO.setAppLicenseCode(licenseApp.get("licenseCode").getAsString());
			pfmLicenseAppsVO.setIsActive(licenseApp.get("isActive").getAsString());
			pfmLicenseApps.add(pfmLicenseAppsVO);
		}
		pfmLicenseAmendmentVO.setPfmLicenseApps(pfmLicenseApps);
		log("After setting license apps");
		pfmLicensesVO.getPfmLicenseAmendment().add(pfmLicenseAmendmentVO);
		log("Before saving license info...");
		// register is reached only after saveLicense returns without throwing.
		licenseValidateContract.saveLicense(pfmLicensesVO);
		log("After saving license info...");
		log("Before calling register service on each node...");
		register(orgId);
		log("After calling register service on each node...");
		log("Updating license information process complted....");

	}

	/**
	 * Loads every node-org-app assignment for the organization and resolves the "nodeService" bean
	 * for each node, org and app short code. It then calls isRegistered on that bean. An exception
	 * for one assignment is printed and the loop moves on to the next. A null list means no calls
	 * are made.
	 */
	private void register(int orgId) throws BaseException {
		List<PfmNodeOrgAppsAVO> pfmNodeOrgAppsAVOs = null;

		PfmNodeInfoHandler pfmNodeInfoHandler = null;

		pfmNodeInfoHandler = new PfmNodeInfoHandler();
		pfmNodeOrgAppsAVOs = pfmNodeInfoHandler.getAllAssignedNodes(orgId);
		PfmNodeInfoVO nodeInfoVO = null;
		if (pfmNodeOrgAppsAVOs != null) {
			for (PfmNodeOrgAppsAVO pfmNodeOrgAppsAVO : pfmNodeOrgAppsAVOs) {

				// Here the node is looked up by its id, whereas updateLicenseInfo looks it up by
				// its GUID.
				nodeInfoVO = pfmNodeInfoHandler.getNodeInfo(pfmNodeOrgAppsAVO.getNodeIdP());

				try {
					NodeService service = (NodeService) NodeContext.getContext(nodeInfoVO,
							pfmNodeOrgAppsAVO.getOrganizationIdS(), pfmNodeOrgAppsAVO.getAppShortCode(), "nodeService");
					service.isRegistered();
					log(new StringBuilder("After invoking isRegistered method on ")
							.append(pfmNodeOrgAppsAVO.getAppShortCode()).append("-")
							.append(pfmNodeOrgAppsAVO.getOrganizationIdS()).toString());
				} catch (Exception exception) {
					exception.printStackTrace();
				}

			}
		}
	}

	/**
	 * Passes straight through to the business layer and returns its boolean result unchanged.
	 */
	public boolean updateLicense(String licenseGUID, String isPublicKeyFileDownloaded) {
		LicenseRegistrationContract licenseValidateContract = new LicenseRegistrationBusiness();
		return licenseValidateContract.updateLicense(licenseGUID, isPublicKeyFileDownloaded);
	}

	/**
	 * Every log line gets the node name as a prefix, in the form "(<node name>):message".
	 */
	private void log(String message) {
		logger.info(new StringBuilder("(").append(BaseConstants.NODE_NAME).append("):").append(message).toString());
	}

}
