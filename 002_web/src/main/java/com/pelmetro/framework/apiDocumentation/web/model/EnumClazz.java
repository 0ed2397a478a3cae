/*
 * Pairs an enum's simple name with one item per constant.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

import java.util.List;

/**
 * Holds an enum's simple name with its items.
 */
public class EnumClazz {

	/**
	 * Simple class name, so a nested enum appears as Status, and two entries can share a name.
	 */
	private String name;
	private List<EnumItem> items;

	public EnumClazz(String name, List<EnumItem> items) {
		super();
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<EnumItem> getItems() {
		return items;
	}

	public void setItems(List<EnumItem> items) {
		this.items = items;
	}

}
