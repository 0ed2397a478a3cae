/*
 * Adapts fastjson2 to the framework's JSON adapter. It serializes objects through a shared filter
 * array with browser-compatible output, and parses strings into objects, lists, nested lists and
 * maps. The isProd flag is fixed at construction and only decides whether the null-aware serialize
 * overload pretty-prints.
 */
package com.pelmetro.framework.achieve.expands;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.TypeReference;
import com.alibaba.fastjson2.filter.Filter;
import com.pelmetro.framework.core.agent.IJsonSerializerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JsonSerializerManage implements IJsonSerializerAdapter
{
	private boolean isProd;
	/**
	 * The same filter array and filter instance are passed to every serialize call made by this
	 * object.
	 */
	private Filter[] filters = {new DateToStringSerializerFilter()};
	
	public JsonSerializerManage(boolean isProd)
	{
		this.isProd = isProd;
	}
	
	@Override
	public String serialize(Object entity)
	{
		// Uses default null handling, so null-valued properties are left out, and never
		// pretty-prints, whatever isProd is.
		return JSON.toJSONString(entity, filters, JSONWriter.Feature.BrowserCompatible);
	}
	
	@Override
	public String serialize(Object entity, boolean isNull)
	{
		// Non-production adds PrettyFormat. When isNull is true WriteNulls is left off and null
		// properties are dropped; when it is false they are written as null.
		if(isProd)
		{
			if(isNull)
				return JSON.toJSONString(entity, filters, JSONWriter.Feature.BrowserCompatible);
			else
				return JSON.toJSONString(entity, filters, JSONWriter.Feature.BrowserCompatible, JSONWriter.Feature.WriteNulls);
		}
		else
		{
			if(isNull)
				return JSON.toJSONString(entity, filters, JSONWriter.Feature.BrowserCompatible, JSONWriter.Feature.PrettyFormat);
			else
				return JSON.toJSONString(entity, filters, JSONWriter.Feature.BrowserCompatible, JSONWriter.Feature.WriteNulls, JSONWriter.Feature.PrettyFormat);
		}
	}
	
	@Override
	public <T> T deserialize(String jsonContent, Class<T> clazz)
	{
		// Null or empty input yields null instead of a parse error; whitespace-only text still
		// goes to the parser.
		if(StringUtils.isEmpty(jsonContent))
			return null;
		
		return JSON.parseObject(jsonContent, clazz);
	}
	
	@Override
	public <T> T toObject(String content, String key, Class<T> clazz)
	{
		// Parses the whole content as a JSON object, then converts only the value under key; there
		// is no empty-content check here.
		return JSONObject.parseObject(content).getObject(key, clazz);
	}
	
	@Override
	public <T> List<T> deserializeList(String content, Class<T> clazz)
	{
		if(StringUtils.isEmpty(content))
			return new ArrayList<T>();
		
		// The TypeReference receives clazz as its actual type argument, so elements come back as
		// clazz instances. Empty input gives a new mutable empty list, never null.
		return JSON.parseObject(content, new TypeReference<List<T>>(clazz){});
	}
	
	@Override
	public <T> List<List<T>> deserializeList2(String content, Class<T> clazz)
	{
		// Same technique for a list of lists, but null or empty content is passed straight to the
		// parser.
		return JSON.parseObject(content, new TypeReference<List<List<T>>>(clazz){});
	}
	
	@Override
	public <K, V> Map<K, V> deserializeMap(String content, Class<K> keyClazz, Class<V> valueClazz)
	{
		// keyClazz and valueClazz fill the two type parameters in that order, so JSON object keys
		// are converted to keyClazz.
		return JSON.parseObject(content, new TypeReference<Map<K, V>>(keyClazz, valueClazz){});
	}
}
