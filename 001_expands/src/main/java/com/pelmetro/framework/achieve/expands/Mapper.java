/*
 * Copies properties between objects with easy-mapper's copy-by-reference mapper and registers each
 * source-target class pair on first use. isRegister checks the mapper's private class-map cache,
 * which the constructor reads by reflection. An unregistered pair goes through mapperRegister,
 * which excludes same-named fields whose types conflict and then registers the pair. If mapping
 * still throws MappingException, the pair is registered again and mapping is retried once.
 */
package com.pelmetro.framework.achieve.expands;

import com.baidu.unbiz.easymapper.CopyByRefMapper;
import com.baidu.unbiz.easymapper.MapperFactory;
import com.baidu.unbiz.easymapper.exception.MappingException;
import com.baidu.unbiz.easymapper.metadata.ClassMap;
import com.baidu.unbiz.easymapper.metadata.MapperKey;
import com.baidu.unbiz.easymapper.metadata.TypeFactory;
import com.baidu.unbiz.easymapper.util.Memoizer;
import com.pelmetro.framework.core.agent.IMapper;
import com.pelmetro.framework.core.utils.ClassUtil;
import com.pelmetro.framework.core.utils.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Mapper implements IMapper
{
	private com.baidu.unbiz.easymapper.Mapper easymapper = MapperFactory.getCopyByRefMapper();
	/**
	 * Null when the reflective read fails; isRegister then always returns false, so every map call
	 * registers its pair again.
	 */
	private Memoizer<MapperKey, ClassMap<Object, Object>> cache;

	@SuppressWarnings("unchecked")
	public Mapper()
	{
		try
		{
			// Reads CopyByRefMapper's private classMapCache field so registration can be checked
			// without mapping. Any reflection error is swallowed and leaves cache null.
			Field field = CopyByRefMapper.class.getDeclaredField("classMapCache");
			field.setAccessible(true);
			cache = (Memoizer<MapperKey, ClassMap<Object, Object>>)field.get(easymapper);
		}
		catch(NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) { }
	}
	
	@SuppressWarnings("unchecked")
	public <O, T> T map(O obj, Class<T> val)
	{
		// Keys on the runtime class of obj, so a null obj throws NullPointerException and each
		// subclass is registered as its own pair.
		Class<?> oClazz = obj.getClass();
		if(!isRegister(oClazz, val))
			mapperRegister(oClazz, val);
		
		try
		{
			return (T)easymapper.map(obj, val);
		}
		catch(MappingException ex)
		{
			// A mapping failure triggers one re-registration and retry; a second MappingException
			// propagates to the caller.
			mapperRegister(oClazz, val);
			return (T)easymapper.map(obj, val);
		}
	}

	@SuppressWarnings("unchecked")
	public <O, T> T map(O source, T target)
	{
		Class<?> oClazz = source.getClass();
		// Same flow as the class-based overload, but the given target instance is filled and
		// returned.
		Class<?> tClazz = target.getClass();
		if(!isRegister(oClazz, tClazz))
			mapperRegister(oClazz, tClazz);
		
		try
		{
			return (T)easymapper.map(source, target);
		}
		catch(MappingException ex)
		{
			mapperRegister(oClazz, tClazz);
			return (T)easymapper.map(source, target);
		}
	}

	public <A, B> void register(Class<A> sourceClass, Class<B> targetClass)
	{
		easymapper.mapClass(sourceClass, targetClass).register();
	}

	public <A, B> void register(Class<A> sourceClass, Class<B> targetClass, String... excludes)
	{
		easymapper.mapClass(sourceClass, targetClass).exclude(excludes).register();
	}
	
	public <O, T> boolean isRegister(Class<O> sourceClass, Class<T> targetClass)
	{	
		MapperKey key = new MapperKey(TypeFactory.valueOf(sourceClass), TypeFactory.valueOf(targetClass));
		// Returns false whenever cache could not be read, even for pairs that were already
		// registered.
		return cache != null && cache.get(key) != null;
	}
	
	/**
	 * 自定义mapper映射关系注册
	 * @param sourceClazz 输入类
	 * @param targetClazz 输出类
	 */
	private void mapperRegister(Class<?> sourceClazz, Class<?> targetClazz)
	{
		// Collections, maps and iterators at either end return before anything is registered.
		if(Collection.class.isAssignableFrom(sourceClazz) || Map.class.isAssignableFrom(sourceClazz) || Iterator.class.isAssignableFrom(sourceClazz))
			return;
		
		if(Collection.class.isAssignableFrom(targetClazz) || Map.class.isAssignableFrom(targetClazz) || Iterator.class.isAssignableFrom(targetClazz))
			return;
		
		// 获取全部的字段
		Field[] fields = ReflectionUtil.getClassFields(sourceClazz);		// 输入类字段
		Field[] targetFields = ReflectionUtil.getClassFields(targetClazz);	// 输出类字段
		
		List<String> excludes = new ArrayList<String>();
		Map<String, Field> targetNames = fieldsToMap(targetFields);
		
		for(Field field : fields)
		{
			Class<?> clazz = field.getType();
			String fieldName = field.getName();
			
			// Source fields with no same-named target field are never added to excludes.
			if(targetNames.containsKey(fieldName))
			{
				Class<?> tClazz = targetNames.get(fieldName).getType();
				// Enums on either side are always excluded. Mismatched types are excluded too: for
				// example, a source Integer status against a target String status is not copied.
				if(Enum.class.isAssignableFrom(tClazz) || Enum.class.isAssignableFrom(clazz))
				{
					excludes.add(fieldName);
				}
				else if(!Objects.equals(clazz, tClazz))
					excludes.add(fieldName);
				else if(!ClassUtil.isBaseDataType(clazz))	// 字段类型为非原生类型
				{
					// Raw types already match here, so List<String> against List<Long> is caught
					// only by comparing generic types, and a mismatch adds the field to excludes.
					if(Collection.class.isAssignableFrom(clazz) || Map.class.isAssignableFrom(clazz) || Iterator.class.isAssignableFrom(clazz))
					{
						// 字段的类型是集合，则比较具体的泛型类型是否一致
						if(!isEqualType(field, targetNames.get(fieldName)))
							excludes.add(fieldName);
					}
						
					if(!Objects.equals(tClazz, clazz))
					{
						register(clazz, tClazz);				// 注册字段类型的映射,否则会因为缺少该类型字段对应的转换器而报错
						mapperRegister(clazz, tClazz);			// 递归注册字段类型
					}
				}
			}
		}

		// Registers the pair last, once every exclusion is known.
		register(sourceClazz, targetClazz, excludes.toArray(new String[excludes.size()]));
	}

	private HashMap<String, Field> fieldsToMap(Field[] targetFields)
	{
		HashMap<String, Field> map = new HashMap<String, Field>();
		// A later field with the same name overwrites an earlier one, so only one target field per
		// name is compared.
		for(Field field : targetFields)
			map.put(field.getName(), field);
		
		return map;
	}

	private boolean isEqualType(Field fieldInput, Field fieldOutput)
	{
		// Compares full generic types, so List<String> matches List<String> but not a raw List.
		return Objects.equals(fieldInput.getGenericType(), fieldOutput.getGenericType());
	}
}
