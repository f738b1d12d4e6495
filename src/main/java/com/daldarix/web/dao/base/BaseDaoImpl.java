/*
 * Generic JPA data access over an injected EntityManager, where writes run in Spring transactions
 * and reads are built as JPQL strings through the SQL builder. Every JPQL read goes through query,
 * which aliases the entity as o and appends each condition. bind then copies the builder's named
 * parameters onto the Query. The native-SQL methods take a prebuilt builder and share the same
 * bind step. The pagination methods fill a caller-supplied Pagination with a total from a count
 * query and one page of rows.
 */
package com.daldarix.web.dao.base;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.metamodel.SingularAttribute;

import org.daldarix.common.model.Pagination;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * dao底层实现，基于 JPA 的 EntityManager
 *
 */
@Repository
@SuppressWarnings("unchecked")
public class BaseDaoImpl implements BaseDao {

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    @Transactional
    public <T> T save(T entity) {
        // persist manages the passed instance itself, so the argument is returned, and nothing is
        // written until a flush or commit.
        entityManager.persist(entity);
        return entity;
    }

    @Override
    @Transactional
    public <T> T saveAndFlush(T entity) {
        // merge returns a managed copy that may differ from the argument, so callers must keep the
        // returned object; flush sends the SQL at once so constraint errors surface inside this
        // call.
        T saved = entityManager.merge(entity);
        entityManager.flush();
        return saved;
    }

    @Override
    @Transactional
    public void update(Object entity) {
        entityManager.merge(entity);
    }

    @Override
    @Transactional
    public <T> void delete(Class<T> clazz, Object id) {
        // getReference lets the row be removed without first loading it.
        entityManager.remove(entityManager.getReference(clazz, id));
    }

    @Override
    @Transactional
    public <T> void delete(Class<T> clazz, Object[] ids) {
        // These self-calls bypass the Spring proxy, so every deletion runs in this method's single
        // transaction and a runtime failure rolls back all of them.
        for (Object id : ids) {
            delete(clazz, id);
        }
    }

    @Override
    @Transactional
    public <T> void batchInsert(List<T> entities) {
        for (T entity : entities) {
            entityManager.persist(entity);
        }
    }

    @Override
    @Transactional
    public <T> void batchUpdate(List<T> entities) {
        for (T entity : entities) {
            entityManager.merge(entity);
        }
    }

    @Override
    public <T> T getById(Class<T> clazz, Object id) {
        return entityManager.find(clazz, id);
    }

    @Override
    public <T> List<T> getAll(Class<T> clazz) {
        // A null condition list makes query skip the WHERE loop, so every row is returned.
        return get(clazz, (List<QueryCondition>) null);
    }

    @Override
    public <T> List<T> get(Class<T> clazz, List<QueryCondition> QueryConditions, String OrderBy, int firstResult, int maxResults) {
        return query("o", clazz, QueryConditions, OrderBy).setFirstResult(firstResult).setMaxResults(maxResults).getResultList();
    }

    @Override
    public <T> List<T> get(Class<T> clazz, List<QueryCondition> QueryConditions) {
        return get(clazz, QueryConditions, null);
    }

    @Override
    public <T> List<T> get(Class<T> clazz, T data) {
        BeanWrapperImpl bean = new BeanWrapperImpl(data);
        List<QueryCondition> conditions = new ArrayList<QueryCondition>();
        // Each singular attribute in the entity's metamodel becomes an equality condition on the
        // bean property of the same name, including properties whose value is null.
        for (SingularAttribute<? super T, ?> attribute : entityManager.getMetamodel().entity(clazz).getSingularAttributes()) {
            conditions.add(new QueryCondition(attribute.getName(), "=", bean.getPropertyValue(attribute.getName())));
        }
        return get(clazz, conditions);
    }

    @Override
    public <T> List<T> get(Class<T> clazz, List<QueryCondition> QueryConditions, String OrderBy) {
        return query("o", clazz, QueryConditions, OrderBy).getResultList();
    }

    @Override
    public Object getSingleResult(Class clazz, List<QueryCondition> QueryConditions, String OrderBy) {
        return query("o", clazz, QueryConditions, OrderBy).getSingleResult();
    }

    @Override
    public int getCount(Class clazz, List<QueryCondition> QueryConditions) {
        // The JPQL count comes back as a Number (a Long in JPA), so it is narrowed to int.
        return ((Number) query("count(o)", clazz, QueryConditions, null).getSingleResult()).intValue();
    }

    @Override
    public <T> Pagination<T> getPagination(Class<T> clazz, List<QueryCondition> QueryConditions, String OrderBy, Pagination<T> pageParam) {
        // The count uses the same conditions but no ordering, so the total matches the filtered
        // set the rows are drawn from.
        pageParam.setTotal(getCount(clazz, QueryConditions));
        // The offset is (pageNo - 1) * pageSize, so page 3 with size 10 starts at row 20 and
        // returns at most 10 rows.
        pageParam.setRows(get(clazz, QueryConditions, OrderBy, (pageParam.getPageNo() - 1) * pageParam.getPageSize(), pageParam.getPageSize()));
        return pageParam;
    }

    @Override
    public <T> List<T> getListByNactiveSql(SQL S) {
        return bind(entityManager.createNativeQuery(S.toString()), S).getResultList();
    }

    @Override
    public <T> Pagination<T> getPaginationByNactiveSql(SQL S, Pagination<T> pageParam) {
        pageParam.setTotal(getCountByNactiveSql(S));
        // This uses the same offset rule as getPagination, while the count above runs as its own
        // separately bound query.
        pageParam.setRows(bind(entityManager.createNativeQuery(S.toString()), S)
                .setFirstResult((pageParam.getPageNo() - 1) * pageParam.getPageSize())
                .setMaxResults(pageParam.getPageSize()).getResultList());
        return pageParam;
    }

    @Override
    public int getCountByNactiveSql(SQL S) {
        // Wrapping the statement as the derived table t lets any SELECT, including grouped ones,
        // be counted with the same bound parameters.
        Query query = entityManager.createNativeQuery("SELECT COUNT(1) FROM (" + S.toString() + ") t");
        return ((Number) bind(query, S).getSingleResult()).intValue();
    }

    @Override
    @Transactional
    public int executeUpdateByNactiveSql(SQL S) {
        return bind(entityManager.createNativeQuery(S.toString()), S).executeUpdate();
    }

    /**
     * JPQL 查询: SELECT select FROM 实体 o WHERE 条件 ORDER BY 排序
     */
    private Query query(String select, Class clazz, List<QueryCondition> QueryConditions, String OrderBy) {
        // JPQL expects the entity name from the metamodel after FROM, not the Java class name.
        SQL S = new SQL().SELECT(select).FROM(entityManager.getMetamodel().entity(clazz).getName() + " o");
        if (QueryConditions != null) {
            for (QueryCondition condition : QueryConditions) {
                S.WHERE(condition);
            }
        }
        // Binding happens last so that every parameter added by the conditions is already in the
        // builder's list.
        return bind(entityManager.createQuery(S.ORDER_BY(OrderBy).toString()), S);
    }

    private Query bind(Query query, SQL S) {
        // Parameters are set by name, so each one must appear in the generated statement or the
        // JPA provider rejects it.
        for (Parameter parameter : S.getParameterList()) {
            query.setParameter(parameter.getName(), parameter.getValue());
        }
        return query;
    }
}
