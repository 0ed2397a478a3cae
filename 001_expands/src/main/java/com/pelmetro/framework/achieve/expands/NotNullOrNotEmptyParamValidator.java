/*
 * Validates fields annotated with NotNullOrNotEmpty, keeping the annotation from initialize so
 * isValid can read its required flag.
 */
package com.pelmetro.framework.achieve.expands;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class NotNullOrNotEmptyParamValidator implements ConstraintValidator<NotNullOrNotEmpty, Object>
{
	private NotNullOrNotEmpty notNullOrNotEmpty;

	@Override
	public void initialize(NotNullOrNotEmpty constraintAnnotation)
	{
		notNullOrNotEmpty = constraintAnnotation;
	}

	@Override
	public boolean isValid(Object object, ConstraintValidatorContext constraintValidatorContext)
	{
		// Null passes only when required is false.
		if(object == null)
			return !notNullOrNotEmpty.required();
		
		// Only String values are checked, and whitespace-only text fails after trim; values of
		// other types always pass.
		if(object.getClass().isAssignableFrom(String.class))
			return !StringUtils.isEmpty(((String)object).trim());
		
		return true;
	}
}
