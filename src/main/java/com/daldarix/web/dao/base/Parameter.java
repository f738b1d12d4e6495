/*
 * Name and value pair that BaseDaoImpl binds onto a JPA query as a named parameter.
 */
package com.daldarix.web.dao.base;

/**
 * SQL 命名参数
 *
 */
public class Parameter {

    private String name;
    private Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
