/*
 * Plain holder set through its constructor.
 */
package com.pelmetro.framework.apiDocumentation.web.model;

/**
 * Holds one enum item: its index and message.
 */
public class EnumItem {

	/**
	 * Taken from the constant's own index value rather than its ordinal, for example 2 for PAID,
	 * the second constant.
	 */
	private Long index;
	private String message;

	public EnumItem(Long index, String message) {
		super();
		this.index = index;
		this.message = message;
	}

	public Long getIndex() {
		return index;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
