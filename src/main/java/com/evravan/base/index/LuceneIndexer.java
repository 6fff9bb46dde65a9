package com.evravan.base.index;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

import com.evravan.base.constants.BaseConstants;
import com.evravan.base.exception.BaseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Indexer over a Lucene index folder under {@link BaseConstants#NODE_INSTALL_PATH}.
 * <p>
 * Documents are read as written: the key field "id" and the fields in keywordFields are matched
 * whole (not analyzed, so write them as StringField); other fields go through StandardAnalyzer
 * (write them as TextField). Binary stored fields are returned as byte[] by queryDataAsMap and left
 * out of queryData. Fields in listFields are always returned as a List (also with one value); any
 * other field stored more than once is returned as a List too. The index is opened on every call,
 * so changes written by others are seen at once.
 */
public class LuceneIndexer implements Indexer {

	private static final String CLASS_NAME = LuceneIndexer.class.getName();

	private static final String ID = "id";

	/** Index folder, relative to NODE_INSTALL_PATH. */
	private String indexPath = "index/mail";

	private Set<String> keywordFields = new HashSet<String>(Arrays.asList(ID));

	private Set<String> listFields = new HashSet<String>();

	public void setIndexPath(String indexPath) {
		this.indexPath = indexPath;
	}

	public void setKeywordFields(List<String> keywordFields) {
		this.keywordFields = new HashSet<String>(keywordFields);
		this.keywordFields.add(ID);
	}

	public void setListFields(List<String> listFields) {
		this.listFields = new HashSet<String>(listFields);
	}

	/** The index folder. */
	public File getIndexFolder() {
		return new File(BaseConstants.NODE_INSTALL_PATH, indexPath);
	}

	/** The analyzer of the text fields (keyword fields are not analyzed). */
	public Analyzer analyzer() {
		return new StandardAnalyzer();
	}

	@Override
	public JsonObject queryData(String q, String[] filterQueries, int from, int to, String[] fields)
			throws BaseException {
		try (Directory directory = open()) {
			if (directory == null) {
				return null;
			}
			try (DirectoryReader reader = DirectoryReader.open(directory)) {
				IndexSearcher searcher = new IndexSearcher(reader);
				Query query = buildQuery(q, filterQueries);
				int total = searcher.count(query);
				int start = Math.max(0, from);
				int end = Math.min(to, total);
				JsonArray result = new JsonArray();
				if (end > start) {
					TopDocs top = searcher.search(query, end);
					Set<String> wanted = fields == null || fields.length == 0 ? null
							: new HashSet<String>(Arrays.asList(fields));
					for (int i = start; i < top.scoreDocs.length; i++) {
						ScoreDoc hit = top.scoreDocs[i];
						result.add(toJson(wanted == null ? searcher.doc(hit.doc) : searcher.doc(hit.doc, wanted)));
					}
				}
				JsonObject response = new JsonObject();
				response.add("Result", result);
				response.addProperty("Total Records", total);
				return response;
			}
		} catch (IOException | ParseException e) {
			throw new BaseException(CLASS_NAME, "queryData", "Query '" + q + "' failed: " + e.getMessage(), e);
		}
	}

	@Override
	public Map<String, Object> queryDataAsMap(String id) throws BaseException {
		if (id == null) {
			return null;
		}
		try (Directory directory = open()) {
			if (directory == null) {
				return null;
			}
			try (DirectoryReader reader = DirectoryReader.open(directory)) {
				IndexSearcher searcher = new IndexSearcher(reader);
				TopDocs top = searcher.search(new TermQuery(new Term(ID, id)), 1);
				if (top.scoreDocs.length == 0) {
					return null;
				}
				return toMap(searcher.doc(top.scoreDocs[0].doc));
			}
		} catch (IOException e) {
			throw new BaseException(CLASS_NAME, "queryDataAsMap", "Reading document '" + id + "' failed: "
					+ e.getMessage(), e);
		}
	}

	/** The index directory, or null when the folder holds no index. */
	private Directory open() throws IOException {
		File folder = getIndexFolder();
		if (!folder.isDirectory()) {
			return null;
		}
		Directory directory = FSDirectory.open(folder.toPath());
		if (!DirectoryReader.indexExists(directory)) {
			directory.close();
			return null;
		}
		return directory;
	}

	/** q must match; every filter query must match too but does not score. */
	private Query buildQuery(String q, String[] filterQueries) throws ParseException {
		QueryParser parser = new QueryParser(ID, analyzer()) {
			@Override
			protected Query getFieldQuery(String field, String queryText, boolean quoted) throws ParseException {
				if (keywordFields.contains(field)) {
					return new TermQuery(new Term(field, queryText));
				}
				return super.getFieldQuery(field, queryText, quoted);
			}
		};
		parser.setAllowLeadingWildcard(true);
		Query main = parser.parse(q == null || q.trim().isEmpty() ? "*:*" : q);
		if (filterQueries == null) {
			return main;
		}
		BooleanQuery.Builder builder = new BooleanQuery.Builder().add(main, Occur.MUST);
		for (String filter : filterQueries) {
			if (filter != null && !filter.trim().isEmpty()) {
				builder.add(parser.parse(filter.trim()), Occur.FILTER);
			}
		}
		return builder.build();
	}

	private Map<String, Object> toMap(Document document) {
		Map<String, List<Object>> values = collect(document);
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, List<Object>> entry : values.entrySet()) {
			List<Object> list = entry.getValue();
			map.put(entry.getKey(), listFields.contains(entry.getKey()) || list.size() > 1 ? list : list.get(0));
		}
		return map;
	}

	private JsonObject toJson(Document document) {
		JsonObject json = new JsonObject();
		for (Map.Entry<String, List<Object>> entry : collect(document).entrySet()) {
			JsonArray array = new JsonArray();
			for (Object value : entry.getValue()) {
				if (value instanceof Number) {
					array.add(new JsonPrimitive((Number) value));
				} else if (value instanceof String) {
					array.add(new JsonPrimitive((String) value));
				}
			}
			if (array.size() == 0) {
				continue;
			}
			boolean asList = listFields.contains(entry.getKey()) || array.size() > 1;
			json.add(entry.getKey(), asList ? array : array.get(0));
		}
		return json;
	}

	/** Stored values per field name, in document order. */
	private static Map<String, List<Object>> collect(Document document) {
		Map<String, List<Object>> values = new LinkedHashMap<String, List<Object>>();
		for (IndexableField field : document.getFields()) {
			Object value;
			if (field.binaryValue() != null) {
				value = Arrays.copyOfRange(field.binaryValue().bytes, field.binaryValue().offset,
						field.binaryValue().offset + field.binaryValue().length);
			} else if (field.numericValue() != null) {
				value = field.numericValue();
			} else {
				value = field.stringValue();
			}
			if (value == null) {
				continue;
			}
			List<Object> list = values.get(field.name());
			if (list == null) {
				list = new ArrayList<Object>();
				values.put(field.name(), list);
			}
			list.add(value);
		}
		return values;
	}
}
