/*
 * Caches indexer connection settings per organization. The static initializer runs once when the
 * class loads: it queries every indexer row for organizations linked to the node whose guid is
 * BaseConstants.NODE_ID, maps each row to a value object and stores it keyed by organization id.
 * getIndexerInfoVO reads only this cache, so rows changed after loading are not seen while the
 * class stays loaded.
 */
package com.evravan.appplatform.util;

import com.evravan.appplatform.vo.PfmOrgIndexerInfoVO;
import com.evravan.base.constants.BaseConstants;
import com.evravan.base.db.SpringUtils;
import com.evravan.base.type.AppTimestamp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class IndexerUtils {

	/**
	 * Hashtable synchronizes each call, so concurrent lookups share the one map.
	 */
	private static final Hashtable<Integer, PfmOrgIndexerInfoVO> orgIndexerInfoVOs = new Hashtable<>();

	static {
		initializeOrgIndexerInfo();
	}

	private IndexerUtils() {
	}

	private static void initializeOrgIndexerInfo() {

		List<PfmOrgIndexerInfoVO> pfmOrgIndexerInfoVOs = getListOfOrgIndexerInfo();

		for (PfmOrgIndexerInfoVO infoVO : pfmOrgIndexerInfoVOs) {
			// When two rows share an organization id, the later row replaces the earlier one.
			orgIndexerInfoVOs.put(infoVO.getOrganizationId(), infoVO);
		}
	}

	private static List<PfmOrgIndexerInfoVO> getListOfOrgIndexerInfo() {

		StringBuffer query = new StringBuffer();
		SpringUtils utils = new SpringUtils();
		List<PfmOrgIndexerInfoVO> orgIndexerInfoVOs = null;
		List<Map<String, Object>> orgIndexerInfoRows = null;
		PfmOrgIndexerInfoVO infoVO = null;

		query.append("select indexerinfo.guid,indexerinfo.org_indexer_info_id,indexerinfo.cluster_name,indexerinfo.org_id,");
		query.append("indexerinfo.host_name,indexerinfo.port,indexerinfo.index_name,indexerinfo.index_type,indexerinfo.created_by,");
		query.append("indexerinfo.created_on,indexerinfo.last_modified_by,indexerinfo.last_modified_on from pfm_node_info node ");
		query.append("join pfm_node_org_apps_a ndorgapp on(node.node_id=ndorgapp.node_id_p) ");
		query.append("join pfm_org_indexer_info indexerinfo on(indexerinfo.org_id=ndorgapp.organization_id_s) ");
		query.append("where ");
		query.append("node.guid = ?");
		// The single placeholder is bound to the node guid, so only organizations attached to this
		// node are loaded.
		orgIndexerInfoRows = utils.queryForList(query.toString(), new Object[] { BaseConstants.NODE_ID });

		if (orgIndexerInfoRows != null) {

			orgIndexerInfoVOs = new ArrayList<PfmOrgIndexerInfoVO>();

			for (Map<String, Object> row : orgIndexerInfoRows) {

				infoVO = new PfmOrgIndexerInfoVO();

				// Columns are matched by exact key name, and any key not listed falls to the empty
				// default and is ignored.
				for (Map.Entry<String, Object> entry : row.entrySet()) {

					switch (entry.getKey()) {
					case "guid":
						infoVO.setGUID((String) entry.getValue());
						break;
					case "org_indexer_info_id":
						// Numbers are read through their string form, so 42 parses whether the
						// driver returns an Integer or a Long. A null value becomes "null" and
						// throws NumberFormatException.
						infoVO.setOrgIndexInfoId(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "org_id":
						infoVO.setOrganizationId(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "cluster_name":
						infoVO.setClusterName((String) entry.getValue());
						break;
					case "host_name":
						infoVO.setHostName((String) entry.getValue());
						break;
					case "port":
						infoVO.setPortNumber(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "index_name":
						infoVO.setIndexName((String) entry.getValue());
						break;
					case "index_type":
						infoVO.setIndexerType((String) entry.getValue());
						break;
					case "created_by":
						infoVO.setCreatedBy(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "created_on":
						// The timestamp column must hold an epoch value in a form Long.parseLong
						// accepts, for example 1700000000000.
						infoVO.setCreatedOn(new AppTimestamp(Long.parseLong(String.valueOf(entry.getValue()))));
						break;
					case "last_modified_by":
						infoVO.setLastModifiedBy(Integer.parseInt(String.valueOf(entry.getValue())));
						break;
					case "last_modified_on":
						infoVO.setLastModifiedOn(new AppTimestamp(Long.parseLong(String.valueOf(entry.getValue()))));
						break;
					default:
					}
				}
				orgIndexerInfoVOs.add(infoVO);
			}
		}
		return orgIndexerInfoVOs;
	}

	/**
	 * Returns null when no indexer row was loaded for the given organization id.
	 */
	public static PfmOrgIndexerInfoVO getIndexerInfoVO(int orgId) {
		return orgIndexerInfoVOs.get(orgId);
	}
}
