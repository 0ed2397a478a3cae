/*
 * Mutable bean with only getters and setters; Help.action returns one filled instance per
 * requested page, as HelpTest shows.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

import java.util.List;

/**
 * Holds one API help page: the controller list and menus, the selected action's path, request
 * method and produces, input and output tables with JSON templates, enums, and previous/next links.
 */
public class Action {

	/**
	 * Text of the controller's ApiDescription.
	 */
	private String typeName;
	/**
	 * Controller-level ApiVersion value; a method's own ApiVersion shows on its Menu entry
	 * instead.
	 */
	private String version;
	private String author;
	private List<ControllerItem> controllers;
	private List<Menu> menus;
	/**
	 * Selected action's description, or its method name when it has none, such as detail.
	 */
	private String name;
	private String path;
	/**
	 * Empty string rather than null when the mapping declares no produces value; method behaves
	 * the same way.
	 */
	private String produces;
	private String method;
	/**
	 * One table per documented type. The first is the root parameter type with a null typeName,
	 * followed by nested types such as Address and Item.
	 */
	private List<InputParam> inputParams;
	/**
	 * Sample request JSON on one line, with placeholder values such as 0 for numbers and "String"
	 * for strings.
	 */
	private String inputTemplate;
	/**
	 * Like inputParams, but the root table's typeName is an empty string.
	 */
	private List<OutputParam> outputParams;
	private String outputTemplate;
	private List<EnumClazz> enums;
	/**
	 * Previous action in menu order, null on the first action; the next pair names the following
	 * action.
	 */
	private String lastName;
	/**
	 * Query string of the form ?controller=<class name>&active=<method name>.
	 */
	private String lastUrl;
	private String nextName;
	private String nextUrl;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public List<ControllerItem> getControllers() {
		return controllers;
	}

	public void setControllers(List<ControllerItem> controllers) {
		this.controllers = controllers;
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getProduces() {
		return produces;
	}

	public void setProduces(String produces) {
		this.produces = produces;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public List<InputParam> getInputParams() {
		return inputParams;
	}

	public void setInputParams(List<InputParam> inputParams) {
		this.inputParams = inputParams;
	}

	public String getInputTemplate() {
		return inputTemplate;
	}

	public void setInputTemplate(String inputTemplate) {
		this.inputTemplate = inputTemplate;
	}

	public List<OutputParam> getOutputParams() {
		return outputParams;
	}

	public void setOutputParams(List<OutputParam> outputParams) {
		this.outputParams = outputParams;
	}

	public String getOutputTemplate() {
		return outputTemplate;
	}

	public void setOutputTemplate(String outputTemplate) {
		this.outputTemplate = outputTemplate;
	}

	public List<EnumClazz> getEnums() {
		return enums;
	}

	public void setEnums(List<EnumClazz> enums) {
		this.enums = enums;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLastUrl() {
		return lastUrl;
	}

	public void setLastUrl(String lastUrl) {
		this.lastUrl = lastUrl;
	}

	public String getNextName() {
		return nextName;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

}
