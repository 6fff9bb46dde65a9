/*
 * Decides whether each app assigned to an organization on a node holds a license that is valid
 * right now. It caches the answer as a Boolean in the organization's base cache under
 * "orgId_appShortCode_nodeId". isRegistered() fills that cache for every assignment of this node.
 * isRegistered(orgId, appShortCode) reads the cache and, on a miss, first asks the node's remote
 * "nodeService" to run that fill. Validation rebuilds the node's installation key with
 * AppRegistrar.generateKey, using a MAC address cached under a "CAM_" key, then decrypts the app's
 * stored validity code into a start/end time window. generatePublicKey and writePublicKey export
 * the organization's license and node data as a JSON file in the shape AppRegistrar.register
 * reads.
 */
package com.evravan.appplatform.security;

import com.evravan.appplatform.business.LicenseRegistrationBusiness;
import com.evravan.appplatform.contract.LicenseRegistrationContract;
import com.evravan.appplatform.exception.AppException;
import com.evravan.appplatform.handler.PfmNodeInfoHandler;
import com.evravan.appplatform.node.NodeContext;
import com.evravan.appplatform.node.NodeService;
import com.evravan.appplatform.vo.PfmLicenseAmendmentVO;
import com.evravan.appplatform.vo.PfmLicenseAppsVO;
import com.evravan.appplatform.vo.PfmLicensesVO;
import com.evravan.appplatform.vo.PfmNodeInfoVO;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;
import com.evravan.base.cache.Cache;
import com.evravan.base.cache.CacheUtils;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.CollectionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.springframework.remoting.RemoteLookupFailureException;

public final class AppVerifier {

	private static final BaseLogger logger = BaseLogger.getLogger(AppVerifier.class);

	/**
	 * Validates the given App
	 */
	private boolean isValidLicense(PfmNodeOrgAppsAVO pfmNodeOrgAppsAVO) {

		// Starts false, so every early exit (no license, no amendment, no matching app, no MAC,
		// blank validity code, BaseException) reports the app as unlicensed.
		boolean isValidLicense = false;
		boolean isMACAvailable = false;
		String appValidityCode[] = null;
		PfmNodeInfoHandler nodeInfoHandler = new PfmNodeInfoHandler();
		AppRegistrar appRegistrar = new AppRegistrar();
		PfmNodeInfoVO pfmNodeInfo = null;
		Cache cache = null;
		String macKey = null;
		String mac = null;
		try
		{
			int orgId = pfmNodeOrgAppsAVO.getOrganizationIdS();
			String appShortCode = pfmNodeOrgAppsAVO.getAppShortCode();

			cache = CacheUtils.getBaseCache(orgId);
			log("Inside isValidLicense");
			PfmLicensesVO pfmLicense = new LicenseRegistrationBusiness().fetchLicense(orgId);
			
			log("License received from db."+pfmLicense);
			// The node record is loaded before the license is checked, because its GUID, host and
			// port feed the installation key.
			pfmNodeInfo = nodeInfoHandler.getNodeInfo(pfmNodeOrgAppsAVO.getNodeIdP());
			if (pfmLicense != null) {
				if (pfmLicense.getPfmLicenseAmendment() != null && pfmLicense.getPfmLicenseAmendment().size() > 0) {
					CollectionUtils collectionUtils = new CollectionUtils();
					List<PfmLicenseAmendmentVO> licenseAmendments = pfmLicense.getPfmLicenseAmendmentList();
					// Only the first amendment in the list is consulted for the app rows.
					Collection<PfmLicenseAppsVO> collection = licenseAmendments.get(0).getPfmLicenseApps();
					PfmLicenseAppsVO pfmLicenseAppsVO = (PfmLicenseAppsVO) collectionUtils
							.filterUniqueObject(new ArrayList<PfmLicenseAppsVO>(collection), "appShortCode", appShortCode);
					if (pfmLicenseAppsVO != null) {

						// The MAC cache key differs from the validity key by its "CAM_" prefix.
						// For example, org 5, app "HR" and node 3 give "CAM_5_HR_3", while the
						// validity entry is "5_HR_3".
						macKey = "CAM_" + orgId + "_" + appShortCode + "_" + pfmNodeOrgAppsAVO.getNodeIdP();
						mac = (String) cache.retrieve(macKey);
						if (mac != null && !mac.equals("")) {
							isMACAvailable = true;
						} else {
							log("MAC not available from cache.");
							// Resolves the node's host name and reads the hardware address of the
							// local interface bound to it. An empty result is not cached, so a
							// later check tries the lookup again.
							mac = getMACAddress(pfmNodeInfo.getHostName());
							log("MAC:" + mac);
							if (mac != null && !mac.equals("")) {
								cache = CacheUtils.getBaseCache(orgId);
								cache.put(macKey, mac);
								log("MAC info stored on cache.");
								isMACAvailable = true;
							} else {
								isMACAvailable = false;
							}
						}
						log("MAC available status - " + isMACAvailable);
						if (isMACAvailable) {
							if (pfmNodeOrgAppsAVO.getAppValidityCode() != null && !pfmNodeOrgAppsAVO.getAppValidityCode().equals("")) {
								log("Encrypted appValiditycode:=>" + pfmNodeOrgAppsAVO.getAppValidityCode());
								// Logs the rebuilt installation key, computed with the same
								// arguments as the decryption below.
								log(appRegistrar.generateKey(pfmNodeInfo.getGUID(), pfmNodeInfo.getHostName(),
										String.valueOf(pfmNodeInfo.getPortNumber()), mac, pfmLicense.getCode()));
								// Reverses two layers: first with the node's installation key,
								// then with the license code. The plain text is expected as
								// "start_end" in epoch milliseconds. For example, "1000_2000"
								// splits into ["1000", "2000"].
								appValidityCode = StringEncrypter
										.decrypt(
												StringEncrypter
														.decrypt(pfmNodeOrgAppsAVO.getAppValidityCode(),
																appRegistrar.generateKey(pfmNodeInfo.getGUID(),
																		pfmNodeInfo.getHostName(),
																		String.valueOf(pfmNodeInfo.getPortNumber()), mac,
																		pfmLicense.getCode())),
												pfmLicense.getCode())
										.split("_");
								log("Start Date:" + Long.parseLong(appValidityCode[0]));
								log("End Date:" + Long.parseLong(appValidityCode[1]));
								// Both window ends are inclusive, matching
								// AppRegistrar.isInstanceExpired.
								if (Long.parseLong(appValidityCode[0]) <= System.currentTimeMillis()
										&& System.currentTimeMillis() <= Long.parseLong(appValidityCode[1])) {
									isValidLicense = true;
								} else {
									log("License Date Expired");
									isValidLicense = false;
								}
								log("License validity:" + isValidLicense);
							}
						}
					}
				}
			}

		} catch (BaseException exception) {
			logger.error(exception);
		}
		return isValidLicense;
	}

	/**
	 * Goes through each organization's assigned apps and validates it with the node
	 * level licensing information.
	 */
	public void isRegistered() {

		PfmNodeInfoHandler nodeInfoHandler = new PfmNodeInfoHandler();
		List<PfmNodeOrgAppsAVO> pfmNodeOrgAppsAVOs = null;
		Cache cache = null;
		String cacheKey = null;
		try {
			// Loads only the assignments of the node this process runs as, identified by
			// BaseConstants.NODE_ID.
			pfmNodeOrgAppsAVOs = nodeInfoHandler.getNodeOrgAppsAVO(BaseConstants.NODE_ID);
			if (pfmNodeOrgAppsAVOs != null) {
				for (PfmNodeOrgAppsAVO pfmNodeOrgAppsAVO : pfmNodeOrgAppsAVOs) {
					cache = CacheUtils.getBaseCache(pfmNodeOrgAppsAVO.getOrganizationIdS());
					// For example, org 5, app "HR" and node 3 give "5_HR_3", the same key the
					// private isRegistered reads.
					cacheKey = pfmNodeOrgAppsAVO.getOrganizationIdS() + "_" + pfmNodeOrgAppsAVO.getAppShortCode() + "_"
							+ pfmNodeOrgAppsAVO.getNodeIdP();
					// False results are cached too, so a later lookup finds an entry and does not
					// trigger another remote check.
					cache.put(cacheKey, isValidLicense(pfmNodeOrgAppsAVO));
					log("License validity stored on cache.(" + cacheKey + ")");
				}
			}
		} catch (BaseException e) {
			logger.error(e);
		}
	}

	/**
	 * The app counts as registered if any of its assignments, on any node, is registered. The loop
	 * stops at the first true. A null or empty list yields false.
	 */
	public boolean isRegistered(int orgId, String appShortCode) {
		boolean isRegistered = false;
		PfmNodeInfoHandler nodeInfoHandler = new PfmNodeInfoHandler();
		List<PfmNodeOrgAppsAVO> pfmNodeOrgAppsAVOs = null;
		pfmNodeOrgAppsAVOs = nodeInfoHandler.getNodeOrgAppsAVO(orgId, appShortCode);
		if (pfmNodeOrgAppsAVOs != null) {
			for (PfmNodeOrgAppsAVO pfmNodeOrgAppsAVO : pfmNodeOrgAppsAVOs) {
				isRegistered = isRegistered(pfmNodeOrgAppsAVO);
				if (isRegistered) {
					break;
				}
			}
		}
		return isRegistered;
	}

	/**
	 * Checks with cache if the given organization app combination has a valid
	 * license and returns the status
	 * 
	 * @return the registration status
	 */
	private boolean isRegistered(PfmNodeOrgAppsAVO pfmNodeOrgAppsAVO) {

		boolean isRegistered = false;
		Cache cache = null;
		String cacheKey = null;
		try {

			cache = CacheUtils.getBaseCache(pfmNodeOrgAppsAVO.getOrganizationIdS());
			cacheKey = pfmNodeOrgAppsAVO.getOrganizationIdS() + "_" + pfmNodeOrgAppsAVO.getAppShortCode() + "_"
					+ pfmNodeOrgAppsAVO.getNodeIdP();
			// A null entry means the validity for this org/app/node has not been computed since
			// the cache was last filled.
			if (cache.retrieve(cacheKey) != null) {
				cache = CacheUtils.getBaseCache(pfmNodeOrgAppsAVO.getOrganizationIdS());
				isRegistered = (Boolean) cache.retrieve(cacheKey);
				log(pfmNodeOrgAppsAVO.getAppShortCode() + " registration status for organization("
						+ pfmNodeOrgAppsAVO.getOrganizationIdS() + ") is " + isRegistered);
			} else {
				log("Registration status not available on cache for the app (" + pfmNodeOrgAppsAVO.getAppShortCode()
						+ ") assigned to an org(" + pfmNodeOrgAppsAVO.getOrganizationIdS() + ") ");
				PfmNodeInfoHandler pfmNodeInfoHander = new PfmNodeInfoHandler();
				PfmNodeInfoVO nodeInfoVO = pfmNodeInfoHander.getNodeInfo(pfmNodeOrgAppsAVO.getNodeIdP());
				// Looks up the "nodeService" bean for the node that owns this assignment. The
				// cache entry is written by that node's isRegistered().
				NodeService service = (NodeService)NodeContext.getContext(nodeInfoVO, pfmNodeOrgAppsAVO.getOrganizationIdS(), pfmNodeOrgAppsAVO.getAppShortCode(), "nodeService");
				log("Calling node service for check registration...");
				// The remote call fills the cache for all of that node's assignments before the
				// entry is read again below.
				service.isRegistered();
				log("After calling check registration...");
				cache = CacheUtils.getBaseCache(pfmNodeOrgAppsAVO.getOrganizationIdS());
				isRegistered = (boolean) cache.retrieve(cacheKey);
				log(pfmNodeOrgAppsAVO.getAppShortCode() + " registration status for organization("
						+ pfmNodeOrgAppsAVO.getOrganizationIdS() + ") is " + isRegistered);
			}
		} catch (BaseException |ClassNotFoundException | RemoteLookupFailureException exception) {
			exception.printStackTrace();
			logger.error(exception);
		}
		return isRegistered;
	}

	/**
	 * Builds the JSON read by AppRegistrar.register. It holds guid, orgId, code (the serial
	 * number) and validityCode, plus "node": one entry per org-app assignment, encrypted with the
	 * serial number. A node serving several apps therefore appears once per app. If either the
	 * assignments or the license is missing, the plain "{}" is returned.
	 */
	public String generatePublicKey(int orgId) throws IOException, BaseException {

		JsonObject publicKeyObject = new JsonObject();
		JsonArray nodeArray = new JsonArray();
		PfmNodeInfoHandler nodeInfoHandler = new PfmNodeInfoHandler();
		List<PfmNodeOrgAppsAVO> pfmNodeOrgAppsAVOs = nodeInfoHandler.getAllAssignedNodes(orgId);
		Properties licenseProperties = getLicense(orgId);
		log("Property: " + licenseProperties);
		if ((pfmNodeOrgAppsAVOs != null) && (licenseProperties != null)) {
			String serialNumber = licenseProperties.getProperty("product.serialNumber");
			publicKeyObject.addProperty("guid", licenseProperties.getProperty("product.guid"));
			publicKeyObject.addProperty("orgId", licenseProperties.getProperty("product.orgId"));
			publicKeyObject.addProperty("code", serialNumber);
			publicKeyObject.addProperty("validityCode", licenseProperties.getProperty("product.validity"));
			for (PfmNodeOrgAppsAVO pfmNodeOrgAppsAVO : pfmNodeOrgAppsAVOs) {
				PfmNodeInfoVO pfmNodeInfoVO = nodeInfoHandler.getNodeInfo(pfmNodeOrgAppsAVO.getNodeIdP());
				JsonObject nodeObject = new JsonObject();
				nodeObject.addProperty("nodeGUID", pfmNodeInfoVO.getGUID());
				nodeObject.addProperty("hostName", pfmNodeInfoVO.getHostName());
				nodeObject.addProperty("port", pfmNodeInfoVO.getPortNumber());
				// "cam" carries the node's stored entity14 value, which register passes to
				// generateKey in the MAC position.
				nodeObject.addProperty("cam", pfmNodeInfoVO.getEntity14());
				nodeObject.addProperty("shortCode", pfmNodeOrgAppsAVO.getAppShortCode());
				nodeArray.add(nodeObject);
			}
			publicKeyObject.addProperty("node", StringEncrypter.encrypt(nodeArray.toString(), serialNumber));
			log(publicKeyObject.toString());
			// Logs a decrypt of the encrypted node list, showing the round trip with the serial
			// number.
			log(StringEncrypter.decrypt(publicKeyObject.get("node").getAsString(), serialNumber));
		}
		return publicKeyObject.toString();
	}

	public void writePublicKey(int orgId) throws IOException, BaseException {
		String publicKey = generatePublicKey(orgId);
		// Overwrites any earlier publicKey.ser in the node install directory.
		FileUtils.writeStringToFile(
				new File(BaseConstants.NODE_INSTALL_PATH + "/publicKey.ser"), publicKey);
	}

	/**
	 * Formats each hardware byte as two uppercase hex digits joined by '-', so bytes 0x0A and 0x1B
	 * give "0A-1B". Returns "" when no local interface or hardware address is found, and null only
	 * if resolution throws.
	 */
	private String getMACAddress(String ipAddress) {
		String mac = null;
		try {
			InetAddress inetAddress = InetAddress.getByName(ipAddress);
			NetworkInterface ni = NetworkInterface.getByInetAddress(inetAddress);
			// no local interface is bound to the address
			byte[] hwAdd = ni != null ? ni.getHardwareAddress() : null;
			StringBuilder sb = new StringBuilder();
			if (hwAdd != null) {
				for (int i = 0; i < hwAdd.length; i++) {
					sb.append(String.format("%02X%s", hwAdd[i], (i < hwAdd.length - 1) ? "-" : ""));
				}
			}
			mac = sb.toString();
		} catch (UnknownHostException | SocketException exception) {
			exception.printStackTrace();
		}
		return mac;
	}

	/**
	 * Maps the organization's license onto the product.* properties that generatePublicKey reads.
	 * Returns null when the organization has no license.
	 */
	public Properties getLicense(int orgId) throws AppException {

		LicenseRegistrationContract licenseValidateContract = new LicenseRegistrationBusiness();
		PfmLicensesVO pfmLicense = licenseValidateContract.fetchLicense(orgId);
		Properties properties = null;
		if (pfmLicense != null) {
			properties = new Properties();
			properties.setProperty("product.orgId", String.valueOf(pfmLicense.getOrganizationId()));
			properties.setProperty("product.guid", pfmLicense.getGUID());
			properties.setProperty("product.validity",pfmLicense.getLicenseValidityCode());
			properties.setProperty("product.serialNumber", pfmLicense.getCode());
		}
		return properties;
	}
	
	/**
	 * Returns "N" when the organization has no license. Otherwise it returns the stored flag
	 * unchanged.
	 */
	public String isPublicKeyDownloaded(int orgId) throws AppException {
		LicenseRegistrationContract licenseValidateContract = new LicenseRegistrationBusiness();
		PfmLicensesVO pfmLicense = licenseValidateContract.fetchLicense(orgId);
		String isPublicKeyDownloaded = "N";
		if (pfmLicense != null) {
			isPublicKeyDownloaded = pfmLicense.getIsPublicKeyFileDownloaded();
		}
		log("isPublicKeyDownloaded:"+isPublicKeyDownloaded);
		return isPublicKeyDownloaded;
	}

	private void log(String message) {
		logger.info("(" + BaseConstants.NODE_NAME + "):" + message);
	}
}
