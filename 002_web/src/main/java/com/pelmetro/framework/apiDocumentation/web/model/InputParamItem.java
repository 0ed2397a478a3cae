/*
 * Bean with only getters and setters; the boolean uses the isMust form.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

/**
 * Holds one row of an input parameter table.
 */
public class InputParamItem {

	private String name;
	/**
	 * True for fields marked NotNull or Min in the tests, false for an unannotated field.
	 */
	private boolean must;
	private String description;
	private String type;
	/**
	 * Constraint texts joined with <br/>, for example a pattern line followed by a length line for
	 * 1~20.
	 */
	private String limit;
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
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

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
