/*
 * Bean with only getters and setters.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

/**
 * Holds one row of an output parameter table.
 */
public class OutputParamItem {

	/**
	 * Property name; the rows of a table come out in alphabetical order.
	 */
	private String name;
	private String description;
	/**
	 * Declared type text with generic arguments kept, for example Page<Item> for the data field of
	 * Result<Page<Item>>.
	 */
	private String type;
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
