/*
 * Plain value holder filled through its three-argument constructor.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

/**
 * Holds one controller entry of the help page navigation.
 */
public class ControllerItem {

	/**
	 * The controller's ApiDescription text.
	 */
	private String name;
	/**
	 * Query string ?controller= followed by the fully qualified class name.
	 */
	private String url;
	/**
	 * Value of the controller's ApiAuthor.
	 */
	private String author;

	public ControllerItem(String name, String url, String author) {
		super();
		this.name = name;
		this.url = url;
		this.author = author;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}
