/*
 * Builds help pages from the sample controllers in one package and checks the resulting Action:
 * controller list, menus, neighbour links, input and output tables, JSON templates and enum lists.
 * Each test creates a Help from the package name, a list of field annotations to filter and
 * optionally a reasons enum. Calling action(controller, name) then picks the page, and nulls
 * select the first controller's first action. The static JSON facade gets an adapter once before
 * all tests.
 */
package com.pelmetro.framework.apiDocumentation.web;

import com.pelmetro.framework.achieve.expands.JsonSerializerManage;
import com.pelmetro.framework.apiDocumentation.web.model.Action;
import com.pelmetro.framework.apiDocumentation.web.model.EnumClazz;
import com.pelmetro.framework.apiDocumentation.web.model.InputParam;
import com.pelmetro.framework.apiDocumentation.web.model.InputParamItem;
import com.pelmetro.framework.apiDocumentation.web.model.Menu;
import com.pelmetro.framework.apiDocumentation.web.model.OutputParam;
import com.pelmetro.framework.apiDocumentation.web.model.OutputParamItem;
import com.pelmetro.framework.apiDocumentation.web.sample.OrderController;
import com.pelmetro.framework.apiDocumentation.web.sample.UserController;
import com.pelmetro.framework.core.agent.JsonSerializer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HelpTest {

    /**
     * Package passed to Help; both sample controllers are in it and both appear in the controller
     * list.
     */
    private static final String PACKAGE = "com.pelmetro.framework.apiDocumentation.web.sample";
    private static final String ORDER = OrderController.class.getName();

    @BeforeAll
    static void adapter() {
        JsonSerializer.setAdapter(new JsonSerializerManage(false));
    }

    private static Help help() {
        // Passing FilterFieId hides fields carrying that annotation, so secret is absent from
        // tables and templates.
        return new Help(PACKAGE, List.of(FilterFieId.class));
    }

    private static InputParamItem input(InputParam table, String name) {
        return table.getInputParams().stream().filter(p -> p.getName().equals(name)).findFirst().get();
    }

    @Test
    void defaultPageIsTheFirstControllersFirstAction() throws Exception {
        // Null controller and action select the first controller and its first action, create.
        Action action = help().action(null, null);
        assertEquals(List.of("订单", "用户"), action.getControllers().stream().map(p -> p.getName()).collect(Collectors.toList()));
        assertEquals("?controller=" + ORDER, action.getControllers().get(0).getUrl());
        assertEquals("ann", action.getControllers().get(0).getAuthor());
        assertEquals("订单", action.getTypeName());
        assertEquals("v2", action.getVersion());
        assertEquals("创建订单", action.getName());
        assertEquals("/order/create", action.getPath());
        assertEquals("POST", action.getMethod());
        assertEquals("application/json", action.getProduces());
        // Three menu entries, create, detail and list, with only create selected.
        assertEquals(List.of(true, false, false), action.getMenus().stream().map(Menu::isSelected).collect(Collectors.toList()));
        assertEquals("v2.1", action.getMenus().get(0).getVersion());
        assertNull(action.getLastName());
        // detail has no ApiDescription, so its method name serves as the link text.
        assertEquals("detail", action.getNextName());

        List<InputParam> inputs = action.getInputParams();
        // Rows are in alphabetical order rather than field order, and secret is filtered out.
        assertEquals(List.of("address", "count", "items", "name", "status"),
                inputs.get(0).getInputParams().stream().map(InputParamItem::getName).collect(Collectors.toList()));
        // The root table has no typeName, and each nested type gets its own table after it.
        assertNull(inputs.get(0).getTypeName());
        assertEquals(List.of("Address", "Item"), inputs.subList(1, 3).stream().map(InputParam::getTypeName).collect(Collectors.toList()));
        InputParamItem name = input(inputs.get(0), "name");
        assertTrue(name.isMust());
        assertEquals("名称", name.getDescription());
        // Pattern and Size give two lines joined by <br/>, while Min(1) gives one line.
        assertEquals("正则：\\w+<br/>长度：1~20", name.getLimit());
        assertEquals("最小值：1", input(inputs.get(0), "count").getLimit());
        assertTrue(input(inputs.get(0), "count").isMust());
        assertFalse(input(inputs.get(0), "address").isMust());
        // SeeEnum replaces the Integer type with the enum's simple name.
        assertEquals("Status", input(inputs.get(0), "status").getType());
        assertEquals("List<Item>", input(inputs.get(0), "items").getType());

        List<OutputParam> outputs = action.getOutputParams();
        // The root output table's typeName is an empty string rather than null, and Page and Item
        // follow from the return type Result<Page<Item>>.
        assertEquals(List.of("", "Page", "Item"), outputs.stream().map(OutputParam::getTypeName).collect(Collectors.toList()));
        assertEquals(List.of("code:int", "data:Page<Item>", "message:String"), outputs.get(0).getOutputParams().stream()
                .map(p -> p.getName() + ":" + p.getType()).collect(Collectors.toList()));
        assertEquals(List.of("price", "title"), outputs.get(2).getOutputParams().stream().map(OutputParamItem::getName).collect(Collectors.toList()));

        // The template is one line, with 0 for the BigDecimal price and the literal "String" for
        // strings; a list holds one sample element.
        assertFalse(action.getInputTemplate().contains("\n"));
        assertTrue(action.getInputTemplate().contains("\"items\":[{\"price\":0,\"title\":\"String\"}]"), action.getInputTemplate());
        assertTrue(action.getInputTemplate().contains("\"address\":{\"city\":\"String\"}"));
        assertFalse(action.getInputTemplate().contains("secret"));
        assertTrue(action.getOutputTemplate().contains("\"data\":{\"rows\":[{\"price\":0,\"title\":\"String\"}],\"total\":0}"), action.getOutputTemplate());

        // Status comes from SeeEnum, and PublicResultReasons is added when no reasons enum is
        // given to Help.
        assertEquals(List.of("Status", "PublicResultReasons"), action.getEnums().stream().map(EnumClazz::getName).collect(Collectors.toList()));
        assertEquals("已支付", action.getEnums().get(0).getItems().get(1).getMessage());
        // The index comes from the enum's own field, so PAID, the second constant, has index 2.
        assertEquals(2L, action.getEnums().get(0).getItems().get(1).getIndex());
    }

    @Test
    void selectedActionLinksItsNeighboursAndListsCustomReasons() throws Exception {
        // A null filter list keeps secret, and the third argument takes PublicResultReasons'
        // place, so Status is listed twice.
        Action action = new Help(PACKAGE, null, OrderController.Status.class).action(ORDER, "detail");
        assertEquals("detail", action.getName());
        assertEquals("GET", action.getMethod());
        assertEquals(List.of(false, true, false), action.getMenus().stream().map(Menu::isSelected).collect(Collectors.toList()));
        assertEquals("创建订单", action.getLastName());
        // detail sits between create and list, so both links use the
        // ?controller=<class>&active=<method> form.
        assertEquals("?controller=" + ORDER + "&active=create", action.getLastUrl());
        assertEquals("?controller=" + ORDER + "&active=list", action.getNextUrl());
        assertEquals("data:Item", action.getOutputParams().get(0).getOutputParams().get(1).getName() + ":"
                + action.getOutputParams().get(0).getOutputParams().get(1).getType());
        assertEquals("String", input(action.getInputParams().get(0), "secret").getType());
        assertEquals(List.of("Status", "Status"), action.getEnums().stream().map(EnumClazz::getName).collect(Collectors.toList()));
    }

    @Test
    void nestedGenericsAndEnumFieldsAreDocumented() throws Exception {
        Action action = help().action(UserController.class.getName(), "save");
        // With no produces or method in the mapping, both become empty strings rather than null.
        assertEquals("", action.getProduces());
        assertEquals("", action.getMethod());
        // Type arguments below the first level keep fully qualified names, while the outer List
        // stays short.
        assertEquals("List<java.util.Map<java.lang.String, java.lang.Long>>", input(action.getInputParams().get(0), "tags").getType());
        assertEquals("tags:List<java.util.Map<java.lang.String, java.lang.Long>>", action.getOutputParams().get(0).getOutputParams().stream()
                .filter(p -> p.getName().equals("tags")).map(p -> p.getName() + ":" + p.getType()).findFirst().get());
        // The whole template is compared, so any change to key order or sample values breaks this
        // assertion.
        assertEquals("{\"grid\":[[\"String\"]],\"level\":\"LOW\",\"range\":{\"key\":\"String\",\"value\":[1]},"
                + "\"scores\":{\"String\":[1]},\"tags\":[{\"key\":\"String\",\"value\":1}]}", action.getInputTemplate());
        assertEquals(action.getInputTemplate(), action.getOutputTemplate());
        // The test expects no input table named Level.
        assertFalse(action.getInputParams().stream().anyMatch(p -> "Level".equals(p.getTypeName())));
        assertEquals(List.of("", "Pair"), action.getOutputParams().stream().map(OutputParam::getTypeName).collect(Collectors.toList()));
    }
}
