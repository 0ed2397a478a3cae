package com.pelmetro.framework.apiDocumentation.web.sample;

import com.pelmetro.framework.core.dto.ApiDescription;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/user")
@ApiDescription("用户")
public class UserController {

    @RequestMapping(value = "get", produces = "application/json", method = RequestMethod.GET)
    public String get() {
        return null;
    }
}
