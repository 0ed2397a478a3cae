/*
 * Pairs a type name with its list of input parameter items in a mutable bean, built empty or from
 * both values and read through getters.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

import java.util.List;

public class InputParam {

	private String typeName;
	private List<InputParamItem> inputParams;

	public InputParam() {
		super();
	}

	public InputParam(String typeName, List<InputParamItem> inputParams) {
		super();
		this.typeName = typeName;
		this.inputParams = inputParams;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes to it also change this object.
	 */
	public List<InputParamItem> getInputParams() {
		return inputParams;
	}

	public void setInputParams(List<InputParamItem> inputParams) {
		this.inputParams = inputParams;
	}

}
