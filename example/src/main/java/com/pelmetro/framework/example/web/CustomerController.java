/*
 * Maps POST /customer/save, which produces JSON, binds the request into a CustomerDto and returns
 * that same object. Class and method annotations attach a description, version "v1" and author.
 */
package com.pelmetro.framework.example.web;

import com.pelmetro.framework.core.dto.ApiAuthor;
import com.pelmetro.framework.core.dto.ApiDescription;
import com.pelmetro.framework.core.dto.ApiVersion;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/customer")
@ApiDescription("客户")
@ApiVersion("v1")
@ApiAuthor("example")
public class CustomerController {

    @RequestMapping(value = "save", produces = "application/json", method = RequestMethod.POST)
    @ApiDescription("保存客户")
    public CustomerDto save(CustomerDto customer) {
        // The response is exactly the bound input; nothing is stored or changed.
        return customer;
    }

    public static class CustomerDto {
        @ApiDescription("编号")
        private Long id;
        /**
         * Name must be present and 1 to 50 characters, so "" and a 51-character name both break
         * the constraints; id carries no constraint and may be null.
         */
        @NotNull
        @Size(min = 1, max = 50)
        @ApiDescription("名称")
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
