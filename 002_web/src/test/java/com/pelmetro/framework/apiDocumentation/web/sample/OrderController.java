/*
 * Annotated sample controller that HelpTest documents. It has three request mappings, an enum with
 * index and message, an input bean carrying validation and documentation annotations, and generic
 * result and page types. Method bodies just return null because the tests never call them; only
 * the declarations matter.
 */
package com.pelmetro.framework.apiDocumentation.web.sample;

import com.pelmetro.framework.apiDocumentation.web.FilterFieId;
import com.pelmetro.framework.core.dto.ApiAuthor;
import com.pelmetro.framework.core.dto.ApiDescription;
import com.pelmetro.framework.core.dto.ApiVersion;
import com.pelmetro.framework.core.dto.SeeEnum;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level path, description, version and author supply the controller's list entry and
 * page heading.
 */
@RequestMapping("/order")
@ApiDescription("订单")
@ApiVersion("v2")
@ApiAuthor("ann")
public class OrderController {

    /**
     * The ApiVersion here belongs to the method and shows on its menu entry; POST and the produces
     * value appear on the page.
     */
    @RequestMapping(value = "create", produces = "application/json", method = RequestMethod.POST)
    @ApiDescription("创建订单")
    @ApiVersion("v2.1")
    public Result<Page<Item>> create(OrderInput input) {
        return null;
    }

    /**
     * Without ApiDescription, this action is named detail in menus and links.
     */
    @RequestMapping(value = "detail", produces = "application/json", method = RequestMethod.GET)
    public Result<Item> detail(OrderInput input) {
        return null;
    }

    /**
     * Takes no parameter and is the last menu entry, so detail's next link points here.
     */
    @RequestMapping(value = "list", produces = "application/json", method = RequestMethod.GET)
    public Result<Item> list() {
        return null;
    }

    /**
     * Index values start at 1, so they differ from ordinals, and help pages show the index.
     */
    public enum Status {
        NEW(1, "新建"), PAID(2, "已支付");

        private final int index;
        private final String message;

        Status(int index, String message) {
            this.index = index;
            this.message = message;
        }

        public int getIndex() { return index; }
        public String getMessage() { return message; }
    }

    /**
     * Field annotations drive each input row: NotNull and Min mark it required, Size and Pattern
     * produce limit text, ApiDescription gives the description and SeeEnum gives the type.
     */
    public static class OrderInput {
        @NotNull
        @Size(min = 1, max = 20)
        @Pattern(regexp = "\\w+")
        @ApiDescription("名称")
        private String name;
        @Min(1)
        private Integer count;
        /**
         * Points at Status, so the row's type reads Status and the enum is listed on the page.
         */
        @SeeEnum(Status.class)
        private Integer status;
        private Address address;
        private List<Item> items;
        /**
         * Omitted from tables and templates when Help is given FilterFieId; otherwise shown with
         * type String.
         */
        @FilterFieId
        private String secret;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getCount() { return count; }
        public void setCount(Integer count) { this.count = count; }
        public Integer getStatus() { return status; }
        public void setStatus(Integer status) { this.status = status; }
        public Address getAddress() { return address; }
        public void setAddress(Address address) { this.address = address; }
        public List<Item> getItems() { return items; }
        public void setItems(List<Item> items) { this.items = items; }
        public String getSecret() { return secret; }
        public void setSecret(String secret) { this.secret = secret; }
    }

    public static class Address {
        private String city;

        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
    }

    public static class Item {
        private String title;
        /**
         * BigDecimal shows as 0 in JSON templates.
         */
        private BigDecimal price;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
    }

    /**
     * T is filled from the method's return type, so rows hold Item in create's template.
     */
    public static class Page<T> {
        private int total;
        private List<T> rows;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<T> getRows() { return rows; }
        public void setRows(List<T> rows) { this.rows = rows; }
    }

    /**
     * Root output type; its code, data and message fields form the first output table.
     */
    public static class Result<T> {
        private int code;
        private String message;
        private T data;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public T getData() { return data; }
        public void setData(T data) { this.data = data; }
    }
}
