package com.daldarix.web.dao.base;

import java.util.List;

import javax.persistence.EntityManager;

import org.daldarix.common.model.Pagination;

/**
 * dao底层接口聚合类
 *
 */

public interface BaseDao {

    /**
     * 获取EntityManager实例
     *
     * @return
     */
    public EntityManager getEntityManager();

    /************************************************CRUD开始***************************************************/

    /**
     * 保存数据
     *
     * @param entity
     * @param <T>
     * @return 实体对象
     */
    public <T> T save(T entity);

    /**
     * 保存和更新实体
     *
     * @param entity 实体对象
     * @param <T>    实体对象类型
     * @return 实体对象
     */
    public <T> T saveAndFlush(T entity);

    /**
     * 更新 数据
     *
     * @param entity 实体
     */
    public void update(Object entity);


    /**
     * 删除 数据
     *
     * @param id 主键id
     */
    public <T> void delete(Class<T> clazz, Object id);


    /**
     * 删除 数据
     *
     * @param ids 主键id
     */
    public <T> void delete(Class<T> clazz, Object ids[]);


    /**
     * 批量插入
     *
     * @param entities
     * @param <T>
     */
    public <T> void batchInsert(List<T> entities);


    /**
     * 批量更新
     *
     * @param entities
     * @param <T>
     */
    public <T> void batchUpdate(List<T> entities);

    /**
     * 获取 记录
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T> T getById(Class<T> clazz, Object id);

    /**
     * 获取 所有记录
     *
     * @return
     */
    public <T> List<T> getAll(Class<T> clazz);

    /**
     * 获取所有记录
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> get(Class<T> clazz, List<QueryCondition> QueryConditions, String OrderBy, int firstResult, int maxResults);


    /**
     * 获取记录
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> get(Class<T> clazz, List<QueryCondition> QueryConditions);

    /**
     * 获取记录
     *
     * @param clazz
     * @param data
     * @param <T>
     * @return
     */
    public <T> List<T> get(Class<T> clazz, T data);

    /**
     * 获取记录
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> get(Class<T> clazz, List<QueryCondition> QueryConditions, String OrderBy);

    /**
     * 获取记录
     *
     * @param clazz
     * @param QueryConditions
     * @return
     */
    public Object getSingleResult(Class clazz, List<QueryCondition> QueryConditions, String OrderBy);


    /**
     * 获取记录数
     *
     * @param clazz
     * @param QueryConditions
     * @return
     */
    public int getCount(Class clazz, List<QueryCondition> QueryConditions);

    /**
     * 获取分页
     *
     * @param <T>
     * @param clazz
     * @param QueryConditions
     * @return
     */
    public <T> Pagination<T> getPagination(Class<T> clazz, List<QueryCondition> QueryConditions, String OrderBy, Pagination<T> pageParam);

    /************************************************CRUD结束***************************************************/
    /************************************************原生SQL***************************************************/

    /**
     * 获取原生sql查询结果
     *
     * @param S
     * @param <T>
     * @return
     */
    public <T> List<T> getListByNactiveSql(SQL S);


    /**
     * 获取原生sql 分页
     *
     * @param S
     * @param pageParam
     * @param <T>
     * @return
     */
    public <T> Pagination<T> getPaginationByNactiveSql(SQL S, Pagination<T> pageParam);


    /**
     * 获取原生sql统计结果
     *
     * @param S
     * @return
     */
    public int getCountByNactiveSql(SQL S);


    /**
     * 原生sql 数据变更(增删改)
     *
     * @param S
     * @return
     */
    public int executeUpdateByNactiveSql(SQL S);

}
