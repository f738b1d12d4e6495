/*
 * Builds a native SQL statement piece by piece in separate buffers and collects the named
 * parameters the statement refers to. Fragment methods return this for chaining. Each list-like
 * clause joins its parts with commas, and the WHERE buffer joins them with AND or OR. toString
 * renders exactly one kind of statement: it picks INSERT if a table was given to INSERT_INTO, then
 * UPDATE, then DELETE, then SELECT. QueryCondition and Parameter inputs become :name placeholders
 * whose values go into ParameterList, which callers read with getParameterList to bind the query.
 */
package com.daldarix.web.dao.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;

/**
 * SQL 语句
 *
 */
public class SQL {

    /**
     * These four buffers feed the SELECT form rendered by toString. The where buffer is also used
     * by UPDATE and DELETE.
     */
    private StringBuffer select;
    private StringBuffer from;
    private StringBuffer where;
    private StringBuffer orderBy;

    //-----[ For Insert ]-----------------
    private StringBuffer insert_into;
    /**
     * Columns and values are filled in parallel by INTO, so their order must match.
     */
    private StringBuffer into_columns;
    private StringBuffer into_values;
    //-----[ For Insert :END ]-------------

    //-----[ For Update ]-----------------
    private StringBuffer update;
    private StringBuffer set;
    //-----[ For Update :END ]-------------

    //-----[ For Delete ]-----------------
    private StringBuffer delete;
    //-----[ For Delete :END ]-------------

    private List<SQL> union_all;

    // 参数序号，使同一字段的多个条件(包括联合SQL中的)参数名不重复
    private static final AtomicLong PARAMETER_NO = new AtomicLong();

    /**
     * Holds the named values for every placeholder, including those copied from UNIONALL
     * subqueries.
     */
    private ArrayList<Parameter> ParameterList = new ArrayList<Parameter>();

    /**
     * Every buffer starts empty. toString uses an empty length to decide that a part was never
     * set.
     */
    public SQL() {
        select = new StringBuffer();
        from = new StringBuffer();
        where = new StringBuffer();
        orderBy = new StringBuffer();

        insert_into = new StringBuffer();
        into_columns = new StringBuffer();
        into_values = new StringBuffer();

        update = new StringBuffer();
        set = new StringBuffer();

        delete = new StringBuffer();

        union_all = new ArrayList<SQL>();

    }

    /**
     * 添加查询字段
     *
     * @param strings
     * @return
     */
    public SQL SELECT(String... strings) {
        for (String s : strings) {
            SELECT(s);
        }
        return this;
    }

    /**
     * 添加查询字段
     *
     * @param string
     * @return
     */
    public SQL SELECT(String string) {
        int i = select.length();
        // Unlike FROM and the other appenders, empty strings are not skipped here, so SELECT("")
        // still adds a comma.
        String t = i > 0 ? "," + string : string;
        select.append(t);
        return this;
    }


    /**
     * 添加来源
     *
     * @param strings
     * @return
     */
    public SQL FROM(String... strings) {
        for (String s : strings) {
            FROM(s);
        }
        return this;
    }

    /**
     * 添加来源
     *
     * @param string
     * @return
     */
    public SQL FROM(String string) {
        if (StringUtils.isEmpty(string)) {
            return this;
        }
        int i = from.length();
        String t = i > 0 ? "," + string : string;
        from.append(t);
        return this;
    }

    /**
     * 为WHERE字句添加参数
     *
     * @param strings
     * @return
     */
    public SQL WHERE(String... strings) {
        for (String s : strings) {
            WHERE(s);
        }
        return this;
    }

    /**
     * 为WHERE字句添加参数
     *
     * @param string
     * @return
     */
    public SQL WHERE(String string) {
        if (StringUtils.isEmpty(string)) {
            return this;
        }
        int i = where.length();
        // Parts are joined with no parentheses. WHERE("a").OR("b").WHERE("c") renders a OR b AND
        // c, and SQL precedence applies to that text.
        String t = i > 0 ? " AND " + string : string;
        where.append(t);
        return this;
    }

    /**
     * 为OR字句添加参数
     *
     * @param strings
     * @return
     */
    public SQL OR(String... strings) {
        for (String s : strings) {
            OR(s);
        }
        return this;
    }

    /**
     * 为OR字句添加参数
     *
     * @param string
     * @return
     */
    public SQL OR(String string) {
        if (StringUtils.isEmpty(string)) {
            return this;
        }
        int i = where.length();
        // Shares the where buffer with WHERE, so the connector depends only on whether anything
        // was appended before.
        String t = i > 0 ? " OR " + string : string;
        where.append(t);
        return this;
    }

    /**
     * 为WHERE字句添加参数
     *
     * @param QueryCondition
     * @return
     */
    public SQL WHERE(QueryCondition QueryCondition) {
        return addCondition(QueryCondition, "AND");
    }

    /**
     * 为WHERE字句添加参数
     *
     * @param QueryCondition
     * @return
     */
    public SQL OR(QueryCondition QueryCondition) {
        return addCondition(QueryCondition, "OR");
    }

    /**
     * Turns one QueryCondition into text plus a bound parameter. The operator custom inserts the
     * condition's customsql in parentheses and binds nothing.
     */
    private SQL addCondition(QueryCondition QueryCondition, String AND_OR) {
        if (QueryCondition == null) {
            return this;
        }
        // The custom test comes before the value check, so a custom condition is kept even when
        // its value is empty.
        boolean custom = QueryCondition.getOperator().equals("custom");

        // conditions without a value are skipped entirely, including the connector
        if (!custom && (QueryCondition.getValue() == null || "".equals(QueryCondition.getValue()))) {
            // A null or empty value drops the condition together with its connector, so optional
            // filters can be passed in unconditionally.
            return this;
        }

        int i = where.length();
        if (i > 0) {
            where.append(" ").append(AND_OR).append(" ");
        }

        if (custom) {
            where.append("(" + QueryCondition.getCustomsql() + ")");
            return this;
        }

        // Dots are not allowed in parameter names, so u.name becomes u_name for the placeholder
        // while the column text keeps u.name.
        String field = QueryCondition.getField().indexOf(".") != -1 ? QueryCondition.getField().replace(".", "_") : QueryCondition.getField();
        // The counter is static and shared by every SQL instance. If it reaches 5 here, the name
        // is u_name_5, and two conditions on the same field, or one inside a UNIONALL subquery,
        // never clash.
        field = field.trim() + "_" + PARAMETER_NO.incrementAndGet();

        where.append(QueryCondition.getField().trim()).append(" ").append(QueryCondition.getOperator()).append(":").append(field.trim());
        // With operator = and value x, the text reads u.name =:u_name_5, and the parameter
        // u_name_5 carries x.
        addParameter(new Parameter(field.trim(), QueryCondition.getValue()));

        return this;
    }

    /**
     * 添加排序字段
     *
     * @param strings
     * @return
     */
    public SQL ORDER_BY(String... strings) {
        for (String s : strings) {
            ORDER_BY(s);
        }
        return this;
    }

    /**
     * 添加排序字段
     *
     * @param string
     * @return
     */
    public SQL ORDER_BY(String string) {
        if (StringUtils.isEmpty(string)) {
            return this;
        }
        int i = orderBy.length();
        String t = i > 0 ? "," + string : string;
        orderBy.append(t);
        return this;
    }

    /**
     * 添加 insert
     *
     * @param TableName
     * @return
     */
    public SQL INSERT_INTO(String TableName) {
        // Appends without any separator, so calling this twice joins two names into one. Any
        // non-empty value here makes toString produce an INSERT.
        insert_into.append(TableName);
        return this;
    }

    /**
     * 添加 insert into_columns
     *
     * @param columnName
     * @return
     */
    public SQL INTO_COLUMNS(String columnName) {
        if (StringUtils.isEmpty(columnName)) {
            return this;
        }
        int i = into_columns.length();
        String t = i > 0 ? "," + columnName : columnName;
        into_columns.append(t);
        return this;
    }

    /**
     * 添加 insert into_values
     *
     * @param value
     * @return
     */
    public SQL INTO_VALUES(String value) {
        if (StringUtils.isEmpty(value)) {
            return this;
        }
        int i = into_values.length();
        String t = i > 0 ? "," + value : value;
        into_values.append(t);
        return this;
    }

    /**
     * 添加 insert
     *
     * @param e
     * @return
     */
    public SQL INTO(Parameter e) {
        if (e == null) {
            return this;
        }
        // The column keeps the original name. Only the placeholder has dots turned into
        // underscores, for example t.code becomes :t_code.
        String field = e.getName().indexOf(".") != -1 ? e.getName().replace(".", "_") : e.getName();
        INTO_COLUMNS(e.getName());
        INTO_VALUES(":" + field);
        addParameter(e);
        return this;
    }

    /**
     * 添加 update
     *
     * @param TableName
     * @return
     */
    public SQL UPDATE(String TableName) {
        update.append(TableName);
        return this;
    }

    /**
     * 添加 SET
     *
     * @param e
     * @return
     */
    public SQL SET(Parameter e) {
        if (e == null) {
            return this;
        }
        String field = e.getName().indexOf(".") != -1 ? e.getName().replace(".", "_") : e.getName();
        // Renders, for example, code=:code and records e for binding.
        SET(e.getName() + "=:" + field);
        addParameter(e);
        return this;
    }

    /**
     * 添加 Set
     *
     * @param set
     * @return
     */
    public SQL SET(String set) {
        if (StringUtils.isEmpty(set)) {
            return this;
        }
        int i = this.set.length();
        String t = i > 0 ? "," + set : set;
        this.set.append(t);
        return this;
    }


    /**
     * 添加 DELETE
     *
     * @param TableName
     * @return
     */
    public SQL DELETE(String TableName) {
        // A non-empty value makes toString render a DELETE unless INSERT or UPDATE was set.
        delete.append(TableName);
        return this;
    }


    /**
     * 添加参数
     *
     * @param e
     */
    public void addParameter(Parameter e) {
        ParameterList.add(e);
    }

    /**
     * 添加联合SQL
     *
     * @param SQL
     */
    public void UNIONALL(SQL SQL) {
        union_all.add(SQL);
        // Copies the subquery's parameters as they are now. Parameters added to that subquery
        // later are not copied into this list.
        ParameterList.addAll(SQL.getParameterList());
    }

    /**
     * Returns the live list, so callers that add to it change what this builder binds.
     */
    public ArrayList<Parameter> getParameterList() {
        return ParameterList;
    }

    public void setParameterList(ArrayList<Parameter> parameterList) {
        ParameterList = parameterList;
    }

    /**
     * Replaces the where buffer outright. Conditions appended so far are dropped, and later
     * appends go to the new buffer.
     */
    public void setWhere(StringBuffer where) {
        this.where = where;
    }

    public StringBuffer getSelect() {
        return select;
    }

    public void setSelect(StringBuffer select) {
        this.select = select;
    }

    public StringBuffer getFrom() {
        return from;
    }

    public void setFrom(StringBuffer from) {
        this.from = from;
    }

    public StringBuffer getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(StringBuffer orderBy) {
        this.orderBy = orderBy;
    }

    public StringBuffer getWhere() {
        return where;
    }

    /**
     * 获取SQL语句
     *
     * @return
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Statement kinds are checked in this order, so if several are set, only the first
        // non-empty one is rendered.
        if (insert_into.length() > 0) {
            sb.append("INSERT INTO ").append(insert_into);
            sb.append(" (").append(into_columns).append(")");
            sb.append(" VALUES (");
            sb.append(into_values);
            sb.append(")");
        } else if (update.length() > 0) {
            sb.append("UPDATE ").append(update);
            sb.append(" SET ").append(set);
            sb.append(" WHERE ");
            sb.append(where);
        } else if (delete.length() > 0) {
            sb.append("DELETE FROM ").append(delete);
            sb.append(" WHERE ");
            sb.append(where);
        } else if (select.length() > 0) {
            //查询语句
            sb.append("SELECT ").append(select);
            // The select branch adds WHERE and ORDER BY only when those buffers hold text.
            sb.append(" FROM ").append(from);
            if (!StringUtils.isEmpty(where.toString())) {
                sb.append(" WHERE ").append(where);
            }
            if (!StringUtils.isEmpty(orderBy.toString())) {
                sb.append(" ORDER BY ").append(orderBy);
            }
            // Each union part is rendered by its own toString and added after this statement's
            // ORDER BY.
            if (union_all.size() > 0) {
                Iterator<SQL> s = union_all.iterator();
                while (s.hasNext()) {
                    sb.append(" UNION ALL ").append(s.next().toString());
                }
            }
        }
        // Returns an empty string when no statement kind was ever set.
        return sb.toString();
    }

}
