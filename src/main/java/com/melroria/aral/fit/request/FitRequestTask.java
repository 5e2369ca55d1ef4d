package com.melroria.aral.fit.request;

import com.melroria.aral.http.HttpRequester;
import com.melroria.aral.tools.BackgroundTask;

import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Wrapper for loading and parsing Json data in a background thread.
 * 
 */
public final class FitRequestTask extends BackgroundTask {

	private String url = null;
	private boolean storeInCache = false;
	private boolean isTaggedRequest = false;

	private Map<String, Object> resultMap = null;
	private Map<String, Object> cachedMap = null;
	private Map<String, Object> taggedMap = null;
	private Map<String, Object> errorMap = null;
	private int state = -1;

	private FitDataHandler dataHandler = null;
	private HttpRequester httpHelper = null;
	private JsonResponseParser serviceMap = null;

	private Object tagValue = null;

	/**
	 * 0 and 2 load via post, 1 via get; only 0 parses the response and 2
	 * merges it into the existing result map
	 */
	private int requestMode = 0;

	// Methoden

	/**
	 * never use this one
	 */
	@SuppressWarnings("unused")
	private FitRequestTask() {
	}

	/**
	 * pass the necessary objects which should be used for this request
	 * 
	 * @param dataHandler
	 *            reference to the datahandler
	 * @param httpHelper
	 *            reference to the http-helper
	 * @param serviceMap
	 *            reference to the json-parser
	 */
	protected FitRequestTask(FitDataHandler dataHandler,
			HttpRequester httpHelper, JsonResponseParser serviceMap) {
		super();
		// All three collaborators are required, because the task calls them without null checks.
		if (dataHandler == null || httpHelper == null || serviceMap == null) {
			throw new InvalidParameterException(
					"FitDatahandler or HTTPHelper or FitServiceMap are null");
		}
		this.httpHelper = httpHelper;
		this.dataHandler = dataHandler;
		this.serviceMap = serviceMap;
	}

	protected final void configure(String url, boolean storeInCache,
			boolean isTaggedRequest) {
		this.url = url;
		this.storeInCache = storeInCache;
		this.isTaggedRequest = isTaggedRequest;
		// Each configure resets the mode to 0, so every request started through it is posted and
		// parsed.
		this.requestMode = 0;
	}

	protected final Map<String, Object> getResultMap() {
		return this.resultMap;
	}

	protected final Map<String, Object> getCachedMap() {
		return this.cachedMap;
	}

	protected final Map<String, Object> getTaggedMap() {
		return this.taggedMap;
	}

	protected final Map<String, Object> getErrorMap() {
		return this.errorMap;
	}

	/**
	 * set the tag value which could be used for the request. If no request was
	 * started, the tag value is obsolete.
	 * 
	 * @param tag
	 *            the value you need to remember while waiting for the
	 *            resonse...
	 */
	public final void setTagValue(Object tag) {
		this.tagValue = tag;
	}

	@Override
	protected final void onException(Exception e) {
		// Any exception the background task reports is recorded as a parsing error, and the
		// handler is told the request failed.
		putError("errorParsingJson");
		this.dataHandler.onFailure();
	}

	@Override
	protected final void onResult(Object result) {
		// check if json-data were loaded
		if (((String) result).equals("noError")) {
			this.dataHandler.onSuccess();
		}
		// check which error occurred and set appropriate error-map
		else {
			if (((String) result).equals("errorSSLexception")) {
				putError("errorSSLexception");
			} else if (((String) result)
					.equals("errorLoadingJson")) {
				putError("errorLoadingJson");
			}

			else if (((String) result)
					.equals("errorParsingJson")) {
				putError("errorParsingJson");
			}

			else if (((String) result)
					.equals("errorMalformedResponse")) {
				putError("errorMalformedResponse");
			}

			else {
				// An unknown status string is still reported, under the generic "error" value.
				putError("error");
			}
			this.dataHandler.onFailure();
		}

	}

	@Override
	public final Object call() {
		return performRequest();
	}

	/**
	 * can be used to load and parse json-data
	 * 
	 * @return the state of the request
	 */
	private String performRequest() {
		String result = null;
		String jsonResponse = null;
		Map<String, Object> resultMap = null;
		// Clear the previous error first, so a successful request leaves getErrorMap() returning
		// null.
		this.errorMap = null;

		try {
			switch (this.requestMode) {
			case 0:
			case 2:
				jsonResponse = this.httpHelper.post(this.url);
				break;

			case 1:
				jsonResponse = this.httpHelper.get(this.url);
				break;

			default:
				jsonResponse = null;
				break;
			}
		} catch (SSLException e) {
			// An SSL failure returns at once, so it is reported separately from other loading
			// errors.
			result = "errorSSLexception";
			return result;
		} catch (Exception e) {
			// the response stays unset and is reported as a loading error
		} catch (Throwable e) {
			// Any other failure leaves the response null, which is reported as "errorLoadingJson"
			// below.
			jsonResponse = null;

		}
		// check if the result is null
		if (jsonResponse == null || jsonResponse.length() == 0) {
			// some error occurred while loading the json-data
			result = "errorLoadingJson";
			// parse the json response
		} else {
			// keep this object updated
			dataHandler.setLastRequestTime(System.currentTimeMillis());
			// prepare the servicemap class for parsing
			switch (this.requestMode) {
			case 0:
				// The last request time is only updated when a non-empty response arrived, even if
				// parsing then fails.
				resultMap = this.serviceMap.parseResponse(jsonResponse);
				break;

			default:
				break;
			}

			// add the defined tag value to the result if one was defined
			if (this.tagValue != null) {
				if (resultMap != null) {
					resultMap.put("tagParam", this.tagValue);
				}
				// The tag applies to a single response and is cleared so the next request does not
				// inherit it.
				this.tagValue = null;
			}

			// work with the parsed results
			if (resultMap == null) {
				// some error occurred while parsing the json-data
				result = "errorParsingJson";
			} else {
				// we got some objects in the json-response
				switch (this.requestMode) {
				// put additional pages into associated map
				case 2:
					// check if the result tag exists and use it only in this
					// case and put all content in the initial result map
					if ((this.resultMap instanceof Hashtable<?, ?>)) {
						// Pages are merged into the existing result map, so keys from later pages
						// overwrite earlier ones.
						this.resultMap.putAll(resultMap);
					}
					// The result object was not found
					else {
						return "errorMalformedResponse";
					}
					break;
				// normal handling of requests
				default:
					// check if the current request is a "tagged request",
					// request
					// tag will be used to store data
					if (!this.isTaggedRequest) {
						// Untagged responses replace the result map, and the cache keeps a copy
						// only when storeInCache is set. Tagged responses go to the tagged map and
						// leave both untouched.
						this.resultMap = resultMap;
						// check if we should store the last response in the
						// cache
						if (this.storeInCache) {
							this.cachedMap = resultMap;
						}
					} else {
						this.taggedMap = resultMap;
					}
					break;
				}

				// we have got the results and don't have errors
				result = "noError";
			}
		}
		return result;
	}

	/**
	 * put an error into the error map
	 * 
	 * @param state
	 *            the kind of error that occurred
	 */
	private void putError(String state) {
		// A new one-entry map is built for each error, so the map holds only the latest error
		// under the key "error".
		this.errorMap = new Hashtable<String, Object>(1);
		this.errorMap.put("error", state);
	}

}
