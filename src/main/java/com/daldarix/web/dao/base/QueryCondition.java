/*
 * Holds one WHERE condition, either as a field, operator and value or as a raw fragment marked by
 * the operator custom.
 */
package com.daldarix.web.dao.base;

/**
 * 查询条件: 字段 操作符(=, like, > 等，custom 时使用 customsql) 值
 *
 */
public class QueryCondition {

    private String field;
    private String operator;
    private Object value;
    private String customsql;

    public QueryCondition(String field, String operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    /**
     * 自定义条件，原样加入
     *
     * @param customsql
     */
    public QueryCondition(String customsql) {
        // The custom operator marks this form, and field and value stay null, so callers must
        // check the operator before reading them.
        this.operator = "custom";
        this.customsql = customsql;
    }

    public String getField() {
        return field;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }

    public String getCustomsql() {
        return customsql;
    }
}
