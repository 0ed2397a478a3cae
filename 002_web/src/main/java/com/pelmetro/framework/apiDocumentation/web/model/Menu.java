/*
 * Bean built with the action name and completed through setters.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

/**
 * Holds one action entry of a controller's menu; selected marks the action being shown.
 */
public class Menu {

	private String name;
	/**
	 * In the tests exactly one entry in a page's list is true, at the position of the shown
	 * action.
	 */
	private boolean selected;
	private String url;
	private String active;
	/**
	 * The action's own ApiVersion, such as v2.1 on create, separate from the controller's version.
	 */
	private String version;
	private String author;

	/**
	 * The other fields stay null or false until set.
	 */
	public Menu(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}
