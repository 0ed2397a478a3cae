/*
 * Builds the model for an API documentation page by reflecting over classes under the root package
 * that carry RequestMapping. action() picks one controller and one of its mapped methods, taking
 * the first by name when none is given, and fills an Action with menus, field tables, one-line
 * JSON sample templates and enum tables. The field walks queue nested types into the lists
 * inputDefinitionClazzs, outputDefinitionClazzs and enums, and the table loops read those lists
 * while they grow. action() resets that per-instance state on entry, so calls on one instance must
 * not overlap. Samples come from getParameterValue and getAttributeValue, which recurse through
 * fields, lists, sets, maps and Pair, with a depth counter on self-referencing types.
 */
package com.pelmetro.framework.apiDocumentation.web;

import com.pelmetro.framework.apiDocumentation.web.model.Action;
import com.pelmetro.framework.apiDocumentation.web.model.ControllerItem;
import com.pelmetro.framework.apiDocumentation.web.model.EnumClazz;
import com.pelmetro.framework.apiDocumentation.web.model.EnumItem;
import com.pelmetro.framework.apiDocumentation.web.model.InputParam;
import com.pelmetro.framework.apiDocumentation.web.model.InputParamItem;
import com.pelmetro.framework.apiDocumentation.web.model.Menu;
import com.pelmetro.framework.apiDocumentation.web.model.OutputParam;
import com.pelmetro.framework.apiDocumentation.web.model.OutputParamItem;
import com.pelmetro.framework.core.agent.JsonSerializer;
import com.pelmetro.framework.core.dto.ApiAuthor;
import com.pelmetro.framework.core.dto.ApiDescription;
import com.pelmetro.framework.core.dto.ApiVersion;
import com.pelmetro.framework.core.dto.SeeEnum;
import com.pelmetro.framework.core.layerComponentModels.PublicResultReasons;
import com.pelmetro.framework.core.utils.ClassUtil;
import com.pelmetro.framework.core.utils.Pair;
import com.pelmetro.framework.core.utils.ReflectionUtil;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * API帮助生成器
 */
public class Help {

    /**
     * Annotation types that hide a field: isWhitelist drops any field carrying one of them from
     * the input and output tables and from the samples.
     */
    private List<Class<? extends Annotation>> whitelist;
    private String nameSpace;
    /**
     * Enum class whose table getEnums appends last; when it is null, PublicResultReasons is used
     * instead.
     */
    private Class<?> publicResultReasonsClazz;

    /**
     * API帮助生成器构造函数
     *
     * @param nameSpace               项目根包名
     * @param whitelist               返回值实体annotation白名单（自定义annotation实现）
     * @param publicResultReasonsClazz 返回值错误原因枚举
     */
    public Help(String nameSpace, List<Class<? extends Annotation>> whitelist,
                Class<?> publicResultReasonsClazz) {
        this.nameSpace = nameSpace;
        this.whitelist = whitelist;
        this.publicResultReasonsClazz = publicResultReasonsClazz;
    }

    /**
     * @param nameSpace 项目根包名
     * @param whitelist 返回值实体annotation白名单（自定义annotation实现）
     */
    public Help(String nameSpace, List<Class<? extends Annotation>> whitelist) {
        // Passing null makes getEnums fall back to PublicResultReasons.
        this(nameSpace, whitelist, null);
    }

    /**
     * 生成页面内容对象
     *
     * @param controller 控制器类名
     * @param active     方法名（接口名称）
     * @return 页面内容对象
     * @throws Exception exc
     */
    public Action action(String controller, String active) throws Exception {
        // These lists are shared with the table builders and getEnums, so they are cleared here to
        // keep types found by an earlier call off this page.
        inputDefinitionClazzs = new ArrayList<>();
        outputDefinitionClazzs = new ArrayList<>();
        enums = new ArrayList<>();
        // Controllers are sorted by simple name, so the list shown and the default controller (the
        // first one) follow alphabetical order.
        List<Class<?>> classes = ReflectionUtil.getClasses(nameSpace).stream()
                .filter(p -> p.isAnnotationPresent(RequestMapping.class))
                .sorted((p1, p2) -> p1.getSimpleName().compareTo(p2.getSimpleName()))
                .collect(Collectors.toList());
        if (StringUtils.isEmpty(controller)) {
            // The fully qualified name is taken because Class.forName below needs it.
            controller = classes.get(0).getName();
        }
        Class<?> clazz = Class.forName(controller);
        // Only the first path of the controller's mapping becomes the path prefix.
        String pathPrefix = clazz.getAnnotation(RequestMapping.class).value()[0];
        ApiDescription typeDescription = clazz.getAnnotation(ApiDescription.class);
        ApiVersion apiVersion = clazz.getAnnotation(ApiVersion.class);
        ApiAuthor apiAuthor = clazz.getAnnotation(ApiAuthor.class);

        // getMethods also returns inherited public methods. Sorting by name orders both the menu
        // and the default method.
        List<Method> methods = Arrays.stream(clazz.getMethods())
                .sorted((p1, p2) -> p1.getName().compareTo(p2.getName()))
                .filter(p -> p.isAnnotationPresent(RequestMapping.class))
                .collect(Collectors.toList());
        if (StringUtils.isEmpty(active)) {
            active = methods.get(0).getName();
        }
        // getMenus marks the menu entry whose method name equals active and returns that Method.
        // When overloads share that name, the later one in the sorted list wins.
        Pair<List<Menu>, Method> menuPair = getMenus(clazz, methods, controller, active);

        List<Menu> menus = menuPair.getKey();
        Method thisMethod = menuPair.getValue();

        Action action = new Action();
        action.setTypeName(typeDescription != null ? typeDescription.value() : "");
        action.setControllers(getControllers(classes));
        action.setVersion(apiVersion == null ? "" : apiVersion.value());
        action.setAuthor(apiAuthor == null ? "" : apiAuthor.value());
        action.setMenus(menus);
        RequestMapping requestMapping = thisMethod.getAnnotation(RequestMapping.class);
        ApiDescription apiDescription = thisMethod.getAnnotation(ApiDescription.class);
        action.setName(apiDescription == null ? thisMethod.getName() : apiDescription.value());
        // The first class path and the first method path are joined with a slash; for example
        // "/user" and "info" give "/user/info".
        action.setPath(pathPrefix + "/" + requestMapping.value()[0]);
        // An empty string stands in when the mapping declares no produces value or no HTTP method.
        // Only the first of each is shown.
        action.setProduces(requestMapping.produces().length == 0 ? "" : requestMapping.produces()[0]);
        action.setMethod(requestMapping.method().length == 0 ? "" : requestMapping.method()[0].toString());
        // Only the first parameter of the handler is documented, as the request type; a method
        // with no parameters gets no input table or template.
        if (thisMethod.getParameterTypes().length != 0) {
            Class<?> inputClazz = thisMethod.getParameterTypes()[0];
            action.setInputParams(getInputParams(inputClazz));
            action.setInputTemplate(getParameterFormat(inputClazz, null, null));
        }
        Class<?> dataClazz = null;
        Class<?> data2Clazz = null;

        // The return type's first type argument is unwrapped. For Wrapper<Page<Item>>, dataClazz
        // is Page and data2Clazz is Item; for Wrapper<Item>, dataClazz is Item; a non-generic
        // return leaves both null. These fill type-variable fields of the return class.
        Type genericReturnType = thisMethod.getGenericReturnType();
        if (genericReturnType instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) genericReturnType)
                    .getActualTypeArguments();
            if (actualTypeArguments[0] instanceof ParameterizedType) {
                dataClazz = (Class<?>) ((ParameterizedType) actualTypeArguments[0]).getRawType();
                data2Clazz = (Class<?>) ((ParameterizedType) actualTypeArguments[0])
                        .getActualTypeArguments()[0];
            } else {
                dataClazz = (Class<?>) actualTypeArguments[0];
            }
        }

        Class<?> outputClazz = thisMethod.getReturnType();
        // Output tables are built before getEnums, because both table builders add SeeEnum classes
        // to enums, which getEnums then reads.
        action.setOutputParams(getOutputParams(outputClazz, dataClazz, data2Clazz));
        action.setOutputTemplate(getParameterFormat(outputClazz, dataClazz, data2Clazz));
        action.setEnums(getEnums());

        // Finds the selected method's menu to link its neighbours. The first entry gets no
        // previous link and the last gets no next link.
        for (int i = 0; i != menus.size(); ++i) {
            if (!StringUtils.equals(menus.get(i).getActive(), active)) {
                continue;
            }
            if (i != 0) {
                Menu lastMenu = menus.get(i - 1);
                action.setLastName(lastMenu.getName());
                action.setLastUrl(lastMenu.getUrl());
            }
            if (i != menus.size() - 1) {
                Menu nextMenu = menus.get(i + 1);
                action.setNextName(nextMenu.getName());
                action.setNextUrl(nextMenu.getUrl());
            }
            break;
        }
        return action;
    }

    private List<ControllerItem> getControllers(List<Class<?>> classes) {
        List<ControllerItem> result = new ArrayList<>();
        for (Class<?> item : classes) {
            ApiDescription apiDescription = item.getAnnotation(ApiDescription.class);
            ApiAuthor apiAuthor = item.getAnnotation(ApiAuthor.class);
            // Each controller links back to this page through the controller query value, with
            // empty strings for a missing description or author.
            result.add(new ControllerItem(apiDescription == null ? "" : apiDescription.value(),
                    "?controller=" + item.getName(), apiAuthor == null ? "" : apiAuthor.value()));
        }
        return result;
    }

    private Pair<List<Menu>, Method> getMenus(Class<?> clazz, List<Method> methods,
                                              String controller, String active) throws Exception {
        Method thisMethod = null;
        List<Menu> menus = new ArrayList<>();
        for (Method item : methods) {
            if (!item.isAnnotationPresent(RequestMapping.class)) {
                continue;
            }
            ApiDescription apiDescription = item.getAnnotation(ApiDescription.class);
            ApiVersion apiVersion = item.getAnnotation(ApiVersion.class);
            ApiAuthor apiAuthor = item.getAnnotation(ApiAuthor.class);
            // The menu label falls back to the method name when there is no ApiDescription.
            Menu menu = new Menu(apiDescription == null ? item.getName() : apiDescription.value());
            if (StringUtils.equals(item.getName(), active)) {
                menu.setSelected(true);
                thisMethod = item;
            }
            // The URL carries the controller and method names that action() takes as its two
            // arguments.
            menu.setUrl("?controller=" + clazz.getName() + "&active=" + item.getName());
            menu.setActive(item.getName());
            // Unlike the page header, a missing version or author is left null here rather than
            // "".
            menu.setVersion(apiVersion == null ? null : apiVersion.value());
            menu.setAuthor(apiAuthor == null ? null : apiAuthor.value());
            menus.add(menu);
        }
        return new Pair<List<Menu>, Method>(menus, thisMethod);
    }

    /**
     * Nested input types, queued at most once each by identity. getInputParams walks this list by
     * index while getInputParam appends to it, so every type reached from the request gets its own
     * table, in the order found.
     */
    private List<Class<?>> inputDefinitionClazzs = new ArrayList<>();
    private List<Class<?>> outputDefinitionClazzs = new ArrayList<>();
    /**
     * Enum classes to render as tables. Adds are not deduplicated, and getEnums appends the
     * result-reasons class at the end.
     */
    private List<Class<?>> enums = new ArrayList<>();

    /**
     * The first entry, with a null name, is the request class itself. The loop uses an index
     * rather than an iterator because getInputParam appends to the list during the loop, which
     * would make an iterator throw ConcurrentModificationException.
     */
    private List<InputParam> getInputParams(Class<?> clazz) {
        List<InputParam> result = new ArrayList<>();
        result.add(new InputParam(null, getInputParam(clazz)));
        for (int i = 0; i < inputDefinitionClazzs.size(); ++i) {
            Class<?> inputClazz = inputDefinitionClazzs.get(i);
            result.add(new InputParam(inputClazz.getSimpleName(), getInputParam(inputClazz)));
        }
        return result;
    }


    private List<InputParamItem> getInputParam(Class<?> clazz) {
        Field[] fields = ReflectionUtil.getClassFields(clazz);
        // Rows appear in alphabetical order of field name.
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        List<InputParamItem> list = new ArrayList<>();
        for (Field item : fields) {
            if (isWhitelist(item)) {
                continue;
            }
            InputParamItem inputParam = new InputParamItem();
            inputParam.setName(item.getName());
            // A field is marked required by any of NotNull, NotBlank, NotEmpty, Size or Min; Max
            // or Pattern on their own leave it optional.
            inputParam.setMust(
                    item.isAnnotationPresent(NotNull.class) || item.isAnnotationPresent(NotBlank.class) ||
                            item.isAnnotationPresent(NotEmpty.class) || item.isAnnotationPresent(Size.class) ||
                            item.isAnnotationPresent(Min.class));
            inputParam
                    .setDescription(item.isAnnotationPresent(ApiDescription.class) ?
                            item.getAnnotation(ApiDescription.class).value() :
                            null
                    );
            inputParam.setType(getEnumTypeName(item, null, null));
            inputParam.setLimit(getLimit(item));
            // The version comes from the class's ApiVersion, so every row of one table carries the
            // same value.
            ApiVersion apiVersion = clazz.getAnnotation(ApiVersion.class);
            inputParam.setVersion(apiVersion == null ? null : apiVersion.value());

            list.add(inputParam);

            // The referenced enum is queued for its own table at the bottom of the page.
            if (item.isAnnotationPresent(SeeEnum.class)) {
                enums.add(item.getAnnotation(SeeEnum.class).value());
            }
            // Field types other than basic types, enums, collections and Object are queued once
            // each, compared by identity, so their own tables follow later.
            if (!ClassUtil.isBaseDataType(item.getType()) && !item.getType().isEnum()
                    && !Collection.class.isAssignableFrom(item.getType()) && Object.class != item.getType() &&
                    !inputDefinitionClazzs.stream().filter(p -> p == item.getType()).findAny()
                            .isPresent()) {
                inputDefinitionClazzs.add(item.getType());
            }

            // Null when the field is not generic or any type argument is a type variable. Only the
            // first argument is used below: for Map<String, Foo> that is String, which as a basic
            // type is not queued.
            Type[] genericClazzs = getParameterizedTypes(item);
            Class<?> genericClazz = null;
            // For List<List<Foo>>, genericClazz becomes Foo and the type is shown with the inner
            // argument's full type name, as in List<java.util.List<com.x.Foo>>. For List<Foo> it
            // is shown as List<Foo>.
            if (genericClazzs != null && genericClazzs[0] instanceof ParameterizedType) {
                genericClazz = (Class<?>) ((ParameterizedType) genericClazzs[0])
                        .getActualTypeArguments()[0];
                inputParam.setType(
                        inputParam.getType() + "<" + ((ParameterizedType) genericClazzs[0])
                                .getTypeName() + ">");
            } else if (genericClazzs != null) {
                genericClazz = (Class<?>) genericClazzs[0];
                inputParam
                        .setType(inputParam.getType() + "<" + genericClazz.getSimpleName() + ">");
            }
            Class<?> aGenericClass = genericClazz;
            // The argument type is queued unless it is basic or a collection. Enums and Object are
            // not excluded here, unlike field types above.
            if (genericClazz != null
                    && !ClassUtil.isBaseDataType(genericClazz)
                    && !Collection.class.isAssignableFrom(genericClazz) &&
                    !inputDefinitionClazzs.stream().filter(p -> p == aGenericClass).findAny()
                            .isPresent()) {
                inputDefinitionClazzs.add(genericClazz);
            }
        }
        return list;
    }

    /**
     * The first entry has an empty name and is the return class itself. Only it receives dataClazz
     * and data2Clazz; queued types are built with nulls. The index loop lets the list grow while
     * it runs.
     */
    private List<OutputParam> getOutputParams(Class<?> clazz, Class<?> dataClazz, Class<?> data2Clazz) {
        List<OutputParam> result = new ArrayList<>();
        result.add(new OutputParam("", getOutputParam(clazz, dataClazz, data2Clazz)));
        for (int i = 0; i < outputDefinitionClazzs.size(); ++i) {
            Class<?> outputClazz = outputDefinitionClazzs.get(i);
            result.add(new OutputParam(outputClazz.getSimpleName(), getOutputParam(outputClazz, null, null)));
        }
        return result;
    }

    /**
     * Picks the type label for a row. A SeeEnum annotation wins. Otherwise, when generic arguments
     * were supplied and the field's generic type name is shorter than 3 characters, as for a field
     * declared as T, the supplied classes are shown; for example dataClazz Page and data2Clazz
     * Item give "Page<Item>". In all other cases the field's simple class name is used.
     */
    private String getEnumTypeName(Field item, Class<?> dataClazz, Class<?> data2Clazz) {
        if (item.isAnnotationPresent(SeeEnum.class)) {
            return item.getAnnotation(SeeEnum.class).value().getSimpleName();
        }
        if (dataClazz != null && item.getGenericType().getTypeName().length() < 3) {
            if (data2Clazz != null) {
                return dataClazz.getSimpleName() + "<" + data2Clazz.getSimpleName() + ">";
            } else {
                return dataClazz.getSimpleName();
            }
        } else {
            return item.getType().getSimpleName();
        }
    }

    private List<OutputParamItem> getOutputParam(Class<?> clazz, Class<?> dataClazz, Class<?> data2Clazz) {
        Field[] fields = ReflectionUtil.getClassFields(clazz);
        // A class with no readable fields gives an empty table.
        if (fields == null) {
            return new ArrayList<>();
        }
        Arrays.sort(fields, (p1, p2) -> p1.getName().compareTo(p2.getName()));
        List<OutputParamItem> list = new ArrayList<>();
        // The unwrapped return arguments get their own tables unless they are Object or List. They
        // are added without the identity check used for field types.
        if (dataClazz != null && dataClazz != Object.class && dataClazz != List.class) {
            outputDefinitionClazzs.add(dataClazz);
        }
        if (data2Clazz != null && data2Clazz != Object.class && data2Clazz != List.class) {
            outputDefinitionClazzs.add(data2Clazz);
        }
        for (Field item : fields) {
            if (isWhitelist(item)) {
                continue;
            }
            OutputParamItem outputParam = new OutputParamItem();
            outputParam.setName(item.getName());
            outputParam
                    .setDescription(item.isAnnotationPresent(ApiDescription.class) ?
                            item.getAnnotation(ApiDescription.class).value() :
                            null);
            outputParam.setType(getEnumTypeName(item, dataClazz, data2Clazz));
            // Every output row carries the fixed version "v1.0", unlike input rows, which read the
            // class's ApiVersion.
            outputParam.setVersion("v1.0");

            list.add(outputParam);

            if (item.isAnnotationPresent(SeeEnum.class)) {
                enums.add(item.getAnnotation(SeeEnum.class).value());
            }
            // Output fields also skip Map types. Enums, Object and Map have no fields worth a
            // table.
            if (!ClassUtil.isBaseDataType(item.getType()) && !item.getType().isEnum()
                    && !Collection.class.isAssignableFrom(item.getType()) &&
                    Object.class != item.getType() && !Map.class.isAssignableFrom(item.getType()) &&
                    !outputDefinitionClazzs.stream().filter(p -> p == item.getType()).findAny()
                            .isPresent()) {
                outputDefinitionClazzs.add(item.getType());
            }
            // Generic arguments are handled the same way as in getInputParam, but queue into the
            // output list.
            Type[] genericClazzs = getParameterizedTypes(item);
            Class<?> genericClazz = null;
            if (genericClazzs != null && genericClazzs[0] instanceof ParameterizedType) {
                genericClazz = (Class<?>) ((ParameterizedType) genericClazzs[0])
                        .getActualTypeArguments()[0];
                outputParam.setType(
                        outputParam.getType() + "<" + ((ParameterizedType) genericClazzs[0])
                                .getTypeName() + ">");
            } else if (genericClazzs != null) {
                genericClazz = (Class<?>) genericClazzs[0];
                outputParam
                        .setType(outputParam.getType() + "<" + genericClazz.getSimpleName() + ">");
            }
            Class<?> aGenericClazz = genericClazz;
            if (genericClazz != null
                    && !ClassUtil.isBaseDataType(genericClazz)
                    && !Collection.class.isAssignableFrom(genericClazz) &&
                    !outputDefinitionClazzs.stream().filter(p -> p == aGenericClazz)
                            .findAny().isPresent()) {
                outputDefinitionClazzs.add(genericClazz);
            }
        }
        return list;
    }

    private List<EnumClazz> getEnums()
            throws Exception {
        // The result-reasons enum is always added last, so its table ends the enum list.
        if (publicResultReasonsClazz == null) {
            enums.add(PublicResultReasons.class);
        } else {
            enums.add(publicResultReasonsClazz);
        }
        List<EnumClazz> result = new ArrayList<>();
        for (Class<?> item : enums) {
            result.add(getEnum(item));
        }
        return result;
    }

    /**
     * Each class must be an enum with public getIndex and getMessage methods. The text of
     * getIndex's result is parsed as a Long, so it must be an integer. The local list shadows the
     * enums field, which is not changed here.
     */
    private EnumClazz getEnum(Class<?> clazz)
            throws Exception {
        Method getIndex = clazz.getMethod("getIndex");
        Method getMessage = clazz.getMethod("getMessage");

        Object[] objs = clazz.getEnumConstants();
        List<EnumItem> enums = new ArrayList<>();
        for (Object obj : objs) {
            enums.add(new EnumItem(Long.valueOf(getIndex.invoke(obj).toString()), getMessage.invoke(obj).toString()));
        }
        return new EnumClazz(clazz.getSimpleName(), enums);
    }

    /**
     * Builds the constraints cell. For example Min(1) with Max(10) gives "最小值：1<br/>最大值：10", and a
     * field with none of the four annotations gives "". Size shows both bounds, so Size(max = 20)
     * shows 0~20 because min defaults to 0.
     */
    private String getLimit(Field item) {
        List<String> result = new ArrayList<>();
        if (item.isAnnotationPresent(Min.class)) {
            result.add("最小值：" + item.getAnnotation(Min.class).value());
        }
        if (item.isAnnotationPresent(Max.class)) {
            result.add("最大值：" + item.getAnnotation(Max.class).value());
        }
        if (item.isAnnotationPresent(Pattern.class)) {
            result.add("正则：" + item.getAnnotation(Pattern.class).regexp());
        }
        if (item.isAnnotationPresent(Size.class)) {
            Size size = item.getAnnotation(Size.class);
            result.add("长度：" + size.min() + "~" + size.max());
        }
        return String.join("<br/>", result);
    }

    private String getParameterFormat(Class<?> clazz, Class<?> dataClazz, Class<?> data2Clazz)
            throws Exception {
        // Sampling starts at depth 0 with no generic override. Newlines and tabs are stripped from
        // the serialized text so the template is a single line.
        return JsonSerializer.serialize(getParameterValue(clazz, null, 0, dataClazz, data2Clazz),
                true).replace("\n", "").replace("\t", "");
    }

    private Object getParameterValue(Class<?> clazz, Class<?> genericClazz, int number,
                                     Class<?> dataClazz, Class<?> data2Clazz)
            throws Exception {
        // Object has no fields to sample, so it yields a null member in the template.
        if (clazz.equals(Object.class)) {
            return null;
        }
        // The class needs an accessible no-argument constructor, since an empty instance is built
        // and its fields are then filled through setters.
        Object model = clazz.newInstance();
        Field[] fields = ReflectionUtil.getClassFields(clazz);
        for (Field field : fields) {
            if (isWhitelist(field)) {
                continue;
            }
            String fieldName = field.getName();
            Class<?> propertyType = field.getType();
            // For a boolean field named like isActive, the property name becomes active, matching
            // JavaBeans naming (isActive and setActive). A descriptor is built for every field,
            // primitive ones included, so without the rename it would look for a property isActive
            // and throw IntrospectionException.
            if (propertyType.equals(boolean.class) && fieldName.startsWith("is")) {
                fieldName = shiftFirstCharToLower(fieldName.replaceFirst("is", ""));
            }
            // Every field that is not whitelisted needs a JavaBeans getter and setter, otherwise
            // this constructor throws.
            PropertyDescriptor pd = new PropertyDescriptor(fieldName, clazz);
            // Primitive fields keep their default values; only reference-typed fields are set to
            // samples.
            if (!propertyType.isPrimitive()) {
                Method setMethod = pd.getWriteMethod();
                setMethod.invoke(model,
                        getAttributeValue(clazz, field, genericClazz, number, dataClazz,
                                data2Clazz));
            }
        }
        return model;
    }

    private boolean isWhitelist(Field field) {
        // A null or empty whitelist hides no field.
        return whitelist != null && whitelist.size() != 0
                && whitelist.stream().filter(p -> field.isAnnotationPresent(p)).findAny()
                .isPresent();
    }

    // Adds 32 to the first character, turning an upper-case letter into lower case
    private String shiftFirstCharToLower(String string) {
        char[] charArray = string.toCharArray();
        // Only correct when the first character is an upper-case ASCII letter, which the is-prefix
        // naming above supplies.
        charArray[0] += 32;
        return String.valueOf(charArray);
    }

    /**
     * Returns the sample for one field. classClazz is the owning class, parentClazz is the owner's
     * first generic argument passed down from getParameterValue, and number is the depth counter
     * for self-referencing types.
     */
    private Object getAttributeValue(Class<?> classClazz, Field field, Class<?> parentClazz,
                                     int number, Class<?> dataClazz, Class<?> data2Clazz)
            throws Exception {
        Class<?> clazz = field.getType();
        // A field declared by a type variable, such as T (a generic type name shorter than 3
        // characters), takes the unwrapped return type when one is supplied.
        if (field.getGenericType().getTypeName().length() < 3 && dataClazz != null) {
            clazz = dataClazz;
        }
        if (clazz == Object.class) {
            return null;
        }
        Object baseData = returnBaseData(clazz);
        if (baseData != null) {
            return baseData;
        }
        Type[] genericClazzs = getParameterizedTypes(field);
        // A field of its owner's own type raises the depth, and past 2 it yields null. For a Node
        // with a field Node next, depths 1 and 2 still build nested Nodes, and the third next gets
        // null, which ends the recursion.
        if (Objects.equals(classClazz, clazz)) {
            ++number;
        }
        if (number > 2) {
            return null;
        }
        // This test matches List, Collection and Iterable field types, but not ArrayList, which is
        // built as a bean in the last branch instead.
        if (clazz.isAssignableFrom(List.class)) {
            List<Object> list = new ArrayList<>();
            // List<List<X>> is handed to getAttributeValues. Any other parameterized element type
            // is sampled as a Pair of its first two type arguments.
            if (genericClazzs != null && genericClazzs[0] instanceof ParameterizedType) {
                if (((ParameterizedType) genericClazzs[0]).getRawType() == List.class) {
                    return getAttributeValues(genericClazzs);
                }
                Type[] actualTypes = ((ParameterizedType) genericClazzs[0]).getActualTypeArguments();
                list.add(new Pair<Object, Object>(getPairValue(actualTypes[0]), getPairValue(actualTypes[1])));
                return list;
            }
            // For a plain element class, a leaf gives a single sample. A self-typed element raises
            // the depth, and at depth 2 or more the list stays empty.
            Class<?> genericClazz = genericClazzs == null ? null : (Class<?>) genericClazzs[0];
            if (genericClazz != null) {
                Object genericObj = returnBaseData(genericClazz);
                if (genericObj != null) {
                    list.add(genericObj);
                    return list;
                }
                if (Objects.equals(classClazz, genericClazz)) {
                    ++number;
                }
                if (number < 2) {
                    list.add(getParameterValue(genericClazz, null, number, null, null));
                }
                return list;
            }
            // A raw or type-variable list, such as List<T>, falls back to the owner's generic
            // argument, then to the second unwrapped return argument, and finally to the
            // placeholder string "object".
            if (parentClazz != null) {
                list.add(getParameterValue(parentClazz, null, number, null, null));
                return list;
            }
            if (data2Clazz != null) {
                list.add(getParameterValue(data2Clazz, null, number, null, null));
                return list;
            }
            list.add("object");
            return list;
        } else if (clazz.isAssignableFrom(Set.class)) {
            Set<Object> list = new HashSet<>();
            if (genericClazzs != null && genericClazzs[0] instanceof ParameterizedType) {
                Type[] actualTypes = ((ParameterizedType) genericClazzs[0]).getActualTypeArguments();
                list.add(new Pair<Object, Object>(getPairValue(actualTypes[0]), getPairValue(actualTypes[1])));
                return list;
            }
            Class<?> genericClazz = genericClazzs == null ? null : (Class<?>) genericClazzs[0];
            if (genericClazz != null) {
                Object genericObj = returnBaseData(genericClazz);
                if (genericObj != null) {
                    list.add(genericObj);
                    return list;
                }
                if (Objects.equals(classClazz, genericClazz)) {
                    ++number;
                }
                if (number < 2) {
                    list.add(getParameterValue(genericClazz, null, number, null, null));
                }
                return list;
            }
            if (parentClazz != null) {
                list.add(getParameterValue(parentClazz, null, number, null, null));
                return list;
            }
            list.add("object");
            return list;
        } else if (clazz.equals(Map.class)) {
            Map<Object, Object> map = new HashMap<>();
            if (genericClazzs == null) {
                map.put("object", "object");
                return map;
            }
            Class<?> keyClazz = (Class<?>) genericClazzs[0];
            // A generic value type, such as List<Foo>, is sampled the way a Pair side is.
            Class<?> valueClazz = genericClazzs[1] instanceof ParameterizedType ? null : (Class<?>) genericClazzs[1];
            Object key = returnBaseData(keyClazz);
            if (key == null) {
                // A key or value that is not a leaf is built as a bean at the current depth.
                key = getParameterValue(keyClazz, null, number, null, null);
            }
            Object value = valueClazz == null ? getPairValue(genericClazzs[1]) : returnBaseData(valueClazz);
            if (value == null) {
                value = getParameterValue(valueClazz, null, number, null, null);
            }
            map.put(key, value);
            return map;
        } else if (clazz == Pair.class) {
            // Each side of a Pair is sampled from its own type argument, with the depth restarting
            // at 0.
            return new Pair<Object, Object>(getPairValue(genericClazzs[0]),
                    getPairValue(genericClazzs[1]));
        } else {
            // Any other class is built as a bean. Its first type argument, if any, becomes
            // parentClazz for its raw or type-variable list fields; for example a field Page<Item>
            // lets Page's List<T> field be sampled as a list of Item. dataClazz is dropped, while
            // data2Clazz is passed on.
            Class<?> genericClazz = genericClazzs == null ? null : (Class<?>) genericClazzs[0];
            return getParameterValue(clazz, genericClazz, number, null, data2Clazz);
        }
    }

    /**
     * Builds nested list samples. For a field List<List<Integer>> the argument is [List<Integer>],
     * which recurses on [Integer] and gives [[1]]. When the innermost element is not a leaf, that
     * list stays empty.
     */
    private Object getAttributeValues(Type[] genericClazzs) {
        List<Object> list = new ArrayList<>();
        if (genericClazzs != null && genericClazzs[0] instanceof ParameterizedType) {
            list.add(getAttributeValues(((ParameterizedType) genericClazzs[0]).getActualTypeArguments()));
            return list;
        }
        Class<?> genericClazz = genericClazzs == null ? null : (Class<?>) genericClazzs[0];
        if (genericClazz != null) {
            Object genericObj = returnBaseData(genericClazz);
            if (genericObj != null) {
                list.add(genericObj);
                return list;
            }
        }
        return list;
    }

    /**
     * Samples one type argument. A parameterized type whose raw type is List-like or Set-like
     * gives a one-element collection holding a leaf or a bean. Anything else is treated as a
     * class, giving a leaf or a bean built from depth 0.
     */
    private Object getPairValue(Type genericClazz) throws Exception {
        if (genericClazz instanceof ParameterizedType) {
            if (((Class<?>) ((ParameterizedType) genericClazz).getRawType()).isAssignableFrom(List.class)) {
                List<Object> list = new ArrayList<>();
                Type[] actualTypes = ((ParameterizedType) genericClazz).getActualTypeArguments();
                Object baseData = returnBaseData((Class<?>) actualTypes[0]);
                if (baseData != null) {
                    list.add(baseData);
                } else {
                    list.add(getParameterValue((Class<?>) actualTypes[0], null, 0, null, null));
                }
                return list;
            } else if (((Class<?>) ((ParameterizedType) genericClazz).getRawType()).isAssignableFrom(Set.class)) {
                Set<Object> list = new HashSet<>();
                Type[] actualTypes = ((ParameterizedType) genericClazz).getActualTypeArguments();
                Object baseData = returnBaseData((Class<?>) actualTypes[0]);
                if (baseData != null) {
                    list.add(baseData);
                } else {
                    list.add(getParameterValue((Class<?>) actualTypes[0], null, 0, null, null));
                }
                return list;
            }
        }
        Object baseData = returnBaseData((Class<?>) genericClazz);
        if (baseData != null) {
            return baseData;
        }
        return getParameterValue((Class<?>) genericClazz, null, 0, null, null);
    }


    /**
     * Returns the field's type arguments, or null when the field is not parameterized or any
     * argument is a type variable. For List<T> the result is null, so callers fall back to
     * parentClazz or dataClazz.
     */
    private Type[] getParameterizedTypes(Field oField) {
        Type genericType = oField.getGenericType();
        if (null == genericType) {
            return null;
        } else {
            if (genericType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) genericType;
                Type[] types = pt.getActualTypeArguments();
                for (Type type : types) {
                    if (type instanceof TypeVariable) {
                        return null;
                    }
                }
                return pt.getActualTypeArguments();
            }
            return null;
        }
    }

    /**
     * Gives a fixed sample for leaf types, such as "String" for String or 1 for Integer. Dates are
     * sampled at the current time, and an enum by its first constant. Null means the type is not a
     * leaf and must be built field by field. Primitive classes are not matched here.
     */
    private Object returnBaseData(Class<?> clazz) {
        if (clazz.equals(String.class)) {
            return clazz.getSimpleName();
        } else if (clazz.equals(Date.class)) {
            return new Date();
        } else if (clazz.equals(LocalDateTime.class)) {
            return LocalDateTime.now();
        } else if (clazz.equals(LocalTime.class)) {
            return LocalTime.now();
        } else if (clazz.equals(LocalDate.class)) {
            return LocalDate.now();
        } else if (clazz.equals(Boolean.class)) {
            return false;
        } else if (clazz.equals(Integer.class)) {
            return 1;
        } else if (clazz.equals(Long.class)) {
            return 1L;
        } else if (clazz.equals(Double.class)) {
            return 0.0;
        } else if (clazz.equals(BigDecimal.class)) {
            // The sample is a zero BigDecimal.
            return new BigDecimal(0.0);
        } else if (clazz.equals(Float.class)) {
            return 0.0f;
        } else if (clazz.equals(Short.class)) {
            return (short) 0;
        } else if (clazz.equals(BigInteger.class)) {
            return BigInteger.ONE;
        } else if (clazz.equals(Character.class)) {
            return new Character('a');
        } else if (clazz.equals(Byte.class)) {
            return new Byte("0");
        } else if (clazz.isEnum()) {
            return clazz.getEnumConstants()[0];
        }
        return null;
    }
}
