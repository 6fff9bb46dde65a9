/*
 * Rebuilds a license public-key JSON file in place, filling it with per-node keys and the licensed
 * app list. register reads the file and decrypts its "node" array with the file's own "code". It
 * loads the active app rows for the file's "guid" and matches each node to an app by shortCode.
 * For every match it adds a "key": the app validity code encrypted under an installation key from
 * generateKey. It then re-encrypts the kept nodes and a de-duplicated app list with the same code
 * and writes them back over the same file.
 */
package com.evravan.appplatform.security;

import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.exception.BaseException;
import com.evravan.base.logs.BaseLogger;
import com.evravan.base.security.SaltUtils;
import com.evravan.base.security.StringEncrypter;
import com.evravan.base.util.CollectionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public final class AppRegistrar {

	private static final BaseLogger logger = BaseLogger.getLogger(AppRegistrar.class);

	public void register(String publicKeyFileName) {
		JsonParser parser = new JsonParser();
		FileReader reader = null;
		List<Map<String, Object>> appInfo = null;
		try {
			reader = new FileReader(publicKeyFileName);
			// The file must hold a single JSON object; any other JSON shape fails this cast with a
			// ClassCastException, which the catch below does not handle.
			JsonObject publicKeyObj = (JsonObject) parser.parse(reader);
			System.out.println("Public Key: " + publicKeyObj.toString());
			String guid = publicKeyObj.get("guid").getAsString();
			String code = publicKeyObj.get("code").getAsString();
			String encValidityCode = publicKeyObj.get("validityCode").getAsString();
			StringEncrypter.decrypt(encValidityCode, code);
			List<String> addedApps = new ArrayList<>();

			JsonParser nodeParser = new JsonParser();
			// The "node" value is stored encrypted with the file's "code", so it is decrypted
			// before parsing into an array.
			JsonArray nodeArr = nodeParser
					.parse(StringEncrypter.decrypt(publicKeyObj.get("node").getAsString(), code)).getAsJsonArray();
			JsonArray modifiedNodeArr = new JsonArray();
			JsonArray appArr = new JsonArray();
			// When no app rows come back, neither "node" nor "app" is replaced, but the file is
			// still rewritten at the end.
			appInfo = getListOfAppsInfo(guid);
			if (appInfo != null) {
				if (nodeArr != null) {
					for (JsonElement nodeEle : nodeArr) {
						JsonObject node = nodeEle.getAsJsonObject();

						String nodeGUID = node.get("nodeGUID").getAsString();
						String hostName = node.get("hostName").getAsString();
						String port = node.get("port").getAsString();
						String Mac = node.get("cam").getAsString();

						CollectionUtils collectionUtils = new CollectionUtils();
						// Each node names the app it runs through "shortCode", and this looks up
						// the matching row by app_short_code. A node with no match is left out of
						// the rewritten node list.
						Map<String, Object> map = (Map<String, Object>) collectionUtils
								.filterUniqueObject(appInfo, "app_short_code", node.get("shortCode").getAsString());
						if (map != null) {
							log("AppShort Code:" + map.get("app_short_code"));
							String appShortCode = (String) map.get("app_short_code");
							String appValidityCode = (String) map.get("app_validity_code");
							String appLicenseCode = (String) map.get("app_license_code");
							String isActive = (String) map.get("is_active");
							log(appShortCode + "-" + appValidityCode + "-" + appLicenseCode + "-" + isActive);
							if (isActive != null && isActive.equals("Y")) {

								// The per-node key ties the validity code to this node's MAC,
								// host, port and GUID under the license code, so the value is only
								// usable with those same inputs.
								node.addProperty("key",
										StringEncrypter.encrypt(appValidityCode,
												generateKey(nodeGUID, hostName, port, Mac, code)));
								modifiedNodeArr.add(node);
								// Two nodes running the same app each keep their own node entry,
								// but the app is listed once. For example, nodes A and B with "HR"
								// give two nodes and one app.
								if (addedApps.indexOf(appShortCode) == -1) {
									addedApps.add(appShortCode);
									JsonObject app = new JsonObject();
									app.addProperty("shortCode", appShortCode);
									app.addProperty("validityCode", appValidityCode);
									app.addProperty("licenseCode", appLicenseCode);
									app.addProperty("isActive", isActive);
									appArr.add(app);
								}
							}
						}
					}
					// This replaces the original node list, so only nodes whose app row is active
					// survive in the file.
					publicKeyObj.addProperty("node", StringEncrypter.encrypt(modifiedNodeArr.toString(), code));
				}
				publicKeyObj.addProperty("app", StringEncrypter.encrypt(appArr.toString(), code));
			}
			log("Modified Node:" + modifiedNodeArr.toString());
			log("Licensed Apps:" + appArr.toString());
			log("Updated Public Key:" + publicKeyObj.toString());
			FileUtils.writeStringToFile(new File(publicKeyFileName), publicKeyObj.toString());

		} catch (JsonIOException | JsonSyntaxException | BaseException | IOException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns false only when the current time lies inside the inclusive [start, end] window. For
	 * example, with start=1000 and end=2000, now=2000 is not expired but now=2001 is.
	 */
	public boolean isInstanceExpired(long start, long end) {
		boolean expireFlag = true;
		long currentTime = System.currentTimeMillis();
		if (currentTime >= start && currentTime <= end) {
			expireFlag = false;
		}
		return expireFlag;
	}

	/**
	 * Returns only the app rows of the highest license_amendment_id belonging to the license with
	 * this GUID, and only rows with is_active='Y'.
	 */
	public List<Map<String, Object>> getListOfAppsInfo(String licenseGUID) {

		StringBuffer query = new StringBuffer();
		SpringUtils utils = new SpringUtils();
		List<Map<String, Object>> appInfo = null;
		query.append("select license_app_id,license_amendment_id,app_short_code,app_validity_code,");
		query.append("app_license_code,is_active from pfm_license_apps app ");
		query.append("where app.license_amendment_id=( ");
		query.append("select max(license_amendment_id) from pfm_license_amendments ame ");
		query.append("join pfm_licenses lic on(lic.license_id=ame.license_id and lic.guid=?)) and app.is_active='Y'");
		appInfo = utils.queryForList(query.toString(), new Object[] { licenseGUID });

		return appInfo;
	}

	public String generateKey(String nodeGUID, String hostName, String port, String Mac, String code) {
		// The field order is part of the key. For example, MAC "0A-1B", host "h1", port "80" and
		// GUID "g" give "0A-1B#h1#80#g". Callers must pass the same values in the same order to
		// rebuild the same installation key.
		String key = Mac + "#" + hostName + "#" + port + "#" + nodeGUID;
		log(key);

		// The license code's bytes, taken with the platform default charset, serve as the salt
		// input.
		String installationKey = SaltUtils.encrypt(key, code.getBytes(), true);
		log("installationKey : " + installationKey);
		return installationKey;
	}

	/**
	 * Prefixes every message with the node name so log lines from several nodes can be told apart.
	 */
	private void log(String message) {
		logger.info("(" + BaseConstants.NODE_NAME + "):" + message);
	}

}
