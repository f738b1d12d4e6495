/*
 * Exercises BaseDao against H2 with a test entity. It covers CRUD by id, and condition and example
 * queries with ordering, row limits, counts and pages. It also covers native SQL built with the
 * SQL helper for inserts, counts, lists, pages and a UNION ALL, and ends with BeanTransformer
 * mapping native rows onto a plain class.
 */
package com.daldarix.web.dao.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.daldarix.common.model.Pagination;
import org.hibernate.query.NativeQuery;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * BaseDao as a service autowires it, over a service's own entity and the embedded H2 database.
 */
@SpringBootTest
class BaseDaoTest {

    /**
     * Spring Boot's default naming stores ownerId as owner_id, the column name the native SQL
     * uses.
     */
    @Entity(name = "Pet")
    @Table(name = "pet")
    public static class Pet {
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        private Long id;
        private String name;
        private Integer age;
        private Long ownerId;
        private String born;

        public Pet() {
        }

        Pet(String name, Integer age) {
            this.name = name;
            this.age = age;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public Long getOwnerId() {
            return ownerId;
        }

        public String getBorn() {
            return born;
        }
    }

    /**
     * Target of BeanTransformer, filled through its setters from the native query's columns; born
     * arrives from a text column yet is read as a Date.
     */
    public static class PetRow {
        private Long ownerId;
        private Date born;

        public void setOwnerId(Long ownerId) {
            this.ownerId = ownerId;
        }

        public void setBorn(Date born) {
            this.born = born;
        }
    }

    @Autowired
    BaseDao dao;

    private static List<String> names(List<Pet> pets) {
        return pets.stream().map(Pet::getName).collect(Collectors.toList());
    }

    @Test
    void saveGetUpdateDelete() {
        // save returns the entity with its generated id, which every later call uses.
        Pet pet = dao.save(new Pet("crud", 1));
        pet.setAge(2);
        dao.update(pet);
        assertEquals(2, dao.getById(Pet.class, pet.getId()).getAge());
        dao.delete(Pet.class, pet.getId());
        assertNull(dao.getById(Pet.class, pet.getId()));
    }

    @Test
    void conditionQueriesOrderPageAndCount() {
        dao.batchInsert(Arrays.asList(new Pet("query-a", 1), new Pet("query-b", 2), new Pet("query-c", 3), new Pet("other", 2)));
        // The age condition has an empty value; the count of 3 below shows it is skipped, leaving
        // the three query- names.
        List<QueryCondition> conditions = Arrays.asList(new QueryCondition("name", "like", "query-%"), new QueryCondition("age", ">", ""));

        // Age descending gives c, b, a; the arguments 1, 1 must select only the second row.
        assertEquals(Arrays.asList("query-b"), names(dao.get(Pet.class, conditions, "age desc", 1, 1)));
        assertEquals(3, dao.getCount(Pet.class, conditions));
        // Example query: the null age is ignored and the name matches only query-b.
        assertEquals(Arrays.asList("query-b"), names(dao.get(Pet.class, new Pet("query-b", null))));
        // Ages above 1 and below 3 leave query-b and other, and name descending puts q before o.
        assertEquals(Arrays.asList("query-b", "other"), names(dao.get(Pet.class,
                Arrays.asList(new QueryCondition("age", ">", 1), new QueryCondition("age", "<", 3)), "name desc")));

        Pagination<Pet> page = new Pagination<Pet>();
        page.setPageNo(2);
        page.setPageSize(2);
        // By name the rows are a, b, c; page 2 of size 2 holds only c, while total still counts
        // all 3.
        dao.getPagination(Pet.class, conditions, "name", page);
        assertEquals(3, page.getTotal());
        assertEquals(Arrays.asList("query-c"), names(page.getRows()));
    }

    /**
     * Rolled back after the test, so the native row never reaches other tests' counts.
     */
    @Test
    @Transactional
    void nativeInsertCountListAndBeanTransformer() throws Exception {
        dao.executeUpdateByNactiveSql(new SQL().INSERT_INTO("pet").INTO(new Parameter("name", "native"))
                .INTO(new Parameter("owner_id", 7L)).INTO(new Parameter("born", "2026-01-02 03:04:05")));
        // The owner_id column is aliased owner_id_, which BeanTransformer must still map onto
        // ownerId.
        SQL select = new SQL().SELECT("owner_id owner_id_", "born").FROM("pet").WHERE(new QueryCondition("name", "=", "native"));

        assertEquals(1, dao.getCountByNactiveSql(select));
        // Rows come back as Object arrays; Number covers whichever integer type the driver returns
        // for owner_id.
        assertEquals(7L, ((Number) ((Object[]) dao.getListByNactiveSql(select).get(0))[0]).longValue());
        Pagination<Object[]> page = new Pagination<Object[]>();
        page.setPageNo(1);
        page.setPageSize(10);
        assertEquals(1, dao.getPaginationByNactiveSql(select, page).getRows().size());
        SQL union = new SQL().SELECT("name").FROM("pet").WHERE(new QueryCondition("name", "=", "native"));
        union.UNIONALL(new SQL().SELECT("name").FROM("pet").WHERE(new QueryCondition("name", "=", "absent")));
        // The union counts one row, since the second branch matches nothing.
        assertEquals(1, dao.getCountByNactiveSql(union));

        // The WHERE value is a named parameter, so it is bound again under the helper's name;
        // unwrapping to Hibernate's NativeQuery reaches the result transformer.
        PetRow row = (PetRow) dao.getEntityManager().createNativeQuery(select.toString()).setParameter(select.getParameterList().get(0).getName(), "native")
                .unwrap(NativeQuery.class).setResultTransformer(new BeanTransformer(PetRow.class)).getSingleResult();
        assertEquals(7L, row.ownerId);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-02 03:04:05"), row.born);
    }
}
