/*
 * Sends search and file-retrieval requests as HTTP GET query strings to the configured service URL
 * and turns the replies into a search table or a local temporary file. searchFiles builds a
 * parameter map from the request object and the current user, sends it through getDCMSData, parses
 * the JSON reply with Gson and copies the "DS" header and rows into a VasSearchDataTable.
 * retrieveFile sends its map through getFile, which returns a two-slot array holding the body and
 * the header list. From those headers retrieveFile reads the title, type, expiry and metadata and
 * fills the caller's metadata array, and unless the file is expired it writes the bytes under the
 * temp-files directory.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeToNative;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

public class FileService {

	/**
	 * Read once when the class loads; every request built here appends its query string to this
	 * base URL.
	 */
	private static final String url = Settings.getVasUrl();
	private static String FILE = "FILE";
	private static String empty = "";
	private static String PARAM_AND = "&";
	private static String PARAM_QUESTION = "?";
	private static String PARAM_EQUAL = "=";
	private static String HEADER_FILE_META_DATA = "X-dfn-meta";
	private static String HEADER_FILE_TITLE = "X-dfn-meta-title";
	private static String HEADER_FILE_TYPE = "X-dfn-meta-type";
	private static String HEADER_FILE_EXPIRED = "X-dfn-expired";
	private static String HEADER_FILE_PUBLISHED = "X-dfn-published";
	private static String TXT_TRUE = "true";
	/**
	 * A 404 reply, like any status other than 200, leaves the body empty in getDCMSData and leaves
	 * both result slots null in getFile.
	 */
	public static final int DCM_FILE_LOAD_FAILURE_STATUS = 404;

	/**
	 * Returns null unless the reply is non-empty and reports status 200 for the "DS" key;
	 * otherwise returns a table filled from the "DS" header and data rows.
	 */
	public static VasSearchDataTable searchFiles(SearchReqObj reqObj) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("RT", "86");
		params.put("UID", ProUser.getSharedInstance().getUserID());
		// The keyword is converted before the empty check, and this converted value is sent as
		// both DTL and DES; neither key is added for a null or empty keyword.
		reqObj.setKeyword(UnicodeToNative.convertToUnicodeImproved(reqObj.getKeyword()));
		if (reqObj.getKeyword() != null && !reqObj.getKeyword().equals("")) {
			params.put("DTL", reqObj.getKeyword());
			params.put("DES", reqObj.getKeyword());
		}

		if (!SharedMethods.isNullOrEmptyString(reqObj.getLanguage())) {
			params.put("L", reqObj.getLanguage());
		}

		// Zero or negative category and subcategory values mean no filter, so their keys are left
		// out.
		if (reqObj.getCategory() > 0) {
			params.put("CAT", Integer.toString(reqObj.getCategory()));
		}

		if (reqObj.getSubcategory() > 0) {
			params.put("SCAT", Integer.toString(reqObj.getSubcategory()));
		}

		if (!SharedMethods.isNullOrEmptyString(reqObj.getUserID())) {
			params.put("CUID", reqObj.getUserID());
		}

		// Unlike the optional keys around it, CTC is always sent, as an empty value when the
		// request has no contributor code.
		if (!SharedMethods.isNullOrEmptyString(reqObj.getContributorCode())) {
			params.put("CTC", reqObj.getContributorCode());
		} else {
			params.put("CTC", "");
		}

		// Paging keys are sent only with a positive page size, and the page index is never sent
		// without the size.
		if (reqObj.getPageSize() > 0) {
			params.put("PGI", Integer.toString(reqObj.getPageIndex()));
			params.put("PGS", Integer.toString(reqObj.getPageSize()));
		}

		if (!SharedMethods.isNullOrEmptyString(reqObj.getDocumentTitleLanguage())) {
			params.put("DTLL", reqObj.getDocumentTitleLanguage());
		}

		if (reqObj.getCompanyID() > 0) {
			params.put("PUBID", String.valueOf(reqObj.getCompanyID()));
		}

		if (!SharedMethods.isNullOrEmptyString(ProUser.getSharedInstance().getContributorCode())) {
			params.put("CTI", String.valueOf(ProUser.getSharedInstance().getContributorCode()));
		}

		// Dates go out as eight digits, year then month then day; a formatting failure is logged
		// and the search still runs without the date keys not yet added.
		try {
			SimpleDateFormat ds = new SimpleDateFormat("yyyyMMdd");
			if (reqObj.getStartDate() != null) {
				params.put("SD", ds.format(reqObj.getStartDate()));
			}
			if (reqObj.getEndDate() != null) {
				params.put("ED", ds.format(reqObj.getEndDate()));
			}
		} catch (Exception e) {
			DFNLogger.error(FileService.class, "error parsing date", e);
		}

		params.put("UNC", "1");
		// UID is put again with the same value as before; the map keeps one entry per key, so UID
		// is sent once.
		params.put("UID", ProUser.getSharedInstance().getUserID());
		params.put("SID", ProUser.getSharedInstance().getSessionID());
		params.put("ROLE", "A");

		// getDCMSData returns an empty string on any non-200 status or exception, and that skips
		// the parsing below.
		String response = FileService.getDCMSData(params);
		Gson g = new Gson();
		DCMStatusResponse vasResponse = null;
		if (response != null && !response.equals("")) {
			vasResponse = g.fromJson(response, DCMStatusResponse.class);
		}
		VasSearchDataTable vasDataTable = null;
		DFNLogger.log(FileService.class, "search response :" + response);
		if (vasResponse != null && vasResponse.getStatusCode("DS") == 200) {
			// The "DS" header string is split on "|" to give the column names of the table.
			String[] headerArray = SharedMethods.getSplitArray(vasResponse.getHED().get("DS"), "|");
			vasDataTable = new VasSearchDataTable(headerArray);

			List<String> dataRowArray = (List<String>) vasResponse.getDAT().get("DS");
			// Each row is split the same way and each cell is converted in place before the row is
			// added, so cells line up with the header columns by position.
			for (String row : dataRowArray) {
				String row_native[] = SharedMethods.getSplitArray(row, "|");
				int count = 0;
				for (String cell : row_native) {
					row_native[count] = UnicodeToNative.getNativeString(cell);
					count++;
				}
				vasDataTable.put(row_native);
			}
			vasDataTable.setPageCount(vasResponse.getPGC("DS"));
		}
		return vasDataTable;
	}

	/**
	 * Builds the query string from the map in its key-set order and URL-encodes each value as
	 * UTF-8; the first pair gets "?" and the rest "&", so {A=1, B=x y} could become "?A=1&B=x+y".
	 * Returns the body decoded with the platform default charset, or an empty string on a non-200
	 * status or any exception.
	 */
	public static String getDCMSData(Map<String, String> params) {
		HttpClient httpClient = new HttpClient();
		String option = FileService.empty;
		int index = 0;
		Set<String> keys = params.keySet();
		for (String key : keys) {
			option += ((index == 0) ? FileService.PARAM_QUESTION : FileService.PARAM_AND) + key + FileService.PARAM_EQUAL
					+ encodeParam(params.get(key));
			index++;
		}
		// URLEncoder already turns spaces in values into "+", so this replace only changes spaces
		// in keys.
		option = option.replaceAll(" ", "+");
		HttpMethod httpMethod = new GetMethod(FileService.url + option);
		// the session id is masked in the log
		DFNLogger.log(FileService.class, "DCMS Request : " + FileService.url + option.replaceAll("([?&])SID=[^&]*", "$1SID=***"));
		String responseBody = FileService.empty;
		try {
			int _status = httpClient.executeMethod(httpMethod);
			if (_status == 200 && _status != DCM_FILE_LOAD_FAILURE_STATUS) {
				InputStream is = httpMethod.getResponseBodyAsStream();
				byte[] readData = new byte[4000];
				ByteArrayOutputStream _fileBuffer = new ByteArrayOutputStream(4000);
				int _bytesRead = 0;
				// Copies the body 4000 bytes at a time until read returns -1 at the end of the
				// stream.
				while ((_bytesRead = is.read(readData)) != -1) {
					_fileBuffer.write(readData, 0, _bytesRead);
				}
				responseBody = _fileBuffer.toString();
			}
		} catch (Exception e) {
			DFNLogger.error(FileService.class, "Error getting DCM data", e);
		}
		return responseBody;
	}

	/**
	 * Fills metadata[0] as a side effect, so the caller must pass an array with at least one slot.
	 * Returns null only when getFile produced neither a body nor headers; the returned FileData
	 * carries a file only when the file is not expired and its content was written.
	 */
	@SuppressWarnings("unchecked")
	public static FileData<KeyValue<String>> retrieveFile(String fileID, Boolean metaReq, FileMetaData[] metadata) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("RT", "87");
		params.put("ID", fileID);
		// The Boolean goes out as the text "true" or "false".
		params.put("X-dfn-meta-required", "" + metaReq.toString());
		params.put("ROLE", "A");

		DFNLogger.log(FileService.class, "File retrieving......");
		Object[] response = getFile(params);
		DFNLogger.log(FileService.class, "response :" + response.toString());
		FileData<KeyValue<String>> responseFileData = new FileData<KeyValue<String>>();
		if (response != null && response.length >= 2) {
			if (response[1] == null && response[0] == null)
				return null;
			boolean isExpired = false;
			String docTitle = "";
			String docType = "";
			// Header names are compared ignoring case; when a name repeats, the last value wins.
			for (String[] header : (List<String[]>) response[1]) {
				if (header[0].equalsIgnoreCase(Constants.HEADER_FILE_EXPIRED)) {
					isExpired = header[1].equalsIgnoreCase("true");
				}
				if (header[0].equalsIgnoreCase(Constants.HEADER_FILE_PUBLISHED)) {
					isExpired = header[1].equalsIgnoreCase("true");
				}
				if (header[0].equalsIgnoreCase(Constants.HEADER_FILE_TITLE)) {
					docTitle = header[1];
				}
				if (header[0].equalsIgnoreCase(Constants.HEADER_FILE_TYPE)) {
					docType = header[1];
				}
				if (header[0].equalsIgnoreCase(Constants.HEADER_FILE_META_DATA)) {
					// The metadata header holds JSON, and its DTL value becomes the document
					// title.
					metadata[0] = (new Gson()).fromJson(header[1], FileMetaData.class);
					metadata[0].setDocumentTitle(metadata[0].getDTL());
				}
			}

			// Without a metadata header, a new object is built from the title header converted to
			// native text, with an empty title if that header was also absent.
			if (metadata[0] == null) {
				metadata[0] = new FileMetaData();
				metadata[0].setDocumentTitle(UnicodeToNative.getNativeString(docTitle));
			}
			// The type is set in both cases and is empty when no type header came back.
			metadata[0].setDocumentType(docType);

			responseFileData.setExpired(isExpired);

			try {
				if (metadata != null) {
					if (!responseFileData.isExpired()) {
						// Both paths are made canonical so that an ID resolving outside the temp
						// directory, for example through "..", is rejected with an IOException,
						// which is logged below.
						File tempDir = new File(FileSystemManager.getSharedInstance().getTempFiles(), "").getCanonicalFile();
						File file = new File(FileSystemManager.getSharedInstance().getTempFiles(), fileID);
						if (!file.getCanonicalFile().toPath().startsWith(tempDir.toPath())) {
							throw new IOException("Invalid file id: " + fileID);
						}
						// Registered for deletion when the JVM exits, so the temporary copy lasts
						// only for this run.
						file.deleteOnExit();
						byte[] fileBytes = (byte[]) response[0];
						// A null body here means getFile stored the headers but failed while
						// reading the body.
						if (fileBytes == null) {
							throw new IOException("File content not received: " + fileID);
						}
						// Any existing file with this ID in the temp directory is overwritten.
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						fileOutputStream.write(fileBytes);
						fileOutputStream.flush();
						fileOutputStream.close();
						responseFileData.setFile(file);
					}
				}
			} catch (IOException e) {
				DFNLogger.error(FileService.class, "Error reading file input", e);
			}
		}
		return responseFileData;
	}

	/**
	 * Returns a two-slot array: slot 1 is the list of {name, value} response headers, and slot 0
	 * is the body, as bytes normally or as a string when the expired header is "true". Both slots
	 * stay null on a non-200 status or an IOException. Values are appended as given, with only
	 * spaces turned into "+".
	 */
	public static Object[] getFile(Map<String, String> params) {
		Object[] responseObj = new Object[2];
		HttpClient httpClient = new HttpClient();
		String option = FileService.empty;
		int index = 0;

		Set<String> keys = params.keySet();
		for (String key : keys) {
			option += ((index == 0) ? FileService.PARAM_QUESTION : FileService.PARAM_AND) + key + FileService.PARAM_EQUAL
					+ params.get(key);
			index++;
		}
		option = option.replaceAll(" ", "+");
		HttpMethod httpMethod = new GetMethod(FileService.url + option);
		try {
			httpClient.toString();
			int _status = httpClient.executeMethod(httpMethod);
			if (_status == 200 && _status != DCM_FILE_LOAD_FAILURE_STATUS) {
				boolean isExpired = false;
				List<String[]> headers = new ArrayList<String[]>();
				for (Header header : httpMethod.getResponseHeaders()) {
					headers.add(new String[] { header.getName(), header.getValue() });
				}
				responseObj[1] = headers;
				Header expiredHeader = httpMethod.getResponseHeader(FileService.HEADER_FILE_EXPIRED);
				// The value is compared ignoring case, and a missing header counts as not expired.
				isExpired = (expiredHeader != null && expiredHeader.getValue().equalsIgnoreCase(FileService.TXT_TRUE));
				if (!isExpired) {
					InputStream is = httpMethod.getResponseBodyAsStream();
					byte[] readData = new byte[4000];

					ByteArrayOutputStream _fileBuffer = new ByteArrayOutputStream(4000);
					int _bytesRead = 0;

					while ((_bytesRead = is.read(readData)) != -1) {
						_fileBuffer.write(readData, 0, _bytesRead);
					}
					responseObj[0] = _fileBuffer.toByteArray();
				} else {
					responseObj[0] = httpMethod.getResponseBodyAsString();
				}
			}
		} catch (IOException e) {
			DFNLogger.error(FileService.class, "Error file retrieving", e);
		}
		// Runs after a normal return and after a caught IOException, so the connection is released
		// in both cases.
		httpMethod.releaseConnection();
		return responseObj;
	}

	/**
	 * Returns null for null input, which the string concatenation in getDCMSData turns into the
	 * text "null"; the raw value is returned only if UTF-8 were unsupported.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
