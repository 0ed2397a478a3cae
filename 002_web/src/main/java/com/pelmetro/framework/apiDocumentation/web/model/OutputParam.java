/*
 * Pairs a type name with its list of output parameter items in a mutable bean, built empty or from
 * both values and read through getters.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

import java.util.List;

public class OutputParam {
	
	private String typeName;
	private List<OutputParamItem> outputParams;
	
	public OutputParam() {
		super();
	}

	/**
	 * Neither argument is checked, so either field may be null here or after the no-argument
	 * constructor.
	 */
	public OutputParam(String typeName, List<OutputParamItem> outputParams) {
		super();
		this.typeName = typeName;
		this.outputParams = outputParams;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<OutputParamItem> getOutputParams() {
		return outputParams;
	}

	public void setOutputParams(List<OutputParamItem> outputParams) {
		this.outputParams = outputParams;
	}

}
