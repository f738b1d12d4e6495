/*
 * Hibernate calls this class to turn each native-query row, given as values plus column aliases,
 * into an instance of the target class. For a one-column query into a java.lang type, the row
 * becomes a single converted value. Otherwise a new instance is created, and each alias is matched
 * to a one-argument setter, looked up once and then cached in methodMap. Each non-null column
 * value is converted to that setter's parameter type by getObject before it is set. transformList
 * leaves the list of built rows unchanged.
 */
package com.daldarix.web.dao.base;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.transform.ResultTransformer;

/**
 * 字段 名称   ---对象属性名称 (小写-不区分大小写)
 * <p>
 * select new Object[](
 * genratorId      ---> genratorId
 * createDate      ---> createDate
 * owner_id_       ---> ownerId
 * )
 *
 * <p>
 * 001
 * select id,count(id) ---> select id_,count(id) countId_
 * <p>
 * 002
 * select * --->  select id_ id_ ,
 * code_ code_,
 * allow_sub_ allow_sub_,
 * name_ name_,
 * dept_level_ dept_level_,
 * dept_type_ dept_type_,
 * theme_img_ theme_img_,
 * grade_ grade_,
 * index_ index_,
 * home_url_ home_url_,
 * head_title_ head_title_,
 * head_content_ head_content_,
 * head_url_ head_url_,
 * service_energy_ service_energy_,
 * login_energy_ login_energy_,
 * resourcecode_ resourcecode_,
 * todo_sql_ todo_sql_,
 * read_able_ read_able_,
 * del_able_ del_able_,
 * belong_ belong_,
 * version_ version_ from t_cfg_dept
 */
@SuppressWarnings("rawtypes")
public class BeanTransformer implements ResultTransformer {
    /**
     * Date columns that arrive as strings must follow this pattern, for example 2020-01-31
     * 08:00:00, or parse throws.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Class clazz;
    /**
     * Caches the setter for each alias. The cache belongs to this instance, so reusing one
     * transformer across rows skips repeated reflection scans.
     */
    private Map<String, Method> methodMap = new HashMap<String, Method>();

    public BeanTransformer(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {
        try {
            // Scalar case, for example select count(id) into Long.class. The single column is
            // converted and returned without building any bean.
            if (aliases.length == 1 && clazz.getName().startsWith("java.lang")) {
                return getObject(clazz, tuple[0]);
            }

            // The target class needs an accessible no-argument constructor.
            Object obj = clazz.newInstance();
            for (int i = 0; i < aliases.length; i++) {
                Method method = methodMap.get(aliases[i]);
                if (method == null) {
                    method = findMethod(aliases[i]);
                    if (method == null) {
                        // An alias with no matching setter fails the whole row. The failure
                        // surfaces as a HibernateException that carries only this message.
                        throw new Exception(aliases[i] + " can't find");
                    }
                }
                // Null columns are skipped, so the bean keeps whatever default its constructor
                // set.
                if (tuple[i] != null) {
                    method.invoke(obj, getObject(method.getParameterTypes()[0], tuple[i]));
                }
            }
            return obj;
        } catch (Exception e) {
            throw new HibernateException(e.getMessage());
        }
    }

    @Override
    public List transformList(List list) {
        // Rows are already fully built by transformTuple, so the list is returned unchanged.
        return list;
    }


    /**
     * Find corresponding set method for column name
     */
    private Method findMethod(String alias) {
        Method method = null;
        Method[] methods = clazz.getMethods();
        for (Method m : methods) {
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                // Underscores are removed only when the first one is past index 0. owner_id_
                // becomes ownerid, but _id stays _id and will not match a setter.
                String ss = (alias.indexOf("_") > 0) ? alias.replaceAll("_", "") : alias;
                // The match ignores case against the setter name without its set prefix, so
                // ownerid matches setOwnerId. The first such setter returned by getMethods wins.
                if (m.getName().substring(3).equalsIgnoreCase(ss)) {
                    method = m;
                    break;
                }
            }
        }
        if (method != null) {
            methodMap.put(alias, method);
        }
        return method;
    }

    /**
     * Transform to corresponding Basic type according to the parameter type of set method
     */
    private Object getObject(Class clazz, Object value) throws Exception {
        if (value == null) {
            return null;
        }

        Object obj = null;

        if (clazz.equals(String.class)) {
            obj = String.valueOf(value);
        } else if (clazz.equals(Integer.class) || clazz.getName().equalsIgnoreCase("int")) {
            if (value instanceof Number) {
                // A Number is narrowed with intValue, so a BigDecimal 3.7 becomes 3. Any other
                // value is parsed from its text and throws on non-numeric input.
                obj = ((Number) value).intValue();
            } else {
                obj = Integer.parseInt(value.toString());
            }
        } else if (clazz.equals(Long.class) || clazz.getName().equalsIgnoreCase("long")) {
            if (value instanceof Number) {
                obj = ((Number) value).longValue();
            } else {
                obj = Long.parseLong(value.toString());
            }
        } else if (clazz.equals(Float.class) || clazz.getName().equalsIgnoreCase("float")) {
            if (value instanceof Number) {
                obj = ((Number) value).floatValue();
            } else {
                obj = Float.parseFloat(value.toString());
            }
        } else if (clazz.equals(Double.class) || clazz.getName().equalsIgnoreCase("double")) {
            if (value instanceof Number) {
                obj = ((Number) value).doubleValue();
            } else {
                obj = Double.parseDouble(value.toString());
            }
        } else if (clazz.equals(Date.class)) {
            // Only strings are parsed. Values that are already dates from the driver pass through
            // untouched.
            if (value instanceof String) {
                obj = sdf.parse(value.toString());
            } else {
                obj = value;
            }
        } else {
            // Any type not listed, such as Boolean or BigDecimal, is passed through unconverted.
            // The setter invoke then fails if the types differ.
            obj = value;
        }
        return obj;
    }

}
