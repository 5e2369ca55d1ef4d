/*
 * Turns a JSON reply text into nested Hashtable and ArrayList structures keyed by fixed field
 * names, so callers read plain maps instead of Jackson nodes. parseResponse reads the tree once
 * and fills up to three top-level entries, "response", "banner" and "nobanner". The response
 * branch hands its payload to the static helpers, which walk down through results, groups,
 * options, services and prices. Each list helper accepts either a JSON array or a single object
 * and returns a list in both cases, and several return null when a required field is absent, which
 * makes the caller drop that branch. Only textual leaf values are copied, so numbers and booleans
 * at leaf positions are skipped rather than converted.
 */
package com.melroria.aral.fit.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public final class JsonResponseParser
{
	/**
	 * Created once in the constructor and reused by every parseResponse call to open a new parser
	 * over the input text.
	 */
	private JsonFactory jsonFactory = null;

	/**
	 * Only code in this package can create instances, since the class is final and the constructor
	 * protected.
	 */
	protected JsonResponseParser()
	{
		jsonFactory = new JsonFactory();
	}

	/**
	 * Returns null when the text cannot be parsed, when any exception is raised while building the
	 * maps (the stack trace is printed and swallowed), or when none of the top-level keys produced
	 * an entry. Otherwise "response" maps to url, optional sid and at most one payload, "banner"
	 * to a flat map of strings, and "nobanner" to a marker map.
	 */
	protected final Map<String, Object> parseResponse(String response)
	{
		Map<String, Object> rootNode = null;
		try
		{
			JsonParser jp = jsonFactory.createJsonParser(response);
			ObjectMapper objectMapper = new ObjectMapper();
			// A fresh ObjectMapper is built for each call to read the whole tree from the parser.
			JsonNode node = objectMapper.readTree(jp);
			Hashtable<String, Object> rootElements = new Hashtable<String, Object>(1);

			//<response>
			{
				// path() is used throughout instead of get(), so a missing key yields a missing
				// node rather than null, and chained lookups like sid.attributes.value need no
				// null checks.
				JsonNode responseNode = node.path("response");
				if (!responseNode.isMissingNode())
				{
					Hashtable<String, Object> responseRootNode = new Hashtable<String, Object>(responseNode.size());
					Hashtable<String, Object> sidNode = null;
					{
						// <sid>
						JsonNode sid = responseNode.path("sid").path("attributes").path("value");
						// Accepts only a textual node; a numeric or object sid is treated the same
						// as an absent one.
						if (!(sid.isMissingNode() || !sid.isTextual()))
						{
							String value = sid.getTextValue();
							if (value == null)
							{
								sidNode = null;
							}
							else
							{
								sidNode = new Hashtable<String, Object>(1);
								sidNode.put("value", value);
							}
						}
						else
						{
							sidNode = null;
						}
						// </sid>
					}
					// A missing sid is not an error; the response continues without a sid entry.
					if (sidNode != null)
					{
						responseRootNode.put("sid", sidNode);
					}

					Hashtable<String, Object> urlNode = null;
					{
						// <url>
						JsonNode sid = responseNode.path("url").path("attributes").path("value");
						if (!(sid.isMissingNode() || !sid.isTextual()))
						{
							if (sid.getTextValue() == null)
							{
								urlNode = null;
							}
							else
							{
								urlNode = new Hashtable<String, Object>(1);
								urlNode.put("value", sid.getTextValue());
							}
						}
						else
						{
							urlNode = null;
						}
						// </url>
					}
					// The url is mandatory: without a textual url.attributes.value the whole
					// response branch becomes null below and is left out, even if sid and a
					// payload exist.
					if (urlNode != null)
					{
						responseRootNode.put("url", urlNode);

						// Payload keys are tried in a fixed order, result, then refinementNeeded,
						// then group, then error, and only the first present one is parsed; a
						// reply holding both result and error yields only the result list.
						JsonNode leafResponse = responseNode.path("result");
						if (!leafResponse.isMissingNode())
						{
							Hashtable<String, Object> leafResponseNode = parseResults(leafResponse);
							if (leafResponseNode != null)
							{
								// putAll merges the {"result": list} wrapper, so the list sits
								// directly in the response map beside sid and url, unlike group
								// which stays nested one level deeper.
								responseRootNode.putAll(leafResponseNode);
							}
						}
						else
						{
							leafResponse = responseNode.path("refinementNeeded");
							if (!leafResponse.isMissingNode())
							{
								Hashtable<String, Object> options = parseOptions(leafResponse);
								Hashtable<String, Object> refinementNode = null;
								if (options != null)
								{
									refinementNode = new Hashtable<String, Object>(1);
									// refinementNode is a copy of the {"option": list} map; if the
									// options are invalid the refinementNeeded entry is omitted
									// entirely.
									refinementNode.putAll(options);

								}
								if (refinementNode != null)
								{
									responseRootNode.put("refinementNeeded", refinementNode);
								}
							}
							else
							{
								leafResponse = responseNode.path("group");
								if (!leafResponse.isMissingNode())
								{
									Hashtable<String, Object> groupNode = parseGroups(leafResponse);
									if (groupNode != null)
									{
										// Ends up as response.group.group, because parseGroups
										// already wraps its list under a "group" key.
										responseRootNode.put("group", groupNode);
									}
								}
								else
								{
									leafResponse = responseNode.path("error");
									if (!leafResponse.isMissingNode())
									{
										// Each of id, text and debug is optional, and the error
										// map is added even when none of them is textual, so
										// callers may find an empty map under "error".
										Hashtable<String, String> errorNode = new Hashtable<String, String>(2);
										JsonNode temp = leafResponse.path("attributes");
										JsonNode error = temp.path("id");
										if (!(error.isMissingNode() || !error.isTextual()))
										{
											errorNode.put("id", error.getTextValue());
										}
										error = temp.path("text");
										if (!(error.isMissingNode() || !error.isTextual()))
										{
											errorNode.put("text", error.getTextValue());
										}

										error = temp.path("debug");
										if (!(error.isMissingNode() || !error.isTextual()))
										{
											errorNode.put("debug", error.getTextValue());
										}

										responseRootNode.put("error", errorNode);
									}
								}
							}
						}
					}
					else
					{
						responseRootNode = null;
					}

					if (responseRootNode != null)
					{
						rootElements.put("response", responseRootNode);
					}
				}
			}
			// </response>

			//<banner>
			{
				JsonNode bannerNode = node.path("banner");
				if (!bannerNode.isMissingNode())
				{
					Hashtable<String, Object> rootBannerNode = new Hashtable<String, Object>(bannerNode.size());
					Hashtable<String, Object> bannerElementNode = new Hashtable<String, Object>(bannerNode.size());

					JsonNode imgUrlNode = bannerNode.path("imgUrl");
					if (!(imgUrlNode.isMissingNode() || !imgUrlNode.isTextual()))
					{
						String value = imgUrlNode.getTextValue();
						// A present banner field is stored as a string, with a null text stored as
						// an empty string.
						bannerElementNode.put("imgUrl", (value == null) ? "" : value);
					}

					JsonNode imgAltTextNode = bannerNode.path("altText");
					if (!(imgAltTextNode.isMissingNode() || !imgAltTextNode.isTextual()))
					{
						String value = imgAltTextNode.getTextValue();
						bannerElementNode.put("altText", (value == null) ? "" : value);
					}

					// startDate and endDate come from the nested dates object but are stored flat
					// beside imgUrl.
					JsonNode imgStartTextNode = bannerNode.path("dates").path("startDate");
					if (!(imgStartTextNode.isMissingNode() || !imgStartTextNode.isTextual()))
					{
						String value = imgStartTextNode.getTextValue();
						bannerElementNode.put("startDate", (value == null) ? "" : value);
					}

					JsonNode imgEndDateTextNode = bannerNode.path("dates").path("endDate");
					if (!(imgEndDateTextNode.isMissingNode() || !imgEndDateTextNode.isTextual()))
					{
						String value = imgEndDateTextNode.getTextValue();
						bannerElementNode.put("endDate", (value == null) ? "" : value);
					}

					JsonNode hrefNode = bannerNode.path("href");
					if (!(hrefNode.isMissingNode() || !hrefNode.isTextual()))
					{
						String value = hrefNode.getTextValue();
						bannerElementNode.put("href", (value == null) ? "" : value);
					}

					// The banner map is added even when none of its fields matched, leaving an
					// empty map.
					rootElements.put("banner", bannerElementNode);
				}
			}
			//</banner>

			//<nobanner>
			{
				JsonNode nobannerNode = node.path("nobanner");
				if (!nobannerNode.isMissingNode())
				{
					Hashtable<String, Object> rootBannerNode = new Hashtable<String, Object>(nobannerNode.size());
					Hashtable<String, Object> bannerElementNode = new Hashtable<String, Object>(1);
					// nobanner only records presence: its content is ignored and the stored map
					// holds a single empty-string key and value.
					bannerElementNode.put("", "");

					rootElements.put("nobanner", bannerElementNode);
				}
			}
			//</nobanner>

			if (rootElements.size() != 0)
			{
				// An input with no usable response, banner or nobanner returns null rather than an
				// empty map.
				rootNode = rootElements;
			}
		}
		catch (JsonParseException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			// The generic catch also covers runtime exceptions raised while building the maps,
			// which likewise end in a null return.
			e.printStackTrace();
		}
		return rootNode;
	}

	/**
	 * Reads refinementNeeded.option, given as one object or an array of objects, and returns
	 * {"option": list}. Returns null when option is missing, is neither array nor object, or when
	 * any element fails parseOption, so one bad entry discards the whole list; an empty array
	 * gives an empty list.
	 */
	private static Hashtable<String, Object> parseOptions(JsonNode node)
	{
		Hashtable<String, Object> result = null;
		ArrayList<Hashtable<String, Object>> responselist = null;
		Hashtable<String, Object> optionNode = null;
		JsonNode options = node.path("option");
		if (!options.isMissingNode())
		{
			if (options.isArray())
			{
				responselist = new ArrayList<Hashtable<String, Object>>(options.size());
				for (JsonNode iter : options)
				{
					if (iter == null)
					{
						responselist = null;
						break;
					}
					optionNode = parseOption(iter);
					if (optionNode == null)
					{
						responselist = null;
						break;
					}
					responselist.add(optionNode);
				}
			}
			else if (options.isObject())
			{
				responselist = new ArrayList<Hashtable<String, Object>>(1);
				optionNode = parseOption(options);
				if (optionNode == null)
				{
					responselist = null;
				}
				else
				{
					responselist.add(optionNode);
				}
			}
			else
			{
				return result;
			}

			// responselist is null here when an element failed, which gives a null return instead
			// of a partial list.
			if (responselist != null)
			{
				result = new Hashtable<String, Object>(1);
				result.put("option", responselist);
			}
		}
		return result;
	}

	/**
	 * Both attributes.value, stored under "attributes", and text must be textual, otherwise null;
	 * for example {attributes:{value:"2"}, text:"x"} gives {"attributes":"2", "text":"x"}.
	 */
	private static Hashtable<String, Object> parseOption(JsonNode node)
	{
		Hashtable<String, Object> option = new Hashtable<String, Object>(node.size());

		JsonNode error = node.path("attributes").path("value");
		if (!(error.isMissingNode() || !error.isTextual()))
		{
			option.put("attributes", error.getTextValue());
		}
		else
		{
			return null;
		}

		error = node.path("text");
		if (!(error.isMissingNode() || !error.isTextual()))
		{
			option.put("text", error.getTextValue());
		}
		else
		{
			return null;
		}
		return option;
	}

	/**
	 * Wraps one group object or an array of them into {"group": list}; a null element, an element
	 * that fails parseGroup, or a node that is neither array nor object makes the result null.
	 */
	private static Hashtable<String, Object> parseGroups(JsonNode node)
	{
		ArrayList<Hashtable<String, Object>> response = null;
		if (node.isArray())
		{
			response = new ArrayList<Hashtable<String, Object>>(node.size());
			for (JsonNode iter : node)
			{
				if (iter == null)
				{
					return null;
				}
				Hashtable<String, Object> responseNode = parseGroup(iter);
				if (responseNode == null)
				{
					return null;
				}
				response.add(responseNode);
			}
		}
		else if (node.isObject())
		{
			response = new ArrayList<Hashtable<String, Object>>(1);
			Hashtable<String, Object> responseNode = parseGroup(node);
			if (responseNode == null)
			{
				return null;
			}
			response.add(responseNode);
		}
		else
		{
			return null;
		}

		Hashtable<String, Object> groups = new Hashtable<String, Object>(1);
		groups.put("group", response);
		return groups;
	}

	/**
	 * The group_name text, defaulting to "", selects the layout parseResult uses for each entry
	 * and becomes the single key of the returned map, as in {"address": [...]}. A missing result
	 * gives an empty map; a null element or a result that is neither array nor object gives null.
	 */
	private static Hashtable<String, Object> parseGroup(JsonNode node)
	{
		Hashtable<String, Object> group = new Hashtable<String, Object>(node.size());
		Hashtable<String, Object> groupName = new Hashtable<String, Object>(node.size());
		String name = "";
		JsonNode result_key = node.path("group_name");
		if (!(result_key.isMissingNode() || !result_key.isTextual()))
		{
			name = result_key.getTextValue();
		}
		JsonNode result = node.path("result");
		if (!result.isMissingNode())
		{
			ArrayList<Hashtable<String, Object>> response = null;
			if (result.isArray())
			{
				response = new ArrayList<Hashtable<String, Object>>(result.size());
				for (JsonNode iter : result)
				{
					if (iter == null)
					{
						return null;
					}

					Hashtable<String, Object> responseNode = parseResult(iter, name);
					if (responseNode != null && name instanceof String)
					{
						response.add(responseNode);
					}
				}
			}
			else if (result.isObject())
			{
				response = new ArrayList<Hashtable<String, Object>>(1);
				Hashtable<String, Object> responseNode = parseResult(result, name);
				if (responseNode == null)
				{
					return null;
				}
				response.add(responseNode);
			}
			else
			{
				return null;
			}

			// Replaces the initial empty map, so the returned map has exactly one key, the group
			// name.
			group = new Hashtable<String, Object>(1);
			group.put(name, response);
		}
		return group;
	}

	/**
	 * Same array-or-object handling as parseGroups, but each element goes through parseResultItem;
	 * returns {"result": list}, or null on a null element or a node of another type.
	 */
	private static Hashtable<String, Object> parseResults(JsonNode node)
	{
		Hashtable<String, Object> result = new Hashtable<String, Object>(node.size());
		ArrayList<Hashtable<String, Object>> response = null;
		if (node.isArray())
		{
			response = new ArrayList<Hashtable<String, Object>>(node.size());
			for (JsonNode iter : node)
			{
				if (iter == null)
				{
					return null;
				}

				Hashtable<String, Object> responseNode = parseResultItem(iter);
				if (responseNode == null)
				{
					return null;
				}
				response.add(responseNode);
			}
		}
		else if (node.isObject())
		{
			response = new ArrayList<Hashtable<String, Object>>(1);
			Hashtable<String, Object> responseNode = parseResultItem(node);
			if (responseNode == null)
			{
				return null;
			}
			response.add(responseNode);
		}
		else
		{
			return null;
		}

		result = new Hashtable<String, Object>(1);
		result.put("result", response);

		return result;
	}

	private static Hashtable<String, Object> parseResult(JsonNode node, String key)
	{
		Hashtable<String, Object> result = new Hashtable<String, Object>(node.size());
		String result_key = "";
		// For address, communication and geo groups the entry becomes a one-pair map from the
		// result_key text to the result_value text: result_key "phone" and result_value "123" give
		// {"phone":"123"}. A missing result_key leaves the key as an empty string, and a missing
		// value leaves the map empty.
		if (key.equals("address") || key.equals("communication") || key.equals("geo"))
		{
			JsonNode name = node.path("result_key");
			if (!(name.isMissingNode() || !name.isTextual()))
			{
				result_key = name.getTextValue();
			}
			JsonNode value = node.path("result_value");
			if (!(value.isMissingNode() || !value.isTextual()))
			{
				result.put(result_key, value.getTextValue());
			}
		}
		else
		{
			if (key.equals("opening"))
			{
				// For opening, key and value are joined with one space under the fixed key
				// "opening": result_key "Mon" and result_value "8-18" give {"opening":"Mon 8-18"};
				// without a textual value only the key text is stored, or "" if both are missing.
				JsonNode name = node.path("result_key");
				if (!(name.isMissingNode() || !name.isTextual()))
				{
					result_key = name.getTextValue();
				}
				JsonNode value = node.path("result_value");
				if (!(value.isMissingNode() || !value.isTextual()))
				{
					result.put(key, result_key + " " + value.getTextValue());
				}
				else
				{
					result.put(key, result_key);
				}
			}
			else
			{
				// Any other group name keeps the raw field names result_key, result_value and
				// result_icon, each only if textual.
				JsonNode name = node.path("result_key");
				if (!(name.isMissingNode() || !name.isTextual()))
				{
					result.put("result_key", name.getTextValue());
				}
				JsonNode value = node.path("result_value");
				if (!(value.isMissingNode() || !value.isTextual()))
				{
					result.put("result_value", value.getTextValue());
				}
				value = node.path("result_icon");
				if (!(value.isMissingNode() || !value.isTextual()))
				{
					result.put("result_icon", value.getTextValue());
				}
			}
		}
		return result;
	}

	/**
	 * Copies each known field only if it is textual, so the map may come back empty. Fields inside
	 * result_gps are flattened to result_geo_x and result_geo_y, and service and price lists are
	 * added only when their parsers succeed.
	 */
	private static Hashtable<String, Object> parseResultItem(JsonNode node)
	{
		Hashtable<String, Object> result = new Hashtable<String, Object>(node.size());
		JsonNode key = node.path("result_key");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_key", key.getTextValue());
		}

		JsonNode value = node.path("result_value");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			result.put("result_value", value.getTextValue());
		}
		value = node.path("result_icon");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			result.put("result_icon", value.getTextValue());
		}

		// an explicit "result_id" further below overrides this one
		key = node.path("attributes").path("id");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_id", key.getTextValue());
		}

		key = node.path("text");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("text", key.getTextValue());
		}

		key = node.path("result_id");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_id", key.getTextValue());
		}

		key = node.path("result_name");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_name", key.getTextValue());
		}

		key = node.path("result_street");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_street", key.getTextValue());
		}

		key = node.path("result_postCode");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_postCode", key.getTextValue());
		}

		key = node.path("result_city");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_city", key.getTextValue());
		}

		key = node.path("result_gps").path("result_geo_x");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_geo_x", key.getTextValue());
		}

		key = node.path("result_gps").path("result_geo_y");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_geo_y", key.getTextValue());
		}

		key = node.path("result_distance");
		if (!(key.isMissingNode() || !key.isTextual()))
		{
			result.put("result_distance", key.getTextValue());
		}

		key = node.path("result_services");
		// A present but invalid result_services is dropped rather than failing the whole item.
		if (!key.isMissingNode())
		{
			ArrayList<Hashtable<String, Object>> responseNode = parseServices(key);
			if (responseNode != null)
			{
				result.put("result_services", responseNode);
			}
		}

		key = node.path("result_prices");
		if (!key.isMissingNode())
		{
			ArrayList<Hashtable<String, Object>> responseNode = parsePrices(key);
			if (responseNode != null)
			{
				result.put("result_prices", responseNode);
			}
		}
		return result;
	}

	/**
	 * Returns a list for result_services.result_service, given as one object or an array; null
	 * when it is missing, of another type, or when any entry lacks a textual icon or text, so a
	 * single bad service removes the whole list.
	 */
	private static ArrayList<Hashtable<String, Object>> parseServices(JsonNode node)
	{
		ArrayList<Hashtable<String, Object>> response = null;
		JsonNode services = node.path("result_service");
		if (!services.isMissingNode())
		{
			if (services.isArray())
			{
				response = new ArrayList<Hashtable<String, Object>>(services.size());
				for (JsonNode iter : services)
				{
					if (iter == null)
					{
						response = null;
						break;
					}
					Hashtable<String, Object> responseSubNode = parseService(iter);
					if (responseSubNode == null)
					{
						response = null;
						break;
					}
					response.add(responseSubNode);
				}
			}
			else if (services.isObject())
			{
				response = new ArrayList<Hashtable<String, Object>>(1);
				Hashtable<String, Object> responseSubNode = parseService(services);
				if (responseSubNode == null)
				{
					response = null;
				}
				else
				{
					response.add(responseSubNode);
				}
			}
		}
		return response;
	}

	/**
	 * Requires textual attributes.icon and text, stored under "icon" and "text"; if either is not
	 * textual the method returns null.
	 */
	private static Hashtable<String, Object> parseService(JsonNode node)
	{
		Hashtable<String, Object> service = new Hashtable<String, Object>(2);
		JsonNode value = node.path("attributes").path("icon");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			service.put("icon", value.getTextValue());
		}
		else
		{
			return null;
		}

		value = node.path("text");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			service.put("text", value.getTextValue());
		}
		else
		{
			return null;
		}

		return service;
	}

	/**
	 * Works like parseServices for result_prices.result_price: an array of two prices where the
	 * second has no currency returns null, and parseResultItem then omits result_prices.
	 */
	private static ArrayList<Hashtable<String, Object>> parsePrices(JsonNode node)
	{
		ArrayList<Hashtable<String, Object>> response = null;
		JsonNode prices = node.path("result_price");
		if (!prices.isMissingNode())
		{
			if (prices.isArray())
			{
				response = new ArrayList<Hashtable<String, Object>>(prices.size());
				for (JsonNode iter : prices)
				{
					if (iter == null)
					{
						response = null;
						break;
					}
					Hashtable<String, Object> responseSubNode = parsePrice(iter);
					if (responseSubNode == null)
					{
						response = null;
						break;
					}
					response.add(responseSubNode);
				}
			}
			else if (prices.isObject())
			{
				response = new ArrayList<Hashtable<String, Object>>(1);
				Hashtable<String, Object> responseSubNode = parsePrice(prices);
				if (responseSubNode == null)
				{
					response = null;
				}
				else
				{
					response.add(responseSubNode);
				}
			}
		}
		return response;
	}

	/**
	 * All four of attributes.product_id, attributes.product_name, attributes.currency and text
	 * must be textual; the first one that is not makes the method return null and discards the
	 * fields already copied.
	 */
	private static Hashtable<String, Object> parsePrice(JsonNode node)
	{
		Hashtable<String, Object> price = new Hashtable<String, Object>(2);
		JsonNode attributes = node.path("attributes");
		JsonNode value = attributes.path("product_id");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			price.put("product_id", value.getTextValue());
		}
		else
		{
			return null;
		}

		value = attributes.path("product_name");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			price.put("product_name", value.getTextValue());
		}
		else
		{
			return null;
		}

		value = attributes.path("currency");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			price.put("currency", value.getTextValue());
		}
		else
		{
			return null;
		}

		value = node.path("text");
		if (!(value.isMissingNode() || !value.isTextual()))
		{
			price.put("text", value.getTextValue());
		}
		else
		{
			return null;
		}

		return price;
	}
}
